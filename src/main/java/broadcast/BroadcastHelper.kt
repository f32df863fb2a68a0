package broadcast

import android.content.BroadcastReceiver
import android.content.Context
import com.garlano.mytuner.dataprovider.helpers.EventsHelper

/** The app's event broadcasts, received the way EventsHelper sends them. */
object BroadcastHelper {
    fun register(context: Context, receiver: BroadcastReceiver, actions: Array<String>) =
        EventsHelper.registerReceiver(context, receiver, *actions)

    fun unregister(context: Context, receiver: BroadcastReceiver) = EventsHelper.unregisterReceiver(context, receiver)
}
