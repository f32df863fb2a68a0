/*
 * Banner adapter that builds its base configuration through a private factory and keeps the banner
 * config registered for its network. The config is looked up at construction and again after each
 * reload. Each load creates a session for the ad and its listener. After a load, the ad's WebView
 * is searched for and passed to the view tracker.
 */
package sdk.engine.core

import android.webkit.WebView
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

class YandexBannerAdapter(adapterContext: AdapterContext) :
    AdapterBase(adapterContext, factory.create(adapterContext), isPrebidProcessing = false) {

    /**
     * Stays null when no config is registered or the registered one is of another type, because of
     * the safe cast.
     */
    var yandexAdapter: YandexBannerAdConfig? = null

    init {
        findYandexAdapter()
        initAdapter(
            adapterContext.mediationSdk(),
            adapterContext.adRequestInfo(),
            null, null
        )
    }

    override fun loadAd(adRef: Any?, adNetworkCascadeListener: AdListener2?) {
        // A missing ad or listener ends the call without creating a session.
        if (adRef == null) return
        adNetworkCascadeListener ?: return
        adSession = RewardedAdSession(
            adRef,
            AdFormat.BANNER,
            adNetworkCascadeListener,
            adapterParams().sessionParams() as SessionParams
        )
    }

    override fun reloadAdapter() {
        super.reloadAdapter()
        // Runs after the parent reload, so the field reflects the config registered at reload
        // time.
        findYandexAdapter()
    }

    override fun onAdLoaded(adRef: Any?) {
        super.onAdLoaded(adRef)
        // Look for the ad's WebView and hand it to the view tracker once found
        AdViewLocator.locate(
            AdViewKey.YANDEX_BANNER_WV,
            WebView::class.java,
            adRef,
            yandexAdapter?.configDetails()?.md
        ) {
            viewTracker.onWebViewFound(it)
        }
    }

    fun findYandexAdapter() {
        yandexAdapter = AdNetworkConfigs.getInstance()
            .getConfig(AdSdk.YANDEX, AdFormat.BANNER) as? YandexBannerAdConfig
    }

    companion object {

        /**
         * Held in the companion so the supertype constructor call can use it before an instance
         * exists.
         */
        private val factory = BannerRequestFactory
    }

    private object BannerRequestFactory {
        fun create(adapterContext: AdapterContext): AdapterConfig {
            return AdapterConfig(
                AdConfigParams(
                    adapterContext.eventManager(),
                    adapterContext.coroutineScope(),
                    adapterSdk = AdSdk.YANDEX,
                    unitTypes = emptyList(),
                    adFormat = AdFormat.BANNER,
                    parentActivity = adapterContext.adRequestInfo().parentActivity(),
                    vendorUnit = adapterContext.adRequestInfo().vendorUnit(),
                    adapterContext = null
                )
            )
        }
    }
}
