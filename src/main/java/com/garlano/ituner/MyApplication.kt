package com.garlano.ituner

import android.app.Application
import android.content.Context
import com.garlano.coreprovider.ads.DefaultAdsSdkInitializer
import com.garlano.coreprovider.ads.domain.PaidAdType
import com.garlano.coreprovider.ads.domain.PaidAdValue
import com.garlano.coreprovider.ads.mibefen.MibeFenParams
import com.garlano.coreprovider.billing.BillingModule
import com.garlano.coreprovider.billing.model.AppSkuPrice
import com.garlano.coreprovider.consent.AdsConsent
import com.garlano.coreprovider.consent.DefaultAdsConsent
import com.garlano.gamesapi.repository.GamesRepository2
import com.garlano.ituner.analytics.AnalyticsManager
import com.garlano.ituner.repositories.hometabs.HomeTabsRepository
import com.garlano.ituner.ui.GridConfig
import com.garlano.ituner.ui.ListingConfig
import com.garlano.ituner.usagetracker.AppUsageTrackerModule
import com.garlano.ituner.usecases.playables.GetLastHeardStationUseCase
import com.garlano.mytuner.dataprovider.db.DaoSessionFactory
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession
import com.google.firebase.FirebaseApp
import com.tordato.countryradios.CountryRadiosApplication
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The base of the app's Application: the shared modules (consent, billing, analytics, list
 * configuration) and the hooks an app fills in. Its onCreate runs only in the main process.
 */
abstract class MyApplication : Application() {

    abstract val applicationId: String
    abstract val mibeFenApiKey: String
    abstract val appUnlockSkus: List<String>
    abstract val gamesApiRepository: GamesRepository2

    lateinit var adsConsent: AdsConsent
    var mainAppDelegate: MainAppDelegate? = null
    val analyticsManager = AnalyticsManager()
    val appUsageTrackerModule by lazy { AppUsageTrackerModule(this) }
    val homeTabsRepository by lazy { HomeTabsRepository() }

    val daoSession: DaoSession get() = DaoSessionFactory.get(this)
    val versionName: String by lazy { packageManager.getPackageInfo(packageName, 0).versionName ?: "" }
    val listingConfig by lazy { ListingConfig(this) }
    val gridConfig by lazy { GridConfig(listingConfig) }

    /**
     * Firebase starts here, before any onCreate reads it, from the options in the app resources
     * (google_app_id and the rest). Another call in the same process gives the same app.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        FirebaseApp.initializeApp(this)
    }

    /** This application, also while it is being attached (Firebase's components ask for it then). */
    override fun getApplicationContext(): Context = super.getApplicationContext() ?: this

    override fun onCreate() {
        super.onCreate()
        instance = this
        adsConsent = DefaultAdsConsent(this)
        val delegate = MainAppDelegate(this, appUnlockSkus, BILLING_PUBLIC_KEY)
        delegate.provideBillingModule().addPurchaseListener(object : BillingModule.PurchaseListener {
            override fun onAppPurchased(skuPrice: AppSkuPrice, restore: Boolean) =
                onCountryRadiosPurchased(skuPrice, restore)
        })
        mainAppDelegate = delegate
        DefaultAdsSdkInitializer.initSdks(this)
        DefaultAdsSdkInitializer.initMibeFen(this, mibeFenApiKey, MibeFenParams(muteSound = true, interstitialSecondsLimit = null))
        registerAppForegroundEvents()
        initGamesApiTracking()
        GlobalScope.launch {
            gamesApiRepository.onAppCreated()
            startGamesApiTracking()
        }
    }

    /** Decides from remote config whether the games API tracks this user. */
    abstract fun initGamesApiTracking()
    abstract suspend fun startGamesApiTracking()
    abstract fun registerAppForegroundEvents()
    abstract fun onCountryRadiosPurchased(appSkuPrice: AppSkuPrice?, isRestore: Boolean)
    abstract fun onPaidEvent(adType: PaidAdType, paidAdValue: PaidAdValue)

    /** The GeoTruth location SDK is bundled only in store builds; this build has none to start. */
    fun initGeotruthSdk() {
        Timber.i("GeoTruth SDK is not part of this build")
    }

    /** The MyTraffic SDK is bundled only in store builds; this build has none to start. */
    fun initMyTraffic() {
        Timber.i("MyTraffic SDK is not part of this build")
    }

    /** The station the app offers to play on start: the one heard last. */
    fun loadAutoPlayRadio() {
        daoSession
        (this as? CountryRadiosApplication)?.mutableAutoPlayRadio?.postValue(GetLastHeardStationUseCase())
    }

    companion object {
        lateinit var instance: MyApplication

        private const val BILLING_PUBLIC_KEY = "YOUR_BILLING_PUBLIC_KEY"
    }
}
