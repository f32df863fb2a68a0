/*
 * Registers a receiver for the given actions and unregisters it, both through BroadcastHelper; the
 * varargs are passed on as an array.
 */
package receivers

import android.content.BroadcastReceiver
import android.content.Context
import broadcast.BroadcastHelper

object BroadcastRegistrar {
    fun register(context: Context, receiver: BroadcastReceiver, vararg actions: String) =
        BroadcastHelper.register(context, receiver, arrayOf(*actions))

    fun unregister(context: Context, receiver: BroadcastReceiver) = BroadcastHelper.unregister(context, receiver)
}
