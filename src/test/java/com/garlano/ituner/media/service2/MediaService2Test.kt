/*
 * Drives the real MediaService2 under Robolectric against the stub stream and metadata servers. It
 * sends transport commands through SessionCommands and reads the results through a
 * MediaControllerCompat, the posted notifications, the audio bytes that reach the shadow
 * AudioTrack and the collected log messages. setUp must keep its order: the servers and database
 * settings come first, then the shared static collections are emptied, then the service is created
 * and the controller and client are bound to its session. Work on the main looper runs only when
 * the test advances the shadow looper, so every check polls through await, which advances the
 * looper and also sleeps real time.
 */
package com.garlano.ituner.media.service2

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.media.AudioManager
import android.media.Rating
import android.os.Bundle
import android.os.Looper
import android.os.Process
import android.provider.Settings
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.media.BrowseResult
import androidx.preference.PreferenceManager
import com.garlano.ituner.MyApplication
import com.garlano.itunerlib.R
import com.garlano.mytuner.dataprovider.api.MetadataAPI
import com.garlano.mytuner.dataprovider.db.objects.PodcastEpisode
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.helpers.EventsHelper
import com.garlano.mytuner.dataprovider.db.objects.userdata.UserSelectedEntityQueries
import com.tordato.countryradios.ShadowRelayedMediaController
import com.tordato.countryradios.ShadowRelayingMediaSession
import java.time.Duration
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAudioTrack
import org.robolectric.shadows.ShadowNotificationManager
import timber.log.Timber

