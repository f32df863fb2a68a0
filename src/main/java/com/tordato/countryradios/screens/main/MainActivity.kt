package com.tordato.countryradios.screens.main

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navOptions
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.radios.ar.R
import main.MainViewModel
import com.tordato.topsmenu.screens.TopsMenuConsentDialog

/**
 * The main screen: the main navigation graph, with the bottom navigation to its top screens.
 * The bottom-navigation item ids are the ids of those destinations.
 */
class MainActivity : AppCompatActivity(), TopsMenuConsentDialog.Listener {

    private val viewModel: MainActivityViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cr_activity_main_host)
        val navController =
            (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        val bottomNavigation = findViewById<BottomNavigationView>(R.id.bottom_navigation)
        bottomNavigation.setOnItemSelectedListener { item ->
            navController.navigateToTopScreen(item.itemId)
            true
        }
        navController.addOnDestinationChangedListener { _, destination, _ ->
            bottomNavigation.menu.findItem(destination.id)?.isChecked = true
        }
        // The world screens' navigation requests (main.MainViewModel)
        ViewModelProvider(this)[MainViewModel::class.java].navigation.observe(this) { action ->
            action ?: return@observe
            ViewModelProvider(this)[MainViewModel::class.java].navigation.value = null
            navController.navigate(action)
        }
        // Back goes up the graph; at the top it closes the app.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (!navController.navigateUp()) finish()
            }
        })

        // The tops-menu notice: shown once, when remote config enables it
        CountryRadiosApplication.instance.topsMenuDataSource.showConsentDialog(
            this,
            getString(R.string.tops_menu_dialog_title),
            getString(R.string.tops_menu_dialog_message),
            getString(R.string.tops_menu_dialog_continue)
        )
    }

    /** Closing the tops-menu notice is the user's consent. */
    override fun dismissedDialog() {
        CountryRadiosApplication.instance.topsMenuDataSource.changeConsent(true)
    }

    /** This build carries no privacy-policy page. */
    override fun clickedShowPrivacyPolicy() = Unit

    /**
     * Top screens switch without animation, popping up to the start destination and saving the
     * state of the screen left, which comes back when its item is chosen again.
     */
    private fun NavController.navigateToTopScreen(destinationId: Int) {
        navigate(destinationId, null, navOptions {
            anim {
                enter = 0
                exit = 0
            }
            launchSingleTop = true
            restoreState = true
            popUpTo(graph.findStartDestination().id) { saveState = true }
        })
    }
}
