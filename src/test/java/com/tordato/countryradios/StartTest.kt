/*
 * Checks the app's start path and its splash-restart rule under Robolectric. The first test binds
 * the playback service, then follows the splash's started intent to the main screen and checks the
 * bottom navigation and the navigation back stack after switching tabs. The second builds
 * SplashRestartObserver instances with a last-splash time set relative to RESTART_AFTER_MS and
 * reads which activity the application was asked to start. It then registers an
 * AppForegroundObserver listener and checks that recreating an activity for a rotation reports no
 * background/foreground pair.
 */
package com.tordato.countryradios

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.res.Configuration
import android.os.Looper
import androidx.media.MediaBrowserServiceCompat
import androidx.navigation.fragment.NavHostFragment
import com.garlano.ituner.application.foreground.AppForegroundObserver
import com.garlano.ituner.media.service2.MediaService2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.tordato.countryradios.screens.main.MainActivity
import com.tordato.countryradios.screens.splash.SplashActivity
import com.tordato.radios.ar.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun launcherOpensMainScreenWithBottomNavigation() {
        val app = RuntimeEnvironment.getApplication() as CountryRadiosApplication
        // The application Robolectric created must be the one the app stores as its instance.
        assertSame(app, CountryRadiosApplication.instance)
        // set only at the end of the main-process start-up
        app.topsMenuDataSource
        app.uiRemoteConfig
        // the system binds the playback service for the screens that connect to it
        val service = Robolectric.buildService(MediaService2::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, MediaService2::class.java),
            service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE))
        )

        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val next: Intent = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        // The splash finishes itself once it starts the main screen, so Back does not return to
        // it.
        assertTrue(splash.isFinishing)

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        // Lets posted fragment and navigation work run before the destination is read.
        shadowOf(Looper.getMainLooper()).idle()
        val navController = (main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        val bottomNavigation = main.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        // Favourites is both the selected tab and the navigation destination at start.
        assertEquals(R.id.homeFavoritesFragment, bottomNavigation.selectedItemId)
        assertEquals(R.id.homeFavoritesFragment, navController.currentDestination?.id)

        // a top screen replaces the one shown, above the start destination only
        bottomNavigation.selectedItemId = R.id.nearMeWithSearchFragment
        shadowOf(Looper.getMainLooper()).idle()
        bottomNavigation.selectedItemId = R.id.worldPlayablesFragment
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.worldPlayablesFragment, navController.currentDestination?.id)
        // Near me was replaced rather than stacked: favourites, then near me, then world leaves
        // the stack as favourites under world.
        assertEquals(R.id.homeFavoritesFragment, navController.previousBackStackEntry?.destination?.id)
    }

    @Test
    fun splashShowsAgainOnlyAfterALongBackgroundAndNotOnceTheAppLeaves() {
        val app = RuntimeEnvironment.getApplication() as CountryRadiosApplication
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        val now = System.currentTimeMillis()
        // Builds a fresh observer whose last splash was msSinceSplash before now, then idles so
        // anything it posted runs; nextStartedActivity pops the intent, so one call's result never
        // carries into the next.
        fun foregroundAfter(msSinceSplash: Long, backgroundAtOnce: Boolean = false): Intent? {
            val observer = SplashRestartObserver(AtomicLong(now - msSinceSplash), AtomicReference(null), app)
            observer.onAppForegrounded(activity)
            if (backgroundAtOnce) observer.onAppBackgrounded()
            shadowOf(Looper.getMainLooper()).idle()
            return shadowOf(app).nextStartedActivity
        }
        // One minute short of the threshold: nothing is started.
        assertNull(foregroundAfter(SplashRestartObserver.RESTART_AFTER_MS - 60_000))
        // One minute past it, but the app leaves before the looper runs: no splash is started.
        assertNull(foregroundAfter(SplashRestartObserver.RESTART_AFTER_MS + 60_000, backgroundAtOnce = true))
        // One minute past it and still in the foreground: the splash is started.
        assertEquals(SplashActivity::class.java.name, foregroundAfter(SplashRestartObserver.RESTART_AFTER_MS + 60_000)?.component?.className)

        // turning the screen makes the activity again: the app neither leaves nor comes back
        val seen = mutableListOf<String>()
        AppForegroundObserver.register(app, object : AppForegroundObserver.Listener() {
            override fun onAppForegrounded(activity: Activity) { seen += "foreground" }
            override fun onAppBackgrounded() { seen += "background" }
        })
        val turned = Robolectric.buildActivity(Activity::class.java).setup()
        // configurationChange recreates the activity, destroying the old one and making a new one.
        turned.configurationChange(Configuration(app.resources.configuration).apply { orientation = Configuration.ORIENTATION_LANDSCAPE })
        // Only the first setup reported; the recreation produced neither background nor
        // foreground.
        assertEquals(listOf("foreground"), seen)
    }
}
