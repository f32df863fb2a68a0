/*
 * Exercises the settings screen reached from the Near me screen's header. It covers the alarm
 * switch with its notification and exact-alarm permissions, the alarm time and station, the
 * equalizer preset and the personalised ads entry. The helpers answer the permission dialog and
 * the exact-alarm screen by taking the activity the screen started and feeding a result back. Each
 * answer must therefore follow the click that started that request. Results are read back from
 * default shared preferences and from the shadowed alarm and notification managers.
 */
package com.tordato.countryradios.screens.settings

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.app.NotificationManager
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.media.audiofx.Equalizer
import android.provider.Settings
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import com.garlano.coreprovider.ads.notgdpr.NotGdprConsentActivity
import com.garlano.coreprovider.consent.listeners.AdsConsentListener
import com.garlano.ituner.MyApplication
import com.garlano.ituner.media.service2.AlarmService
import com.tordato.countryradios.base.customviews.MainActivityDynamicHeader
import com.tordato.countryradios.screens.clickRow
import com.tordato.countryradios.screens.currentDestination
import com.tordato.countryradios.screens.idle
import com.tordato.countryradios.screens.launchAt
import com.tordato.countryradios.screens.main.MainActivity
import com.tordato.radios.ar.R
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Calendar
import java.util.Optional
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEqualizer
import timber.log.Timber

/** The device's equalizer presets, "Normal" and "Rock" (Robolectric's equalizer has none). */
@Implements(Equalizer::class)
class ShadowPresetsEqualizer : ShadowEqualizer() {
    /**
     * Answers only the preset-count and preset-name queries, recognised by the key's length and
     * leading int in native byte order, and passes any other query to the base shadow. The count
     * comes back as a 2-byte short of 2. The name query carries the preset index as a second int
     * and gets that name as bytes ending in a NUL, so index 1 yields "Rock".
     */
    override fun getDefaultParameter(parameter: ByteBuffer): Optional<ByteBuffer> {
        // A duplicate has its own byte order and position, so setting native order here leaves the
        // caller's buffer unchanged.
        val key = parameter.duplicate().order(ByteOrder.nativeOrder())
        return when {
            key.limit() == 4 && key.getInt(0) == 7 -> // PARAM_GET_NUM_OF_PRESETS
                Optional.of(ByteBuffer.allocate(2).order(ByteOrder.nativeOrder()).putShort(0, 2))
            key.limit() == 8 && key.getInt(0) == 8 -> // PARAM_GET_PRESET_NAME
                Optional.of(ByteBuffer.wrap((listOf("Normal", "Rock")[key.getInt(4)] + "\u0000").toByteArray()))
            else -> super.getDefaultParameter(parameter)
        }
    }
}

