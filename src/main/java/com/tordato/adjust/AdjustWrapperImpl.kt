/*
 * Reports an in-app purchase to Adjust as a revenue event tagged with the product id.
 */
package com.tordato.adjust

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent

object AdjustWrapperImpl {
    private const val EVENT_TOKEN_IN_APP_PURCHASED = "YOUR_ADJUST_PURCHASE_EVENT_TOKEN"

    fun reportInAppPurchased(priceMicros: Long, sku: String, currencyCode: String) {
        val event = AdjustEvent(EVENT_TOKEN_IN_APP_PURCHASED)
        // Converts micros to currency units; for example, 4_990_000 becomes 4.99.
        event.setRevenue(priceMicros / 1_000_000.0, currencyCode)
        event.addCallbackParameter("sku", sku)
        Adjust.trackEvent(event)
    }
}
