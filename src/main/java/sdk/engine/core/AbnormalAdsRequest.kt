/*
 * Builds a one-off POST request that reports a list of abnormal ads to a server. The URL comes
 * from ServerSettings values with defaults. The body wraps the ads, serialized by Gson with
 * sentinel-valued fields removed through SentinelValueFilter, together with app and SDK metadata.
 * createRequest assembles both when it is called and adds a JSON content-type header.
 */
package sdk.engine.core

import com.mibefen.sdk.configuration.AHSdkConfiguration
import com.mibefen.sdk.engine.features.abnormalads.AbNormalAd
import com.mibefen.unity.mediation.AHUnityMediators
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonSerializer
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONObject

internal class AbnormalAdsRequest<T>(val abnormalAds: List<AbNormalAd>) : RequestBase<T>(
    clazz = null
) {
    fun buildUrl(): String {
        val baseUrl = "https:${ServerSettings.store().getString("apiUrl", "//gw.example/api/")}"
        val endpoint = ServerSettings.store().getString("abnormalEndpoint", "v2/sdkabn")
        return baseUrl + endpoint
    }

    // Serializes a list and drops every field whose value is an Int or Long -1 or an empty set
    fun listSerializer(): JsonSerializer<kotlin.collections.List<*>> =
        JsonSerializer<kotlin.collections.List<*>> { src, typeOfSrc, context ->
            val jsonElement = context.serialize(src)
            // Each array element must be a JSON object, since asJsonObject throws otherwise;
            // entries are removed in place from the serialized tree.
            jsonElement.asJsonArray.forEach {
                it.asJsonObject.entrySet().removeAll { entry -> SentinelValueFilter.isSentinelValue(entry) }
            }
            jsonElement
        }

    fun buildRequestBody(): JSONObject {
        val gson: Gson = GsonBuilder()
            .registerTypeAdapter(List::class.java, listSerializer())
            .create()
        val abnormalAdsJson = gson.toJsonTree(abnormalAds, object : TypeToken<kotlin.collections.List<AbNormalAd>>() {}.type)
        val json = JSONObject().apply {
            put("key", AppInfo.apiKey())
            put("client_ver", AppInfo.appVersion())
            put("ua", AppInfo.userAgent())
            put("sdk_ver", "2.19.3")
            // Android's JSONObject.put drops the key when the value is null, so u_ver is left out
            // when the mediator class is absent, as i_time_limit is when no configuration is set.
            put("u_ver", if (ClassUtils.isClassAvailable("com.mibefen.unity.mediation.AHUnityMediators")) AHUnityMediators.getUnityVersion() else null)
            put("platform", "android-sdk")
            put("i_time_limit", (ConfigurationHolder.configuration() as AHSdkConfiguration?)?.timeLimit())
            put("bundle_id", AppInfo.bundleId())
            put("bundle_ver", AppInfo.appVersion())
            put("schema_ver", "1.0.4")
            // Re-parsing the Gson tree as an org.json array nests the ads as a JSON array rather
            // than as a quoted string.
            put("abnormal_ads", JSONArray(abnormalAdsJson.toString()))
        }
        return json
    }

    override fun getResponseType(): Class<T> {
        return responseClass
    }

    override fun isCacheable(): Boolean {
        return false
    }

    override fun createRequest(): HttpRequest<T> {
        val request = HttpRequest<T>(
            method = HttpMethod.POST,
            endpoint = buildUrl(),
            params = buildRequestBody(),
            requestSerializerType = requestSerializerType()
        )

        val map = HashMap<String, String>().apply {
            put("Content-type", "application/json")
        }
        request.setHeaders(map, false)

        return request
    }
}
