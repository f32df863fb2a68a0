/*
 * Forwards the app's foreground and background transitions to the games repository as suspend
 * calls. Each call is launched in GlobalScope, so it runs off the caller and outlives any screen.
 */
package com.tordato.countryradios

import android.app.Activity
import com.garlano.ituner.application.foreground.AppForegroundObserver
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/** Reports the app's foreground and background events to the games repository. */
class ForegroundEventsObserver(private val app: CountryRadiosApplication) : AppForegroundObserver.Listener() {
    override fun onAppForegrounded(activity: Activity) {
        // GlobalScope work runs on a shared pool, so a foreground report and a later background
        // report may finish in either order.
        GlobalScope.launch { app.gamesApiRepository.onAppForegrounded() }
    }

    override fun onAppBackgrounded() {
        GlobalScope.launch { app.gamesApiRepository.onAppBackgrounded() }
    }
}