@RunWith(RobolectricTestRunner::class)
class SettingsFragmentTest {
    /**
     * Cast to MyApplication so the consent test can reach adsConsent.
     */
    private val app = RuntimeEnvironment.getApplication() as MyApplication
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)
    /**
     * The shadows let tests read what the screen scheduled and switch whether notifications are
     * enabled.
     */
    private val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
    private val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))

    /**
     * Launches at Near me and refuses its location request, which takes that request off the
     * started-activity queue. The next request read is then the settings screen's own. Returns the
     * controller so a test can pause and resume the activity.
     */
    private fun openSettings(): ActivityController<MainActivity> {
        val screen = launchAt(R.id.nearMeWithSearchFragment)
        val main = screen.get()
        // Near me asks for the location as it opens
        main.answerPermissionRequest(Manifest.permission.ACCESS_COARSE_LOCATION, granted = false)
        main.findViewById<MainActivityDynamicHeader>(R.id.cr_header).btnSettings.performClick()
        idle()
        assertEquals(R.id.settingsFragment, main.currentDestination())
        return screen
    }

    /** A new install on Android 13 and later: neither notifications nor exact alarms are allowed yet. */
    private fun withoutAlarmPermissions() {
        // Both states are set before the screen opens, so its first checks see them refused.
        ShadowAlarmManager.setCanScheduleExactAlarms(false)
        notifications.setNotificationsEnabled(false)
    }

    /** Answers the screen's permission request as the system's dialog does, which also ends the request. */
    private fun MainActivity.answerPermissionRequest(permission: String, granted: Boolean) {
        // The next started activity must be a permission request for exactly this one permission;
        // any other request, or none, fails here.
        val request = shadowOf(this).nextStartedActivity
        assertEquals(listOf(permission), request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!.toList())
        // Granting on the application shadow makes the permission count as held from now on; a
        // refusal leaves it ungranted.
        if (granted) shadowOf(app).grantPermissions(permission)
        // notifications are allowed once their permission is given
        if (permission == Manifest.permission.POST_NOTIFICATIONS) notifications.setNotificationsEnabled(granted)
        // Delivers the names and grant codes the way the system result does, then idles so the
        // screen reacts before the test continues.
        shadowOf(this).receiveResult(request, Activity.RESULT_OK, Intent()
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, arrayOf(permission))
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS,
                intArrayOf(if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED)))
        idle()
    }

    /** The exact-alarm settings screen that switching the alarm on opened, answered, and back to settings. */
    private fun ActivityController<MainActivity>.answerExactAlarmScreen(granted: Boolean) {
        val request = shadowOf(get()).nextStartedActivity
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, request.action)
        assertEquals("package:" + app.packageName, request.dataString)
        // Pausing and stopping, changing the permission, then restarting and resuming mimics
        // leaving for the system screen and coming back. The screen can only see the new state on
        // its return to the foreground.
        pause().stop()
        ShadowAlarmManager.setCanScheduleExactAlarms(granted)
        restart().resume()
        idle()
    }

    /**
     * False when the switch was never stored.
     */
    private fun alarmIsOn() = prefs.getBoolean(app.getString(R.string.pref_key_alarm), false)

    /**
     * Settings rows are found by their title text in the preference list.
     */
    private fun MainActivity.clickSetting(title: String) = clickRow(R.id.recycler_view, android.R.id.title, title)

    /**
     * Clicks the row of the latest dialog's list whose text matches, passing its real position.
     * Only rows currently laid out are searched, and first throws when none matches.
     */
    private fun chooseInDialog(text: String) {
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(android.R.id.text1).text.toString() == text }
        list.performItemClick(row, list.getPositionForView(row), 0)
        idle()
    }

    /**
     * Turning the alarm on asks for notifications first and schedules nothing until exact alarms
     * are allowed as well. The alarm is then set to 6:45 with a chosen station, firing it starts
     * AlarmService, and turning it off cancels it.
     */
    @Test
    fun alarmAsksForItsPermissionsAndIsScheduledWithItsStationAndTurnedOff() {
        withoutAlarmPermissions()
        val screen = openSettings()
        val main = screen.get()
        main.clickSetting("Alarm")
        main.answerPermissionRequest(Manifest.permission.POST_NOTIFICATIONS, granted = true)
        // Notifications are granted but exact alarms are still refused, so nothing may be
        // scheduled yet.
        assertTrue(alarms.scheduledAlarms.isEmpty())
        screen.answerExactAlarmScreen(granted = true)
        assertEquals(1, alarms.scheduledAlarms.size)

        main.clickSetting("Alarm time")
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply {
            updateTime(6, 45)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        idle()
        main.clickSetting("Alarm station")
        chooseInDialog("FM Obelisco")
        // the station the alarm service plays (AlarmActivityTest rings with it)
        assertEquals("2", prefs.getString(app.getString(R.string.pref_key_alarm_radio), null))

        val alarm = alarms.scheduledAlarms.single()
        val at = Calendar.getInstance().apply { timeInMillis = alarm.triggerAtMs }
        // Compares minutes of the day, 6 * 60 + 45 = 405, so it does not matter whether the
        // trigger falls today or tomorrow.
        assertEquals(6 * 60 + 45, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE))
        alarms.fireAlarm(alarm)
        // Drains started services until one is AlarmService; generateSequence stops at the first
        // null, so a missing service fails the assertion instead of looping.
        assertTrue(generateSequence { shadowOf(app).nextStartedService }.any { it.component?.className == AlarmService::class.java.name })

        // A second click turns the alarm off and must remove the scheduled alarm.
        main.clickSetting("Alarm")
        assertTrue(alarms.scheduledAlarms.isEmpty())
    }

    /**
     * Refusing notifications leaves the switch off. After notifications are granted, refusing
     * exact alarms also leaves it off with nothing scheduled.
     */
    @Test
    fun refusingAnAlarmPermissionSwitchesTheAlarmOff() {
        withoutAlarmPermissions()
        val screen = openSettings()
        val main = screen.get()
        main.clickSetting("Alarm")
        main.answerPermissionRequest(Manifest.permission.POST_NOTIFICATIONS, granted = false)
        assertFalse(alarmIsOn())

        // The retry starts a fresh request, which must again be for notifications because the
        // first refusal granted nothing.
        main.clickSetting("Alarm")
        main.answerPermissionRequest(Manifest.permission.POST_NOTIFICATIONS, granted = true)
        screen.answerExactAlarmScreen(granted = false)
        assertFalse(alarmIsOn())
        assertTrue(alarms.scheduledAlarms.isEmpty())
    }

    /**
     * Collects every Timber message and expects the service's equalizer log for preset index 1,
     * which is "Rock" in the shadow's list.
     */
    @Test
    @Config(shadows = [ShadowPresetsEqualizer::class])
    fun presetSwitchesThePlaybackServiceEqualizer() {
        val logs = mutableListOf<String>()
        Timber.plant(object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) { logs += message }
        })
        val main = openSettings().get()
        main.clickSetting("Equalizer")
        chooseInDialog("Rock")
        // the equalizer of the bound playback service's player
        assertTrue(logs.toString(), "Equalizer on, preset 1" in logs)
    }

    /** From a fresh install (no region stored) each answer reaches the listeners and OpenSignal's consent switch. */
    @Test
    fun consentEntryOutsideTheRegionAsksAndTheAnswerReachesTheListenersAndOpenSignal() {
        // Records each outside-region answer that reaches the app's consent listeners.
        val answers = mutableListOf<Boolean>()
        app.adsConsent.addConsentListener(object : AdsConsentListener {
            override fun onConsentChangedOutsideGdpr(consent: Boolean) { answers += consent }
            override fun onCmpPopupDisplayed(isUserInsideConsentRegion: Boolean) = Unit
        })
        val main = openSettings().get()
        // Reads the measurement SDK's stored switch, which must equal each answer.
        val measurementSdk = com.cyleren.Settings(app)
        // Allow, then refuse, so both values must arrive in order and the second must replace the
        // first.
        for ((button, consent) in listOf(R.id.btn_allow_personalized_ads to true, R.id.btn_refuse_personalized_ads to false)) {
            main.clickSetting("Personalised ads")
            val asked = shadowOf(main).nextStartedActivity
            assertEquals(NotGdprConsentActivity::class.java.name, asked.component!!.className)
            // The consent screen is built from the intent the entry started; its buttons give the
            // answer.
            val screen = Robolectric.buildActivity(NotGdprConsentActivity::class.java, asked).setup().get()
            screen.findViewById<Button>(button).performClick()
            idle()
            assertEquals(consent, answers.last())
            assertEquals(consent, measurementSdk.enabledOrNull())
        }

        // inside the region the CMP's stored values decide: the entry opens nothing
        prefs.edit().putInt("IABTCF_gdprApplies", 1).commit()
        main.clickSetting("Personalised ads")
        assertNull(shadowOf(main).nextStartedActivity)
    }
}
