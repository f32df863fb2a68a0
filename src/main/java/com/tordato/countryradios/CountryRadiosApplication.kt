/*
 * Application class that sets up logging, Firebase, attribution, analytics and several data SDKs,
 * with the full setup running only in the app's main process. onCreate plants a Timber tree and
 * configures Firebase and the WebView data directory in every process, then returns early in
 * secondary processes. In the main process it builds the remote config, tops menu source and
 * consent listeners, and starts SDK setup in GlobalScope coroutines. Consent callbacks
 * (updateOpenSignalConsent, insightCoreRequestStarted, onConsentChangedOutsideGdpr) pass the
 * user's choice on to OpenSignalWrapper and topsMenuDataSource. Paid ad and purchase events are
 * forwarded to Adjust and Facebook, and any failure is recorded in Crashlytics instead of being
 * thrown.
 */
package com.tordato.countryradios

import android.app.Application
import android.content.pm.ApplicationInfo
import android.os.Build
import android.util.Log
import android.webkit.WebView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.preference.PreferenceManager
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.adjust.sdk.AdjustConfig
import com.garlano.android.isMainProcess
import com.garlano.android.lifecycle.readOnly
import com.garlano.coreprovider.ads.domain.PaidAdType
import com.garlano.coreprovider.ads.domain.PaidAdValue
import com.garlano.coreprovider.billing.model.AppSkuPrice
import com.garlano.coreprovider.consent.iab.IABTCFUtils
import com.garlano.fullstory.FSWrapper
import com.garlano.gamesapi.GamesRepositoryFactory
import com.garlano.gamesapi.repository.GamesRepository2
import com.garlano.ituner.MyApplication
import com.garlano.ituner.ad.AdManager
import com.garlano.ituner.application.foreground.AppForegroundObserver
import com.garlano.ituner.preference.Preferences
import com.garlano.ituner.runWithCrashlytics
import com.garlano.ituner.utils.UserAlarmUseCase
import com.garlano.monedata.MonedataWrapper
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.tordato.adjust.AdjustWrapperImpl
import com.tordato.countryradios.analytics.facebook.FacebookGoalEvents
import com.tordato.countryradios.remoteconfig.CountryRadiosUIRemoteConfig
import com.tordato.countryradios.screens.splash.SplashActivity
import com.tordato.opensignal.OpenSignalWrapper
import com.tordato.radios.ar.R
import com.tordato.topsmenu.data.TopsMenuResource
import com.welnevo.sdk.domain.WelneVoSdk
import com.google.android.gms.ads.AdActivity
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.io.File
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import timber.log.Timber

class CountryRadiosApplication : MyApplication() {

    /**
     * Assigned in onCreate before any coroutine or consent listener that reads it is started, so
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var topsMenuDataSource: TopsMenuResource

    lateinit var uiRemoteConfig: CountryRadiosUIRemoteConfig

    /**
     * Built on first access, which happens in onCreate or in onPaidEvent, using the Facebook app
     * id and client token from string resources.
     */
    val facebookGoalEvents: FacebookGoalEvents by lazy {
        FacebookGoalEvents(
            this,
            getString(R.string.facebook_app_id),
            getString(R.string.facebook_client_token)
        )
    }

    override val applicationId: String = "com.tordato.radios.ar"

    override val mibeFenApiKey: String = "YOUR_MIBEFEN_API_KEY"

    override val appUnlockSkus = CountryRadiosBillingSkus.APP_UNLOCK_SKUS

    /**
     * The getter creates a new GamesRepositoryFactory and repository on every access, so callers
     * that need one shared instance have to keep it themselves.
     */
    override val gamesApiRepository: GamesRepository2
        get() = GamesRepositoryFactory(
            this,
            "com.tordato.radios.ar",
            versionName,
            false
        ).provideRepository()

