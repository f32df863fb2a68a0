/*
 * Connects to Play Billing, looks up one-time products on demand, launches their purchase flow and
 * turns verified purchases into AppSkuPrice events for BillingModule's purchase listeners.
 * Purchases arrive two ways, from onPurchasesUpdated after a flow and from restorePurchases after
 * each successful connection; both go through onPurchase, which checks state and signature,
 * acknowledges, and reports only the product ids found in inAppMap. Details fetched in
 * purchaseInApp are cached to price later events. Coroutines run on the main dispatcher under a
 * SupervisorJob, so one failed launch does not cancel the others.
 */
package com.garlano.coreprovider.billing

import android.app.Application
import android.util.Base64
import androidx.fragment.app.FragmentActivity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchasesAsync
import com.garlano.coreprovider.billing.model.AppSkuPrice
import com.tordato.radios.ar.R
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Play Billing for the one-time products in [inAppMap]. A purchase counts only when Play reports it
 * purchased and its signature verifies with the app's [publicKey] (base64 X.509 RSA key).
 */
class BillingModuleImpl(
    private val application: Application,
    private val inAppMap: List<String>,
    private val publicKey: String
) : BillingModule(), PurchasesUpdatedListener {

    /**
     * The client reports purchases to this class's onPurchasesUpdated; pending one-time purchases
     * are allowed, and onPurchase skips them until Play reports them purchased.
     */
    private val billingClient = BillingClient.newBuilder(application)
        .setListener(this)
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()
    /**
     * Keyed by product id and filled only by purchaseInApp.
     */
    private val productDetails = ConcurrentHashMap<String, ProductDetails>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * True only while the client is connected.
     */
    override val isInitialized: Boolean
        get() = billingClient.isReady

    override fun connect(listener: InitListener) {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                val success = result.responseCode == BillingClient.BillingResponseCode.OK
                // The listener hears the result before any restore starts.
                listener.onInit(success)
                // Runs on every successful setup, so each reconnect reports owned products again
                // with restore = true.
                if (success) restorePurchases()
            }

            // Empty: nothing reconnects here, so connect must be called again after a disconnect.
            override fun onBillingServiceDisconnected() {}
        })
    }

    override fun disconnect() {
        billingClient.endConnection()
    }

    override fun purchaseInApp(activity: FragmentActivity, sku: String) {
        scope.launch {
            val product = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(sku)
                .setProductType(BillingClient.ProductType.INAPP)
                .build()
            val result = billingClient.queryProductDetails(
                QueryProductDetailsParams.newBuilder().setProductList(listOf(product)).build()
            )
            // Only the first returned product is used; null when the product is unknown or the
            // query failed.
            val details = result.productDetailsList?.firstOrNull()
            if (details == null) {
                // Picks the toast text from the failed result: service unavailable or a general
                // purchase error.
                val message = if (BillingModuleImplKt.`access$isServiceUnavailable`(result)) {
                    R.string.billing_error_service_unavailable
                } else {
                    R.string.billing_error_purchase
                }
                BillingModuleImplKt.showErrorToast(activity, activity.getString(message))
                return@launch
            }
            // Cached so that onPurchase can price this product when the flow completes.
            productDetails[sku] = details
            val params = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).build()
            billingClient.launchBillingFlow(
                activity,
                BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(params)).build()
            )
        }
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        // Cancellations and errors are dropped without telling any listener.
        if (result.responseCode != BillingClient.BillingResponseCode.OK) return
        purchases?.forEach { onPurchase(it, restore = false) }
    }

    private fun restorePurchases() {
        scope.launch {
            val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
            billingClient.queryPurchasesAsync(params).purchasesList.forEach { onPurchase(it, restore = true) }
        }
    }

    private fun onPurchase(purchase: Purchase, restore: Boolean) {
        // Pending purchases and ones whose signature fails are ignored entirely: neither
        // acknowledged nor reported.
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED || !isSignatureValid(purchase)) return
        if (!purchase.isAcknowledged) {
            val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
            // The acknowledgement's result is ignored; listeners are told even if it fails.
            billingClient.acknowledgePurchase(params) {}
        }
        // A purchase holding several listed products gives one event per product; ids not in
        // inAppMap are skipped.
        for (sku in purchase.products.filter { it in inAppMap }) {
            val offer = productDetails[sku]?.oneTimePurchaseOfferDetails
            // Without cached details, as in a restore before any purchase attempt, the price is 0
            // micros with an empty currency code.
            val price = AppSkuPrice(sku, offer?.priceAmountMicros ?: 0L, offer?.priceCurrencyCode ?: "")
            // Iterates a copy, so a listener may add or remove listeners during its callback.
            purchaseListeners.toList().forEach { it.onAppPurchased(price, restore) }
        }
    }

    /**
     * Any exception, such as a malformed key or a signature that is not base64, counts as an
     * invalid signature.
     */
    private fun isSignatureValid(purchase: Purchase): Boolean = runCatching {
        val key = KeyFactory.getInstance("RSA")
            .generatePublic(X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)))
        // Checks the signature over the bytes of the purchase's original JSON with SHA1withRSA.
        Signature.getInstance("SHA1withRSA").run {
            initVerify(key)
            update(purchase.originalJson.toByteArray())
            verify(Base64.decode(purchase.signature, Base64.DEFAULT))
        }
    }.getOrDefault(false)
}
