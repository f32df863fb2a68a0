/*
 * Stores the default country code in the app's default shared preferences, reached through the
 * application instance.
 */
package com.garlano.ituner.preference

import androidx.core.content.edit
import androidx.preference.PreferenceManager
import com.garlano.ituner.MyApplication

object Preferences {
    private const val PREF_DEFAULT_COUNTRY_CODE = "pref_default_country_code"

    /**
     * The ktx edit helper applies the change asynchronously rather than committing it.
     */
    fun setDefaultCountryCode(countryCode: String) {
        PreferenceManager.getDefaultSharedPreferences(MyApplication.instance).edit {
            putString(PREF_DEFAULT_COUNTRY_CODE, countryCode)
        }
    }
}
