/*
 * Static helpers for a Google Mobile Ads mediation adapter built on the MobileFuse SDK. They build
 * AdErrors, derive VersionInfo from the adapter and SDK version strings, read server parameters,
 * map AdMob banner sizes to MobileFuse sizes and start SDK initialization before an ad load.
 * Parameter lookups run from a configuration to its Bundle and then to optional JSON under
 * "parameter". The version and parameter helpers catch Throwable, log it through StabilityHelper
 * and fall back to 0.0.0 or null.
 */
package com.google.ads.mediation.mobilefuse;

import Cg.l;

import Lg.n_2;
import Lg.v_2;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdConfiguration;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.VersionInfo;
import com.mobilefuse.sdk.MobileFuse;
import com.mobilefuse.sdk.MobileFuseBannerAd;
import com.mobilefuse.sdk.StabilityHelper;

import initcallbacks.SdkInitCallback;

import java.util.List;

import org.json.JSONObject;

import pg.j_2;

public final class MobileFuseAdapterExtensionsKt {
    /**
     * Every error built here carries the adapter's package name as its domain, so only the code
     * and the message vary between failures.
     */
    public static final AdError AdMobError(int code, String message) {
        return new AdError(code, message, "com.google.ads.mediation.mobilefuse");
    }

    public static final VersionInfo getAdapterVersionInfo(MobileFuseAdapter mobileFuseAdapter) {
        try {
            // At least four parts are required, and the micro version is third*100 + fourth, so
            // parts 1, 9, 2 and 5 give 1.9.205. Fewer parts, or a non-numeric part whose
            // NumberFormatException is logged by the catch, yield 0.0.0, and parts past the fourth
            // are ignored.
            CharSequence version = (CharSequence) j_2.P(n_2.H0("1.9.0.0", new String[]{"-"}, 0, 6));
            List parts = n_2.H0(version, new String[]{"."}, 0, 6);
            if (parts.size() >= 4) {
                return new VersionInfo(Integer.parseInt((String) parts.get(0)), Integer.parseInt((String) parts.get(1)), (Integer.parseInt((String) parts.get(2)) * 100) + Integer.parseInt((String) parts.get(3)));
            }
        } catch (Throwable throwable) {
            StabilityHelper.logException(mobileFuseAdapter, throwable);
        }
        return new VersionInfo(0, 0, 0);
    }

    public static final Boolean getBooleanParamOrNull(MediationAdConfiguration mediationAdConfiguration, String key) {
        String paramOrNull = getParamOrNull(mediationAdConfiguration, key);
        if (paramOrNull == null) {
            return null;
        }
        // Any present value other than a case-insensitive "true" yields false; null is returned
        // only when the lookup itself gives null.
        return Boolean.valueOf(Boolean.parseBoolean(paramOrNull));
    }

    public static final String getAppKeyOrNull(MediationAdConfiguration mediationAdConfiguration) {
        return getParamOrNull(mediationAdConfiguration, "appKey");
    }

    public static final String getAppKeyOrNull(MediationConfiguration mediationConfiguration) {
        return getParamOrNull(mediationConfiguration, "appKey");
    }

    public static final Boolean getInitiallyMutedOrNull(MediationAdConfiguration mediationAdConfiguration) {
        return getBooleanParamOrNull(mediationAdConfiguration, "initiallyMuted");
    }

    public static final MobileFuseBannerAd.AdSize getMobileFuseAdSize(AdSize adSize) {
        int width = adSize.getWidth();
        int height = adSize.getHeight();
        // Exact sizes map first, and other sizes fall back by aspect ratio. Below 3 gives 300x250,
        // otherwise a width above 520 gives 728x90, else 320x50. Examples: 336x280 (ratio 1.2)
        // gives 300x250, 970x90 gives 728x90 and 468x60 (ratio 7.8, width 468) gives 320x50. Float
        // division avoids an exception on height 0: 0/0 is NaN, which fails the ratio test and
        // gives 320x50.
        return (width == 320 && height == 50) ? MobileFuseBannerAd.AdSize.BANNER_320x50 : (width == 300 && height == 50) ? MobileFuseBannerAd.AdSize.BANNER_300x50 : (width == 300 && height == 250) ? MobileFuseBannerAd.AdSize.BANNER_300x250 : (width == 728 && height == 90) ? MobileFuseBannerAd.AdSize.BANNER_728x90 : (((float) width) / ((float) height) < 3.0f) ? MobileFuseBannerAd.AdSize.BANNER_300x250 : (width > 520) ? MobileFuseBannerAd.AdSize.BANNER_728x90 : MobileFuseBannerAd.AdSize.BANNER_320x50;
    }

