/*
 * Builds the shared OkHttpClient for an ApiClient the first time it is needed. It adds a
 * country-header interceptor and sets millisecond timeouts from the Analytics config and a wrapped
 * default proxy selector. The caller's clientConfigurer then gets the last word before build.
 */
package com.garlano.mytunerlib.config

import com.garlano.mytunerlib.core.util.ProxySelectorWrapper
import com.garlano.mytunerlib.network.interceptor.CountryHeaderInterceptor
import okhttp3.OkHttpClient
import java.net.ProxySelector
import java.util.concurrent.TimeUnit

internal class ClientFactory(
    private val apiClient: ApiClient,
) : () -> OkHttpClient {
    override fun invoke(): OkHttpClient = OkHttpClient()
        .newBuilder()
        .apply {
            // userAgentProvider is called once, when the client is built, so later user-agent
            // changes never reach this client.
            interceptors().add(CountryHeaderInterceptor(apiClient.userAgentProvider()))
            readTimeout(apiClient.config.readTimeout.toLong(), TimeUnit.MILLISECONDS)
            writeTimeout(apiClient.config.writeTimeout.toLong(), TimeUnit.MILLISECONDS)
            connectTimeout(apiClient.config.connectTimeout.toLong(), TimeUnit.MILLISECONDS)
            proxySelector(ProxySelectorWrapper(ProxySelector.getDefault()))
        }
        .let(apiClient.clientConfigurer)
        .build()
}
