/*
 * Static billing helpers. They check whether a product-details or SKU-details query came back with
 * response code 2 by unwrapping each result to its BillingResult. They also show a short toast
 * from any thread by posting it to the activity's UI thread. The public wrappers expose the
 * private checks to callers outside this class.
 */
package com.garlano.coreprovider.billing;

import android.app.Activity;
import android.widget.Toast;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetailsResult;
import com.android.billingclient.api.SkuDetailsResult;

public final class BillingModuleImplKt {
    public static final boolean access$isServiceUnavailable(ProductDetailsResult result) {
        return isServiceUnavailable(result);
    }

    public static final boolean access$isServiceUnavailable(SkuDetailsResult result) {
        return isServiceUnavailable(result);
    }

    // 2 is the billing client's SERVICE_UNAVAILABLE response code
    private static final boolean isServiceUnavailable(BillingResult result) {
        return result.getResponseCode() == 2;
    }

    private static final boolean isServiceUnavailable(ProductDetailsResult result) {
        return isServiceUnavailable(result.getBillingResult());
    }

    private static final boolean isServiceUnavailable(SkuDetailsResult result) {
        return isServiceUnavailable(result.getBillingResult());
    }

    /**
     * Toast.makeText must run on the UI thread, so the call is posted from whatever thread calls
     * this; duration 0 is the short toast length.
     */
    final static void showErrorToast(final Activity activity, final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                Toast.makeText(activity, message, 0).show();
            }
        });
    }
}
