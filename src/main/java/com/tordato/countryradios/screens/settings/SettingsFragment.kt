/*
 * Builds the settings screen from cr_preferences, fills the alarm-station and equalizer choices at
 * runtime, and keeps the alarm schedule in step with the stored values. It listens to preference
 * changes only while resumed. An alarm or time change reschedules and refreshes the time summary,
 * and turning the alarm on walks through the notification and exact-alarm permissions one at a
 * time. An equalizer change is sent as an event. A refused permission switches the alarm back off.
 * The alarm station is picked in StationListDialog, which saves on tap instead of on a confirm
 * button.
 */
package com.tordato.countryradios.screens.settings

import android.Manifest
import android.app.TimePickerDialog
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.media.audiofx.Equalizer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.preference.ListPreference
import androidx.preference.ListPreferenceDialogFragmentCompat
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.TwoStatePreference
import com.garlano.ituner.MyApplication
import com.garlano.ituner.utils.AlarmScheduler
import com.garlano.ituner.utils.UserAlarmUseCase
import com.garlano.itunerlib.databinding.CustomlistpreferenceItemBinding
import com.garlano.mytuner.dataprovider.db.DaoSessionFactory
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.helpers.EventsHelper
import com.tordato.countryradios.R

/**
 * The settings the app reads: the grid/list choice, the alarm (on, time, station), the equalizer
 * preset and the ads consent. Alarm changes set or cancel the alarm, and switching it on asks for
 * the permissions it rings with; a preset change reaches the playback service.
 */
class SettingsFragment : PreferenceFragmentCompat(), SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Granted moves on to the exact-alarm step. Refused unchecks the switch, which stores false
     * and leads to a reschedule through the preference listener or the next onResume.
     */
    private val notificationPermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) askAlarmPermissions() else alarmSwitch().isChecked = false
    }
    /**
     * Set only just before opening the system exact-alarm screen, so onResume knows it is
     * returning from there.
     */
    private var askedExactAlarms = false

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.cr_preferences, rootKey)
        // "0" plays the last station heard (MediaService2.processPlayAlarm)
        val radios = Radio.getTop(DaoSessionFactory.get(requireContext()), null, -1)
        // Values are station ids as strings, with "0" first, so a station is stored by its id and
        // not its name.
        choices(R.string.pref_key_alarm_radio, listOf("0" to getString(R.string.cr_settings_last_station)) +
                radios.map { it.id.toString() to it.name })
        // a negative preset switches the equalizer off (LocalRemotePlayerImpl.setEqualizerPreset)
        choices(R.string.pref_key_eq, listOf("-1" to getString(R.string.cr_settings_equalizer_off)) +
                equalizerPresets().mapIndexed { index, name -> index.toString() to name })
        preference(R.string.pref_key_alarm_time).setOnPreferenceClickListener { pickAlarmTime(); true }
        preference(R.string.pref_key_consent).setOnPreferenceClickListener {
            MyApplication.instance.adsConsent.loadAndShowConsentPopup(activity, true)
            true
        }
        showAlarmTime()
    }

    override fun onResume() {
        super.onResume()
        preferenceManager.sharedPreferences.registerOnSharedPreferenceChangeListener(this)
        // back from the exact-alarm settings screen: refused switches the alarm off, granted schedules it
        if (askedExactAlarms && !UserAlarmUseCase.canScheduleExactAlarms(requireContext())) alarmSwitch().isChecked = false
        // Cleared on every resume, so only the first return after the request is judged.
        askedExactAlarms = false
        // Scheduled on every resume, so a permission granted or changed outside the app is picked
        // up.
        AlarmScheduler.scheduleAlarm(requireContext())
    }

    override fun onPause() {
        super.onPause()
        preferenceManager.sharedPreferences.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onSharedPreferenceChanged(prefs: SharedPreferences, key: String?) {
        when (key) {
            getString(R.string.pref_key_alarm), getString(R.string.pref_key_alarm_time) -> {
                AlarmScheduler.scheduleAlarm(requireContext())
                showAlarmTime()
                // Only switching to on asks for permissions; switching off, or a time change, just
                // reschedules.
                if (key == getString(R.string.pref_key_alarm) && prefs.getBoolean(key, false)) askAlarmPermissions()
            }
            getString(R.string.pref_key_eq) ->
                EventsHelper.sendEvent(requireContext(), "com.garlano.mytuner.events.PREF_EQUALIZER_PRESET_CHANGED")
        }
    }

    /** The alarm station is chosen from rows with the station's icon. */
    override fun onDisplayPreferenceDialog(preference: Preference) {
        // Every other dialog preference keeps the library's own dialog.
        if (preference.key != getString(R.string.pref_key_alarm_radio)) return super.onDisplayPreferenceDialog(preference)
        @Suppress("DEPRECATION")
        StationListDialog().apply {
            arguments = bundleOf("key" to preference.key)
            // The library dialog finds its preference through the target fragment and the key
            // argument, so both must be set; the tag is the one the library uses for its own
            // preference dialogs.
            setTargetFragment(this@SettingsFragment, 0)
        }.show(parentFragmentManager, "androidx.preference.PreferenceFragment.DIALOG")
    }

    /**
     * Throws if the key is missing from cr_preferences.
     */
    private fun preference(key: Int): Preference = findPreference(getString(key))!!

    private fun alarmSwitch() = preference(R.string.pref_key_alarm) as TwoStatePreference

    /** The alarm rings only with both (UserAlarmUseCase): asks for notifications, then for exact alarms. */
    private fun askAlarmPermissions() {
        // The notification permission exists only from Android 13 (TIRAMISU), so below that this
        // step is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) {
            notificationPermission.launch(Manifest.permission.POST_NOTIFICATIONS)
        } else if (!UserAlarmUseCase.canScheduleExactAlarms(requireContext())) {
            askedExactAlarms = true
            // Opens the system screen for this package. That screen returns no result, so the
            // answer is read in onResume.
            startActivity(Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, Uri.parse("package:" + requireContext().packageName)))
        }
    }

    /**
     * Values and labels keep the same order, so value i is shown with label i.
     */
    private fun choices(key: Int, values: List<Pair<String, String>>) = (preference(key) as ListPreference).run {
        entryValues = values.map { it.first }.toTypedArray()
        entries = values.map { it.second }.toTypedArray()
    }

    /** The device equalizer's presets, by index; none where it has no equalizer. */
    private fun equalizerPresets(): List<String> = runCatching {
        // Any failure creating or querying the equalizer yields no presets, leaving only the off
        // choice. Preset indices become the values, so with presets Normal and Rock the choices
        // are "-1", "0", "1".
        val equalizer = Equalizer(0, 0)
        try {
            (0 until equalizer.numberOfPresets).map { equalizer.getPresetName(it.toShort()) }
        } finally {
            // Released even when reading a name throws.
            equalizer.release()
        }
    }.getOrDefault(emptyList())

    /**
     * Stored as minutes since midnight, e.g. 450 for 07:30.
     */
    private fun alarmMinutes() =
        preferenceManager.sharedPreferences.getInt(getString(R.string.pref_key_alarm_time), AlarmScheduler.DEFAULT_ALARM_MINUTES)

    private fun showAlarmTime() {
        // 450 minutes shows as 07:30 (450 / 60 = 7, 450 % 60 = 30).
        preference(R.string.pref_key_alarm_time).summary = "%02d:%02d".format(alarmMinutes() / 60, alarmMinutes() % 60)
    }

    private fun pickAlarmTime() {
        val minutes = alarmMinutes()
        // Saving the picked time fires onSharedPreferenceChanged, which reschedules and updates
        // the summary.
        TimePickerDialog(requireContext(), { _, hour, minute ->
            preferenceManager.sharedPreferences.edit().putInt(getString(R.string.pref_key_alarm_time), hour * 60 + minute).apply()
        }, minutes / 60, minutes % 60, DateFormat.is24HourFormat(requireContext())).show()
    }
}

