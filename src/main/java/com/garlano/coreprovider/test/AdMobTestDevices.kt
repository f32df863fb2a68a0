package com.garlano.coreprovider.test

import android.content.Context
import android.content.pm.ApplicationInfo
import android.provider.Settings
import java.security.MessageDigest

object AdMobTestDevices {
    /**
     * In a debuggable build, this device's AdMob test id (the upper-case MD5 of its ANDROID_ID);
     * none otherwise.
     */
    fun getTestDevices(context: Context): List<String> {
        if (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE == 0) return emptyList()
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: return emptyList()
        val md5 = MessageDigest.getInstance("MD5").digest(androidId.toByteArray())
        return listOf(md5.joinToString("") { "%02X".format(it) })
    }
}
