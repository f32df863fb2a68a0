/*
 * Clears the stored sleep-timer end and cancels the pending broadcast for the sleep-timer action.
 */
package com.garlano.ituner.utils

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences

/** The sleep timer: a stored end time and the alarm that stops playback then. */
object UserSleepTimerUseCase {
    const val PREF_KEY_SLEEP_TIMER_END = "pref_key_sleep_timer_end"
    const val ACTION_SLEEP_TIMER = "com.garlano.mytuner.events.SLEEP_TIMER"

    fun cancelSleepTimer(context: Context, preferences: SharedPreferences) {
        preferences.edit().remove(PREF_KEY_SLEEP_TIMER_END).apply()
        val intent = Intent(ACTION_SLEEP_TIMER).setPackage(context.packageName)
        // FLAG_NO_CREATE only finds an existing equal intent (same action and package, request
        // code 0) and makes none; when none exists, only the preference is removed. Otherwise both
        // the alarm and the PendingIntent are cancelled.
        PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE)?.let {
            (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).cancel(it)
            it.cancel()
        }
    }
}
