/*
 * Starts the ad SDKs, starts MibeFen with an app key and its parameters, and passes consent
 * changes on.
 */
package com.garlano.coreprovider.ads

import android.app.Application
import android.content.Context
import com.garlano.coreprovider.ads.mibefen.MibeFenParams

interface AdsSdkInitializer {
    fun initSdks(context: Context)
    fun initMibeFen(application: Application, appKey: String, params: MibeFenParams)
    fun changeConsent(consent: String)
}
