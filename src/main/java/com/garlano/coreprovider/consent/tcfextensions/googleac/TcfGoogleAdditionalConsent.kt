package com.garlano.coreprovider.consent.tcfextensions.googleac

/**
 * Google's Additional Consent string ("2~1.35.41~dv.9.21"): the spec version, the ids of the consented
 * ad tech providers and (version 2) the ids of the providers that were disclosed but not consented.
 */
data class TcfGoogleAdditionalConsent(
    val version: Int,
    val consentedProviders: List<Int>,
    val disclosedProviders: List<Int>
)
