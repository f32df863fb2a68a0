package com.garlano.ituner.media.player

import android.content.Context
import android.media.audiofx.Equalizer
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.audio.AudioAttributes
import timber.log.Timber

/**
 * Plays one stream URL at a time through ExoPlayer, on the thread that created it, and applies the
 * user's equalizer preset to its audio session. Audio focus is handled by the caller.
 */
class LocalRemotePlayerImpl private constructor(context: Context) {
    interface Listener {
        fun onPlaying()
        fun onBuffering()
        fun onEnded()
        fun onError(error: Throwable)
    }

    var listener: Listener? = null

    private val exoPlayer: ExoPlayer = ExoPlayer.Builder(context).build().apply {
        setAudioAttributes(
            AudioAttributes.Builder().setUsage(C.USAGE_MEDIA).setContentType(C.AUDIO_CONTENT_TYPE_MUSIC).build(),
            false,
        )
        addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                when (playbackState) {
                    Player.STATE_BUFFERING -> listener?.onBuffering()
                    Player.STATE_ENDED -> listener?.onEnded()
                    else -> {}
                }
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                if (isPlaying) listener?.onPlaying()
            }

            override fun onPlayerError(error: PlaybackException) {
                Timber.e(error, "Player error")
                listener?.onError(error)
            }
        })
    }

    private var equalizer: Equalizer? = null

    val currentPosition: Long get() = exoPlayer.currentPosition
    val duration: Long get() = exoPlayer.duration.takeIf { it != C.TIME_UNSET } ?: 0L
    val isSeekable: Boolean get() = exoPlayer.isCurrentMediaItemSeekable

    fun play(url: String) {
        exoPlayer.setMediaItem(MediaItem.fromUri(url))
        exoPlayer.prepare()
        exoPlayer.playWhenReady = true
    }

    fun resume() {
        if (exoPlayer.playbackState == Player.STATE_IDLE) exoPlayer.prepare()
        exoPlayer.playWhenReady = true
    }

    fun pause() {
        exoPlayer.playWhenReady = false
    }

    fun stop() {
        exoPlayer.stop()
        exoPlayer.clearMediaItems()
    }

    fun seekTo(positionMs: Long) = exoPlayer.seekTo(positionMs)

    fun release() {
        equalizer?.release()
        equalizer = null
        exoPlayer.release()
    }

    fun initEqualizer() {
        equalizer = Equalizer(0, exoPlayer.audioSessionId)
    }

    /** A preset of the device equalizer, or a negative value for none (the equalizer is switched off). */
    fun setEqualizerPreset(preset: Short) {
        val eq = equalizer ?: return
        if (preset < 0) {
            eq.enabled = false
        } else {
            eq.usePreset(preset)
            eq.enabled = true
            Timber.i("Equalizer on, preset %d", eq.currentPreset)
        }
    }

    companion object {
        fun create(context: Context): LocalRemotePlayerImpl = LocalRemotePlayerImpl(context)
    }
}
