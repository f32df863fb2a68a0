package com.garlano.ituner

import android.app.Application
import com.garlano.coreprovider.billing.BillingModule

/**
 * Gives the app's components their shared modules; one billing module per process, so purchase
 * listeners added anywhere see every purchase.
 */
class MainAppDelegate(
    private val application: Application,
    private val appUnlockSkus: List<String>,
    private val billingPublicKey: String
) {
    private val billingModule by lazy { BillingModule.getComponent(application, appUnlockSkus, billingPublicKey) }

    fun provideBillingModule(): BillingModule = billingModule
}
