/*
 * Holds the chosen station's id and notifies every listener when it changes.
 */
package player

import java.util.concurrent.CopyOnWriteArrayList

/** The station chosen or playing now; listeners hear each change. */
class PlayerStateManager {
    var playingRadioId: Long? = null
        private set
    /**
     * Copy-on-write lets a listener add or remove listeners while the list is being walked.
     */
    private val listeners = CopyOnWriteArrayList<() -> Unit>()

    fun addListener(listener: () -> Unit) { listeners.add(listener) }

    fun removeListener(listener: () -> Unit) { listeners.remove(listener) }

    fun setPlaying(radioId: Long?) {
        // Setting the same id again, null included, notifies no one.
        if (radioId == playingRadioId) return
        playingRadioId = radioId
        listeners.forEach { it() }
    }
}
