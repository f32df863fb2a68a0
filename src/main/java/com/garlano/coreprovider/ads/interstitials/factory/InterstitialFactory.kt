/*
 * Holds the ad configurations and a default nickname order, and keeps currentNetworksOrder limited
 * to nicknames that have a configuration, falling back to the defaults. Subclasses turn a nickname
 * into an interstitial through createInterstitial, and throwNotSupported gives them a shared
 * rejection that ends the call.
 */
package com.garlano.coreprovider.ads.interstitials.factory

import com.garlano.coreprovider.ads.domain.InterstitialAdsConfiguration
import com.garlano.coreprovider.ads.interstitials.InterstitialBase

internal abstract class InterstitialFactory(val configurations: List<InterstitialAdsConfiguration>, val defaultNetworksOrder: List<String>) {

    init {
        for (nickname in defaultNetworksOrder) {
            // Looks up each default nickname; the result is not used
            configurations.any { it.nickname == nickname }
        }
    }

    /**
     * Keeps requested nicknames that match a configuration, in request order and with repeats
     * kept. With configurations a and b, [c, b, a] gives [b, a], while [c] or an empty list gives
     * defaultNetworksOrder.
     */
    private fun validateNetworksOrder(nicknames: List<String>): List<String> {
        return if (nicknames.isNotEmpty()) {
            val networksNicknames = ArrayList<String>()
            for (nickname in nicknames) {
                for (conf in configurations) {
                    if (conf.nickname == nickname) {
                        networksNicknames.add(nickname)
                        break
                    }
                }
            }
            if (networksNicknames.isEmpty()) { defaultNetworksOrder } else { networksNicknames }
        } else {
            defaultNetworksOrder
        }
    }

    /**
     * Only assignments go through validateNetworksOrder; the initial default order is stored as
     * given.
     */
    var currentNetworksOrder: List<String> = defaultNetworksOrder
        set(nicknames) {
            field = validateNetworksOrder(nicknames)
        }

    @Throws(IllegalArgumentException::class)
    abstract fun createInterstitial(nickname: String): InterstitialBase

    fun throwNotSupported(conf: InterstitialAdsConfiguration) : Nothing {
        throw IllegalArgumentException("Network '${conf.nickname}' with type=${conf.adSdk} isn't supported by this factory")
    }
}
