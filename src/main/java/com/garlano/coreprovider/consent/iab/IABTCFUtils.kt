package com.garlano.coreprovider.consent.iab

import android.app.Application
import android.content.Context
import androidx.preference.PreferenceManager

/**
 * Reads the IAB TCF v2 values that a CMP stores in the default shared preferences.
 */
object IABTCFUtils {
    private const val GOOGLE_VENDOR_ID = 755

    /**
     * The purposes (1-based ids) consented in IABTCF_PurposeConsents.
     */
    fun getTcfVendorConsents(context: Context): List<Int> =
        bits(prefs(context).getString("IABTCF_PurposeConsents", null))

    fun hasConsentedToTcfVendor(context: Context, vendorId: Int): Boolean =
        vendorId in bits(prefs(context).getString("IABTCF_VendorConsents", null))

    /**
     * null when GDPR does not apply or no TC data is stored yet; otherwise whether Google (vendor 755)
     * may show personalised ads: consent for purposes 1, 3 and 4, and consent or legitimate interest
     * for purposes 2, 7, 9 and 10.
     */
    fun canShowPersonalizedAds(application: Application): Boolean? {
        val prefs = prefs(application)
        if (prefs.getInt("IABTCF_gdprApplies", 0) != 1) return null
        val purposes = prefs.getString("IABTCF_PurposeConsents", null) ?: return null
        val purposeConsents = bits(purposes)
        val purposeInterests = bits(prefs.getString("IABTCF_PurposeLegitimateInterests", null))
        val vendorConsent = hasConsentedToTcfVendor(application, GOOGLE_VENDOR_ID)
        val vendorInterest = GOOGLE_VENDOR_ID in bits(prefs.getString("IABTCF_VendorLegitimateInterests", null))
        return listOf(1, 3, 4).all { vendorConsent && it in purposeConsents } &&
            listOf(2, 7, 9, 10).all {
                (vendorConsent && it in purposeConsents) || (vendorInterest && it in purposeInterests)
            }
    }

    private fun prefs(context: Context) = PreferenceManager.getDefaultSharedPreferences(context)

    /** "0110" gives [2, 3]: the 1-based positions of the ones. */
    private fun bits(value: String?): List<Int> =
        value.orEmpty().mapIndexedNotNull { i, c -> if (c == '1') i + 1 else null }
}
