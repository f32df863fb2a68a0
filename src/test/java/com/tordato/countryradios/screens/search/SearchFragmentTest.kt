/*
 * Opens search from the world screen's header and checks that the result list follows each typed
 * query. It then taps a result and waits for the bound playback service to post a notification
 * titled with that station. ShadowRelayedTransportControls is handed a SessionCommands over the
 * bound service before any tap, so the tap reaches the service. Finally an empty query must empty
 * the results.
 */
package com.tordato.countryradios.screens.search

import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import android.widget.EditText
import com.garlano.ituner.media.service2.LocalServers
import com.garlano.ituner.media.service2.SessionCommands
import com.tordato.countryradios.ShadowRelayedTransportControls
import com.tordato.countryradios.base.customviews.MainActivityDynamicHeader
import com.tordato.countryradios.bindPlaybackService
import com.tordato.countryradios.screens.clickRow
import com.tordato.countryradios.screens.currentDestination
import com.tordato.countryradios.screens.idle
import com.tordato.countryradios.screens.rowTexts
import com.tordato.countryradios.screens.startAt
import com.tordato.radios.ar.R
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowRelayedTransportControls::class])
class SearchFragmentTest {
    @Test
    fun opensFromTheWorldHeaderListsEachQuerysStationsAndPlaysATappedOne() {
        LocalServers.start()
        val main = startAt(R.id.worldPlayablesFragment)
        val service = bindPlaybackService()
        ShadowRelayedTransportControls.session = SessionCommands(service)
        main.findViewById<MainActivityDynamicHeader>(R.id.cr_header).btnSearch.performClick()
        idle()
        assertEquals(R.id.searchFragment, main.currentDestination())

        val query = main.findViewById<EditText>(R.id.cr_search_query)
        // Sets the query, idles so the results refresh, and returns the titles of the result rows;
        // each call replaces the previous query instead of adding to it.
        fun results(text: String): List<String> {
            query.setText(text)
            idle()
            return main.rowTexts(R.id.cr_search_results, R.id.cr_item_title)
        }
        assertEquals(listOf("Radio Pampa Noticias", "Montevideo Noticias", "Onda Noticias"), results("noticias"))
        assertEquals(listOf("Andes Rock", "Rock del Plata"), results("rock"))

        main.clickRow(R.id.cr_search_results, R.id.cr_item_title, "Andes Rock")
        // the playback service takes the station: its notification shows it
        val notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java))
        // Title of the most recently posted notification, or null while there is none or it has no
        // title.
        fun playing() = notifications.allNotifications.lastOrNull()?.extras?.getCharSequence(Notification.EXTRA_TITLE)?.toString()
        // Polls up to 400 times, each time advancing the main looper by 50 ms and sleeping 30 ms
        // on the test thread. That gives the service at most 20 s of looper time and about 12 s of
        // wall time to post.
        for (i in 1..400) {
            if (playing() != null) break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(30)
        }
        assertEquals("Andes Rock", playing())
        // An empty query shows no rows, not every station.
        assertEquals(emptyList<String>(), results(""))
    }
}