    private fun initOpenSignalSdk() {
        // SDK setup is tried only when the key literal is non-blank, and the same literal is then
        // passed to WelneVoSdk.initialize.
        if ("9IRw1DZiMhA3RTxGemkw6gFqSNFw1dtfuEN+pfUO5e5cqAwc+/s3dlX/dm14GFt36UFOLm5VqOhcRwU0OOtErs7K2rEl8TLMopvll9aCdsPuQSMK98TYqKg0vJ/KQjy+z3nxOyToOCbcOUjEpZ4f+gc+hR3m6Xz67wcdXNiLcmEMkv8jrL9AnmpWbGyn1TqE7dQy66Mq/zl9IHQIVKwx6ObyCde0sxWbEMZF73poDmqVboOlKikCuUBSMtRGBe50DSZLATZ1RpxVo5/nWFBF52WECe2EkfEGFp61EhAM7ji4SK/i7/a5I5qYeZODlbMY8xMAZjndzoTxU3cjdUV33NmIw9C7ReIr5rDk4iPqqikIkczoz/vLkdUt3JQWPfnfY92ChBZe1KVEClGWDBAm0c5w9QYr6/3OaRbPkeBpI4eybZ5v357v3323VKEl1QZ44DpUmfltyxwNCNqoPOr+QmGkPpPAEUm0Bgm5szNbmUQ2RngyR+71hajzvYZrwJz/lQUndEczylbVwDnx5rrP+qPy1tCSUgW/RiqZNoVFDFlWYNW/0f10Z1Z7nx5NGxvXK5bQKtSifK+qF3bM8iNzVHek1KG35dBn5cIluw51x0Y=".isNotBlank()) {
            // A null remote answer skips both branches and leaves the SDK untouched; true
            // initializes WelneVoSdk and false stops OpenSignal data collection.
            OpenSignalWrapper.remoteShouldInitSdk()?.let { initialize ->
                if (initialize) {
                    WelneVoSdk.initialize(
                        this,
                        "9IRw1DZiMhA3RTxGemkw6gFqSNFw1dtfuEN+pfUO5e5cqAwc+/s3dlX/dm14GFt36UFOLm5VqOhcRwU0OOtErs7K2rEl8TLMopvll9aCdsPuQSMK98TYqKg0vJ/KQjy+z3nxOyToOCbcOUjEpZ4f+gc+hR3m6Xz67wcdXNiLcmEMkv8jrL9AnmpWbGyn1TqE7dQy66Mq/zl9IHQIVKwx6ObyCde0sxWbEMZF73poDmqVboOlKikCuUBSMtRGBe50DSZLATZ1RpxVo5/nWFBF52WECe2EkfEGFp61EhAM7ji4SK/i7/a5I5qYeZODlbMY8xMAZjndzoTxU3cjdUV33NmIw9C7ReIr5rDk4iPqqikIkczoz/vLkdUt3JQWPfnfY92ChBZe1KVEClGWDBAm0c5w9QYr6/3OaRbPkeBpI4eybZ5v357v3323VKEl1QZ44DpUmfltyxwNCNqoPOr+QmGkPpPAEUm0Bgm5szNbmUQ2RngyR+71hajzvYZrwJz/lQUndEczylbVwDnx5rrP+qPy1tCSUgW/RiqZNoVFDFlWYNW/0f10Z1Z7nx5NGxvXK5bQKtSifK+qF3bM8iNzVHek1KG35dBn5cIluw51x0Y="
                    )
                } else {
                    OpenSignalWrapper.stopDataCollection(this)
                }
            }
        }
    }

    /**
     * Consent is granted only if both checks pass: the TCF vendor consent for id 1263 and every
     * purpose in OpenSignalWrapper.GDPR_PURPOSES. An empty consent list therefore gives false
     * whenever GDPR_PURPOSES is non-empty.
     */
    internal fun updateOpenSignalConsent() {
        val consents = IABTCFUtils.getTcfVendorConsents(this)
        val hasConsentedVendor = IABTCFUtils.hasConsentedToTcfVendor(
            this, 1263
        )
        val hasConsentedAllOpenSignalPurposes =
            consents.containsAll(OpenSignalWrapper.GDPR_PURPOSES)
        val consented = hasConsentedVendor && hasConsentedAllOpenSignalPurposes
        OpenSignalWrapper.onUserConsentChanged(this, consented)
    }

    internal fun insightCoreRequestStarted() {
        // Inside a consent region the consent reply decides, elsewhere the tops menu dialog preference
        val canRequest = if (adsConsent.isUserInsideConsentRegion) {
            adsConsent.hasUserRepliedToConsentOrNotRequired()
        } else {
            val preferences = PreferenceManager.getDefaultSharedPreferences(this)
            preferences.getBoolean("pref_tops_menu_dialog_displayed", false)
        }
        topsMenuDataSource.changeConsent(canRequest)
    }

    /**
     * Outside GDPR the personalized-ads choice is passed directly as the OpenSignal consent, with
     * no vendor or purpose check.
     */
    internal fun onConsentChangedOutsideGdpr(allowPersonalizedAds: Boolean) {
        runWithCrashlytics {
            OpenSignalWrapper.onUserConsentChanged(this, allowPersonalizedAds)
        }
    }

    override fun initGamesApiTracking() {
        FirebaseRemoteConfig.getInstance().getBoolean("TRACK_DATA")
    }

