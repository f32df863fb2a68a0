package sdk.engine.core

import org.json.JSONArray
import org.json.JSONObject
import java.lang.ref.WeakReference

internal abstract class PrebidBidResolver(adapterContext: AdapterContext) : AdDataExtractor(adapterContext) {
    /**
     * Extracts and processes the Prebid 'seatbid' JSON from an ad object.
     *
     * This function parses the raw Prebid bid response, finds the matching bid
     * and sets the creative ID and ad markup if a match is found.
     *
     * @param adRef The ad object containing the raw Prebid JSON response.
     * @param cacheId The cache key used to match the relevant bid.
     */
    fun parseBidResponse(adRef: WeakReference<Any?>, cacheId: String) {
        // Without the Prebid SDK on the classpath there is nothing to parse.
        if (!ClassUtils.isClassAvailable("org.prebid.mobile.rendering.networking.BaseNetworkTask")) return
        // Parses only while the network is unknown or no creative ID is set, so data already
        // present is not overwritten.
        if (mediationNetwork() == MediationNetwork.UNKNOWN || creativeId().isBlank()) {
            val adRefDataString = rawAdJson(adRef)
            adRefDataString?.let {
                val json = JSONObject(it)
                processSeatBids(json, cacheId)
            }
        }
    }

    fun processSeatBids(json: JSONObject, cacheId: String) {
        json.optJSONArray("seatbid")?.let { seatBids ->
            for (i in 0 until seatBids.length()) {
                // A seatbid entry with no "bid" array ends the whole scan, not just that entry.
                val bids = seatBids.optJSONObject(i).optJSONArray("bid") ?: return
                // Stops at the first seatbid holding a match; its creative ID and markup are
                // already applied.
                findMatchingBid(bids, cacheId)?.let { return }
            }
        }
    }

    fun findMatchingBid(bids: JSONArray, cacheId: String): JSONObject? {
        for (i in 0 until bids.length()) {
            val bid = bids.optJSONObject(i) ?: continue
            val targeting = bid.optJSONObject("ext")?.optJSONObject("prebid")?.optJSONObject("targeting")
            // Local cache IDs carry a "Prebid_" prefix that the incoming cacheId lacks. For
            // example, "Prebid_abc" matches "abc".
            val localCache = targeting?.optString("hb_cache_id_local")?.removePrefix("Prebid_")
            val remoteCache = targeting?.optString("hb_cache_id")
            val hbUuid = targeting?.optString("hb_uuid")

            // With no cacheId, the first bid whose targeting has hb_pb, hb_bidder and hb_cache_id
            // is taken.
            if (cacheId.isBlank() && hasRequiredPrebidKeys(targeting)) return applyBidMarkup(bid)
            if (cacheId.isNotBlank() && (cacheId == localCache || cacheId == remoteCache || cacheId == hbUuid)) {
                return applyBidMarkup(bid)
            }
        }
        return null
    }

    fun applyBidMarkup(bid: JSONObject): JSONObject {
        setCreativeId(bid.optString("crid"))
        setAdMarkup(bid.optString("adm"))
        return bid
    }

    fun hasRequiredPrebidKeys(targeting: JSONObject?): Boolean {
        return try {
            if (targeting == null) return false
            // optString returns "" for a missing key, so the blank checks below also reject absent
            // keys.
            val hb_pb = targeting.optString("hb_pb")
            val hb_bidder = targeting.optString("hb_bidder")
            val hb_cache_id = targeting.optString("hb_cache_id")

            return !hb_pb.isNullOrBlank() &&
                    !hb_bidder.isNullOrBlank() &&
                    !hb_cache_id.isNullOrBlank()
        } catch (e: Exception) {
            ErrorLogger.log(e)
            false
        }
    }
}
