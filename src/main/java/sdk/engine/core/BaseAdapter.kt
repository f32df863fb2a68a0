/*
 * Base for network adapters. Subclasses supply the SDK, a support check and a version key. The
 * first read of getVersion triggers loadVersions, which parses the SDK's supported-version list
 * and sets the two range strings and adapterStatus.
 */
package sdk.engine.core

import com.mibefen.sdk.configuration.model.AdapterStatus
import com.mibefen.sdk.engine.AdSdk
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap

abstract class BaseAdapter {

    abstract fun isSupported(): Boolean

    abstract fun getSdk(): AdSdk
    abstract fun getVersionKey(): String

    /**
     * Lazy, so the version parsing runs once and only on the first getVersion call. Until then
     * adapterStatus stays VERSION_MISMATCH and both ranges stay empty.
     */
    private val version: String by lazy {
        val key = getVersionKey()
        loadVersions(key)
        key
    }

    open fun isAvailable() = NetworkSdkVersions.isSdkAvailable(getSdk()) && isSupported()
    fun getVersion() = version

    var sdkVersionRange: String = ""
    var adVersionRange: String = ""
    var adapterStatus: AdapterStatus = AdapterStatus.VERSION_MISMATCH

    class SdkVersionComparator(private val defaultVersion: String) : Comparator<LinkedTreeMap<String, String>> {
        /**
         * Orders entries by ad_ver, and a missing ad_ver counts as defaultVersion.
         */
        override fun compare(a: LinkedTreeMap<String, String>, b: LinkedTreeMap<String, String>): Int {
            return VersionUtils.compareVersions(a["ad_ver"] ?: defaultVersion, b["ad_ver"] ?: defaultVersion)
        }
    }

    private fun loadVersions(key: String) {
        // With no supported-version data, the ranges and status keep their defaults.
        val versionJson = NetworkSdkVersions.getSupportedVersions(getSdk()) ?: return

        @Suppress("UNCHECKED_CAST")
        val versionList = Gson().fromJson(versionJson.toString(), ArrayList::class.java) as ArrayList<LinkedTreeMap<String, String>>
        val defaultVersion = "0"
        val sorted = versionList.sortedWith(BaseAdapter.SdkVersionComparator(defaultVersion))
        val lastSupportedVersion = "2.19.3"
        // Because the list is sorted by ad_ver, these are the sdk_ver values of the lowest and
        // highest ad_ver entries.
        sdkVersionRange = "${sorted.first()["sdk_ver"]} - ${sorted.last()["sdk_ver"]}"
        // Keeps entries whose sdk_ver is at most lastSupportedVersion, and a missing sdk_ver
        // counts as "0" and passes. If nothing passes, adVersionRange and adapterStatus are left
        // unchanged.
        sorted.filter { VersionUtils.compareVersions(lastSupportedVersion, it["sdk_ver"] ?: defaultVersion) >= 0 }
            .takeIf { it.isNotEmpty() }?.let { supported ->
                val minVer = supported.first()["ad_ver"]
                val maxVer = supported.last()["ad_ver"]
                adVersionRange = "$minVer - $maxVer"
                // Inclusive bounds check. For example, if the kept entries have ad_ver 1.0 and
                // 1.4, a key of 1.2 gives COMPLETE and 1.5 gives VERSION_MISMATCH.
                val isCompatible = VersionUtils.compareVersions(key, minVer ?: defaultVersion) >= 0 && VersionUtils.compareVersions(key, maxVer ?: defaultVersion) <= 0
                adapterStatus = if (isCompatible) AdapterStatus.COMPLETE else AdapterStatus.VERSION_MISMATCH
            }
    }

}
