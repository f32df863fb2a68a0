/*
 * Sends and listens for bare action intents through the process-local broadcast manager, so events
 * never leave the app. A receiver registered here for some actions gets every sendEvent with one
 * of them until it is unregistered.
 */
package com.garlano.mytuner.dataprovider.helpers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/** The app's in-process events (e.g. "com.garlano.mytuner.events.USER_SELECTED_UPDATE"). */
object EventsHelper {
    @JvmStatic
    fun sendEvent(context: Context, action: String) {
        // The intent carries no extras, so receivers learn only that the action happened.
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(action))
    }

    @JvmStatic
    fun registerReceiver(context: Context, receiver: BroadcastReceiver, vararg actions: String) {
        // One filter holds all the given actions; with no actions the receiver matches nothing.
        val filter = IntentFilter().apply { actions.forEach { addAction(it) } }
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter)
    }

    @JvmStatic
    fun unregisterReceiver(context: Context, receiver: BroadcastReceiver) {
        // Removes the receiver from every action it was registered for.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver)
    }
}
