package com.garlano.mytuner.dataprovider.helpers

import android.content.Context
import androidx.annotation.StringRes
import androidx.preference.PreferenceManager
import util.Utils

/** Reads the app's default shared preferences by the string resource that names the key. */
object PreferencesHelpers {
    @JvmStatic
    fun getStringSetting(context: Context, @StringRes key: Int, defaultValue: String): String =
        PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(key), defaultValue) ?: defaultValue

    @JvmStatic
    fun getBooleanSetting(context: Context?, @StringRes key: Int, defaultValue: Boolean): Boolean =
        Utils.getBoolean(context, key, defaultValue)
}
