package com.garlano.ituner.application.activities

import android.app.AlarmManager
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.media.MediaBrowserServiceCompat
import androidx.preference.PreferenceManager
import com.garlano.ituner.media.service2.AlarmService
import com.garlano.ituner.media.service2.LocalServers
import com.garlano.ituner.media.service2.MediaService2
import com.garlano.ituner.utils.UserAlarmUseCase
import com.tordato.countryradios.screens.splash.SplashActivity
import com.tordato.radios.ar.R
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlarmManager

@RunWith(RobolectricTestRunner::class)
class AlarmActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)
    private val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java))
    private lateinit var session: MediaControllerCompat

    @Before
    fun allowExactAlarms() = ShadowAlarmManager.setCanScheduleExactAlarms(true)

    private fun await(what: String, condition: () -> Boolean) {
        repeat(400) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        throw AssertionError("timed out waiting for $what")
    }

    private fun state() = session.playbackState?.state

    /** The alarm goes off: AlarmService plays the chosen station and opens the alarm screen. */
    private fun ring(): ActivityController<AlarmActivity> {
        LocalServers.start()
        prefs.edit().putString(app.getString(R.string.pref_key_alarm_radio), "2").commit()
        val media = Robolectric.buildService(MediaService2::class.java).create().get()
        session = MediaControllerCompat(app, media.sessionToken!!)
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, MediaService2::class.java), media.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE))
        )
        Robolectric.buildService(AlarmService::class.java).create().startCommand(0, 1)
        await("alarm screen opened") { shadowOf(app).peekNextStartedActivity() != null }
        val screen = Robolectric.buildActivity(AlarmActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        await("alarm station playing") { state() == PlaybackStateCompat.STATE_PLAYING }
        return screen
    }

    @Test
    fun alarmIsSetFromThePreferenceAndStartsAlarmService() {
        UserAlarmUseCase.onApplicationCreated(app)
        assertTrue(alarms.scheduledAlarms.isEmpty())

        prefs.edit().putBoolean(app.getString(R.string.pref_key_alarm), true)
            .putInt(app.getString(R.string.pref_key_alarm_time), 7 * 60 + 30).commit()
        UserAlarmUseCase.onApplicationCreated(app)
        val alarm = alarms.scheduledAlarms.single()
        val at = Calendar.getInstance().apply { timeInMillis = alarm.triggerAtTime }
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY))
        assertEquals(30, at.get(Calendar.MINUTE))
        assertTrue(alarm.triggerAtTime - System.currentTimeMillis() in 1..24 * 3600 * 1000L)

        alarms.fireAlarm(alarm)
        assertEquals(AlarmService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }

    @Test
    fun ringingShowsTheStationAndDismissStopsIt() {
        val screen = ring()
        val binding = screen.get()
        await("title shown") { binding.findViewById<android.widget.TextView>(R.id.tv_title).text.toString() == "FM Obelisco" }
        assertEquals(AlarmService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)

        binding.findViewById<android.view.View>(R.id.btn_dismiss_alarm).performClick()
        await("stopped") { state() == PlaybackStateCompat.STATE_STOPPED }
        assertTrue(binding.isFinishing)
    }

    @Test
    fun snoozeStopsPlaybackAndRingsAgainInTenMinutes() {
        val screen = ring()
        screen.get().findViewById<android.view.View>(R.id.btn_snooze_alarm).performClick()
        await("stopped") { state() == PlaybackStateCompat.STATE_STOPPED }
        val snooze = alarms.scheduledAlarms.single()
        assertTrue(snooze.triggerAtTime - System.currentTimeMillis() in 9 * 60 * 1000L..10 * 60 * 1000L)
    }

    @Test
    fun keepPlayingOpensTheAppAndLeavesTheStationOn() {
        val screen = ring()
        screen.get().findViewById<android.view.View>(R.id.btn_keep_playing).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(SplashActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state())
    }
}
