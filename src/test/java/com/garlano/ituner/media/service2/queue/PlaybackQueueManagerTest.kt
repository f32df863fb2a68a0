/*
 * Checks PlaybackQueueManager's position rules on a queue of three radios. Skipping without
 * looping stops at both ends, and skipping with looping wraps around. An empty queue and an
 * out-of-range start index are also handled. The last test checks the string form of media ids and
 * that malformed ids parse to null.
 */
package com.garlano.ituner.media.service2.queue

import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId.PodcastEpisodeId
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId.RadioId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class PlaybackQueueManagerTest {
    /**
     * Three distinct radio ids used as queue items.
     */
    private val a = RadioId(1)
    private val b = RadioId(2)
    private val c = RadioId(3)

    @Test
    fun withoutLoopingSkipsStopAtTheEnds() {
        val q = PlaybackQueueManager()
        // Starts on b, in the middle, so both neighbours exist.
        q.setQueue(listOf(a, b, c), startIndex = 1)
        assertTrue(q.getHasNext() && q.getHasPrevious())
        assertEquals(c, q.skipToNext())
        assertFalse(q.getHasNext())
        assertEquals(c, q.skipToNext()) // stays on the last item
        assertEquals(b, q.skipToPrevious())
        assertEquals(a, q.skipToPrevious())
        assertFalse(q.getHasPrevious())
        // Skipping back from the first item returns a again.
        assertEquals(a, q.skipToPrevious())
    }

    @Test
    fun withLoopingSkipsWrapAround() {
        val q = PlaybackQueueManager()
        // Starts on the last item. Next wraps to a, and previous from a wraps back to c.
        q.setQueue(listOf(a, b, c), startIndex = 2, loopQueue = true)
        assertTrue(q.getHasNext())
        assertEquals(a, q.skipToNext())
        assertEquals(c, q.skipToPrevious())
        assertEquals(b, q.skipToPrevious())
    }

    @Test
    fun badStartIndexAndEmptyQueue() {
        val q = PlaybackQueueManager()
        assertNull(q.skipToNext())
        // Index 5 is past the end of a two-item queue, so the current item becomes the first.
        q.setQueue(listOf(a, b), startIndex = 5, loopQueue = true)
        assertEquals(a, q.getCurrentPlayable())
        // Emptying the queue clears the current item and both neighbours, even after a looping
        // queue.
        q.setQueue(emptyList())
        assertNull(q.getCurrentPlayable())
        assertFalse(q.getHasNext() || q.getHasPrevious())
        assertNull(q.skipToPrevious())
    }

    @Test
    fun mediaIdsFormatAndParse() {
        assertEquals("Radio:7", RadioId(7).toMediaSessionId())
        assertEquals("PodcastEpisode:12/Podcast:3", PodcastEpisodeId(12, 3).toMediaSessionId())
        assertEquals(PodcastEpisodeId(12, 3), MediaServiceMediaId.fromMediaId("PodcastEpisode:12/Podcast:3"))
        assertEquals(RadioId(7), MediaServiceMediaId.fromMediaId("Radio:7"))
        assertTrue(RadioId(7).equalsMediaId("Radio:7"))
        assertFalse(RadioId(7).equalsMediaId(null))
        // malformed ids give null
        for (bad in listOf(null, "Radio:x", "Song:1", "PodcastEpisode:12", "PodcastEpisode:12/3", "Podcast:3")) {
            // Each bad id doubles as the assertion message, so a failure names the input.
            assertNull(bad, MediaServiceMediaId.fromMediaId(bad))
        }
    }
}
