/*
 * Uses addHeader, so a repeated name adds another value instead of replacing the first.
 */
package com.garlano.mytunerlib.config

import okhttp3.Request

internal val headerAdder: (Request.Builder, String, String) -> Unit = { builder, key, value ->
    builder.addHeader(key, value)
}
