// Stand-in for the entry point of the bundled WelneVo (network measurement) SDK, whose facade is not in the
// sources: it hands on to the SDK core stand-in of stubs/com/cyleren (the start call o8_2 and the settings switch).
package com.welnevo.sdk.domain

import android.app.Application
import android.content.Context
import com.cyleren.Settings
import com.cyleren.o8_2
import startup.SdkInit

object WelneVoSdk {
    /** Starts the SDK: switches it on, stores the key and schedules its tick. */
    fun initialize(context: Context, key: String) {
        val app = context.applicationContext as Application
        o8_2.s(app, key)
        SdkInit.initialize(app)
    }

    fun stopDataCollection(context: Context) = setUserConsent(context, false)

    fun setUserConsent(context: Context, consented: Boolean) = Settings(context).setEnabled(consented)
}