    public static final VersionInfo getMobileFuseSdkVersionInfo(MobileFuseAdapter mobileFuseAdapter) {
        try {
            CharSequence version = (CharSequence) j_2.P(n_2.H0(MobileFuse.getSdkVersion(), new String[]{"-"}, 0, 6));
            List parts = n_2.H0(version, new String[]{"."}, 0, 6);
            // Only three parts are needed here, and the third becomes the micro version directly,
            // so parts 1, 9 and 2 give 1.9.2.
            if (parts.size() >= 3) {
                return new VersionInfo(Integer.parseInt((String) parts.get(0)), Integer.parseInt((String) parts.get(1)), Integer.parseInt((String) parts.get(2)));
            }
        } catch (Throwable throwable) {
            StabilityHelper.logException(mobileFuseAdapter, throwable);
        }
        return new VersionInfo(0, 0, 0);
    }

    public static final String getParamOrNull(MediationAdConfiguration mediationAdConfiguration, String key) {
        try {
            // A null Bundle returns null before the Bundle lookup, and anything thrown by the
            // getter or the lookup is logged with the configuration and turned into null.
            if (mediationAdConfiguration.getServerParameters() == null) {
                return null;
            }
            Bundle serverParameters = mediationAdConfiguration.getServerParameters();
            return getParamOrNull(serverParameters, key);
        } catch (Throwable throwable) {
            StabilityHelper.logException(mediationAdConfiguration, throwable);
            return null;
        }
    }

    public static final String getParamOrNull(MediationConfiguration mediationConfiguration, String key) {
        try {
            if (mediationConfiguration.getServerParameters() == null) {
                return null;
            }
            Bundle serverParameters = mediationConfiguration.getServerParameters();
            return getParamOrNull(serverParameters, key);
        } catch (Throwable throwable) {
            StabilityHelper.logException(mediationConfiguration, throwable);
            return null;
        }
    }

    public static final String getPlacementIdOrNull(MediationAdConfiguration mediationAdConfiguration) {
        return getParamOrNull(mediationAdConfiguration, "placementId");
    }

    public static final void initializeSdkForAdLoad(MobileFuseAdapter mobileFuseAdapter, MediationAdConfiguration mediationAdConfiguration, MediationAdLoadCallback<?, ?> mediationAdLoadCallback, l onSdkReady) {
        Context context = mediationAdConfiguration.getContext();
        String appKeyOrNull = getAppKeyOrNull(mediationAdConfiguration);
        String placementIdOrNull = getPlacementIdOrNull(mediationAdConfiguration);
        // Both the app key and the placement id must be non-null and must make v_2.f0 return
        // false. If either fails, the callback gets code 8 with the "Missing App ID" message, and
        // onSdkReady is only handed to SdkInitCallback, never called here.
        if (appKeyOrNull != null && !v_2.f0(appKeyOrNull) && placementIdOrNull != null && !v_2.f0(placementIdOrNull)) {
            MobileFuseHelper.Companion.initSdk(context, appKeyOrNull, new SdkInitCallback(onSdkReady, placementIdOrNull, mediationAdLoadCallback, 7));
        } else {
            mediationAdLoadCallback.onFailure(AdMobError(8, "Missing App ID"));
        }
    }

    public static final void onAdNotFilledFailure(MediationAdLoadCallback<?, ?> mediationAdLoadCallback) {
        // Shares code 1 with onAdapterInternalFailure, so only the message tells the two failures
        // apart.
        mediationAdLoadCallback.onFailure(AdMobError(1, "Can't load MobileFuse Ad due no fill"));
    }

    public static final void onAdapterInternalFailure(MediationAdLoadCallback<?, ?> mediationAdLoadCallback) {
        mediationAdLoadCallback.onFailure(AdMobError(1, "Can't load MobileFuse Ad internal error"));
    }

    // Looks the key up directly first, then inside the JSON held by "parameter".
    private static final String getParamOrNull(Bundle bundle, String key) {
        try {
            // A directly present key wins even when its value is not a String: Bundle.getString
            // then returns null, and the JSON fallback is not tried.
            if (bundle.containsKey(key)) {
                return bundle.getString(key);
            }
            String string = bundle.getString("parameter");
            if (string == null) {
                return null;
            }
            // Malformed JSON throws JSONException, which the catch logs before returning null. A
            // key whose JSON value is a number or boolean comes back as its string form from
            // getString.
            JSONObject jsonObject = new JSONObject(string);
            if (!jsonObject.has(key)) {
                return null;
            }
            return jsonObject.getString(key);
        } catch (Throwable throwable) {
            StabilityHelper.logException(bundle, throwable);
            return null;
        }
    }
}
