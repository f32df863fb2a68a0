package com.garlano.ituner.media.service2

import android.content.Context
import android.os.Process
import androidx.annotation.XmlRes
import org.xmlpull.v1.XmlPullParser

/**
 * Tells whether a media browser client may browse the catalogue: this app itself, the system, or
 * a package listed in the given xml (`<caller package="..."/>`) that really runs under the calling uid.
 */
class PackageValidator(private val context: Context, @XmlRes xmlResId: Int) {
    private val allowedPackages: Set<String> = buildSet {
        val parser = context.resources.getXml(xmlResId)
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType == XmlPullParser.START_TAG && parser.name == "caller") {
                parser.getAttributeValue(null, "package")?.let { add(it) }
            }
        }
        parser.close()
    }

    fun isKnownCaller(callingPackage: String, callingUid: Int): Boolean {
        if (callingUid == Process.myUid() || callingUid == Process.SYSTEM_UID) return true
        if (callingPackage !in allowedPackages) return false
        return context.packageManager.getPackagesForUid(callingUid)?.contains(callingPackage) == true
    }
}
