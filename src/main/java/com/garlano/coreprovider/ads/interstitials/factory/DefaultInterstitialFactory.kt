/*
 * Builds interstitial ads by nickname. The configuration with that nickname picks the SDK branch:
 * AdMob configurations get an AdMobInterstitial, and Huawei ones are rejected.
 */
package com.garlano.coreprovider.ads.interstitials.factory

import com.garlano.coreprovider.ads.domain.AdSdkNetwork
import com.garlano.coreprovider.ads.domain.InterstitialAdsConfiguration
import com.garlano.coreprovider.ads.interstitials.AdMobInterstitial
import com.garlano.coreprovider.ads.interstitials.InterstitialBase

internal class DefaultInterstitialFactory(
    configurations: List<InterstitialAdsConfiguration>,
    defaultNetworksOrder: List<String>,
    private val enableMibeFen: () -> Boolean
) : InterstitialFactory(configurations, defaultNetworksOrder) {

    @Throws(IllegalArgumentException::class)
    override fun createInterstitial(nickname: String): InterstitialBase {
        // The first configuration with this nickname wins, so any later duplicates are never
        // reached. An unknown nickname throws before any SDK branch is chosen.
        val conf = configurations.firstOrNull { it.nickname == nickname }
            ?: throw IllegalArgumentException("Unknown network '$nickname'")
        return when (conf.adSdk) {
            // enableMibeFen is read each time an interstitial is created, so each instance keeps
            // the value current at that moment.
            AdSdkNetwork.ADMOB -> AdMobInterstitial(conf, enableMibeFen())
            // throwNotSupported returns Nothing, so this branch type-checks as an InterstitialBase
            // result in the when.
            AdSdkNetwork.HUAWEI -> throwNotSupported(conf)
        }
    }
}
