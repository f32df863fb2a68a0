/*
 * Each helper is @JvmStatic, so Java calls it on Utils directly; a setting's preference key is the
 * string that its resource id resolves to.
 */
package util

import android.content.Context
import android.view.View
import androidx.preference.PreferenceManager
import androidx.viewbinding.ViewBindings

/** View lookup and boolean settings kept in the default preferences under a string resource key. */
object Utils {
    @JvmStatic
    fun findChildViewById(id: Int, view: View): View? = ViewBindings.findChildViewById(view, id)

    @JvmStatic
    fun getBoolean(context: Context?, keyResId: Int, defaultValue: Boolean): Boolean {
        // A null context returns the default without touching the preferences.
        context ?: return defaultValue
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean(context.getString(keyResId), defaultValue)
    }

    @JvmStatic
    fun putBoolean(context: Context, keyResId: Int, value: Boolean) {
        // apply saves in the background, but a read made right after already sees the new value in
        // memory.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putBoolean(context.getString(keyResId), value).apply()
    }
}
