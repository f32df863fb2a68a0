package com.garlano.ituner.ad

import androidx.preference.PreferenceManager
import com.garlano.ituner.MyApplication

object AdManager {
    private const val PREF_USER_LTV = "pref_user_ltv"

    /** The ad revenue this user has brought so far, in the user's currency. */
    fun getUserLTV(): Double =
        PreferenceManager.getDefaultSharedPreferences(MyApplication.instance)
            .getFloat(PREF_USER_LTV, 0f).toDouble()
}
