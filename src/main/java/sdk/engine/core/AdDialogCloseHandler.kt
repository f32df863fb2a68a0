package sdk.engine.core

import android.app.Dialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.prebid.mobile.rendering.interstitial.AdBaseDialog

internal class AdDialogCloseHandler(val adContext: AdapterContext) {
    init {
        // Each forced-close event closes its own dialog.
        adContext.eventManager().subscribe(EventType.AFTER_AD_FORCE_CLOSED) { dialog ->
            closeDialog(dialog)
        }
    }

    fun listenForForcedClose() {
        adContext.eventManager().subscribeOnce(EventType.AFTER_AD_FORCE_CLOSED) { dialog ->
            closeDialog(dialog)
        }
    }

    private fun closeDialog(dialog: Dialog?) {
        if (dialog == null) return

        try {
            // Using reflection to access the handleCloseClick method
            val handleCloseClickMethod =
                AdBaseDialog::class.java.getDeclaredMethod("handleCloseClick")
            // handleCloseClick is not public, so access must be forced before invoke.
            handleCloseClickMethod.isAccessible = true

            // Running this on the main thread
            adContext.coroutineScope().launch(Dispatchers.Main) {
                // Dialog UI calls must run on the main thread.
                handleCloseClickMethod.invoke(dialog)
            }

        } catch (e: Exception) {
            // Ignored when the method cannot be reached
        }
    }
}
