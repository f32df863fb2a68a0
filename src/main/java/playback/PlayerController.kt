/*
 * Connects to the media browser service to play stations and copies what the service plays into
 * the app-wide player state. start connects once and stop disconnects. A play call made before the
 * connection exists is kept and sent from onConnected. Metadata and playback changes update the
 * shared playing id. Each change then calls onStateChanged and then every listener in the order it
 * was added.
 */
package playback

import android.content.ComponentName
import android.content.Context
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import core.AppContainer

/**
 * A connection to the playback service between [start] and [stop]: it plays stations and reports
 * what plays to the shared player state, [onStateChanged] and the listeners.
 */
open class PlayerController(context: Context) {
    private val context = context.applicationContext
    var onStateChanged: () -> Unit = {}
    private val listeners = mutableListOf<() -> Unit>()
    private var controller: MediaControllerCompat? = null
    /**
     * Only one station waits at a time, so a second play before connecting replaces the first.
     */
    private var pendingMediaId: String? = null
    /**
     * Guards connect and disconnect, so a repeated start or stop does nothing.
     */
    private var started = false

    private val controllerCallback = object : MediaControllerCompat.Callback() {
        override fun onMetadataChanged(metadata: MediaMetadataCompat?) = changed(metadata)

        // A playback change reports the controller's current metadata, because only the metadata
        // carries the media id.
        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) = changed(controller?.metadata)
    }

    private val browser: MediaBrowserCompat = MediaBrowserCompat(
        this.context, ComponentName(this.context, "com.garlano.ituner.media.service2.MediaService2"),
        object : MediaBrowserCompat.ConnectionCallback() {
            override fun onConnected() {
                // The controller can be made only here, once the browser has a session token.
                val mediaController = MediaControllerCompat(this@PlayerController.context, browser.sessionToken)
                mediaController.registerCallback(controllerCallback)
                controller = mediaController
                // The waiting station plays now and is then cleared, so a later reconnect does not
                // play it again.
                pendingMediaId?.let { mediaController.transportControls.playFromMediaId(it, null) }
                pendingMediaId = null
                changed(mediaController.metadata)
            }
        }, null
    )

    fun addListener(listener: () -> Unit) { listeners.add(listener) }

    fun start() {
        if (started) return
        started = true
        browser.connect()
    }

    fun stop() {
        if (!started) return
        started = false
        controller?.unregisterCallback(controllerCallback)
        controller = null
        browser.disconnect()
    }

    /** The station is marked as chosen at once and plays once the service is connected. */
    fun play(radioId: Long) {
        val mediaId = MediaServiceMediaId.RadioId(radioId).toMediaSessionId()
        // The shared state changes before playback starts, so the chosen station shows at once.
        AppContainer.getInstance().playerStateManager.setPlaying(radioId)
        val current = controller
        if (current != null) {
            current.transportControls.playFromMediaId(mediaId, null)
        } else {
            // When not connected yet, the id is stored and a connection is started; onConnected
            // then plays it.
            pendingMediaId = mediaId
            start()
        }
        notifyChanged()
    }

    private fun changed(metadata: MediaMetadataCompat?) {
        // Only a radio media id updates the state; any other or missing id leaves it as it is,
        // though the listeners are still told.
        val id = MediaServiceMediaId.fromMediaId(metadata?.description?.mediaId) as? MediaServiceMediaId.RadioId
        if (id != null) AppContainer.getInstance().playerStateManager.setPlaying(id.radioId)
        notifyChanged()
    }

    private fun notifyChanged() {
        onStateChanged()
        listeners.forEach { it() }
    }
}
