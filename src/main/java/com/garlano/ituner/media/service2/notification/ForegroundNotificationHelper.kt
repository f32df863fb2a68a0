/*
 * Keeps a playback service's notification in step with whether that service runs in the
 * foreground. showForegroundNotification builds the notification through
 * MediaServiceNotificationManager, starts the service on the first call, then promotes it with
 * startForeground. showNonForegroundNotification detaches the notification and reposts it as an
 * ordinary one, and destroyNotification removes it and stops the service. isInForegroundState
 * records which mode this helper last set, and it decides whether the start call runs.
 */
package com.garlano.ituner.media.service2.notification

import android.app.Notification
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
import android.os.Build
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import com.garlano.ituner.media.service2.session.mapping.MediaServiceDisplayPlayable
import com.google.firebase.crashlytics.FirebaseCrashlytics

class ForegroundNotificationHelper(
    private val service: Service,
    private val notificationManager: MediaServiceNotificationManager
) {

    /**
     * Set only by this class and never read back from the system, so it reflects what this helper
     * last requested.
     */
    private var isInForegroundState = false
        private set(value) {
            field = value
        }

    init {
        FirebaseCrashlytics.getInstance().log("Creating notification helper")
    }

    private fun moveToForegroundIfNecessary() {
        FirebaseCrashlytics.getInstance().log("Will call moveToForegroundIfNecessary()   wasInForeground=$isInForegroundState")

        if (!isInForegroundState) {
            // startForegroundService obliges the service to call startForeground shortly
            // afterwards, which showForegroundNotification does right after this method returns.
            ContextCompat.startForegroundService(service, Intent(service, service.javaClass))
            isInForegroundState = true
        }
    }

    private fun serviceCompatStartForeground(id: Int, notification: Notification?) {
        // From Android Q the overload that takes a type is used to declare the service as media
        // playback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            service.startForeground(id, notification, FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK)
        } else {
            service.startForeground(id, notification)
        }
    }

    fun destroyNotification() {
        FirebaseCrashlytics.getInstance().log("Will call destroyNotification()")
        // STOP_FOREGROUND_REMOVE also takes the notification down. Clearing the flag afterwards
        // makes the next foreground show start the service again.
        ServiceCompat.stopForeground(service, ServiceCompat.STOP_FOREGROUND_REMOVE)
        service.stopSelf()
        isInForegroundState = false
    }

    fun isInForeground() = isInForegroundState

    fun showForegroundNotification(
        state: PlaybackStateCompat,
        playable: MediaServiceDisplayPlayable
    ) {
        val notification = notificationManager.getNotification(state, playable)
        moveToForegroundIfNecessary()

        // Both show paths use the same ID, so each call replaces the one notification instead of
        // adding another.
        serviceCompatStartForeground(SERVICE_NOTIFICATION_ID, notification)
    }

    fun showNonForegroundNotification(
        state: PlaybackStateCompat,
        playable: MediaServiceDisplayPlayable
    ) {
        // DETACH leaves the current notification on screen while the service leaves the
        // foreground, and the notify call below replaces it under the same ID.
        ServiceCompat.stopForeground(service, ServiceCompat.STOP_FOREGROUND_DETACH)
        isInForegroundState = false

        val notification = notificationManager.getNotification(state, playable)
        notificationManager.notificationManager.notify(SERVICE_NOTIFICATION_ID, notification)
    }

    companion object {
        private const val SERVICE_NOTIFICATION_ID = 34
    }
}
