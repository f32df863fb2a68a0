package com.google.ads.mediation.mobilefuse

import android.content.Context

import com.mobilefuse.sdk.MobileFuse
import com.mobilefuse.sdk.MobileFuseSettings
import com.mobilefuse.sdk.SdkInitListener

/**
 * Static utility for MobileFuse SDK to be called within your app.
 */
class MobileFuseHelper {
    companion object {
        /**
         * Parameter name for the app key.
         */
        const val PARAM_NAME_APP_KEY = "appKey"

        /**
         * Parameter name for the initial mute setting of the ad.
         */
        const val PARAM_NAME_INITIALLY_MUTED = "initiallyMuted"

        /**
         * Parameter name for the placement id.
         */
        const val PARAM_NAME_PLACEMENT_ID = "placementId"

        /**
         * One state per app key. A key with no entry is treated as IDLE.
         */
        private val sdkStates = mutableMapOf<String, InitState>()

        /**
         * Callbacks waiting for the initialization of an app key to finish.
         */
        private val awaitingInitListeners: MutableMap<String, MutableList<((success: Boolean) -> Unit)>> = mutableMapOf()

        private fun getInitState(appKey: String): InitState? {
            return sdkStates[appKey]
        }

        private fun setInitState(appKey: String, initState: InitState): InitState {
            sdkStates[appKey] = initState
            return initState
        }

        /**
         * Initializes the app keys one after another and reports whether any of them succeeded.
         */
        fun initSdkWithMultipleAppKeys(
            context: Context,
            appKeys: Set<String>,
            callback: (success: Boolean) -> Unit
        ) {
            if (appKeys.isEmpty()) {
                callback(false)
                return
            }

            // Keys are started one at a time. The next key starts only after the previous key's
            // callback has fired.
            val appKeysRemaining = appKeys.iterator()
            var processedCount = 0
            var anySucceeded = false
            var appKey = appKeysRemaining.next()

            fun onAppKeyInitialized(success: Boolean) {
                processedCount++
                if (success) {
                    anySucceeded = true
                }
                // The caller's callback fires exactly once, after the last key. For example, with
                // keys a and b, if a fails and b succeeds, the result is callback(true).
                if (processedCount < appKeys.size && appKeysRemaining.hasNext()) {
                    appKey = appKeysRemaining.next()
                    initSdk(context, appKey) { onAppKeyInitialized(it) }
                } else {
                    callback(anySucceeded)
                }
            }

            initSdk(context, appKey) { onAppKeyInitialized(it) }
        }

        @JvmStatic
        fun initSdk(context: Context, appKey: String, callback: ((success: Boolean) -> Unit)) {
            synchronized(this) {
                val mobileFuseInitState = getInitState(appKey) ?: InitState.IDLE

                // An initialized key answers at once and is not queued.
                if (mobileFuseInitState == InitState.INITIALIZED) {
                    callback(true)
                    return
                } else {
                    // While a key is INITIALIZING, later callers are only queued. Just IDLE or FAILED
                    // start a new init, so a failed key is retried.
                    if (awaitingInitListeners[appKey] == null) {
                        awaitingInitListeners[appKey] = mutableListOf()
                    }
                    awaitingInitListeners[appKey]?.add(callback)
                }
                if (mobileFuseInitState == InitState.IDLE || mobileFuseInitState == InitState.FAILED) {
                    setInitState(appKey, InitState.INITIALIZING)
                    MobileFuseSettings.setSdkAdapter("admob_custom", "1.9.0.0")
                    MobileFuse.init(context, appKey, object : SdkInitListener {
                        override fun onInitError() {
                            synchronized(this@Companion) {
                                setInitState(appKey, InitState.FAILED)
                                // Removing the list before calling the listeners means each is called
                                // once. A later request then starts a fresh queue.
                                awaitingInitListeners.remove(appKey)?.forEach { it(false) }
                            }
                        }

                        override fun onInitSuccess() {
                            synchronized(this@Companion) {
                                setInitState(appKey, InitState.INITIALIZED)
                                awaitingInitListeners.remove(appKey)?.forEach { it(true) }
                            }
                        }
                    })
                }
            }
        }
    }
}
