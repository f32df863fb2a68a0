/*
 * Keeps one process-wide provider that builds privacy manager delegates from the ServiceLocator.
 * Each call to delegate creates a new PrivacyManagerDelegate with a fresh syncer and requester,
 * but every delegate gets the same preferences and dispatcher. The syncing guard lives inside each
 * delegate, so separate delegates do not share it.
 */
package com.tappx.bridge;

import android.content.Context;

import com.tappx.sdk.android.TappxPrivacyManager;

public final class PrivacyManagerProvider {

    /**
     * volatile, so the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile PrivacyManagerProvider instance;

    private final CallbackDispatcher dispatcher = new CallbackDispatcher();
    private final Context appContext;
    private PrivacyPreferences preferences;

    private StorageBackend storage() {
        return serviceLocator().getStorageBackend();
    }

    private ConsentApiClient apiClient() {
        return new ConsentApiClient(serviceLocator().getPreferences());
    }

    private ConsentRequester requester() {
        return new ConsentRequester(storage());
    }

    private ServiceLocator serviceLocator(){
        return ServiceLocator.getInstance(appContext);
    }

    private PrivacyPreferences preferences() {
        return preferences;
    }

    private PrivacyManagerProvider(Context context) {
        this.appContext = context;
        // The preferences are built once here, so every delegate reads and writes the same object.
        this.preferences = new PrivacyPreferences(serviceLocator().getPreferences());
    }

    public static PrivacyManagerProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (PrivacyManagerProvider.class) {
                if (instance == null) {
                    // Stores the application context, so the singleton never holds an Activity;
                    // only the context from the first call is used.
                    instance = new PrivacyManagerProvider(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public TappxPrivacyManager privacyManager() {
        return new DelegatingAdapter(delegate());
    }

    public CallbackDispatcher dispatcher() {
        return dispatcher;
    }

    public PrivacyManagerDelegate delegate() {
        return new PrivacyManagerDelegate(
                preferences(),
                new PrivacySyncer(storage(), apiClient()),
                dispatcher(),
                requester()
        );
    }
}
