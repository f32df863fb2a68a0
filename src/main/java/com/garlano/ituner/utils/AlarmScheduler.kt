package com.garlano.ituner.utils

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.AlarmManagerCompat
import androidx.preference.PreferenceManager
import com.garlano.ituner.media.service2.AlarmService
import com.tordato.radios.ar.R
import java.util.Calendar

/**
 * Schedules the exact alarm that starts AlarmService: the daily one at the time of
 * pref_key_alarm_time (minutes after midnight) while pref_key_alarm is on, and the snooze.
 */
class AlarmScheduler {
    companion object {
        const val DEFAULT_ALARM_MINUTES = 8 * 60
        private const val SNOOZE_MILLIS = 10 * 60 * 1000L
        private const val REQUEST_DAILY = 0
        private const val REQUEST_SNOOZE = 1

        /** Sets the next daily alarm from the preferences, or cancels it when the alarm is off or not allowed. */
        fun scheduleAlarm(context: Context) {
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            if (!prefs.getBoolean(context.getString(R.string.pref_key_alarm), false) ||
                !UserAlarmUseCase.hasAlarmAndNotificationPermissions(context)
            ) {
                alarmManager.cancel(alarmIntent(context, REQUEST_DAILY))
                return
            }
            val minutes = prefs.getInt(context.getString(R.string.pref_key_alarm_time), DEFAULT_ALARM_MINUTES)
            val at = Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, minutes / 60)
                set(Calendar.MINUTE, minutes % 60)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
                if (timeInMillis <= System.currentTimeMillis()) add(Calendar.DAY_OF_MONTH, 1)
            }
            AlarmManagerCompat.setExactAndAllowWhileIdle(alarmManager, AlarmManager.RTC_WAKEUP, at.timeInMillis, alarmIntent(context, REQUEST_DAILY))
        }

        /** Rings again in ten minutes; the daily alarm stays as it is. */
        fun snoozeAlarm(context: Context) {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            AlarmManagerCompat.setExactAndAllowWhileIdle(
                alarmManager, AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + SNOOZE_MILLIS, alarmIntent(context, REQUEST_SNOOZE)
            )
        }

        private fun alarmIntent(context: Context, requestCode: Int): PendingIntent {
            val intent = Intent(context, AlarmService::class.java)
            val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                PendingIntent.getForegroundService(context, requestCode, intent, flags)
            } else {
                PendingIntent.getService(context, requestCode, intent, flags)
            }
        }
    }
}
