/*
 * Sits in an OkHttp interceptor chain: for a request that carries a body, it hands the body's
 * contentLength to the stored function, then passes the unchanged request to chain.proceed and
 * returns that response.
 */
package com.garlano.mytunerlib.network;

import com.garlano.mytunerlib.data.config.ContentLengthListener;

import java.io.IOException;

import kotlin.jvm.functions.Function1;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Reports the size of each outgoing request body to a callback before the request proceeds.
 */
public final class ContentLengthInterceptor implements Interceptor {

    public final Function1 onContentLength;

    public ContentLengthInterceptor(ContentLengthListener onContentLength) {
        this.onContentLength = onContentLength;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        if(request.body() != null) {
            // OkHttp reports -1 when a body's size is unknown, so the listener can receive -1;
            // requests without a body, such as GET, never call it.
            Long length = request.body().contentLength();
            onContentLength.invoke(length);
        }
        return chain.proceed(request);
    }
}
