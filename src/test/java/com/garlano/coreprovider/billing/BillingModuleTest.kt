/*
 * Exercises the app's billing module twice: with no store available, where connecting and
 * purchasing must fail and notify nobody, and with a signing key made in the test, where only a
 * purchase whose signature matches the configured public key reaches the purchase listener.
 * Purchases reported to the listener collect in a list that each test inspects.
 */
package com.garlano.coreprovider.billing

import android.os.Looper
import android.util.Base64
import androidx.fragment.app.FragmentActivity
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.garlano.coreprovider.billing.model.AppSkuPrice
import com.garlano.ituner.MyApplication
import com.tordato.radios.ar.R
import java.security.KeyPairGenerator
import java.security.PrivateKey
import java.security.Signature
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BillingModuleTest {
    private val app = RuntimeEnvironment.getApplication() as MyApplication
    private val purchases = mutableListOf<AppSkuPrice>()
    private val listener = object : BillingModule.PurchaseListener {
        override fun onAppPurchased(skuPrice: AppSkuPrice, restore: Boolean) {
            purchases += skuPrice
        }
    }

    @Test
    fun aPurchaseAttemptWithNoStoreEndsUnpaid() {
        val billing = app.mainAppDelegate!!.provideBillingModule()
        // The application may already have listeners registered, so counts are taken relative to
        // this size.
        val before = billing.purchaseListeners.size
        billing.addPurchaseListener(listener)
        // Adding the same listener twice must grow the list by one only.
        billing.addPurchaseListener(listener)
        assertEquals(before + 1, billing.purchaseListeners.size)

        var initialised: Boolean? = null
        billing.connect(object : BillingModule.InitListener {
            override fun onInit(success: Boolean) {
                initialised = success
            }
        })
        // Runs the main looper so the connection result is delivered; without a store the init
        // listener gets false.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, initialised)

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        billing.purchaseInApp(activity, app.appUnlockSkus.first())
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(purchases.isEmpty())
        // The failed purchase shows the purchase-error toast and calls no listener.
        assertEquals(app.getString(R.string.billing_error_purchase), ShadowToast.getTextOfLatestToast())

        billing.removePurchaseListener(listener)
        assertEquals(before, billing.purchaseListeners.size)
    }

    @Test
    fun onlyAPurchaseSignedWithTheAppKeyIsPaid() {
        // A fresh 1024-bit RSA pair; its public half, Base64 without line breaks, is the key
        // BillingModuleImpl checks signatures against.
        val generator = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }
        val appKeys = generator.genKeyPair()
        val publicKey = Base64.encodeToString(appKeys.public.encoded, Base64.NO_WRAP)
        val billing = BillingModuleImpl(app, listOf("unlock"), publicKey)
        billing.addPurchaseListener(listener)
        val json = """{"productIds":["unlock"],"purchaseState":0,"purchaseToken":"token","acknowledged":true}"""
        // Signs the exact JSON bytes with SHA1withRSA, the check the module is expected to repeat
        // on the purchase's original JSON.
        fun signed(key: PrivateKey) = Purchase(json, Base64.encodeToString(
            Signature.getInstance("SHA1withRSA").run { initSign(key); update(json.toByteArray()); sign() },
            Base64.NO_WRAP
        ))
        // Response code 0 is BillingClient's OK, so only the signature decides whether a purchase
        // counts.
        val ok = BillingResult.newBuilder().setResponseCode(0).build()

        // A purchase signed with a different private key must be dropped without calling the
        // listener.
        billing.onPurchasesUpdated(ok, listOf(signed(generator.genKeyPair().private)))
        assertTrue(purchases.isEmpty())
        billing.onPurchasesUpdated(ok, listOf(signed(appKeys.private)))
        // The verified purchase reaches the listener as sku "unlock" with price 0 and empty text.
        assertEquals(listOf(AppSkuPrice("unlock", 0L, "")), purchases)
    }
}
