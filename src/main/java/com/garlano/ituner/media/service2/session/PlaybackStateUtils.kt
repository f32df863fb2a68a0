/*
 * Tells whether a playback state is playing, connecting or buffering; paused, stopped, error and
 * any other state give false.
 */
package com.garlano.ituner.media.service2.session

import android.support.v4.media.session.PlaybackStateCompat

object PlaybackStateUtils {
    fun isLoadingOrPlaying(state: PlaybackStateCompat): Boolean = when (state.state) {
        PlaybackStateCompat.STATE_PLAYING,
        PlaybackStateCompat.STATE_CONNECTING,
        PlaybackStateCompat.STATE_BUFFERING,
        -> true
        else -> false
    }
}
