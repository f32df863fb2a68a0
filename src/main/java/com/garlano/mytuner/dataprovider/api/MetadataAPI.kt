/*
 * Signs and sends radio metadata requests to a remote HTTP API through Retrofit and OkHttp. init
 * must run first: it stores the HMAC key and builds the cached client and the service, and before
 * that getMetadataForRadio just returns null. Each request passes through AuthInterceptorMetadata.
 * It reads the app codename query parameter and the device token header, signs them with the
 * request path, and swaps the token header for an Authorization header. getMetadataForRadio blocks
 * on the returned future and turns every failure or empty answer into null.
 */
package com.garlano.mytuner.dataprovider.api

import android.content.Context
import android.util.Base64
import com.google.common.util.concurrent.ListenableFuture
import java.io.File
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.adapter.guava.GuavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

object MetadataAPI {
    private const val RETROFIT_QUERY_APP_CODENAME = "app_codename"
    private const val RETROFIT_HEADER_DEVICE_TOKEN = "X-DeviceToken"
    private const val USER_AGENT = "myTuner - Android"

    private const val METADATA_API_BASE_URL: String = "http://metadata-api.example/api/"
    private const val CACHE_SIZE: Long = 10 * 1024 * 1024 // 10 MiB
    private const val NETWORK_TIMEOUT_SECONDS = 30

    /**
     * Holds the UTF-8 bytes of the key passed to init; reading it before init throws.
     */
    private lateinit var METADATA_HMAC_KEY: ByteArray

    /**
     * Both stay null until init runs, and getMetadataForRadio checks them to decide whether a call
     * can be made.
     */
    private var sHttpClient: OkHttpClient? = null
    private var sMyTunerMetadataApiService: MyTunerMetadataApiService? = null


    /**
     * The radio_ids query takes a string, and getMetadataForRadio passes a single id written as a
     * decimal number.
     */
    interface MyTunerMetadataApiService {
        @GET("v1/metadata-api/apps/metadata")
        fun getMetadataForRadio(
            @Query(RETROFIT_QUERY_APP_CODENAME) appCodeName: String,
            @Query("radio_ids") radiosURIs: String,
            @Query("time") time: Long,
            @Header(RETROFIT_HEADER_DEVICE_TOKEN) deviceToken: String,
        ): ListenableFuture<APIResponse.Metadata>
    }

    /**
     * An interceptor that adds the Authorization header with HMAC for the Metadata API
     */
    class AuthInterceptorMetadata : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()

            // Get app codename from url query param
            var appCodename: String? = null
            val url = request.url
            // Only the first app_codename parameter is used. If it is missing, the value stays
            // null and the signature text contains the word "null".
            for (i in 0 until url.querySize) {
                if (RETROFIT_QUERY_APP_CODENAME == url.queryParameterName(i)) {
                    appCodename = url.queryParameterValue(i)
                    break
                }
            }

            // Get device token from header param
            val resource = request.url.toUrl().file
            // The signed resource is the URL path plus its query string, for example
            // "/api/v1/metadata-api/apps/metadata?app_codename=…&radio_ids=…&time=…".
            val deviceToken = request.headers[RETROFIT_HEADER_DEVICE_TOKEN]

            // The token header is removed because the token is carried inside the Authorization
            // value instead.
            return try {
                val hmacHeader = calculateHmacHeader(appCodename, deviceToken, resource)

                // build a new request with needed headers
                val newRequest: Request = request.newBuilder()
                    .removeHeader(RETROFIT_HEADER_DEVICE_TOKEN)
                    .header("User-Agent", USER_AGENT)
                    .header("Authorization", hmacHeader)
                    .header("Accept-Encoding", "gzip").build()
                chain.proceed(newRequest)
            } catch (e: NoSuchAlgorithmException) {
                // Crypto failures are rethrown as IOException, which is the only checked exception
                // intercept declares, so OkHttp reports them as a failed call.
                throw IOException("Could not calculate HMAC for request: $resource")
            } catch (e: InvalidKeyException) {
                throw IOException("Could not calculate HMAC for request: $resource")
            }
        }
    }

    /**
     * Compute an HMAC for these Metadata API parameters to include on the request header, using the provided key
     */
    @Throws(NoSuchAlgorithmException::class, InvalidKeyException::class)
    private fun calculateHmacHeader(
        appCodename: String?,
        deviceToken: String?,
        resource: String,
    ): String {

        // signature is <codename>:<device token>:<resource_parsed_from_path>
        val baseString = "$appCodename:$deviceToken:$resource"

        // compute HmacSHA256 signature
        val sha256Hmac = Mac.getInstance("HmacSHA256")
        val secretKey = SecretKeySpec(METADATA_HMAC_KEY, sha256Hmac.algorithm)
        sha256Hmac.init(secretKey)
        // Kotlin's toByteArray encodes as UTF-8, so server and client must agree on that encoding.
        val signature = sha256Hmac.doFinal(baseString.toByteArray())

        // to URL-safe base64 without padding
        val signatureBase64 = String(Base64.encode(signature, Base64.NO_PADDING or Base64.URL_SAFE or Base64.NO_WRAP), StandardCharsets.UTF_8)

        // The codename and token are sent in clear text next to the signature, so the receiver can
        // rebuild the base string and check the HMAC.
        return "HMAC $appCodename:$deviceToken:$signatureBase64"
    }

    /**
     * Get metadata for a radio
     */
    fun getMetadataForRadio(appCodeName: String, id: Long, time: Long, deviceToken: String): APIResponse.RadioMetadata? {
        if (sMyTunerMetadataApiService == null || sHttpClient == null) {
            return null
        }
        try {
            // The indexed get is Future.get with a timeout, so the calling thread blocks for up to
            // 30 seconds.
            val response = sMyTunerMetadataApiService!!.getMetadataForRadio(
                appCodeName, id.toString(), time, deviceToken
            )[NETWORK_TIMEOUT_SECONDS.toLong(), TimeUnit.SECONDS]

            val metadataList = response?.radiosMetadata
            // A result is returned only for error code 0 with a non-empty list. Only the first
            // entry is used, because a single id was requested.
            return if (response?.errorCode == 0 && metadataList != null && metadataList.isNotEmpty()) {
                metadataList[0]
            } else {
                null
            }
        } catch (e: InterruptedException) {
            // Interruption, a failed request and a timeout all end up as null, and only a timeout
            // is logged.
            return null
        } catch (e: ExecutionException) {
            return null
        } catch (e: TimeoutException) {
            e.printStackTrace()
            return null
        }
    }

    fun init(context: Context, hmacKey: String) {
        METADATA_HMAC_KEY = hmacKey.toByteArray(StandardCharsets.UTF_8)
        val clientBuilder = OkHttpClient.Builder()
        // Network interceptors run only when the request goes over the network, so responses
        // served from the cache skip signing.
        clientBuilder.networkInterceptors() += AuthInterceptorMetadata()

        // Uses a 10 MiB disk cache in the app's cache directory, under "http".
        val cache = Cache(File(context.cacheDir, "http"), CACHE_SIZE)
        clientBuilder.cache(cache)

        sHttpClient = clientBuilder.build()

        val retrofit = Retrofit.Builder()
            .baseUrl(System.getProperty("metadata.api.base.url") ?: METADATA_API_BASE_URL)
            .client(sHttpClient!!)
            .addCallAdapterFactory(GuavaCallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()

        sMyTunerMetadataApiService = retrofit.create(MyTunerMetadataApiService::class.java)

    }

}
