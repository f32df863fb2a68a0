package com.garlano.ituner.media.service2

import android.content.Context
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaControllerCompat
import androidx.media.MediaBrowserServiceCompat
import androidx.preference.PreferenceManager
import com.garlano.ituner.MyApplication
import com.garlano.ituner.media.service2.mediabrowser.CarMediaBrowser
import com.garlano.ituner.media.service2.notification.MediaServiceNotificationManager
import com.garlano.ituner.media.service2.session.MediaMetadataUtils
import com.garlano.ituner.repositories.UserContentRepository
import com.garlano.ituner.usecases.location.GetLastLocationAny
import com.garlano.itunerlib.R
import com.garlano.mytuner.dataprovider.api.MetadataAPI
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Helpers that MediaService2 calls by name.

internal fun MediaService2.mediaService2Location(): GetLastLocationAny = GetLastLocationAny

internal fun MediaService2.mediaService2UserContentRepository(): UserContentRepository =
    UserContentRepository(MyApplication.instance.daoSession, applicationContext)

/** The device token the app's API requests carry: made once, then kept in the preferences. */
fun mediaService2OnCreate(): Any {
    val prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.instance)
    return synchronized(DEVICE_TOKEN_KEY) {
        prefs.getString(DEVICE_TOKEN_KEY, null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString(DEVICE_TOKEN_KEY, it).apply()
        }
    }
}

/** Sends the browse node [parentId] and remembers it, so a play request from it knows its list. */
internal suspend fun mediaService2OnLoadChildren(
    carMediaBrowser: CarMediaBrowser,
    parentId: String,
    result: MediaBrowserServiceCompat.Result<MutableList<MediaBrowserCompat.MediaItem>>,
    context: MediaService2,
) {
    val items = if (parentId == CarMediaBrowser.NODE_EMPTY) emptyList() else carMediaBrowser.loadNode(parentId)
    withContext(Dispatchers.Main) {
        if (items != null) context.latestParentId = parentId
        result.sendResult(items?.toMutableList())
    }
}

internal suspend fun mediaService2OnSearch(
    carMediaBrowser: CarMediaBrowser,
    query: String,
    result: MediaBrowserServiceCompat.Result<MutableList<MediaBrowserCompat.MediaItem>>,
) {
    val items = carMediaBrowser.search(query)
    withContext(Dispatchers.Main) { result.sendResult(items?.toMutableList()) }
}

/** Once the service is in the foreground, the notification is posted again from the session's current state. */
internal fun MediaService2.mediaService2UpdateNotification() {
    val controller = MediaControllerCompat(this, sessionToken ?: return)
    val state = controller.playbackState ?: return
    val display = controller.metadata?.let { MediaMetadataUtils.fromMetadataToDisplayInfo(it) } ?: return
    val notifications = MediaServiceNotificationManager(this, sessionToken!!)
    notifications.notificationManager.notify(NOTIFICATION_ID, notifications.getNotification(state, display))
}

/** A play request readies the now-playing metadata client, off the main thread. */
internal fun mediaService2MediaSessionCallbackOnPlayFromMediaId() {
    initMetadataApi(MyApplication.instance)
}

private var metadataApiReady = false

/** MetadataAPI.init once, with this app's key, against the base URL of the metadata setting. */
internal fun initMetadataApi(context: Context) = synchronized(DEVICE_TOKEN_KEY) {
    if (!metadataApiReady) {
        MetadataAPI.init(context, context.getString(R.string.metadata_api_hmac_key))
        metadataApiReady = true
    }
}

private const val DEVICE_TOKEN_KEY = "pref_key_device_token"
private const val NOTIFICATION_ID = 34
