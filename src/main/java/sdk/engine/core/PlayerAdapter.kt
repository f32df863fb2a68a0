/*
 * Attaches to an ExoPlayer found inside an ad object. It stops the player and clears its media at
 * once, and again each time the player reaches STATE_READY. The tracker receives this adapter as
 * its callback, and releaseResources releases the tracker.
 */
package sdk.engine.core

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player

class PlayerAdapter(eventBus: EventBus, playerSettings: PlayerSettings) : PlayerAdapterBase(playerSettings) {

    val playerTracker = PlayerTracker(eventBus, playerSettings, PlayerTracker.TrackerCallback(this))

    override fun attachPlayer(adObject: Any?) {
        if (adObject == null) return
        // Returns early when the library is absent, so no ExoPlayer types are touched.
        if (!CommonUtils.isClassAvailable("com.google.android.exoplayer2.ExoPlayer")) return
        findPlayerInstance(ExoPlayer::class.java, adObject) { exoPlayer ->
            exoPlayer ?: return@findPlayerInstance
            // The first reset runs before the listener is attached. The listener then repeats the
            // reset whenever playback becomes ready.
            resetPlayer(exoPlayer)
            if (!CommonUtils.isClassAvailable("com.google.android.exoplayer2.Player")) return@findPlayerInstance

            try {
                val playerListener = object : Player.Listener {
                    override fun onPlaybackStateChanged(playbackState: Int) {
                        super.onPlaybackStateChanged(playbackState)
                        when (playbackState) {
                            /**
                             * Fill This event to know ready state of AD
                             */
                            Player.STATE_READY -> {
                                resetPlayer(exoPlayer)
                            }
                        }
                    }
                }
                exoPlayer.addListener(playerListener)

            } catch (error: Exception) {
                // A failure while attaching the listener is logged, and the reset already done is
                // kept.
                ErrorLog.log(error)
            }
        }
    }

    private fun resetPlayer(exoPlayer: ExoPlayer) {
        // Stops playback first, then removes all queued media items.
        exoPlayer.stop()
        exoPlayer.clearMediaItems()
    }

    fun releaseResources() {
        playerTracker.release()
    }
}
