// Stand-in for the MibeFen ad-quality SDK (not served): its entry point. Initialising records the configuration and
// answers success at once (a blank key fails); ads are never checked or blocked.
package com.mibefen.sdk.engine;

import android.app.Application;
import android.content.Context;

import com.mibefen.sdk.configuration.AHSdkConfiguration;
import com.mibefen.sdk.engine.listeners.OnMibeFenInitializationCompleteListener;

public final class MibeFen {
    private static Application context;
    private static AHSdkConfiguration configuration;

    private MibeFen() {}

    public static synchronized void initialize(Application application, AHSdkConfiguration config,
            OnMibeFenInitializationCompleteListener listener) {
        if (config.getAppKey().trim().isEmpty()) {
            listener.onFailure(InitializationFailureReason.INVALID_APP_KEY);
            return;
        }
        context = application;
        configuration = config;
        listener.onSuccess();
    }

    /** Null until initialised. */
    public static synchronized AHSdkConfiguration getConfiguration() {
        return configuration;
    }

    public static synchronized Context getContext() {
        return context;
    }
}
