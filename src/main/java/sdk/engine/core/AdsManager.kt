/*
 * Coordinates SDK startup and the bookkeeping of live ads. initialize stores the listener and
 * passes the shared initCallback to the configuration loader. InitResultHandler then reacts to the
 * result: on success it turns on trackers, reporting and background work, and on a stop failure it
 * drops every ad. Registering, looking up and removing ads goes either to the quality manager's
 * direct-mediation references or to adRegistry, depending on isMediationIntegrated. All state
 * lives in the companion object, so every instance shares the flags, listener and registries, and
 * initStarted and initSucceeded together drive isIdle and startInitialization.
 */
package sdk.engine.core

import android.view.ViewGroup
import com.mibefen.sdk.adapter.AdQualityAdapterManager
import com.mibefen.sdk.configuration.AHSdkConfiguration
import com.mibefen.sdk.configuration.SdkConfigurationCache
import com.mibefen.sdk.engine.AdResult
import com.mibefen.sdk.engine.AdStateResult
import com.mibefen.sdk.engine.MibeFen
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.listeners.AHRewardedAdDisplayListener
import com.mibefen.sdk.engine.listeners.OnMibeFenInitializationCompleteListener
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers

class AdsManager {

    fun setDebugEnabled(enabled: Boolean) {
    }

    /**
     * Replaces any earlier listener. The loader reports back through initCallback, which later
     * calls and clears the listener that is stored at that time.
     */
    fun initialize(initResultListener: OnMibeFenInitializationCompleteListener?) {
        initListener = initResultListener
        SdkConfigurationLoader.load(Dispatchers.IO, Dispatchers.Main, initCallback)
    }

    /**
     * Startup tasks, reporting and the background delay are set up before the configuration load
     * begins. ReportingManager.start runs here on the task executor and runs again when a SUCCESS
     * result arrives.
     */
    fun initializeWithTimeout(backgroundTimeUntilLoad: Long, initResultListener: OnMibeFenInitializationCompleteListener?) {
        setDebugEnabled(false)
        StartupTasks.run(Dispatchers.IO)
        TaskExecutor.getInstance().execute(SafeRunnable { ReportingManager.getInstance().start() })
        BackgroundScheduler.scheduleDelay(backgroundTimeUntilLoad)
        initialize(initResultListener)
    }

    fun removeBannerViews(activityViews: List<ViewGroup>) {
        adQualityManager.removeBannerViews(activityViews)
        adRegistry.removeBannerViews(activityViews)
    }

    /**
     * Null ids are ignored. Which store receives the id depends on the mediation mode, and
     * getAdResult reads from the store chosen the same way.
     */
    fun registerAd(adId: String?, adFormat: AdFormat) {
        if (adId == null) return
        if (adQualityManager.isMediationIntegrated()) {
            adQualityManager.directMediationAdReferences.addAdId(adId, adFormat)
        } else {
            adRegistry.addAdId(adId, adFormat)
        }
    }

    /**
     * Outside mediation mode a String is treated as an id and looked up with getResultById, and
     * any other object is looked up by reference. A null object always gives UNKNOWN.
     */
    fun getAdResult(adObject: Any?, adFormat: AdFormat): AdResult {
        if (adObject != null) {
            return if (adQualityManager.isMediationIntegrated()) {
                adQualityManager.directMediationAdReferences.getResult(adObject, adFormat)
            } else {
                when (adObject) {
                    is String -> {
                        adRegistry.getResultById(adObject, adFormat)
                    }
                    else -> {
                        adRegistry.getResult(adObject, adFormat)
                    }
                }
            }
        }
        return AdResult(AdStateResult.UNKNOWN)
    }

    /**
     * Removal goes to both stores whatever the mediation mode, and banners are also dropped from
     * BannerViewTracker.
     */
    fun unregisterAd(adObject: Any?, adFormat: AdFormat) {
        adObject ?: return
        if (adFormat == AdFormat.BANNER) {
            BannerViewTracker.remove(adObject)
        }
        adQualityManager.removeAd(adFormat, adObject)
        adRegistry.removeAd(adFormat, adObject)
    }

    fun loadConfiguration() {
        // If the cache has no configuration, the previous one is kept.
        SdkConfigurationCache.getConfiguration()?.let { sdkConfiguration = it }
    }

    class InitResultHandler : InitResultCallback {
        /**
         * A null result returns early and leaves initStarted unchanged. Any other value clears
         * initStarted at the end, and values other than the three handled cases only do that.
         */
        override fun onResult(result: AuthenticationDecorator?) {
            result ?: return
            SdkSettings.onInitResult()
            when (result) {
                AuthenticationDecorator.SUCCESS -> {
                    initSucceeded.set(true)
                    AdapterHooks.install()
                    AdNetworkStore.getInstance().onSdkInitialized()
                    // The configuration is loaded before logPlaybackConfig so that the log shows
                    // the new values.
                    instance.loadConfiguration()
                    instance.startTrackers()
                    instance.releaseReferences()
                    instance.logPlaybackConfig()
                    crashReporter.onInitialized()
                    ReportingManager.getInstance().start()
                    BackgroundScheduler.start(Dispatchers.IO)
                    // The listener is notified last, on a posted runnable, after all success steps
                    // have run.
                    CommonUtils.post(Runnable {
                        notifyInitListener()
                    })
                }

                AuthenticationDecorator.SUCCESS_PERIODIC -> {
                    initSucceeded.set(true)
                    instance.releaseReferences()
                }

                AuthenticationDecorator.FAILURE_AND_STOP -> {
                    initSucceeded.set(false)
                    // On a stop failure the listener is dropped without being called, and every
                    // tracked ad is removed.
                    instance.removeAllAds()
                    CommonUtils.post(Runnable {
                        clearInitListener()
                    })
                }

                else -> {}
            }
            initStarted.set(false)
        }

