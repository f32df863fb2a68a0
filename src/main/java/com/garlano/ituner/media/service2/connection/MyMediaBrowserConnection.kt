package com.garlano.ituner.media.service2.connection

import android.content.ComponentName
import android.content.Context
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.media.MediaBrowserServiceCompat

/**
 * Connects a screen to a media browser service, gives it the session's controller once connected
 * and passes the session's metadata and playback state on to the added listeners.
 */
class MyMediaBrowserConnection(
    private val context: Context,
    serviceClass: Class<out MediaBrowserServiceCompat>,
) {
    interface ConnectionListener {
        fun onConnected(mediaController: MediaControllerCompat)
        fun onDisconnected()
    }

    interface DataListener {
        fun onMetadataChanged(metadata: MediaMetadataCompat)
        fun onPlaybackStateChanged(state: PlaybackStateCompat)
    }

    var mediaController: MediaControllerCompat? = null
        private set
    private var connectionListener: ConnectionListener? = null
    private val dataListeners = mutableListOf<DataListener>()

    private val controllerCallback = object : MediaControllerCompat.Callback() {
        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            metadata ?: return
            dataListeners.toList().forEach { it.onMetadataChanged(metadata) }
        }

        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            state ?: return
            dataListeners.toList().forEach { it.onPlaybackStateChanged(state) }
        }

        override fun onSessionDestroyed() = dropController()
    }

    private val mediaBrowser: MediaBrowserCompat = MediaBrowserCompat(
        context,
        ComponentName(context, serviceClass),
        object : MediaBrowserCompat.ConnectionCallback() {
            override fun onConnected() {
                val controller = MediaControllerCompat(context, mediaBrowser.sessionToken)
                controller.registerCallback(controllerCallback)
                mediaController = controller
                connectionListener?.onConnected(controller)
                controller.metadata?.let { controllerCallback.onMetadataChanged(it) }
                controller.playbackState?.let { controllerCallback.onPlaybackStateChanged(it) }
            }

            override fun onConnectionSuspended() = dropController()

            override fun onConnectionFailed() = dropController()
        },
        null,
    )

    fun setConnectionListener(listener: ConnectionListener?) {
        connectionListener = listener
    }

    fun addMediaControllerListener(listener: DataListener) {
        dataListeners += listener
    }

    fun connect() {
        if (!mediaBrowser.isConnected) mediaBrowser.connect()
    }

    fun disconnect() {
        dropController()
        mediaBrowser.disconnect()
    }

    private fun dropController() {
        val controller = mediaController ?: return
        controller.unregisterCallback(controllerCallback)
        mediaController = null
        connectionListener?.onDisconnected()
    }
}
