/*
 * Runs the app once inside Robolectric as Android would launch it and prints what its main screen
 * shows, for a person to read rather than to assert. main hands StartApp to JUnit, whose runner
 * builds the Android sandbox, then turns the result into the process exit code. StartApp.start
 * registers the playback service's binder, follows the launcher intent through the splash screen
 * to the main screen and lets the main looper settle. It then prints the title, the bottom
 * navigation tabs and every visible text under the navigation host.
 */
@file:JvmName("Launcher")

package com.tordato.countryradios

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.media.MediaBrowserServiceCompat
import com.garlano.ituner.media.service2.MediaService2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.tordato.countryradios.screens.main.MainActivity
import com.tordato.countryradios.screens.splash.SplashActivity
import com.tordato.radios.ar.R
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.system.exitProcess

/** Starts the app under Robolectric as Android would and prints what its main screen shows. */
fun main() {
    // The @RunWith on StartApp makes JUnit use Robolectric's runner, which sets up the sandbox
    // that calling start() directly would lack.
    val result = JUnitCore.runClasses(StartApp::class.java)
    result.failures.forEach { System.err.println(it.trace) }
    // Flushes stdout so everything printed is out before exitProcess ends the JVM.
    System.out.flush()
    // The exit code is 0 only if every test passed and 1 otherwise; exitProcess stops the JVM even
    // if non-daemon threads are still running.
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

/** Not a test (surefire does not pick it up): the launcher's run inside Robolectric's sandbox. */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        println("application ${app.javaClass.name} started")
        // the system binds the playback service for the screens that connect to it
        val service = Robolectric.buildService(MediaService2::class.java).create().get()
        // Binds to the MediaService2 component now get this binder, taken from onBind with the
        // media browser action.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, MediaService2::class.java),
            service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE))
        )
        // Throws if the manifest declares no launcher activity.
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        println("launcher ${launcher.component?.className}")
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
        // Pops the intent the splash passed to startActivity, or null if it started nothing.
        val next = shadowOf(splash).nextStartedActivity
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        idle()
        println("main screen ${main.javaClass.name}, title: ${main.title}")
        val bottomNavigation = main.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        val tabs = (0 until bottomNavigation.menu.size()).map { bottomNavigation.menu.getItem(it) }
        // Prints the checked tab in brackets, e.g. three tabs A, B, C with B checked print "A |
        // [B] | C".
        println("bottom navigation: ${tabs.joinToString(" | ") { if (it.isChecked) "[${it.title}]" else "${it.title}" }}")
        println("screen:")
        visibleTexts(main.findViewById(R.id.nav_host_fragment)).forEach { println("  $it") }
    }

    /**
     * Runs the main looper 20 times, 20 ms apart (about 400 ms), so results that background
     * threads post back are handled before the screen is read.
     */
    private fun idle() {
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Walks the tree depth first in child order; isShown is false when the view or any ancestor is
     * not visible, so hidden subtrees are skipped and blank texts dropped.
     */
    private fun visibleTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
