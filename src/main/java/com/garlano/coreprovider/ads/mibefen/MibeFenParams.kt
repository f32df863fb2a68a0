package com.garlano.coreprovider.ads.mibefen

/**
 * A null or non-positive [interstitialSecondsLimit] sets no interstitial time limit.
 */
data class MibeFenParams(val muteSound: Boolean, val interstitialSecondsLimit: Int?)
