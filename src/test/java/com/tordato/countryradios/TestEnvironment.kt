package com.tordato.countryradios

import android.content.ComponentName
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.media.MediaBrowserServiceCompat
import com.garlano.ituner.media.service2.MediaService2
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Robolectric binds no service by itself (a bind gets a null binder); this lets the screens' media
 * browser connections bind the playback service as Android would.
 */
fun bindPlaybackService(): MediaService2 {
    val app = RuntimeEnvironment.getApplication()
    val component = ComponentName(app, MediaService2::class.java)
    val service = Robolectric.buildService(MediaService2::class.java).create().get()
    val intent = Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE).setComponent(component)
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component, service.onBind(intent))
    return service
}

/**
 * LocalBroadcastManager is a process-wide singleton that Robolectric does not reset: without this,
 * a test's receivers get the first test's application (and its preferences) and earlier tests'
 * receivers still hear this test's events.
 */
fun resetLocalBroadcasts() {
    LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
}
