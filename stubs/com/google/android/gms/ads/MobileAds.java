// Stand-in for the Google Mobile Ads API. play-services-ads is not used: 25.x keeps its API in the unserved
// play-services-ads-api, and the served 19.0.1 lacks 13 of the 31 GMA names the app uses.
// It keeps the request configuration and records initialisation; no ad ever fills.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();
    private static InitializationStatus initializationStatus;

    private MobileAds() {}

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    /** Completes at once: there are no adapters to start. */
    public static void initialize(Context context) {
        initializationStatus = new InitializationStatus();
    }

    /** Null until {@link #initialize} has been called, as in the real API. */
    public static InitializationStatus getInitializationStatus() {
        return initializationStatus;
    }

    public static void setAppVolume(float volume) {}

    public static void setAppMuted(boolean muted) {}

    public static final class InitializationStatus {}
}
