package com.garlano.coreprovider.billing

import android.app.Application
import androidx.fragment.app.FragmentActivity
import com.garlano.coreprovider.billing.model.AppSkuPrice

abstract class BillingModule {

    /**
     * Not synchronized; the add check below keeps each listener at most once.
     */
    private val mutablePurchaseListeners = mutableListOf<PurchaseListener>()

    // region Interfaces

    interface InitListener {
        /**
         * Whether the module was properly initialized or not.
         */
        fun onInit(success: Boolean)
    }

    interface PurchaseListener {
        /**
         * Notifies a sku was purchased or restored.
         */
        fun onAppPurchased(skuPrice: AppSkuPrice, restore: Boolean)
    }

    // endregion

    /**
     * Get the list of purchase listeners.
     */
    val purchaseListeners: List<PurchaseListener>
        get() = mutablePurchaseListeners

    /**
     * Checks if the module was initialized through [connect].
     */
    abstract val isInitialized: Boolean

    // region Public methods

    /**
     * Adds a [PurchaseListener].
     */
    fun addPurchaseListener(listener: PurchaseListener) {
        // A repeated add of the same listener is ignored, so it is never notified twice for one
        // purchase.
        if (listener !in mutablePurchaseListeners) {
            mutablePurchaseListeners.add(listener)
        }
    }

    /**
     * Removes a [PurchaseListener].
     */
    fun removePurchaseListener(listener: PurchaseListener) {
        // Removing a listener that was never added does nothing.
        mutablePurchaseListeners.remove(listener)
    }

    // endregion

    // region Abstract methods

    /**
     * Initialize billing library.
     */
    abstract fun connect(listener: InitListener)

    /**
     * Stop billing client.
     */
    abstract fun disconnect()

    /**
     * Purchases an [sku] within an [activity].
     */
    abstract fun purchaseInApp(activity: FragmentActivity, sku: String)

    // endregion

    companion object {
        // region Public methods

        /**
         * Gets an instance of the concrete implementation of this component.
         */
        @JvmStatic
        fun getComponent(
            application: Application,
            inAppMap: List<String>,
            publicKey: String
        ): BillingModule = BillingModuleImpl(application, inAppMap, publicKey)

        // endregion
    }

}
