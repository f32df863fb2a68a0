/*
 * Holds an ordered list of media IDs with a cursor that can optionally wrap around at either end.
 * Every read and write is synchronized on one lock, so the list and the index always change
 * together across threads. An index of -1 means no current item.
 */
package com.garlano.ituner.media.service2.queue

import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId

class PlaybackQueueManager {

    private val lock = Any()
    private val queue = mutableListOf<MediaServiceMediaId>()
    private var loopQueue = false
    /**
     * -1 makes getOrNull return null until setQueue runs or a skip moves the index.
     */
    private var queueIndex = -1

    fun clearQueue() {
        synchronized(lock) {
            queue.clear()
            queueIndex = -1
        }
    }

    fun getCurrentPlayable() = synchronized(lock) {
        queue.getOrNull(queueIndex)
    }

    fun getHasNext() = synchronized(lock) {
        // With looping on, any non-empty queue has a next and a previous item, even when it holds
        // only one entry.
        queue.isNotEmpty() && (loopQueue || queueIndex < queue.lastIndex)
    }

    fun getHasPrevious() = synchronized(lock) {
        queue.isNotEmpty() && (loopQueue || queueIndex > 0)
    }

    /**
     * An empty list clears the queue instead of keeping the old one; that path leaves loopQueue as
     * it was. A startIndex out of range falls back to 0, for example size 3 with startIndex 5
     * starts at 0.
     */
    fun setQueue(queue: List<MediaServiceMediaId>, startIndex: Int = 0, loopQueue: Boolean = false) {
        synchronized(lock) {
            if (queue.isNotEmpty()) {
                this.queue.clear()
                this.queue += queue
                this.queueIndex = if (startIndex < 0 || startIndex >= this.queue.size) {
                    0
                } else {
                    startIndex
                }
                this.loopQueue = loopQueue
            } else {
                // Empty queue, need to clean it.
                clearQueue()
            }
        }
    }

    fun skipToNext(): MediaServiceMediaId? {
        return synchronized(lock) {
            if (queue.isEmpty()) {
                null
            } else {
                // Only Skip if a next song exists, or allow it if looping is enabled
                queueIndex++

                val queueSize = queue.size
                // Example with size 3 at index 2: the index becomes 3, which wraps to 0 when
                // looping and is capped at 2 otherwise, so the last item is returned again.
                queueIndex = if (loopQueue) {
                    queueIndex % queueSize
                } else {
                    queueIndex.coerceAtMost(queueSize - 1)
                }

                queue[queueIndex]
            }
        }
    }

    fun skipToPrevious(): MediaServiceMediaId? {
        return synchronized(lock) {
            if (queue.isEmpty()) {
                null
            } else {
                // Only Prev if a previous song exists, or allow it if looping is enabled
                queueIndex--

                val queueSize = queue.size
                // The double modulo keeps the result non-negative: index 0 becomes -1, then ((-1 %
                // 3) + 3) % 3 = 2. Without looping the index stays at 0.
                queueIndex = if (loopQueue) {
                    ((queueIndex % queueSize) + queueSize) % queueSize
                } else {
                    queueIndex.coerceAtLeast(0)
                }

                queue[queueIndex]
            }
        }
    }
}