        companion object {
            fun notifyInitListener() {
                // onSuccess is called only in mediation mode. Otherwise the listener stays stored
                // and is not notified.
                if (adQualityManager.isMediationIntegrated()) {
                    initListener?.onSuccess()
                    initListener = null
                }
            }

            fun clearInitListener() {
                initListener = null
            }
        }
    }

    fun releaseReferences() {
        adQualityManager.directMediationAdReferences.clearReferences()
        adRegistry.clearReferences()
    }

    /**
     * Gives false when no configuration or no debug config is loaded.
     */
    fun isBlockAll() = sdkConfiguration?.getDebugConfig()?.isBlockAll() ?: false

    fun isDebug() = sdkConfiguration?.getDebugConfig()?.isDebug() ?: false

    fun startTrackers() {
        AdStateTracker.start()
        AdViewTracker.start()
        AdLoadTracker.start()
    }

    /**
     * Runs only while sdkReady is false. compareAndSet lets one caller through until a result
     * clears initStarted, and that caller reuses the stored listener.
     */
    fun startInitialization() {
        if (!sdkReady.get()) {
            if (initStarted.compareAndSet(false, true)) {
                initialize(initListener)
                StartupTasks.run(Dispatchers.IO)
            }
        }
    }

    fun removeAllAds() {
        adQualityManager.removeAllViews()
        adRegistry.removeAll()
    }

    fun logPlaybackConfig() {
        // Logs only when the log level allows it and sdkReady is set. A timeout of zero or less is
        // shown as "None".
        if (CommonUtils.isLoggable(MibeFen.getContext(), SdkSettings.getLogLevel()) && sdkReady.get()) {
            Logger.log(
                LogCategory.PIMP, "pimp", "Auto play sound: featureFlag ${SdkConfigurationLoader.getFeatureFlags().isAutoPlaySoundEnabled()}, publisher muted flag ${sdkConfiguration?.isMuted()}" + "\n" + "Interstitial Ad Time Limit: featureFlag ${SdkConfigurationLoader.getFeatureFlags().isInterstitialTimeLimitEnabled()}" + "Rewarded Ad Time Limit: featureFlag ${SdkConfigurationLoader.getFeatureFlags().isRewardedTimeLimitEnabled()}, publisher Interstitial Timeout ${
                    sdkConfiguration?.getInterstitialTimeout()?.takeIf { it > 0 }?.toString() ?: "None"
                }" + "\n" + ", publisher Rewarded Timeout ${
                    sdkConfiguration?.getRewardedTimeout()?.takeIf { it > 0 }?.toString() ?: "None"
                }" + "\n" + "Network Sdk Versions: ${
                    NetworkSdkVersions.getSdkVersions().entries.joinToString(", ") { "${it.key} ${it.value}" }
                }"
            )
        }
    }

    /**
     * True only when neither flag is set, for example after FAILURE_AND_STOP followed by the reset
     * of initStarted.
     */
    fun isIdle(): Boolean {
        return !(initSucceeded.get() || initStarted.get())
    }

    fun getMediatedQualityManager(): AdQualityAdapterManager? {
        return if (adQualityManager.isMediationIntegrated()) {
            adQualityManager
        } else {
            null
        }
    }

    companion object {
        val instance = AdsManager()

        var sdkConfiguration: AHSdkConfiguration? = null
        var initListener: OnMibeFenInitializationCompleteListener? = null
        var rewardedDisplayListener: AHRewardedAdDisplayListener? = null
        val initSucceeded = AtomicBoolean(false)
        val initStarted = AtomicBoolean(false)
        val adRegistry = AdRegistry<AdEntry>()
        val adQualityManager = AdQualityAdapterManager()
        val sdkReady = AtomicBoolean(false)
        var eventBus = EventBus(CoroutineScopes.getDefaultScope())

        /**
         * Exceptions are wrapped in a new Exception before reporting. onInitialized flushes
         * pending reports and is called on a SUCCESS result.
         */
        val crashReporter = object : CrashHandler.AuthenticatorContext() {

            override fun onException(e: Throwable?) {
                CrashReporter.reportException(Exception(e))
            }

            override fun onInitialized() {
                CrashReporter.flushReports(null)
            }
        }

        @JvmStatic
        fun installCrashHandler() {
            // Replaces the process-wide default handler with one that reports through
            // crashReporter.
            Thread.setDefaultUncaughtExceptionHandler(CrashHandler(crashReporter))
        }

        val initCallback = InitResultHandler()
    }
}
