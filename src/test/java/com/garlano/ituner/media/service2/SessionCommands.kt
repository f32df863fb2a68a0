package com.garlano.ituner.media.service2

import android.media.Rating
import android.media.session.ISessionCallback
import android.media.session.MediaSession
import android.os.Bundle
import android.os.Process
import android.support.v4.media.session.MediaSessionCompat

/**
 * Sends a controller's commands into the service's media session the way the system's session
 * service does (through the session's ISessionCallback binder). Robolectric's MediaController
 * does not forward transport commands, so tests use this in its place; they read state through a
 * MediaControllerCompat as usual.
 */
class SessionCommands(service: MediaService2, private val caller: String = "com.tordato.radios.ar") {
    private val stub: ISessionCallback = run {
        val compat = MediaService2::class.java.getDeclaredField("mediaSessionCompat").apply { isAccessible = true }.get(service) as MediaSessionCompat
        MediaSession::class.java.getDeclaredField("mCbStub").apply { isAccessible = true }.get(compat.mediaSession) as ISessionCallback
    }
    private val pid = Process.myPid()
    private val uid = Process.myUid()

    fun playFromMediaId(mediaId: String, extras: Bundle?) = stub.onPlayFromMediaId(caller, pid, uid, mediaId, extras)
    fun playFromSearch(query: String) = stub.onPlayFromSearch(caller, pid, uid, query, Bundle())
    fun play() = stub.onPlay(caller, pid, uid)
    fun pause() = stub.onPause(caller, pid, uid)
    fun stop() = stub.onStop(caller, pid, uid)
    fun skipToNext() = stub.onNext(caller, pid, uid)
    fun skipToPrevious() = stub.onPrevious(caller, pid, uid)
    fun seekTo(position: Long) = stub.onSeekTo(caller, pid, uid, position)
    fun setRating(rating: Rating) = stub.onRate(caller, pid, uid, rating)
    fun sendCommand(command: String) = stub.onCommand(caller, pid, uid, command, Bundle(), null)
}
