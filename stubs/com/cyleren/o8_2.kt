// Stand-in for the measurement SDK's obfuscated start call (not in the first commit): starts the SDK for the
// application with its key. The key is stored as given; nothing decodes it.
package com.cyleren

import android.app.Application

object o8_2 {
    @JvmStatic
    fun s(app: Application, key: String) {
        val container = SdkHolder.INSTANCE
        container.initialize(app)
        container.getSettings().apiKey = key
        container.getSettings().setEnabled(true)
    }
}
