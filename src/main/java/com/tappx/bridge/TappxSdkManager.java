/*
 * Keeps the application context and a config store in one lazily created shared instance. Config
 * lookups go through that store, and OMID activation is handed to ThreadRunner as a
 * DispatchRunnable with id 14.
 */
package com.tappx.bridge;

import android.content.Context;

import com.iab.omid.library.tappx.adsession.Partner;
import com.tappx.sdk.android.Tappx;

public class TappxSdkManager {
    private static volatile TappxSdkManager instance;
    private final Context appContext;
    private final SdkConfigStore sdkConfig;

    public TappxSdkManager(Context context, SdkConfigStore sdkConfigStore) {
        // Only the application context is kept, not the caller's context.
        this.appContext = context.getApplicationContext();
        this.sdkConfig = sdkConfigStore;
    }

    public static Context getAppContext(TappxSdkManager manager) {
        return manager.appContext;
    }

    /**
     * The volatile field is checked again under the lock, so only one instance is built. Later
     * calls ignore the context passed in.
     */
    public static TappxSdkManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SdkLock.class) {
                if (instance == null) {
                    instance = new TappxSdkManager(context, new SdkConfigStoreImpl(new SdkConfigSource(), 0));
                }
            }
        }
        return instance;
    }

    public String resolveConfigValue(String str) {
        return this.sdkConfig.resolve(str);
    }

    public Partner createOmidPartner() {
        return Partner.createPartner("Tappx", Tappx.getVersion());
    }

    public void activateOmid() {
        ThreadRunner.execute(new DispatchRunnable(this, 14));
    }
}
