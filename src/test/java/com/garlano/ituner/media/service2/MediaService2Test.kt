package com.garlano.ituner.media.service2

import android.os.Bundle
import android.os.Looper
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import org.robolectric.RuntimeEnvironment
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowAudioTrack

@RunWith(RobolectricTestRunner::class)
class MediaService2Test {
    private lateinit var service: ServiceController<MediaService2>
    private lateinit var controller: MediaControllerCompat
    private lateinit var client: SessionCommands
    private var audioBytes = 0

    @Before
    fun setUp() {
        LocalServers.start()
        timber.log.Timber.plant(object : timber.log.Timber.Tree() { override fun log(priority: Int, tag: String?, message: String, t: Throwable?) { println("T: $message $t") } })
        ShadowAudioTrack.addAudioDataListener { _, audioData, _ -> audioBytes += audioData.size }
        service = Robolectric.buildService(MediaService2::class.java).create()
        controller = MediaControllerCompat(RuntimeEnvironment.getApplication(), service.get().sessionToken!!)
        client = SessionCommands(service.get())
    }

    private fun await(what: String, condition: () -> Boolean) {
        repeat(400) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        fail("timed out waiting for $what; state=${controller.playbackState}")
    }

    private fun state() = controller.playbackState?.state
    private fun mediaId() = controller.metadata?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)

    @Test
    fun playByMediaIdThenPauseNextPreviousSeekStop() {
        client.playFromMediaId("Radio:1", Bundle().apply { putString(MediaService2.EXTRA_KEY_STATISTICS, "TEST") })
        await("playing") { state() == PlaybackStateCompat.STATE_PLAYING }
        assertEquals("Radio:1", mediaId())
        await("audio written") { audioBytes > 0 }

        client.pause()
        await("paused") { state() == PlaybackStateCompat.STATE_PAUSED }

        client.skipToNext()
        await("next playing") { state() == PlaybackStateCompat.STATE_PLAYING && mediaId() != "Radio:1" }
        client.skipToPrevious()
        await("previous playing") { state() == PlaybackStateCompat.STATE_PLAYING && mediaId() == "Radio:1" }

        client.stop()
        await("stopped") { state() == PlaybackStateCompat.STATE_STOPPED }
    }
}
