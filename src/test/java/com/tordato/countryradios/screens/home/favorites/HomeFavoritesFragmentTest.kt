/*
 * Tests the favourites screen through the real launch path, with the relay shadows carrying media
 * commands and metadata. openFavorites clears state the JVM keeps between tests, points transport
 * controls at a freshly bound playback service, marks the given radio ids as favourites in the app
 * database and launches splash, then main. It returns the list found under
 * cr_miniplayer_container. The tests check the titles and how the layout follows the grid
 * preference and a purchase, that a click plays a station and marks only its row, and the empty
 * text with no favourites.
 */
package com.tordato.countryradios.screens.home.favorites

import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlano.coreprovider.billing.model.AppSkuPrice
import com.garlano.ituner.repositories.UserContentRepository
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.helpers.EventsHelper
import com.garlano.ituner.media.service2.LocalServers
import com.garlano.ituner.media.service2.SessionCommands
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.ShadowRelayedMediaController
import com.tordato.countryradios.ShadowRelayedTransportControls
import com.tordato.countryradios.ShadowRelayingMediaSession
import com.tordato.countryradios.bindPlaybackService
import com.tordato.countryradios.resetLocalBroadcasts
import com.tordato.countryradios.screens.main.MainActivity
import com.tordato.countryradios.screens.splash.SplashActivity
import com.tordato.radios.ar.R
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowRelayedTransportControls::class, ShadowRelayedMediaController::class, ShadowRelayingMediaSession::class])
class HomeFavoritesFragmentTest {
    private val app = RuntimeEnvironment.getApplication() as CountryRadiosApplication

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Launcher -> main screen, whose first screen is the favourites; returns its list. */
    private fun openFavorites(vararg radioIds: Long): RecyclerView {
        resetLocalBroadcasts()
        // Controllers from an earlier test's activities would otherwise still receive this test's
        // metadata.
        ShadowRelayedMediaController.controllers.clear()
        // A playFromMediaId from a screen's controller goes to this test's service.
        ShadowRelayedTransportControls.session = SessionCommands(bindPlaybackService())
        val session = app.daoSession
        // Radio.get must find each id, or the !! fails the test.
        radioIds.forEach { UserContentRepository(session, app).setFavorite(Radio.get(session, it)!!, true) }
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        idle()
        return main.findViewById(R.id.cr_miniplayer_container)
    }

    private fun RecyclerView.titles() =
        (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.cr_item_title).text.toString() }

    @Test
    fun listsFavoritesFollowsGridPreferenceAndPurchases() {
        val list = openFavorites(1, 2)
        assertEquals(listOf("FM Obelisco", "Radio Pampa Noticias"), list.titles())
        val layoutManager = list.layoutManager as GridLayoutManager
        // A span size of 1 per item means several items share a row: grid mode.
        assertEquals(1, layoutManager.spanSizeLookup.getSpanSize(0))

        // commit writes synchronously, so the preference is set before the event is sent.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putBoolean(app.getString(R.string.pref_key_best_list_is_grid), false).commit()
        EventsHelper.sendEvent(app, "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED")
        idle()
        // An item now spans the whole row, e.g. span count 3 gives span size 3: list mode.
        assertEquals(layoutManager.spanCount, layoutManager.spanSizeLookup.getSpanSize(0))
        assertEquals(LinearLayout.HORIZONTAL, (list.getChildAt(0) as LinearLayout).orientation)

        var relaid = false
        list.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { relaid = true }
        })
        // toList copies the listeners first, so the loop does not run over the live collection if
        // a listener changes it.
        app.mainAppDelegate!!.provideBillingModule().purchaseListeners.toList()
            .forEach { it.onAppPurchased(AppSkuPrice("unlock", 0, "ARS"), restore = false) }
        // The purchase made the adapter announce a full data change.
        assertTrue(relaid)
    }

    @Test
    fun clickPlaysTheStationAndMarksItsRow() {
        LocalServers.start()
        val list = openFavorites(3, 4)
        assertFalse(list.getChildAt(0).isSelected)
        list.getChildAt(0).performClick()
        // Polls up to 1000 times, advancing the looper clock 50 ms and sleeping 30 ms real time
        // (about 30 s at most), so playback on other threads can reach the row's selected state.
        for (i in 1..1000) {
            if (list.getChildAt(0).isSelected) break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(30)
        }
        assertTrue(list.getChildAt(0).isSelected)
        // Only the clicked station's row is marked.
        assertFalse(list.getChildAt(1).isSelected)
    }

    @Test
    fun noFavoritesShowsTheEmptyText() {
        val list = openFavorites()
        assertEquals(0, list.adapter!!.itemCount)
        // The empty text is a sibling of the list, found through the list's parent.
        val empty = (list.parent as View).findViewById<TextView>(R.id.cr_bottombar)
        assertEquals(View.VISIBLE, empty.visibility)
        assertEquals(app.getString(R.string.TRANS_HOME_EMPTY_FAVORITES), empty.text.toString())
    }
}
