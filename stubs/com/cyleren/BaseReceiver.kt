// Stand-in for the measurement SDK's receiver base (its core is not in the first commit): binds the container
// to the application, then hands the broadcast on.
package com.cyleren

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

abstract class BaseReceiver : BroadcastReceiver() {
    @JvmField protected var container: ServiceContainer = SdkHolder.INSTANCE

    override fun onReceive(context: Context, intent: Intent) {
        container.initialize(context.applicationContext as Application)
        onIntentReceived(context, intent)
    }

    abstract fun onIntentReceived(context: Context, intent: Intent)
}