/** The alarm station's choice: a customlistpreference_item row per station, the chosen one checked. */
class StationListDialog : ListPreferenceDialogFragmentCompat() {
    override fun onPrepareDialogBuilder(builder: AlertDialog.Builder) {
        val preference = preference as ListPreference
        // This is -1 when the stored value is not among the entries, and then no row is checked.
        val checked = preference.findIndexOfValue(preference.value)
        val rows = object : ArrayAdapter<CharSequence>(requireContext(), 0, preference.entries) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                // Reuses a recycled row by binding it, else inflates a new one. The 0 layout given
                // to ArrayAdapter is never used because getView is overridden.
                val row = convertView?.let { CustomlistpreferenceItemBinding.bind(it) }
                    ?: CustomlistpreferenceItemBinding.inflate(LayoutInflater.from(context), parent, false)
                row.ivIcon.setImageResource(R.drawable.mytuner_vec_placeholder_stations)
                row.text1.text = getItem(position)
                row.text1.isChecked = position == checked
                return row.root
            }
        }
        builder.setSingleChoiceItems(rows, checked) { dialog, which ->
            val value = preference.entryValues[which].toString()
            // A change listener can veto the choice; the dialog closes either way.
            if (preference.callChangeListener(value)) preference.value = value
            dialog.dismiss()
        }
        // No confirm button: a tap both saves and closes.
        builder.setPositiveButton(null, null)
    }

    /** The choice is saved when a row is tapped. */
    override fun onDialogClosed(positiveResult: Boolean) = Unit
}
