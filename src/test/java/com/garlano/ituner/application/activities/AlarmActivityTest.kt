/*
 * Runs the alarm from preference to screen. UserAlarmUseCase schedules the alarm, AlarmService
 * plays the chosen station through MediaService2 and opens AlarmActivity, whose buttons stop
 * playback, snooze or hand over to the app. Robolectric's media session service does not connect
 * sessions with their controllers, so linkSession swaps binder fields for proxies that forward
 * stop and custom commands and record published metadata. await interleaves main-looper time with
 * real sleeps, because playback runs on other threads. ring() must run before any test reads
 * session or sessionMetadata.
 */
package com.garlano.ituner.application.activities

import android.app.AlarmManager
import android.content.ComponentName
import android.content.Intent
import android.media.MediaMetadata
import android.media.session.ISession
import android.media.session.ISessionCallback
import android.media.session.ISessionController
import android.media.session.MediaController
import android.media.session.MediaSession
import android.os.Bundle
import android.os.Looper
import android.os.Process
import android.os.ResultReceiver
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.media.MediaBrowserServiceCompat
import androidx.preference.PreferenceManager
import com.garlano.ituner.media.service2.AlarmService
import com.garlano.ituner.media.service2.LocalServers
import com.garlano.ituner.media.service2.MediaService2
import com.garlano.ituner.media.service2.connection.MyMediaBrowserConnection
import com.garlano.ituner.utils.UserAlarmUseCase
import com.squareup.picasso.PicassoProvider
import com.tordato.countryradios.screens.splash.SplashActivity
import com.tordato.radios.ar.R
import java.lang.reflect.Field
import java.lang.reflect.Proxy
import java.time.Duration
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class AlarmActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)
    /**
     * A getter, so each read takes the shadow of the current AlarmManager.
     */
    private val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java))
    private lateinit var session: MediaControllerCompat
    /**
     * Filled by the session binder proxy whenever the session publishes metadata; ring() waits for
     * it to be set.
     */
    private var sessionMetadata: MediaMetadata? = null

    @Before
    fun setUp() {
        // Allows exact alarms, so the alarm use case can schedule one.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        // LocalBroadcastManager is a process singleton Robolectric does not reset: drop receivers left by earlier tests
        ReflectionHelpers.setStaticField(LocalBroadcastManager::class.java, "mInstance", null)
    }

    /**
     * Tries at most 400 times, each advancing the main looper 50 ms and sleeping 30 ms so
     * background threads progress; that is about 20 s of looper time and 12 s of real time before
     * the AssertionError naming what.
     */
    private fun await(what: String, condition: () -> Boolean) {
        repeat(400) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(30)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /**
     * Null until the session has published a playback state.
     */
    private fun state() = session.playbackState?.state
    private fun field(owner: Class<*>, name: String): Field = owner.getDeclaredField(name).apply { isAccessible = true }

    /** Swaps a binder field for a proxy that gives each call to [handle] first (true = handled). */
    private fun <T> intercept(field: Field, owner: Any, type: Class<T>, handle: (String, Array<Any?>) -> Boolean) {
        // The original binder is kept so unhandled calls go on to it.
        val original = field.get(owner)
        field.set(owner, Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
            val a = args ?: emptyArray()
            // When the handler returns true the original is not called and the proxy returns null.
            if (handle(method.name, a)) null else method.invoke(original, *a)
        })
    }

    /**
     * Robolectric's session service passes nothing between a session and its controllers. As the
     * system does, this hands the controllers' stop and custom commands to the session and keeps
     * the metadata the session publishes.
     */
    private fun linkSession(media: MediaService2) {
        // The framework MediaSession behind the compat session, whose token and binder are the
        // fields swapped below.
        val fwk = (field(MediaService2::class.java, "mediaSessionCompat").get(media) as MediaSessionCompat).mediaSession as MediaSession
        // The session's callback stub, which receives commands as if they came from another
        // process.
        val callback = field(MediaSession::class.java, "mCbStub").get(fwk) as ISessionCallback
        // The test process's own pid and uid are passed as the caller's identity.
        val (pid, uid) = Process.myPid() to Process.myUid()
        // Controllers talk to the session through the token's binder, so stop and sendCommand go
        // to the callback and skip the original.
        intercept(field(MediaSession.Token::class.java, "mBinder"), fwk.sessionToken, ISessionController::class.java) { name, a ->
            when (name) {
                "stop" -> { callback.onStop(a[0] as String, pid, uid); true }
                "sendCommand" -> { callback.onCommand(a[0] as String, pid, uid, a[1] as String, a[2] as Bundle?, a[3] as ResultReceiver?); true }
                else -> false
            }
        }
        // setMetadata is only recorded and still forwarded to the real binder.
        intercept(field(MediaSession::class.java, "mBinder"), fwk, ISession::class.java) { name, a ->
            if (name == "setMetadata") sessionMetadata = a[0] as MediaMetadata?
            false
        }
    }

    /** The alarm goes off: AlarmService plays the chosen station and opens the alarm screen. */
    private fun ring(): AlarmActivity {
        LocalServers.start()
        Robolectric.setupContentProvider(PicassoProvider::class.java) // as Android starts the manifest's providers
        // Selects the station stored under "2"; the ring test expects the screen title "FM
        // Obelisco" for it.
        prefs.edit().putString(app.getString(R.string.pref_key_alarm_radio), "2").commit()
        val media = Robolectric.buildService(MediaService2::class.java).create().get()
        // A controller on the media service's token, read by state() to follow playback.
        session = MediaControllerCompat(app, media.sessionToken!!)
        linkSession(media)
        // Makes any bind to MediaService2 return this instance's browser binder, so the alarm
        // service and the screen connect to the same session.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, MediaService2::class.java), media.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE))
        )
        Robolectric.buildService(AlarmService::class.java).create().startCommand(0, 1)
        await("alarm screen opened") { shadowOf(app).peekNextStartedActivity() != null }
        // Builds the alarm screen from the intent AlarmService started.
        val screen = Robolectric.buildActivity(AlarmActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        await("alarm station playing") { state() == PlaybackStateCompat.STATE_PLAYING && sessionMetadata != null }
        // The session's metadata reaches the screen's controller
        val connection = field(AlarmActivity::class.java, "mediaBrowserConnection").get(screen) as MyMediaBrowserConnection
        // Hands the recorded metadata to the screen's controller callbacks, then the looper runs
        // so the screen can show the title.
        shadowOf(connection.mediaController!!.mediaController as MediaController).executeOnMetadataChanged(sessionMetadata)
        shadowOf(Looper.getMainLooper()).idle()
        return screen
    }

    @Test
    fun alarmIsSetFromThePreferenceAndStartsAlarmService() {
        // With the alarm preference off nothing is scheduled.
        UserAlarmUseCase.onApplicationCreated(app)
        assertTrue(alarms.scheduledAlarms.isEmpty())

        // The time is stored as minutes after midnight: 7 * 60 + 30 = 450, which is 07:30.
        prefs.edit().putBoolean(app.getString(R.string.pref_key_alarm), true)
            .putInt(app.getString(R.string.pref_key_alarm_time), 7 * 60 + 30).commit()
        UserAlarmUseCase.onApplicationCreated(app)
        val alarm = alarms.scheduledAlarms.single()
        val at = Calendar.getInstance().apply { timeInMillis = alarm.triggerAtMs }
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY))
        assertEquals(30, at.get(Calendar.MINUTE))
        // The next 07:30 must lie within 24 hours after now.
        assertTrue(alarm.triggerAtMs - System.currentTimeMillis() in 1..24 * 3600 * 1000L)

        // Firing the alarm must start AlarmService.
        alarms.fireAlarm(alarm)
        assertEquals(AlarmService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }

    @Test
    fun ringingShowsTheStationAndDismissStopsIt() {
        val screen = ring()
        assertEquals("FM Obelisco", screen.findViewById<TextView>(R.id.tv_title).text.toString())
        // AlarmService has already stopped itself once the screen opened.
        assertEquals(AlarmService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)

        // Dismiss must stop playback and finish the screen.
        screen.findViewById<TextView>(R.id.btn_dismiss_alarm).performClick()
        await("stopped") { state() == PlaybackStateCompat.STATE_STOPPED }
        assertTrue(screen.isFinishing)
    }

    @Test
    fun snoozeStopsPlaybackAndRingsAgainInTenMinutes() {
        ring().findViewById<TextView>(R.id.btn_snooze_alarm).performClick()
        await("stopped") { state() == PlaybackStateCompat.STATE_STOPPED }
        val snooze = alarms.scheduledAlarms.single()
        // The one scheduled alarm must fall between nine and ten minutes from now, leaving room
        // for the time the test itself took.
        assertTrue(snooze.triggerAtMs - System.currentTimeMillis() in 9 * 60 * 1000L..10 * 60 * 1000L)
    }

    @Test
    fun keepPlayingOpensTheAppAndLeavesTheStationOn() {
        ring().findViewById<TextView>(R.id.btn_keep_playing).performClick()
        // Gives the main looper one second so the hand-over to the app can start the splash
        // activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(SplashActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // still on (a stream may briefly buffer: CONNECTING)
        assertTrue(state() == PlaybackStateCompat.STATE_PLAYING || state() == PlaybackStateCompat.STATE_CONNECTING)
    }
}
