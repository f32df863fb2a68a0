/*
 * Lists the player's states and maps each one to a media-session playback state, one to one.
 */
package com.garlano.ituner.media.service2.state

import android.support.v4.media.session.PlaybackStateCompat

enum class PlayerState { CONNECTING, PLAYING, PAUSED, IDLE, ERROR, STOPPED }

/**
 * IDLE becomes STATE_NONE; every other state maps to the playback state of the same name.
 */
fun PlayerState.toAndroid(): Int = when (this) {
    PlayerState.CONNECTING -> PlaybackStateCompat.STATE_CONNECTING
    PlayerState.PLAYING -> PlaybackStateCompat.STATE_PLAYING
    PlayerState.PAUSED -> PlaybackStateCompat.STATE_PAUSED
    PlayerState.IDLE -> PlaybackStateCompat.STATE_NONE
    PlayerState.ERROR -> PlaybackStateCompat.STATE_ERROR
    PlayerState.STOPPED -> PlaybackStateCompat.STATE_STOPPED
}
