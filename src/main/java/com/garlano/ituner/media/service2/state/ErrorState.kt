/*
 * Lists the player's error kinds and maps each one to a media-session error code.
 */
package com.garlano.ituner.media.service2.state

import android.support.v4.media.session.PlaybackStateCompat

enum class ErrorState { NONE, NETWORK_UNREACHABLE, GEOLOCATION_INVALID, PLAYABLE_UNAVAIALBLE, PLAYABLE_LOAD_ERROR }

/**
 * Two kinds share ERROR_CODE_APP_ERROR, so the code alone cannot tell an unreachable network from
 * a load error; NONE gives the unknown-error code.
 */
fun ErrorState.toAndroid(): Int = when (this) {
    ErrorState.NONE -> PlaybackStateCompat.ERROR_CODE_UNKNOWN_ERROR
    ErrorState.NETWORK_UNREACHABLE -> PlaybackStateCompat.ERROR_CODE_APP_ERROR
    ErrorState.GEOLOCATION_INVALID -> PlaybackStateCompat.ERROR_CODE_NOT_AVAILABLE_IN_REGION
    ErrorState.PLAYABLE_UNAVAIALBLE -> PlaybackStateCompat.ERROR_CODE_NOT_SUPPORTED
    ErrorState.PLAYABLE_LOAD_ERROR -> PlaybackStateCompat.ERROR_CODE_APP_ERROR
}
