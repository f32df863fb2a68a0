/*
 * Logs a named analytics event with optional parameters through Analytics.logEvent.
 */
package tracking

import android.content.Context
import android.os.Bundle
import analytics.Analytics

object EventTracker {
    fun logEvent(context: Context?, name: String, params: Bundle?) = Analytics.logEvent(context, name, params)
}
