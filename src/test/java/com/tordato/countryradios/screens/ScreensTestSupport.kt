package com.tordato.countryradios.screens

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.tordato.countryradios.screens.main.MainActivity
import com.tordato.countryradios.screens.splash.SplashActivity
import com.tordato.radios.ar.R
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Starts the app at its launcher and opens the top screen [itemId] from the bottom navigation. */
fun startAt(itemId: Int): MainActivity {
    val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
    main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = itemId
    idle()
    return main
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

fun FragmentActivity.currentDestination(): Int? =
    (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController.currentDestination?.id

/** The texts of the [textId] views in the laid-out rows of the list [listId]. */
fun FragmentActivity.rowTexts(listId: Int, textId: Int): List<String> {
    val list = findViewById<RecyclerView>(listId)
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 1080, 4000)
    return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(textId)?.text?.toString() }
}

fun FragmentActivity.clickRow(listId: Int, textId: Int, text: String) {
    val list = findViewById<RecyclerView>(listId)
    rowTexts(listId, textId)
    (0 until list.childCount).map { list.getChildAt(it) }
        .first { it.findViewById<TextView>(textId)?.text?.toString() == text }.performClick()
    idle()
}