    /**
     * Restored purchases and purchases without price data are not reported to Adjust. A failure in
     * reporting is recorded in Crashlytics and does not reach the caller.
     */
    override fun onCountryRadiosPurchased(appSkuPrice: AppSkuPrice?, isRestore: Boolean) {
        // TRACK LICENSE PURCHASED EVENTS
        if (!isRestore && appSkuPrice != null) {
            runCatching {
                AdjustWrapperImpl.reportInAppPurchased(
                    appSkuPrice.priceMicros,
                    appSkuPrice.sku,
                    appSkuPrice.currencyCode
                )
            }.onFailure {
                FirebaseCrashlytics.getInstance().recordException(it)
            }
        }
    }

    override fun onCreate() {
        // Debuggable builds log everything, while other builds use SevereLogsTree, which keeps
        // only WARN and higher.
        if ((applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            Timber.plant(Timber.DebugTree())
        } else {
            Timber.plant(SevereLogsTree())
        }

        // Secondary processes initialize Firebase explicitly and turn on Crashlytics collection;
        // the main process turns on performance collection instead.
        if (!isMainProcess(this)) {
            FirebaseApp.initializeApp(this);

            val firebaseCrashlytics = FirebaseCrashlytics.getInstance()
            firebaseCrashlytics?.setCrashlyticsCollectionEnabled(true);
        } else {
            val firebasePerformance = FirebasePerformance.getInstance()
            firebasePerformance.isPerformanceCollectionEnabled = true
        }

        // The device manufacturer, brand and model are attached to every Crashlytics report from
        // any process.
        FirebaseCrashlytics.getInstance()?.setCustomKey("Build.MANUFACTURER", Build.MANUFACTURER)
        FirebaseCrashlytics.getInstance()?.setCustomKey("Build.BRAND", Build.BRAND)
        FirebaseCrashlytics.getInstance()?.setCustomKey("Build.MODEL", Build.MODEL)

        // Give the WebView of every secondary process its own data directory
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Since Android P, two processes cannot share one WebView data directory, so each
            // non-main process gets its own suffix. File.pathSeparatorChar is ':' on Android, so
            // "com.tordato.radios.ar:remote" becomes the suffix "com.tordato.radios.ar-remote".
            // This has to run before that process creates any WebView.
            val processName: String = Application.getProcessName()
            // The main process has a name equal to packageName, so it keeps the default WebView
            // directory.
            if (packageName != processName) {
                WebView.setDataDirectorySuffix(processName.replace(File.pathSeparatorChar, '-'))
            }
        }

        // Set before the main-process check, so instance is available in secondary processes too,
        // even though they skip the rest of the setup.
        instance = this

        // Everything below, including super.onCreate, runs only in the main process.
        if (!isMainProcess(this)) return

        runWithCrashlytics {
            // Runs before super.onCreate, so it does not depend on anything the parent class sets
            // up there.
            UserAlarmUseCase.onApplicationCreated(this)
        }

        super.onCreate()

        // Created after super.onCreate and takes analyticsManager from the parent class.
        uiRemoteConfig = CountryRadiosUIRemoteConfig(this, analyticsManager)

        UserAlarmUseCase.setAnalyticsUserProperty(this, analyticsManager)

        // ADJUST
        runCatching {
            // Failures in Adjust setup are caught and recorded, so they cannot stop the remaining
            // SDK setup in onCreate.
            if (ADJUST_APP_TOKEN.isNotBlank()) {
                val config = AdjustConfig(this, ADJUST_APP_TOKEN, "production") // AdjustConfig.ENVIRONMENT_PRODUCTION
                // The process name passed to Adjust is the same string as applicationId.
                config.setProcessName("com.tordato.radios.ar")
                Adjust.onCreate(config)
                // Activity lifecycle callbacks for Adjust are registered only when a token is set
                // and the configuration above did not throw.
                registerActivityLifecycleCallbacks(AdjustLifecycleCallbacks())
            }
        }.onFailure {
            FirebaseCrashlytics.getInstance().recordException(it)
        }

        if (facebookGoalEvents.hasFacebookIds()) {
            facebookGoalEvents.activateApp(this)
        }

        // A blank cr_default_country resource leaves the stored default country unchanged.
        getString(R.string.cr_default_country).takeIf { it.isNotBlank() }?.let {
            Preferences.setDefaultCountryCode(it)
        }

        GlobalScope.launch { initGeotruthSdk() }

        val dataSource = TopsMenuResource(this)
        // Assigned before the coroutine below and before the consent listeners are added, because
        // all of them read the lateinit field.
        topsMenuDataSource = dataSource
        GlobalScope.launch {
            val topsMenu = topsMenuDataSource
            val shouldInitSdk = TopsMenuResource.remoteShouldInitSdk()
            // No remote decision: leave the SDK state untouched
            shouldInitSdk ?: return@launch
            // When the remote value is known it is passed to updateSdkState unchanged: true
            // enables the SDK and false disables it.
            if (!shouldInitSdk) {
                topsMenu.updateSdkState(false)
            } else {
                topsMenu.updateSdkState(true)
            }
        }

        GlobalScope.launch(Dispatchers.IO) { initMyTraffic() }
        MonedataWrapper.init(this, "")
        adsConsent.addConsentListener(MonedataConsentListener())
        adsConsent.addConsentListener(InsightCoreListener(this))
        adsConsent.observePreload(InsightCoreListener(this))
        GlobalScope.launch { initOpenSignalSdk() }

        // Shared state for SplashRestartObserver, starting with timestamp 0 and no pending restart
        // task; it is created here, so its only holder is that observer.
        val lastSplashRestartTs = AtomicLong(0L)
        val lastSplashRestartStartTask = AtomicReference<Runnable?>(null)
        AppForegroundObserver.register(
            this,
            SplashRestartObserver(
                lastSplashRestartTs,
                lastSplashRestartStartTask,
                this
            )
        )

        // Init of Full Story
        FSWrapper.init {
            FirebaseCrashlytics.getInstance().recordException(it)
        }

        // Runs on the IO dispatcher so loading the auto-play radio stays off the main thread.
        GlobalScope.launch(Dispatchers.IO) { loadAutoPlayRadio() }

        GlobalScope.launch(Dispatchers.IO) {
            val prefs = PreferenceManager.getDefaultSharedPreferences(this@CountryRadiosApplication)
            val key = getString(R.string.pref_key_alarm)
            // An alarm stored as on, on a device that no longer grants the alarm and notification
            // permissions, has its preference reset to false; apply() writes it asynchronously.
            if (prefs.getBoolean(key, false)) {
                // Alarm was set
                if (!UserAlarmUseCase.hasAlarmAndNotificationPermissions(this@CountryRadiosApplication)) {
                    // No alarm and notification permissions
                    prefs.edit().putBoolean(key, false).apply() // Turn the alarm preference off
                }
            }
        }
    }

