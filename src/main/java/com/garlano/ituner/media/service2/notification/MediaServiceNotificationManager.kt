/*
 * Builds media-style notifications for the playback service and owns the channel they are posted
 * to. Construction creates the channel only if it is missing and prebuilds play and pause actions
 * that send media button intents. getNotification goes through buildNotification, which sets the
 * texts, the launcher icon and a delete intent. applyVariableActionButtons then adds play or pause
 * and returns the indices for the compact view, and applyMediaStyleToNotification passes those
 * indices to MediaStyle along with the session token and a launch intent. The raw
 * NotificationManager is exposed so ForegroundNotificationHelper can repost notifications itself.
 */
package com.garlano.ituner.media.service2.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.app.NotificationCompat
import androidx.media.app.NotificationCompat as MediaNotificationCompat
import androidx.media.session.MediaButtonReceiver
import com.garlano.ituner.media.service2.session.PlaybackStateUtils
import com.garlano.ituner.media.service2.session.mapping.MediaServiceDisplayPlayable
import com.garlano.itunerlib.R
import timber.log.Timber

class MediaServiceNotificationManager(
    private val context: Service,
    private val sessionToken: MediaSessionCompat.Token
) {

    companion object {
        /**
         * The channel is looked up by this ID, so changing it would create a new channel and leave
         * the old one behind.
         */
        private val CHANNEL_ID = MediaServiceNotificationManager::class.java.`package`.toString() + ".channel"
        private val NOTIFICATION_BITMAP_DEFAULT = R.mipmap.ic_launcher
        private const val CONTENT_INTENT_REQUEST_CODE = 501
    }

    /**
     * Public so that ForegroundNotificationHelper can call notify directly when the service leaves
     * the foreground.
     */
    val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Built once and reused for every notification; tapping it sends a media button intent
     * carrying the play action.
     */
    private val actionPlay: NotificationCompat.Action? = NotificationCompat.Action(
        R.drawable.ic_media_play_dark,
        context.getString(R.string.content_description_player_play),
        MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_PLAY)
    )

    private val actionPause: NotificationCompat.Action? = NotificationCompat.Action(
        R.drawable.ic_media_pause_dark,
        context.getString(R.string.content_description_player_pause),
        MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_PAUSE)
    )

    /**
     * Runs at construction so the channel exists before any notification is built against
     * CHANNEL_ID.
     */
    init {
        createChannel()
    }

    private fun applyMediaStyleToNotification(builder: NotificationCompat.Builder, actionIndices: IntArray) {
        // Linking the session token lets the system treat this as a media notification for that
        // session, and the cancel button sends the same stop intent as a swipe-away.
        val mediaStyle = MediaNotificationCompat.MediaStyle()
            .setMediaSession(sessionToken)
            .setShowActionsInCompactView(*actionIndices)
            .setCancelButtonIntent(
                getKillIntent(context)
            )

        builder.setStyle(mediaStyle)
            .setSmallIcon(R.drawable.ic_status)

        // A content intent is set only when the package has a launch activity; otherwise tapping
        // the notification does nothing.
        getLaunchIntent()?.let { builder.setContentIntent(it) }
    }


    /**
     * Returns the indices of the added actions that the compact view should show.
     */
    private fun applyVariableActionButtons(builder: NotificationCompat.Builder, state: PlaybackStateCompat): IntArray {
        val possibleActions = mutableListOf<Int>()

        // Shows pause while playing or loading, and play in every other state, so the button
        // always offers the opposite of what is happening.
        val playPauseAction = if (PlaybackStateUtils.isLoadingOrPlaying(state)) {
            actionPause
        } else actionPlay

        playPauseAction?.let {
            builder.addAction(it)
        }

        // Exactly one action is added, so the list's size is 0 at this point and the result is
        // always [0], which points at that play or pause button.
        possibleActions.add(possibleActions.size)

        return possibleActions.toIntArray()
    }

    private fun buildNotification(
        state: PlaybackStateCompat,
        playable: MediaServiceDisplayPlayable
    ): NotificationCompat.Builder {
        // The delete intent sends stop when the user dismisses the notification, and public
        // visibility shows the full content on the lock screen.
        val notificationBuilder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setContentTitle(playable.title)
            .setContentText(playable.subtitle)
            .setLargeIcon(
                BitmapFactory.decodeResource(
                    context.resources,
                    NOTIFICATION_BITMAP_DEFAULT
                )
            )
            .setDeleteIntent(
                getKillIntent(context)
            )
            .setVisibility(Notification.VISIBILITY_PUBLIC)

        val possibleActions = applyVariableActionButtons(notificationBuilder, state)

        applyMediaStyleToNotification(notificationBuilder, possibleActions)
        return notificationBuilder
    }

    private fun createChannel() {
        // The settings below apply only when the channel is first created; a channel that already
        // exists keeps the settings it was made with.
        if (notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
            val notificationChannel =
                NotificationChannel(CHANNEL_ID, "MediaSession", NotificationManager.IMPORTANCE_LOW)

            notificationChannel.description = "MediaSession and MediaPlayer"
            notificationChannel.enableLights(true)
            notificationChannel.lightColor = Color.RED
            notificationChannel.enableVibration(true)
            notificationChannel.vibrationPattern =
                longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)

            notificationManager.createNotificationChannel(notificationChannel)
            Timber.d("createChannel: New channel created")
        } else {
            Timber.d("createChannel: Existing channel reused")
        }
    }

    /**
     * Shared by the delete intent and the MediaStyle cancel button, so both send the stop action.
     */
    private fun getKillIntent(context: Context): PendingIntent {
        return MediaButtonReceiver.buildMediaButtonPendingIntent(
            context,
            PlaybackStateCompat.ACTION_STOP
        )
    }

    /**
     * SINGLE_TOP reuses the activity if it is already on top. FLAG_CANCEL_CURRENT replaces any
     * earlier PendingIntent with request code 501, and FLAG_IMMUTABLE stops the receiver from
     * altering the intent.
     */
    private fun getLaunchIntent(): PendingIntent? =
        context.packageManager.getLaunchIntentForPackage(context.packageName)?.let { launchIntent ->
            launchIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            PendingIntent.getActivity(
                context,
                CONTENT_INTENT_REQUEST_CODE,
                launchIntent,
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }

    /**
     * Builds a new notification on every call, so each state or playable change is fully
     * reflected.
     */
    fun getNotification(state: PlaybackStateCompat, playable: MediaServiceDisplayPlayable): Notification {
        val notificationBuilder = buildNotification(state, playable)
        return notificationBuilder.build()
    }
}
