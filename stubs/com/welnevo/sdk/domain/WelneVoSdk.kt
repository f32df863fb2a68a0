// Stand-in for the entry point of the bundled WelneVo (network measurement) SDK, whose core is not in the
// sources: it measures and sends nothing.
package com.welnevo.sdk.domain

import android.content.Context

object WelneVoSdk {
    fun initialize(context: Context, key: String) = Unit

    fun stopDataCollection(context: Context) = Unit

    fun setUserConsent(context: Context, consented: Boolean) = Unit
}
