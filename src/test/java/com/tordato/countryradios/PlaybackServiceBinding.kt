package com.tordato.countryradios

import android.content.ComponentName
import android.content.Intent
import androidx.media.MediaBrowserServiceCompat
import com.garlano.ituner.media.service2.MediaService2
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Robolectric binds no service by itself (a bind gets a null binder); this lets the screens' media
 * browser connections bind the playback service as Android would.
 */
fun bindPlaybackService() {
    val app = RuntimeEnvironment.getApplication()
    val component = ComponentName(app, MediaService2::class.java)
    val service = Robolectric.buildService(MediaService2::class.java).create().get()
    val intent = Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE).setComponent(component)
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component, service.onBind(intent))
}
