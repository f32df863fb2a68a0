/*
 * Builds a copy of each request with one extra header and sends the copy on in place of the
 * original. The header name comes from NumericCipher.decode and the value is the countryId given
 * at construction.
 */
package com.garlano.mytunerlib.network.interceptor;

import com.garlano.mytunerlib.codec.NumericCipher;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.RealInterceptorChain;

/**
 * Adds the country id header to every request.
 */
public final class CountryHeaderInterceptor implements Interceptor {

    public final String countryId;

    public CountryHeaderInterceptor(String countryId) {
        this.countryId = countryId;
    }

    @Override
    public final Response intercept(Chain chain) throws IOException {
        Request request = ((RealInterceptorChain) chain).request;
        Request.Builder builder = request.newBuilder();
        // addHeader appends rather than replaces, so if the request already has a header of this
        // name, both values are sent.
        builder.addHeader(NumericCipher.decode("country_id"), countryId);
        Request newRequest = builder.build();
        return ((RealInterceptorChain) chain).proceed(newRequest);
    }
}
