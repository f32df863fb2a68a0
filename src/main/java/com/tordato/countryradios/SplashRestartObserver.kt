package com.tordato.countryradios

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.garlano.ituner.application.foreground.AppForegroundObserver
import com.tordato.countryradios.screens.splash.SplashActivity
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

/**
 * When the app comes back to the foreground more than [RESTART_AFTER_MS] after the splash was
 * last shown, the splash is shown again. The start is posted, and dropped if the app goes to the
 * background before it runs.
 */
class SplashRestartObserver(
    private val lastSplashRestartTs: AtomicLong,
    private val lastSplashRestartStartTask: AtomicReference<Runnable?>,
    private val app: CountryRadiosApplication
) : AppForegroundObserver.Listener() {
    private val handler = Handler(Looper.getMainLooper())

    override fun onAppForegrounded(activity: Activity) {
        val now = System.currentTimeMillis()
        if (activity is SplashActivity) {
            lastSplashRestartTs.set(now)
            return
        }
        if (now - lastSplashRestartTs.get() < RESTART_AFTER_MS) return
        val task = Runnable {
            lastSplashRestartStartTask.set(null)
            lastSplashRestartTs.set(System.currentTimeMillis())
            app.startActivity(Intent(app, SplashActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        lastSplashRestartStartTask.getAndSet(task)?.let(handler::removeCallbacks)
        handler.post(task)
    }

    override fun onAppBackgrounded() {
        lastSplashRestartStartTask.getAndSet(null)?.let(handler::removeCallbacks)
    }

    companion object {
        const val RESTART_AFTER_MS = 4 * 60 * 60 * 1000L
    }
}
