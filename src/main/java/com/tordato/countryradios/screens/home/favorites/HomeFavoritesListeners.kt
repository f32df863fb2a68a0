/*
 * Keeps the favourites screen's playing mark in step with the playback service. The data listener
 * records which item the service reports and whether it is playing. The connection listener clears
 * the mark when the service disconnects. Both store their state on the fragment, reach it through
 * a weak reference, and do nothing once it has been collected.
 */
package com.tordato.countryradios.screens.home.favorites

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import com.garlano.ituner.media.service2.connection.MyMediaBrowserConnection
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import java.lang.ref.WeakReference

/** Clears the playing mark when the playback service goes away; holds the screen weakly. */
class ConnectionListener(private val fragment: WeakReference<HomeFavoritesFragment>) :
    MyMediaBrowserConnection.ConnectionListener {
    /**
     * Nothing to refresh on connect; the data callbacks that follow set the state.
     */
    override fun onConnected(mediaController: MediaControllerCompat) {}

    override fun onDisconnected() {
        // Stops quietly if the screen has already been garbage-collected.
        val screen = fragment.get() ?: return
        screen.isPlaying = false
        // Keeps the last playable but marks it as not playing, so a later state change can restore
        // the mark.
        screen.itemsAdapter?.updateSelected(false, screen.currentPlayable)
    }
}

/** Marks the station that plays; holds the screen weakly. */
class DataListener(private val fragment: WeakReference<HomeFavoritesFragment>) :
    MyMediaBrowserConnection.DataListener {
    override fun onMetadataChanged(metadata: MediaMetadataCompat) {
        val screen = fragment.get() ?: return
        // The media id from the metadata becomes the item to mark, while the playing flag keeps
        // its last value.
        screen.currentPlayable = MediaServiceMediaId.fromMediaId(metadata.description.mediaId)
        screen.itemsAdapter?.updateSelected(screen.isPlaying, screen.currentPlayable)
    }

    override fun onPlaybackStateChanged(state: PlaybackStateCompat) {
        val screen = fragment.get() ?: return
        // Only STATE_PLAYING counts, so buffering, paused or stopped all clear the mark.
        screen.isPlaying = state.state == PlaybackStateCompat.STATE_PLAYING
        screen.itemsAdapter?.updateSelected(screen.isPlaying, screen.currentPlayable)
    }
}
