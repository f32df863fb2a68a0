/*
 * Sends POST requests to one fixed host, and checks whether that host can be reached under a
 * chosen DNS mode. measureRequest times a DnsResolver check and wraps the result as a success or
 * failure outcome, and runWithResult runs a caller's block only after a successful check. sendPost
 * builds the body and headers through EventRequestBuilder and posts them on a per-call copy of one
 * lazily built client. It then hands the response to a CompressedBodyDecoder that uses the key
 * from that same payload.
 */
package com.garlano.mytunerlib.config

import com.garlano.mytunerlib.dao.source.config.ConfigSource
import com.garlano.mytunerlib.data.source.config.Config
import com.garlano.mytunerlib.service.remote.config.serialization.ArtistJsonSerializer
import com.garlano.mytunerlib.database.Analytics
import com.garlano.mytunerlib.dns.DefaultDns
import com.garlano.mytunerlib.dns.DnsMode
import com.garlano.mytunerlib.dns.DnsResolver
import com.garlano.mytunerlib.dns.FallbackDns
import com.garlano.mytunerlib.dns.PrimaryDns
import com.garlano.mytunerlib.dns.SecondaryDns
import com.garlano.mytunerlib.dns.TertiaryDns
import com.garlano.mytunerlib.locale.LocaleContext
import com.garlano.mytunerlib.model.ArtistPage
import com.garlano.mytunerlib.network.ContentLengthInterceptor
import com.garlano.mytunerlib.report.FailureResult
import com.garlano.mytunerlib.report.HttpRequestCoroutine
import com.garlano.mytunerlib.report.RequestOutcome
import com.garlano.mytunerlib.report.SuccessResult
import com.garlano.mytunerlib.report.request.CryptoConfig
import com.garlano.mytunerlib.report.crypto.events.builder.EventRequestBuilder
import com.garlano.mytunerlib.text.StringResolver
import com.garlano.mytunerlib.text.lookup.StringTable
import kotlinx.coroutines.coroutineScope
import okhttp3.Dns
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import kotlin.system.measureTimeMillis

internal class ApiClient(
    internal val config: Analytics,
    cache: Config,
    val sessionProvider: () -> String,
    val userAgentProvider: () -> String,
    val hostProvider: () -> String,
    private val host: String,
    internal val clientConfigurer: (OkHttpClient.Builder) -> OkHttpClient.Builder,
) {
    /**
     * Exposed as ConfigSource, but CompressedBodyDecoder casts it back to Config, so this always
     * holds the Config passed to the constructor.
     */
    val cache: ConfigSource = cache
    private val responseMemo = LocaleContext()
    /**
     * Built once, on first access, by ClientFactory from this instance's providers and config;
     * sendPost never changes it, only copies it per call.
     */
    private val lazyClient: Lazy<OkHttpClient> = lazy(ClientFactory(this))

    /**
     * Uses DefaultHostProvider and the identity configurer, so the shared client keeps
     * ClientFactory's settings unchanged.
     */
    internal constructor(
        analytics: Analytics,
        config: Config,
        sessionProvider: () -> String,
        userAgentProvider: () -> String,
        host: String,
    ) : this(analytics, config, sessionProvider, userAgentProvider, DefaultHostProvider, host, okHttpBuilderIdentity)

    suspend fun measureRequest(mode: DnsMode): RequestOutcome {
        // The when has no else branch, so any new DnsMode case must be sorted here before this
        // compiles.
        val isPrimary =
            when (mode) {
                PrimaryDns, SecondaryDns, TertiaryDns -> true
                FallbackDns, DefaultDns -> false
            }
        val resolver = DnsResolver(mode, isPrimary)
        // startTime is the wall-clock moment before the check, while duration covers only the
        // isReachable call.
        val startTime = System.currentTimeMillis()
        var reachable = false
        val duration = measureTimeMillis {
            reachable = resolver.isReachable(host)
        }

        // No HTTP request is made here, so the failure case gets a fresh IllegalStateException
        // with no message.
        return if (reachable) {
            SuccessResult(reachable.toString(), 0L, startTime, host, duration, emptySet())
        } else {
            FailureResult(0L, IllegalStateException(), startTime, host, duration)
        }
    }

    /**
     * A failed check returns the FailureResult itself and the block never runs, so callers must
     * type-check the Any? result to tell it from the block's own value.
     */
    suspend fun runWithResult(
        mode: DnsMode,
        block: suspend (DnsMode) -> Any?,
    ): Any? =
        when (val outcome = measureRequest(mode)) {
            is FailureResult -> outcome
            is SuccessResult -> block(mode)
        }

    /**
     * Serializes the page and posts it to the path segment with the same name as the looked-up
     * type, with no extra headers and the client's own DNS.
     */
    suspend fun loadEmptyState(page: ArtistPage): RequestOutcome {
        val resolvedKey = StringResolver.resolve("disable_ads", responseMemo)
        val type = StringTable.lookup("empty_item_list_tv")
        val payload = ArtistJsonSerializer.serialize(page)

        return sendPost(
            type = type,
            mandatoryParameter = "empty_item_list_tv",
            payload = payload,
            resolvedKey = resolvedKey,
            extraHeaders = emptyMap(),
        )
    }

    /**
     * extraParams become request headers, not query parameters; when a key appears in both maps,
     * the value from encrypted.headers wins after the map merge.
     */
    suspend fun sendPost(
        type: String,
        mandatoryParameter: String,
        payload: String,
        resolvedKey: String,
        extraParams: Map<String, String> = emptyMap(),
        extraHeaders: Map<String, String>,
        dns: Dns? = null,
    ): RequestOutcome {
        // hostProvider() is read on every call, while the URL below always uses the fixed
        // constructor host.
        val encrypted =
            EventRequestBuilder.buildExtraJson(
                CryptoConfig(KeyProvider(this)),
                cache,
                resolvedKey,
                hostProvider(),
                type,
                payload,
                extraHeaders,
            )

        val httpUrl =
            HttpUrl
                .Builder()
                .scheme("https")
                .host(host)
                .addPathSegment(mandatoryParameter)
                .build()
        val url = httpUrl.toString()
        val requestBuilder = Request.Builder().url(url)

        // toMediaTypeOrNull yields null for a string that is not a valid media type, and the body
        // is then sent without a content type.
        val mediaType = StringResolver.resolve("custom_radio", responseMemo).toMediaTypeOrNull()
        requestBuilder.method("POST", encrypted.body.toRequestBody(mediaType))

        (extraParams + encrypted.headers).forEach { (key, value) ->
            headerAdder(requestBuilder, key, value)
        }

        // Proporciona el acceso al contentLength tras la cancelación de forma segura
        var contentLength = 0L

        // Custom client to get content-length after cancelation
        val client =
            lazyClient.value.newBuilder().apply {
                // The interceptor is added only to this call's copy, so the shared client never
                // sees it.
                interceptors().add(ContentLengthInterceptor { contentLength = it })

                // Without an override, the copy keeps the shared client's resolver.
                if (dns != null) {
                    dns(dns)
                }
            }.build()

        // The request coroutine reads the size through the lambda, so it sees the latest value
        // written by the interceptor.
        return coroutineScope(
            HttpRequestCoroutine(
                url,
                null,
                { contentLength },
                CompressedBodyDecoder(encrypted, this),
                client,
                requestBuilder.build(),
            ),
        )
    }
}
