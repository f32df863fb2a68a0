/*
 * Turns content-change callbacks into music-stream volume events: each onChange rereads the stream
 * level, and only when it differs from the last level seen does it pass the listener that level as
 * a fraction of the stream maximum.
 */
package com.garlano.ituner.media.service2.dependencies.volume

import android.app.Application
import android.content.Context
import android.database.ContentObserver
import android.media.AudioManager
import android.os.Handler

class SystemSettingsContentObserver(
    handler: Handler, 
    application: Application, 
    private val listener: VolumeListener
): ContentObserver(handler) {

    private val audioManager by lazy { application.getSystemService(Context.AUDIO_SERVICE) as AudioManager }
    private var currentVolume = getVolume()
    /**
     * Float so that the division in onChange gives a fraction, e.g. level 6 of maximum 15 gives
     * 0.4.
     */
    private val maxVolume = getMaxVolume().toFloat()

    private fun getMaxVolume(): Int = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
    private fun getVolume(): Int = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)

    override fun onChange(selfChange: Boolean) {
        val newVolume = getVolume()

        if (newVolume == currentVolume) {
            return
        }

        // byKey is true only when the level rose since the last report.
        listener.onVolumeChanged(
            normalizedVolume = newVolume / maxVolume,
            byKey = newVolume > currentVolume
        )

        currentVolume = newVolume
    }

    fun interface VolumeListener {
        fun onVolumeChanged(normalizedVolume: Float, byKey: Boolean)
    }
}
