package com.tordato.countryradios.screens.settings

import android.app.AlarmManager
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.media.audiofx.Equalizer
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
import com.tordato.countryradios.screens.main.MainActivity
import com.tordato.countryradios.screens.startAt
import com.tordato.radios.ar.R
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Calendar
import java.util.Optional
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEqualizer
import timber.log.Timber

/** The device's equalizer presets, "Normal" and "Rock" (Robolectric's equalizer has none). */
@Implements(Equalizer::class)
class ShadowPresetsEqualizer : ShadowEqualizer() {
    override fun getDefaultParameter(parameter: ByteBuffer): Optional<ByteBuffer> {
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
    private val app = RuntimeEnvironment.getApplication() as MyApplication
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)

    private fun openSettings(): MainActivity {
        val main = startAt(R.id.nearMeWithSearchFragment)
        main.findViewById<MainActivityDynamicHeader>(R.id.cr_header).btnSettings.performClick()
        idle()
        assertEquals(R.id.settingsFragment, main.currentDestination())
        return main
    }

    private fun MainActivity.clickSetting(title: String) = clickRow(R.id.recycler_view, android.R.id.title, title)

    private fun chooseInDialog(text: String) {
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(android.R.id.text1).text.toString() == text }
        list.performItemClick(row, list.getPositionForView(row), 0)
        idle()
    }

    @Test
    fun alarmSetOnTheScreenIsScheduledWithItsStationAndTurnedOff() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        val main = openSettings()
        main.clickSetting("Alarm")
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
        assertEquals(6 * 60 + 45, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE))
        alarms.fireAlarm(alarm)
        assertTrue(generateSequence { shadowOf(app).nextStartedService }.any { it.component?.className == AlarmService::class.java.name })

        main.clickSetting("Alarm")
        assertTrue(alarms.scheduledAlarms.isEmpty())
    }

    @Test
    @Config(shadows = [ShadowPresetsEqualizer::class])
    fun presetSwitchesThePlaybackServiceEqualizer() {
        val logs = mutableListOf<String>()
        Timber.plant(object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) { logs += message }
        })
        val main = openSettings()
        main.clickSetting("Equalizer")
        chooseInDialog("Rock")
        // the equalizer of the bound playback service's player
        assertTrue(logs.toString(), "Equalizer on, preset 1" in logs)
    }

    @Test
    fun consentEntryOutsideTheRegionAsksAndTheAnswerReachesTheListeners() {
        prefs.edit().putInt("IABTCF_gdprApplies", 0).commit()
        val answers = mutableListOf<Boolean>()
        app.adsConsent.addConsentListener(object : AdsConsentListener {
            override fun onConsentChangedOutsideGdpr(consent: Boolean) { answers += consent }
            override fun onCmpPopupDisplayed(isUserInsideConsentRegion: Boolean) = Unit
        })
        val main = openSettings()
        main.clickSetting("Personalised ads")
        val screen = Robolectric.buildActivity(NotGdprConsentActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        screen.findViewById<Button>(R.id.btn_allow_personalized_ads).performClick()
        idle()
        assertEquals(listOf(true), answers)
    }
}
