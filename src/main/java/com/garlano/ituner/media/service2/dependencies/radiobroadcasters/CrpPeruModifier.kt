package com.garlano.ituner.media.service2.dependencies.radiobroadcasters

import android.app.Application
import android.net.Uri

/**
 * CRP (Peru) streams tell the listening app by a `dist` query parameter; other streams are left as
 * they are.
 */
class CrpPeruModifier(private val application: Application) : StreamModifier {
    override fun modify(streamUrl: String): String {
        val uri = Uri.parse(streamUrl)
        if (uri.host?.contains("crp", ignoreCase = true) != true || uri.getQueryParameter("dist") != null) return streamUrl
        return uri.buildUpon().appendQueryParameter("dist", application.packageName).build().toString()
    }
}
