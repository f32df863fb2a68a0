package com.garlano.ituner.media.service2.dependencies.unavailable

import android.content.Context
import android.media.AudioManager
import android.media.ToneGenerator

/** A short "not available" tone, so a listener without a screen (car, alarm) hears that nothing will play. */
class UnavailableSoundImpl(private val context: Context) {
    private val tone by lazy { ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME) }

    fun play() {
        tone.startTone(ToneGenerator.TONE_PROP_NACK, 400)
    }
}
