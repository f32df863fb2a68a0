package com.tordato.countryradios.screens

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import core.AppContainer
import com.tordato.countryradios.bindPlaybackService
import com.tordato.countryradios.resetLocalBroadcasts
import com.tordato.countryradios.screens.main.MainActivity
import com.tordato.countryradios.screens.splash.SplashActivity
import com.tordato.radios.ar.R
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Starts the app at its launcher and opens the top screen [itemId] from the bottom navigation. */
fun startAt(itemId: Int): MainActivity = launchAt(itemId).get()

/** [startAt], keeping the main screen's controller to take it through the lifecycle as other screens cover it. */
fun launchAt(itemId: Int): ActivityController<MainActivity> {
    // Both keep one instance for the JVM, made with the first test's application: new ones for this test's
    resetLocalBroadcasts()
    ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    bindPlaybackService()
    // the chosen station is kept for the JVM too: a new process has none
    AppContainer.getInstance().playerStateManager.setPlaying(null)
    val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup()
    main.get().findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = itemId
    idle()
    return main
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

fun FragmentActivity.currentDestination(): Int? =
    (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController.currentDestination?.id

/** The texts of the [textId] views in the laid-out rows of the list [listId]. */
fun FragmentActivity.rowTexts(listId: Int, textId: Int): List<String> {
    val list = findViewById<RecyclerView>(listId)
    idle()
    return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(textId)?.text?.toString() }
}

fun FragmentActivity.clickRow(listId: Int, textId: Int, text: String) {
    val list = findViewById<RecyclerView>(listId)
    // scrolls down, as a user does, until the row is on screen
    while (text !in rowTexts(listId, textId) && list.canScrollVertically(1)) list.scrollBy(0, list.height / 2)
    (0 until list.childCount).map { list.getChildAt(it) }
        .first { it.findViewById<TextView>(textId)?.text?.toString() == text }.performClick()
    idle()
}
