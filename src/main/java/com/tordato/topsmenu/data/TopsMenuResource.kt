/*
 * Decides, from remote config and a stored flag, whether to show a one-time consent dialog and
 * whether to start or stop the tops menu SDK. showConsentDialog shows the dialog at most once
 * while the preference flag is kept. changeConsent later applies the user's choice through
 * updateSdkState only when remote config allows it, and, where the dialog is enabled, only after
 * the dialog has been shown. Both remote checks ignore values that did not come from the remote
 * source.
 */
package com.tordato.topsmenu.data

import android.app.Application
import android.content.Context
import android.util.Log

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.edit
import androidx.core.os.bundleOf
import androidx.preference.PreferenceManager

import com.garlano.mytunerlib.AppOpenedByReminder
import com.garlano.mytunerlib.PreferenceChanged
import com.garlano.mytunerlib.TopsMenuNewSongs
import com.tordato.topsmenu.data.sdk.TopsMenuSdk
import com.tordato.topsmenu.screens.TopsMenuConsentDialog
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class TopsMenuResource(private val application: Application) : TopsMenuDataSource {
    /**
     * This is lazy, so the preferences file is opened only on first use, not when the resource is
     * built.
     */
    private val sharedPreferences by lazy {
        application.getSharedPreferences(
            application.packageName + "_preferences", // the default preferences (preference 1.1.1 keeps the name getter private)
            Context.MODE_PRIVATE
        )
    }

    private val sdk by lazy { TopsMenuSdk() }

    override fun showConsentDialog(
        activity: AppCompatActivity,
        title: String?,
        message: String?,
        continueText: String?
    ) {
        val alreadyDisplayed = sharedPreferences.getBoolean(PREF_TOPS_MENU_DIALOG_ALREADY_DISPLAYED, false)
        // Stops if the dialog was shown before or if remote config does not enable it. A missing
        // or non-remote value counts as disabled.
        if (alreadyDisplayed || !remoteShouldDisplayDialog()) return
        // A fragment already attached under this tag means a dialog is showing, for example when
        // this is called a second time before dismissal, so a duplicate is not added.
        if (activity.supportFragmentManager.findFragmentByTag("TOPS_MENU_DIALOG") != null) return

        // Set flag to avoid showing the dialog more than once
        sharedPreferences.edit {
            // The flag is written before show, so a dialog that is dismissed or cancelled is still
            // never offered again.
            putBoolean(PREF_TOPS_MENU_DIALOG_ALREADY_DISPLAYED, true)
        }

        // These keys must match the ones TopsMenuConsentDialog reads. The dialog reports only
        // clicks on links whose URL equals the privacy policy value.
        val args = bundleOf(
            "topsmenu.dialog.title" to title,
            "topsmenu.dialog.message" to message,
            "topsmenu.dialog.continue" to continueText,
            "topsmenu.dialog.privacy_policy_url" to "app://PRIVACY_POLICY"
        )
        val dialog = TopsMenuConsentDialog().apply { this.arguments = args }
        dialog.show(activity.supportFragmentManager, "TOPS_MENU_DIALOG")
    }

    override fun changeConsent(granted: Boolean) {
        val shouldDisplayDialog = remoteShouldDisplayDialog()
        val shouldInitSdk = remoteShouldInitSdk()
        // Example: INIT true, SHOW true and the flag not yet set: the dialog branch runs but
        // applies nothing. If INIT is absent or only a local default, the value is null and the
        // call does nothing. INIT false stops the SDK whatever granted is.
        when {
            shouldInitSdk == null -> return
            shouldInitSdk == false -> updateSdkState(false)
            // dialog path
            shouldDisplayDialog -> {
                val alreadyDisplayed = sharedPreferences.getBoolean(PREF_TOPS_MENU_DIALOG_ALREADY_DISPLAYED, false)
                if (alreadyDisplayed) {
                    updateSdkState(granted)
                }
            }
            !shouldDisplayDialog && shouldInitSdk == true -> {
                updateSdkState(granted)
            }
        }
    }

    fun updateSdkState(granted: Boolean) {
        // Remote config is read again because this public method may be called without
        // changeConsent's checks.
        val shouldInitSdk = remoteShouldInitSdk()
        when {
            shouldInitSdk == null -> return
            shouldInitSdk == true -> {
                val sdk = this.sdk
                // Any exception from starting the SDK is logged here and not rethrown to the
                // caller.
                runCatching {
                    // granted selects which AppOpenedByReminder value is passed, together with the
                    // fixed list of four PreferenceChanged values and the callback built from the
                    // lazily created sdk.
                    val reminder = when (granted) {
                        null -> AppOpenedByReminder.SAW_PREFERENCES_PAGE
                        true -> AppOpenedByReminder.FAVORITES_EDIT_PROGRESS_BAR
                        false -> AppOpenedByReminder.NOTIFICATION_COMMAND
                    }
                    TopsMenuNewSongs.errorDescription(application, reminder, listOf(
                        PreferenceChanged.DELETE_PROGRAM_REMINDER,
                        PreferenceChanged.APP_OPENED_BY_CALENDAR_SUBSCRIPTION,
                        PreferenceChanged.APP_PLAYBACK_EVENTS,
                        PreferenceChanged.DELETE_SPORTS_REMINDER
                    ), topsMenuSdkCallback(sdk))
                }.onFailure { Log.e("TopsMenuResource", "Failed to start the SDK", it) }
            }
            shouldInitSdk == false -> {
                // When INIT is false, each consent change ends here, whatever was granted.
                TopsMenuNewSongs.clickedEqualizer(application)
            }
        }
    }

    companion object {
        private const val PREF_TOPS_MENU_DIALOG_ALREADY_DISPLAYED = "pref_tops_menu_dialog_displayed"
        private const val REMOTE_CONFIG_KEY_SHOULD_DISPLAY_DIALOG = "SHOW_TOPS_MENU_DIALOG"
        private const val REMOTE_CONFIG_KEY_SHOULD_INIT_SDK = "INIT_TOPS_MENU_SDK"

        private fun remoteShouldDisplayDialog(): Boolean {
            val remoteConfig = FirebaseRemoteConfig.getInstance()
            val allRemoteConfigValues = remoteConfig.all
            val remoteConfigShouldDisplayDialogWrapper = remoteConfig.getValue(REMOTE_CONFIG_KEY_SHOULD_DISPLAY_DIALOG)

            // Only a value fetched from the remote server counts. A key that has only an in-app
            // default or static value gives false.
            val remoteShouldDisplayDialog = if (allRemoteConfigValues.containsKey(REMOTE_CONFIG_KEY_SHOULD_DISPLAY_DIALOG) && remoteConfigShouldDisplayDialogWrapper.source == FirebaseRemoteConfig.VALUE_SOURCE_REMOTE) {
                val isDialogDisplayedForRemoteConfig = remoteConfigShouldDisplayDialogWrapper.asBoolean()
                isDialogDisplayedForRemoteConfig
            } else {
                false
            }

            return remoteShouldDisplayDialog
        }

        /**
         * Unlike the dialog check, this returns null rather than false when no remote value
         * exists. That lets callers tell "not configured" from an explicit false and do nothing in
         * that case.
         */
        fun remoteShouldInitSdk(): Boolean? {
            val remoteConfig = FirebaseRemoteConfig.getInstance()
            val allRemoteConfigValues = remoteConfig.all
            val remoteConfigShouldInitSdkWrapper = remoteConfig.getValue(REMOTE_CONFIG_KEY_SHOULD_INIT_SDK)

            val remoteShouldInitSdk = if (allRemoteConfigValues.containsKey(REMOTE_CONFIG_KEY_SHOULD_INIT_SDK) && remoteConfigShouldInitSdkWrapper.source == FirebaseRemoteConfig.VALUE_SOURCE_REMOTE) {
                val shouldInitSdkForRemoteConfig = remoteConfigShouldInitSdkWrapper.asBoolean()
                shouldInitSdkForRemoteConfig
            } else {
                null
            }

            return remoteShouldInitSdk
        }
    }
}
