package com.garlano.ituner.media.service2.dependencies.reachability

import android.content.Context
import android.net.ConnectivityManager

/** Tells whether the device has a connected network before a stream is opened. */
class ReachabilityVerifierImpl(private val context: Context) {
    @Suppress("DEPRECATION")
    fun isReachable(): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return cm.activeNetworkInfo?.isConnected == true
    }
}
