package com.garlano.ituner.application.foreground

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Tells a [Listener] when the app comes to the foreground (its first visible activity starts) and
 * when it goes to the background (its last visible activity stops). Activities the listener
 * ignores are not counted.
 */
object AppForegroundObserver {

    abstract class Listener {
        private var ignoredActivities: List<Class<*>> = emptyList()

        fun setIgnoreActivities(activities: List<Class<*>>) {
            ignoredActivities = activities
        }

        internal fun ignores(activity: Activity) = activity.javaClass in ignoredActivities

        abstract fun onAppForegrounded(activity: Activity)
        abstract fun onAppBackgrounded()
    }

    fun register(application: Application, listener: Listener) {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            private var startedActivities = 0
            private var changingConfigurations = false

            override fun onActivityStarted(activity: Activity) {
                if (listener.ignores(activity)) return
                if (startedActivities++ == 0 && !changingConfigurations) listener.onAppForegrounded(activity)
                changingConfigurations = false
            }

            override fun onActivityStopped(activity: Activity) {
                if (listener.ignores(activity) || startedActivities == 0) return
                changingConfigurations = activity.isChangingConfigurations
                if (--startedActivities == 0 && !changingConfigurations) listener.onAppBackgrounded()
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
            override fun onActivityResumed(activity: Activity) = Unit
            override fun onActivityPaused(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
            override fun onActivityDestroyed(activity: Activity) = Unit
        })
    }
}
