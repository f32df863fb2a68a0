package com.garlano.ituner.media.service2

import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.support.v4.media.session.MediaControllerCompat
import androidx.core.app.NotificationCompat
import com.garlano.ituner.application.activities.AlarmActivity
import com.garlano.ituner.media.service2.connection.MyMediaBrowserConnection
import com.garlano.ituner.utils.AlarmScheduler
import com.garlano.ituner.utils.UserAlarmUseCase
import com.tordato.radios.ar.R

/**
 * Started by the scheduled alarm: rings in the foreground, sets the next day's alarm, asks
 * MediaService2 to play the alarm station and opens AlarmActivity, which stops this service once
 * it is connected to the session itself.
 */
class AlarmService : Service() {
    private var connection: MyMediaBrowserConnection? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val alarmScreen = Intent(this, AlarmActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val notification = NotificationCompat.Builder(this, UserAlarmUseCase.ALARM_NOTIFICATION_CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_status)
            .setContentTitle(getString(R.string.alarm_ringing))
            .setCategory(NotificationCompat.CATEGORY_ALARM)
            .setFullScreenIntent(PendingIntent.getActivity(this, 0, alarmScreen, PendingIntent.FLAG_IMMUTABLE), true)
            .build()
        startForeground(NOTIFICATION_ID, notification)
        AlarmScheduler.scheduleAlarm(this)
        if (connection == null) {
            connection = MyMediaBrowserConnection(this, MediaService2::class.java).apply {
                setConnectionListener(object : MyMediaBrowserConnection.ConnectionListener {
                    override fun onConnected(mediaController: MediaControllerCompat) {
                        mediaController.sendCommand(MediaService2.COMMAND_PLAY_ALARM, null, null)
                        startActivity(alarmScreen)
                    }

                    override fun onDisconnected() {}
                })
                connect()
            }
        }
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        connection?.disconnect()
        super.onDestroy()
    }

    private companion object {
        const val NOTIFICATION_ID = 4242
    }
}
