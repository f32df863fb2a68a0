/*
 * Reads a boolean setting by resource key, passing the application on to Utils.getBoolean.
 */
package preferences

import android.app.Application
import util.Utils

object PreferenceUtils {
    fun getBoolean(application: Application, keyResId: Int, defaultValue: Boolean): Boolean =
        Utils.getBoolean(application, keyResId, defaultValue)
}