/**
 * Registers the notification shadow defined at the end of this class, which records every post,
 * alongside the two relayed session shadows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowRelayedMediaController::class, ShadowRelayingMediaSession::class, MediaService2Test.ShadowPostsNotificationManager::class])
class MediaService2Test {
    /**
     * A getter, so each access reads the application of the current test's environment.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var service: ServiceController<MediaService2>
    private lateinit var controller: MediaControllerCompat
    private lateinit var client: SessionCommands
    /**
     * Total bytes written to the shadow AudioTrack, summed by the listener added in setUp. Any
     * value above zero means decoded audio reached the device.
     */
    private var audioBytes = 0
    /**
     * Every Timber message logged during the test, used by assertions and printed in await's
     * failure message.
     */
    private val logs = mutableListOf<String>()

    @Before
    fun setUp() {
        // Runs first so the service created below is built against the stub servers and the
        // rewritten stream server setting.
        LocalServers.start()
        // LocalBroadcastManager keeps its instance (and a handler on an earlier test's main looper) across tests
        LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
        // The relayed-controller shadow keeps its controllers in a shared list, so it is emptied
        // of those from earlier tests.
        ShadowRelayedMediaController.controllers.clear()
        // Keeps only the message text and drops priority, tag and throwable.
        Timber.plant(object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) { logs += message }
        })
        // posts lives in the shadow's companion object, so without this it would still hold
        // earlier tests' notifications and skew the playingReposts counts.
        ShadowPostsNotificationManager.posts.clear()
        ShadowAudioTrack.addAudioDataListener { _, audioData, _ -> audioBytes += audioData.size }
        // create() runs only onCreate, and the session token must already exist after it, hence
        // the !! on the next line.
        service = Robolectric.buildService(MediaService2::class.java).create()
        controller = MediaControllerCompat(app, service.get().sessionToken!!)
        // Commands reach the session through its callback binder, as they would from an outside
        // controller.
        client = SessionCommands(service.get())
    }

    /**
     * Polls the condition up to 400 times. Each miss advances the main looper's clock by 50 ms and
     * sleeps 30 ms of real time, so the worst case is 20 s of looper time and about 12 s of wall
     * time. After that it fails with the state, the notification text and the last 12 log lines.
     */
    private fun await(what: String, condition: () -> Boolean) {
        repeat(400) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(30)
        }
        fail("timed out waiting for $what; state=${controller.playbackState}; notification=${notificationText()}; log=${logs.takeLast(12)}")
    }

    /**
     * Null until the service has published a playback state.
     */
    private fun state() = controller.playbackState?.state
    /**
     * Returns the last notification the shadow manager still shows, or null once all have been
     * cancelled.
     */
    private fun notification(): Notification? =
        shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.lastOrNull()
    /**
     * Joins the title and text as "Title | Text", or gives null when no notification is shown.
     */
    private fun notificationText() = notification()?.extras?.let { "${it.getCharSequence(Notification.EXTRA_TITLE)} | ${it.getCharSequence(Notification.EXTRA_TEXT)}" }
    /**
     * Matching on "title |" needs the whole title, so a station whose name only starts with title
     * does not count.
     */
    private fun playing(title: String) = state() == PlaybackStateCompat.STATE_PLAYING && notificationText()?.startsWith("$title |") == true
    /**
     * Throws if the bundled catalogue has no radio with this id.
     */
    private fun radioName(id: Long) = Radio.get(MyApplication.instance.daoSession, id)!!.name
    /**
     * Also needs " - " in the notification, which this test takes as the sign that song details
     * from the metadata server are shown, not just the station.
     */
    private fun nowPlaying(id: Long) = state() == PlaybackStateCompat.STATE_PLAYING && notificationText()?.let { it.startsWith(radioName(id)) && it.contains(" - ") } == true
    /**
     * Advances the main looper's clock and runs the tasks that fall due, without sleeping.
     */
    private fun idleFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Requests the metadata client has sent to the metadata server. */
    private fun metadataRequests() =
        (MetadataAPI::class.java.getDeclaredField("sHttpClient").apply { isAccessible = true }.get(null) as OkHttpClient).cache!!.networkCount()

    /** The playing notification as the service posts it itself, not through startForeground (which flags it). */
    private fun playingReposts() = ShadowPostsNotificationManager.posts.count {
        // Foreground posts carry FLAG_FOREGROUND_SERVICE and are left out. A pause button as the
        // first action marks the playing layout.
        it.flags and Notification.FLAG_FOREGROUND_SERVICE == 0 && it.actions[0].title == app.getString(R.string.content_description_player_pause)
    }

    /**
     * Each playFromMediaId passes this bundle, so the service always gets its statistics extra.
     */
    private fun statistics() = Bundle().apply { putString(MediaService2.EXTRA_KEY_STATISTICS, "TEST") }

    @Test
    fun playByMediaIdThenPauseNextPreviousSeekStop() {
        client.playFromMediaId("Radio:1", statistics())
        await("station 1 playing in the notification") { playing(radioName(1)) }
        await("audio reaching the device") { audioBytes > 0 }
        // Exactly one self-posted playing notification after the first start.
        assertEquals(1, playingReposts())

        client.pause()
        await("paused") { state() == PlaybackStateCompat.STATE_PAUSED }
        client.play()
        await("playing again") { state() == PlaybackStateCompat.STATE_PLAYING }
        assertEquals("posted again on coming back to the foreground", 2, playingReposts())

        // Next and previous move from station 1 to 2 and back to 1.
        client.skipToNext()
        await("next station") { playing(radioName(2)) }
        client.skipToPrevious()
        await("previous station") { playing(radioName(1)) }

        // Switches from a radio to episode 1 of podcast 1, using the episode/podcast id form.
        client.playFromMediaId("PodcastEpisode:1/Podcast:1", statistics())
        await("episode playing") { playing(PodcastEpisode.get(MyApplication.instance.daoSession, 1)!!.title) }
        // The position is in milliseconds. The await accepts any position at or past 60 s because
        // playback keeps moving forward.
        client.seekTo(60_000)
        await("seeked") { controller.playbackState!!.position >= 60_000 }

        client.stop()
        // Stopping must also remove the notification, not just change the state.
        await("stopped, notification gone") { state() == PlaybackStateCompat.STATE_STOPPED && notification() == null }
    }

    @Test
    fun pauseWhileLoadingAndRefusedFocusBothPlayAgain() {
        client.playFromMediaId("Radio:1", statistics())
        await("playing") { playing(radioName(1)) }
        // Requests a new station and pauses before it has finished loading.
        client.playFromMediaId("Radio:2", statistics())
        client.pause()
        // 40 rounds of 1 s looper time plus 50 ms of real sleep give the load time to finish, and
        // playback must still not start.
        repeat(40) { idleFor(1); Thread.sleep(50) }
        assertFalse("paused while loading, then it started anyway", state() == PlaybackStateCompat.STATE_PLAYING)
        client.play()
        await("playing after a pause while loading") { state() == PlaybackStateCompat.STATE_PLAYING }

        client.stop()
        // Makes only the next audio focus request fail, so the coming play cannot start audio.
        shadowOf(app.getSystemService(AudioManager::class.java)).setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED)
        client.playFromMediaId("Radio:2", statistics())
        await("focus refused, nothing plays") {
            // The station is selected, since the metadata shows its name, but without focus the
            // state stays stopped or paused.
            controller.metadata?.description?.title == radioName(2) && state() in listOf(PlaybackStateCompat.STATE_STOPPED, PlaybackStateCompat.STATE_PAUSED)
        }
        // Lets the next focus request succeed, so a plain play must now start station 2.
        shadowOf(app.getSystemService(AudioManager::class.java)).setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
        client.play()
        await("playing after focus is granted") { playing(radioName(2)) }
    }

    @Test
    fun unknownMediaIdIsAnError() {
        // Id 999 is not in the catalogue, so the service must publish an error with the location
        // error string.
        client.playFromMediaId("Radio:999", statistics())
        await("error") { state() == PlaybackStateCompat.STATE_ERROR }
        assertEquals(app.getString(R.string.TRANS_PLAYER_LOCATION_ERROR), controller.playbackState!!.errorMessage)
    }

    @Test
    fun heartRatingMarksTheStationFavourite() {
        client.playFromMediaId("Radio:3", statistics())
        await("playing") { playing(radioName(3)) }
        // A heart rating of true stores station 3 as a favourite, and false removes it. Both are
        // polled in the database.
        client.setRating(Rating.newHeartRating(true))
        await("favourite stored") { UserSelectedEntityQueries.getAllFavorites(MyApplication.instance.daoSession).any { it.selectable.objectId == 3L } }
        client.setRating(Rating.newHeartRating(false))
        await("favourite removed") { UserSelectedEntityQueries.getAllFavorites(MyApplication.instance.daoSession).none { it.selectable.objectId == 3L } }
    }

    @Test
    fun playFromSearchPlaysTheFirstMatch() {
        // The query is expected to match station 2 first.
        client.playFromSearch("Obelisco")
        await("search result playing") { playing(radioName(2)) }
    }

    @Test
    fun alarmCommandPlaysTheAlarmStationOrTheLastHeard() {
        // The preference holds the alarm station id as a string.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(app.getString(R.string.pref_key_alarm_radio), "4").commit()
        client.sendCommand(MediaService2.COMMAND_PLAY_ALARM)
        await("alarm station playing") { playing(radioName(4)) }

        // "0" names no alarm station, so the command falls back to the last heard station, which
        // is station 4 from the first half.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(app.getString(R.string.pref_key_alarm_radio), "0").commit()
        // Stops first, so the second alarm command has to start playback again.
        client.stop()
        client.sendCommand(MediaService2.COMMAND_PLAY_ALARM)
        await("last heard station playing") { playing(radioName(4)) }
    }

    @Test
    fun nowPlayingMetadataShowsWhilePlayingAndIsNotAskedForWhilePausedOrStopped() {
        client.playFromMediaId("Radio:5", statistics())
        await("song from the metadata server") { nowPlaying(5) }
        // Baseline count taken after the first song fetch.
        val requests = metadataRequests()

        client.stop()
        await("stopped") { state() == PlaybackStateCompat.STATE_STOPPED }
        idleFor(31) // longer than the metadata refresh period
        client.play()
        await("song when playing again") { nowPlaying(5) }
        // Exactly one more request, the one for the new start, so none were made during 31 s
        // stopped.
        assertEquals("none while stopped", requests + 1, metadataRequests())

        client.pause()
        await("paused") { state() == PlaybackStateCompat.STATE_PAUSED }
        // Stays paused past a refresh period. The stop and play then add one request, for requests
        // + 2 in total.
        idleFor(31)
        client.stop()
        client.play()
        await("song when playing again") { nowPlaying(5) }
        assertEquals("none while paused", requests + 2, metadataRequests())
    }

    @Test
    fun equalizerBroadcastAndVolumeChangeReachThePlayer() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(app.getString(R.string.pref_key_eq), "2").commit()
        // idle() then runs the receiver, which has to switch on preset 2 and log the exact
        // message.
        EventsHelper.sendEvent(app, "com.garlano.mytuner.events.PREF_EQUALIZER_PRESET_CHANGED")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(logs.toString(), logs.any { it == "Equalizer on, preset 2" })

        val audio = app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Raises the music volume by one step with no flags.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamVolume(AudioManager.STREAM_MUSIC) + 1, 0)
        // Notifies the settings URI so content observers fire, as the system does after a volume
        // change.
        app.contentResolver.notifyChange(Settings.System.getUriFor("volume_music_speaker"), null)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(logs.toString(), logs.any { it.startsWith("User volume changed") && it.endsWith("(byKey=true)") })
    }

    @Test
    fun browsingAnswersKnownCallersAndGivesOthersTheEmptyRoot() {
        val media = service.get()
        // The app's own package with its own uid gets the full root.
        assertEquals("__ROOT__", media.onGetRoot(app.packageName, Process.myUid(), null)!!.rootId)
        // Maps uid 10_123 to the listed package, so that package and uid pair passes the caller
        // check.
        shadowOf(app.packageManager).setPackagesForUid(10_123, "com.google.android.projection.gearhead")
        assertEquals("__ROOT__", media.onGetRoot("com.google.android.projection.gearhead", 10_123, null)!!.rootId)
        // The same package name with a uid not mapped to it, and then an unknown package, both get
        // the empty root.
        assertEquals("__EMPTY__", media.onGetRoot("com.google.android.projection.gearhead", 10_124, null)!!.rootId)
        assertEquals("__EMPTY__", media.onGetRoot("com.example.other", 10_125, null)!!.rootId)

        // Results come through BrowseResult, and await polls its sent flag before reading value.
        val root = BrowseResult<MutableList<MediaBrowserCompat.MediaItem>>()
        media.onLoadChildren("__ROOT__", root)
        await("root children") { root.sent }
        assertTrue(root.value!!.any { it.mediaId == "NAV_STATION_TOPS" && it.isBrowsable })

        val top = BrowseResult<MutableList<MediaBrowserCompat.MediaItem>>()
        media.onLoadChildren("NAV_STATION_TOPS", top)
        await("top stations") { top.sent }
        // The top stations list starts with radio 1.
        assertEquals("Radio:1", top.value!!.first().mediaId)

        val empty = BrowseResult<MutableList<MediaBrowserCompat.MediaItem>>()
        media.onLoadChildren("__EMPTY__", empty)
        await("empty root children") { empty.sent }
        assertTrue(empty.value!!.isEmpty())

        val found = BrowseResult<MutableList<MediaBrowserCompat.MediaItem>>()
        // Searching "Tango" must give radio 4 as playable and must not include radio 1.
        media.onSearch("Tango", null, found)
        await("search results") { found.sent }
        assertTrue(found.value!!.any { it.mediaId == "Radio:4" && it.isPlayable })
        assertFalse(found.value!!.any { it.mediaId == "Radio:1" })
    }

    /** Keeps every notification posted, as the system's notification service sees them. */
    @Implements(NotificationManager::class)
    class ShadowPostsNotificationManager : ShadowNotificationManager() {
        @Implementation
        override fun notify(tag: String?, id: Int, notification: Notification) {
            // Records the post before delegating, so allNotifications and cancellation still
            // behave as in the shadow it extends.
            posts += notification
            super.notify(tag, id, notification)
        }

        companion object {
            /**
             * Static and shared across tests. setUp clears it.
             */
            val posts = mutableListOf<Notification>()
        }
    }
}
