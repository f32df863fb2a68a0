package com.garlano.ituner.utils

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.preference.PreferenceManager
import com.garlano.ituner.analytics.AnalyticsManager
import com.tordato.radios.ar.R

object UserAlarmUseCase {
    const val ALARM_NOTIFICATION_CHANNEL_ID = "alarm"
    private const val USER_PROPERTY_ALARM_ENABLED = "alarm_enabled"

    /** Makes the notification channel that the alarm notifies on and sets the alarm from the preferences. */
    fun onApplicationCreated(context: Context) {
        AlarmScheduler.scheduleAlarm(context)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                ALARM_NOTIFICATION_CHANNEL_ID,
                context.getString(R.string.alarm_notification_channel),
                NotificationManager.IMPORTANCE_HIGH
            )
            context.getSystemService(NotificationManager::class.java).createNotificationChannel(channel)
        }
    }

    fun setAnalyticsUserProperty(context: Context, analyticsManager: AnalyticsManager) {
        val alarmOn = PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean(context.getString(R.string.pref_key_alarm), false)
        analyticsManager.setUserProperty(USER_PROPERTY_ALARM_ENABLED, alarmOn.toString())
    }

    /** An alarm rings only if exact alarms may be scheduled and notifications may be shown. */
    fun hasAlarmAndNotificationPermissions(context: Context): Boolean =
        canScheduleExactAlarms(context) && NotificationManagerCompat.from(context).areNotificationsEnabled()

    /** Exact alarms need the user's grant from Android 12 on. */
    fun canScheduleExactAlarms(context: Context): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
        context.getSystemService(AlarmManager::class.java).canScheduleExactAlarms()
}
