/*
 * Routes a station click to the playback service through one lazily created media browser
 * connection, which is released when the view model is cleared.
 */
package com.tordato.countryradios.screens.main

import android.support.v4.media.session.MediaControllerCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModel
import com.garlano.ituner.MyApplication
import com.garlano.ituner.media.service2.MediaService2
import com.garlano.ituner.media.service2.connection.MyMediaBrowserConnection
import com.garlano.mytuner.dataprovider.db.objects.Playable

/** The state the main screen shares with the screens it hosts. */
class MainActivityViewModel : ViewModel() {
    private var connection: MyMediaBrowserConnection? = null
    /**
     * Only the latest click made while connecting is kept: two clicks before onConnected play only
     * the second station.
     */
    private var pendingMediaId: String? = null

    /** Plays a station chosen in a list through the playback service, connecting to it on the first click. */
    fun onItemClicked(item: Playable) {
        connection?.mediaController?.let { return play(it, item.mediaID) }
        pendingMediaId = item.mediaID
        // A connection already under way will play the pending id when it connects, so a second
        // connection is not opened.
        if (connection != null) return
        connection = MyMediaBrowserConnection(MyApplication.instance, MediaService2::class.java).apply {
            setConnectionListener(object : MyMediaBrowserConnection.ConnectionListener {
                override fun onConnected(mediaController: MediaControllerCompat) {
                    pendingMediaId?.let { play(mediaController, it) }
                    pendingMediaId = null
                }

                override fun onDisconnected() {}
            })
            connect()
        }
    }

    /**
     * Every play request carries the same statistics extra, the home-tab format filled with
     * FAVORITES.
     */
    private fun play(controller: MediaControllerCompat, mediaId: String) = controller.transportControls.playFromMediaId(
        mediaId, bundleOf(MediaService2.EXTRA_KEY_STATISTICS to MediaService2.STATISTICS_OPEN_HOME_TAB_FORMAT.format("FAVORITES"))
    )

    override fun onCleared() {
        // Disconnecting here ties the service connection to this view model's life.
        connection?.disconnect()
    }
}
