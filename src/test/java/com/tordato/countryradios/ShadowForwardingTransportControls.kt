package com.tordato.countryradios

import android.media.session.MediaController
import android.os.Bundle
import com.garlano.ituner.media.service2.SessionCommands
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Robolectric's MediaController drops transport commands; with this shadow a controller's
 * playFromMediaId reaches the playback service's session, as the system's session service would
 * pass it on.
 */
@Implements(MediaController.TransportControls::class)
class ShadowForwardingTransportControls {
    @Implementation
    fun playFromMediaId(mediaId: String, extras: Bundle?) {
        session?.playFromMediaId(mediaId, extras)
    }

    companion object {
        var session: SessionCommands? = null
    }
}