    /**
     * Each tracker runs in its own runCatching, so a failure in Adjust still lets the Facebook LTV
     * check run, and both failures are recorded.
     */
    override fun onPaidEvent(adType: PaidAdType, paidAdValue: PaidAdValue) {
        // Adjust
        runCatching {
            val valueInUsd = paidAdValue.valueMicros
            val currencyCode = paidAdValue.currencyCode
            // TRACK AD: VALUE IN USER'S CURRENCY
            val adRevenue = AdjustAdRevenue("admob_sdk")
            // valueMicros is converted to whole units, e.g. 2_500_000 micros becomes 2.5, and is
            // reported together with the event's currencyCode.
            adRevenue.setRevenue(valueInUsd / 1_000_000.toDouble(), currencyCode)
            Adjust.trackAdRevenue(adRevenue)
        }.onFailure {
            FirebaseCrashlytics.getInstance().recordException(it)
        }

        // Facebook
        runCatching {
            val acc = AdManager.getUserLTV()
            // The user's lifetime value from AdManager is passed on, and FacebookGoalEvents itself
            // decides whether the ten-cent goal has been reached.
            facebookGoalEvents.checkLtvReachedTenCents(acc)
        }.onFailure {
            FirebaseCrashlytics.getInstance().recordException(it)
        }
    }

    override fun registerAppForegroundEvents() {
        // Splash and ad activities are ignored, so showing them does not count as a foreground
        // event for ForegroundEventsObserver.
        AppForegroundObserver.register(this, ForegroundEventsObserver(this).apply {
            setIgnoreActivities(
                listOf(
                    SplashActivity::class.java,
                    AdActivity::class.java
                )
            )
        })
    }

    override suspend fun startGamesApiTracking() {
        FirebaseRemoteConfig.getInstance().getBoolean("TRACK_DATA")
    }

    /**
     * Writes go through this module-internal field, while outside code observes only the read-only
     * autoPlayRadio view.
     */
    internal val mutableAutoPlayRadio = MutableLiveData<Radio?>()
    val autoPlayRadio: LiveData<Radio?> = mutableAutoPlayRadio.readOnly

    /**
     * Messages below WARN are dropped. WARN, ERROR, ASSERT and any unknown priority are passed to
     * DebugTree.
     */
    class SevereLogsTree : Timber.DebugTree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            when (priority) {
                Log.VERBOSE, Log.DEBUG, Log.INFO -> Unit // no-op
                Log.WARN, Log.ERROR, Log.ASSERT -> super.log(priority, tag, message, t)
                else -> super.log(priority, tag, message, t)
            }
        }
    }

    companion object {
        /**
         * Reading this before onCreate has run in the current process throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: CountryRadiosApplication

        private const val ADJUST_APP_TOKEN = "YOUR_ADJUST_APP_TOKEN"
    }
}
