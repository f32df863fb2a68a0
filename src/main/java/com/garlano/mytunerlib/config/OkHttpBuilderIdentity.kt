/*
 * The default clientConfigurer returns the builder unchanged, so ClientFactory's settings stand.
 */
package com.garlano.mytunerlib.config

import okhttp3.OkHttpClient

internal val okHttpBuilderIdentity: (OkHttpClient.Builder) -> OkHttpClient.Builder =
    { builder -> builder }
