/*
 * Rewarded adapter for the network whose ad is held in adHolder. Its configuration is built in the
 * companion object before the base constructor runs. adHolder is read from AdNetworkStore at
 * construction and after every reset. prepareAd wraps the listener and the current holder in a
 * RewardedAdSession, and showAd shows that session, with events dispatched around it.
 */
package sdk.engine.core

import android.app.Activity
import com.mibefen.sdk.adapter.VerificationStatus
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.Dispatchers

class RewardedAdAdapter(adapterContext: AdapterContext) :
    BaseRewardedAdapter(adapterContext, buildConfig(adapterContext)) {

    /**
     * Null when the store has no entry of this type for rewarded ads, because of the safe cast.
     */
    var adHolder: YandexRewardedAd? = null

    init {
        // Runs after the base constructor, so adHolder is still null while the base class
        // initialises.
        refreshYandexAd()
        setupPlaybackInfoProvider(adapterContext.getAd(), adapterContext.getAdParams(), null)
    }

    override fun prepareAd(adObject: Any?, adListener: AdListener?) {
        if (adObject == null) return
        val listener = adListener ?: return
        // Captures adHolder as it is now. A later refresh does not change a session that already
        // exists. Null ads or listeners leave the previous session in place.
        adSession = RewardedAdSession(adObject, AdFormat.REWARDED, listener, YandexAdListener(adHolder))
    }

    override fun showAd(adObject: Any?) {
        checkToLoadPublisherPlayerData(getAdapterContext().getAdParams().getPlayerData())
        internalEventListener.dispatch(EventType.ON_AD_DISPLAYED, adObject)
        // An Activity passed as the ad object is used directly, otherwise the current activity is
        // used.
        val activity = when (adObject) {
            is Activity -> adObject
            else -> ActivityProvider.getCurrentActivity()
        }
        adSession.showAd(activity)
        // Both follow-up events carry the activity, not the ad object, and are sent after the
        // session shows.
        internalEventListener.dispatch(EventType.ON_AD_ACTIVITY_DISPLAYED, activity)
        internalEventListener.dispatch(EventType.ON_AD_PLAYER_DATA_READY, activity)
    }

    override fun reset() {
        super.reset()
        // Re-reads the stored ad after the base reset, so the next prepareAd uses fresh data.
        refreshYandexAd()
    }

    override val visibilityVerificationPending: VerificationStatus
        get() = VerificationStatus.DO_NOT_WAIT

    fun refreshYandexAd() {
        adHolder = AdNetworkStore.getInstance().getAdData(AdSdk.YANDEX, AdFormat.REWARDED) as? YandexRewardedAd
    }

    companion object AdapterFactory {

        /**
         * Called as a constructor argument, so it can use only the adapter context and no instance
         * state.
         */
        fun buildConfig(adapterContext: AdapterContext): AdapterConfig {
            return AdapterConfig(
                AdConfigParams(
                    packagePrefix = adapterContext.getPackagePrefix(),
                    adFormat = adapterContext.getAdUnitId(),
                    sdk = AdSdk.YANDEX,
                    videoActivityClass = listOf("com.yandex.mobile.ads.common.AdActivity"),
                    internalFormat = AdFormat.REWARDED,
                    cascadeType = adapterContext.getAdParams().getCascadeType(),
                    isAudioSupported = adapterContext.getAdParams().isAudioSupported(),
                    playerConfig = buildAudioConfig(adapterContext)
                )
            )
        }

        /**
         * Player settings for VAST playback keyed by the ad unit id. The preferences file name is
         * the name of the YANDEX_REWARDED_DATA key.
         */
        fun buildAudioConfig(adapterContext: AdapterContext): PlayerConfig {
            return PlayerConfig(
                PlayerSettings(
                    sdk = AdSdk.YANDEX,
                    internalFormat = AdFormat.REWARDED,
                    protocol = VideoProtocol.VAST,
                    adId = adapterContext.getAdUnitId(),
                    audioTrack = AdDataKey.YANDEX_REWARDED_AUDIO_TRACK,
                    mainCoroutineScope = Dispatchers.Default,
                    mainDispatcher = Dispatchers.Main,
                    sharedPreferencesName = AdDataKey.YANDEX_REWARDED_DATA.name,
                    playerConfigOwner = PlayerConfigOwner.AD
                )
            )
        }
    }
}
