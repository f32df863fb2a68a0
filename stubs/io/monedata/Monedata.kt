// Stand-in for the Monedata data-monetisation SDK, which is not served here: it collects and sends nothing.
package io.monedata

import android.content.Context

object Monedata {
    fun initialize(context: Context, assetKey: String) = Unit

    fun setConsent(context: Context, consent: Boolean) = Unit
}
