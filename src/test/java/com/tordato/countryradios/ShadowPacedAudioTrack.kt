package com.tordato.countryradios

import android.media.AudioTrack
import android.os.SystemClock
import java.nio.ByteBuffer
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowAudioTrack

/**
 * Stands in for the device's audio output (it is no project code). Robolectric's AudioTrack takes
 * every write whole and counts it as played at once; here, as on a device, a non-blocking write
 * takes only what fits in the track's buffer, and the play head moves with SystemClock while the
 * track plays, up to what was written. Registered for every test in robolectric.properties.
 */
@Implements(AudioTrack::class)
class ShadowPacedAudioTrack : ShadowAudioTrack() {
    @RealObject
    private lateinit var track: AudioTrack
    private var written = 0L // frames
    private var played = 0L // frames played up to [since]
    private var since = -1L // elapsedRealtime from which the head moves; -1 while not playing

    private fun head(): Long =
        if (since < 0) played else minOf(written, played + (SystemClock.elapsedRealtime() - since) * track.sampleRate / 1000)

    /** Bytes that [size] may write now; an output that ran dry starts again from the new data. */
    private fun fit(size: Int, blocking: Boolean): Int {
        val frame = track.format.frameSizeInBytes
        if (since >= 0 && head() >= written) { played = written; since = SystemClock.elapsedRealtime() }
        return if (blocking) size else minOf(size, ((track.bufferSizeInFrames - (written - head())) * frame).toInt()).coerceAtLeast(0)
    }

    private fun taken(bytes: Int) = bytes.also { if (it > 0) written += it / track.format.frameSizeInBytes }

    @Implementation
    override fun native_write_byte(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, format: Int, isBlocking: Boolean): Int =
        taken(super.native_write_byte(audioData, offsetInBytes, fit(sizeInBytes, isBlocking), format, isBlocking))

    @Implementation
    override fun native_write_native_bytes(audioData: ByteBuffer, positionInBytes: Int, sizeInBytes: Int, format: Int, isBlocking: Boolean): Int =
        taken(super.native_write_native_bytes(audioData, positionInBytes, fit(sizeInBytes, isBlocking), format, isBlocking))

    @Implementation
    override fun getPlaybackHeadPosition(): Int = head().toInt()

    @Implementation
    override fun play() {
        super.play()
        if (since < 0) since = SystemClock.elapsedRealtime()
    }

    @Implementation
    protected fun native_pause() {
        played = head()
        since = -1
    }

    @Implementation
    override fun flush() {
        super.flush()
        written = 0
        played = 0
        if (since >= 0) since = SystemClock.elapsedRealtime()
    }
}
