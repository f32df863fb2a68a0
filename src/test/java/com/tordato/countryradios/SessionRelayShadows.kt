/*
 * Stands in for the system relay between media controllers and sessions, using static state shared
 * by every test in the JVM. Transport controls send playFromMediaId to the SessionCommands a test
 * stores in ShadowRelayedTransportControls.session. Each new controller registers itself in
 * ShadowRelayedMediaController.controllers and starts with whatever metadata its session token
 * last published. A session's setMetadata runs the framework method, records the value by token
 * and pushes it to every registered controller, firing their metadata callbacks. None of these
 * shadows clears its lists, so a test resets them itself, as
 * HomeFavoritesFragmentTest.openFavorites does.
 */
package com.tordato.countryradios

import android.content.Context
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSession
import android.os.Bundle
import com.garlano.ituner.media.service2.SessionCommands
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowMediaController
import org.robolectric.shadows.ShadowMediaSession
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector

/*
 * Robolectric has no system session service: a MediaController's transport commands go nowhere and
 * a session's metadata never reaches its controllers. These shadows carry both, as the system would
 * between the screens' controllers and the playback service's session ([session]).
 */

@Implements(MediaController.TransportControls::class)
class ShadowRelayedTransportControls {
    @Implementation
    fun playFromMediaId(mediaId: String, extras: Bundle?) {
        // With no session set, the command is dropped.
        session?.playFromMediaId(mediaId, extras)
    }

    companion object {
        var session: SessionCommands? = null
    }
}

@Implements(MediaController::class)
class ShadowRelayedMediaController : ShadowMediaController() {
    @RealObject
    private lateinit var real: MediaController

    @Implementation
    override fun __constructor__(context: Context, token: MediaSession.Token) {
        super.__constructor__(context, token)
        // A controller made after its session published metadata starts with it; a token with
        // nothing published gives null.
        setMetadata(ShadowRelayingMediaSession.published[token])
        // Without this the controller would not hear later setMetadata calls; the list only grows.
        controllers += real
    }

    companion object {
        val controllers = mutableListOf<MediaController>()
    }
}

@Implements(MediaSession::class)
class ShadowRelayingMediaSession : ShadowMediaSession() {
    @RealObject
    private lateinit var real: MediaSession

    @Implementation
    fun setMetadata(metadata: MediaMetadata?) {
        // @Direct runs the framework's own setMetadata rather than this shadow, which would
        // otherwise call itself.
        reflector(SessionReflector::class.java, real).setMetadata(metadata)
        published[real.sessionToken] = metadata
        // Every registered controller receives it, whichever session token it was made for.
        ShadowRelayedMediaController.controllers.forEach {
            Shadow.extract<ShadowMediaController>(it).run {
                setMetadata(metadata)
                // Runs the callbacks the controller's owners registered, as a real metadata change
                // would.
                executeOnMetadataChanged(metadata)
            }
        }
    }

    @ForType(MediaSession::class)
    interface SessionReflector {
        @Direct
        fun setMetadata(metadata: MediaMetadata?)
    }

    companion object {
        /** Each session's current metadata, which a controller made later starts with. */
        val published = mutableMapOf<MediaSession.Token, MediaMetadata?>()
    }
}
