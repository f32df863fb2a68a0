package com.garlano.coreprovider.ads.domain

enum class PaidAdType { INTERSTITIAL, NATIVE }

/** The revenue of one paid ad impression, in micros of [currencyCode]. */
data class PaidAdValue(val valueMicros: Long, val currencyCode: String)
