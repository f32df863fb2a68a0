package com.tordato.opensignal

import android.content.Context
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.welnevo.sdk.domain.WelneVoSdk

object OpenSignalWrapper {
    private const val REMOTE_CONFIG_KEY_SHOULD_INIT_SDK = "INIT_OPENSIGNAL_SDK"

    /** The TCF purposes the SDK needs consent for: store/access, measure content, research. */
    val GDPR_PURPOSES = listOf(1, 8, 9)

    /** The remote INIT_OPENSIGNAL_SDK value, or null when remote config gave none. */
    fun remoteShouldInitSdk(): Boolean? {
        val value = FirebaseRemoteConfig.getInstance().getValue(REMOTE_CONFIG_KEY_SHOULD_INIT_SDK)
        return if (value.source == FirebaseRemoteConfig.VALUE_SOURCE_REMOTE) value.asBoolean() else null
    }

    fun stopDataCollection(context: Context) {
        WelneVoSdk.stopDataCollection(context)
    }

    fun onUserConsentChanged(context: Context, consented: Boolean) {
        WelneVoSdk.setUserConsent(context, consented)
    }
}
