// Stand-in for the MibeFen ad-quality SDK (not served): its configuration, built by a mutable builder.
package com.mibefen.sdk.configuration;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

public final class AHSdkConfiguration {
    private final String appKey;
    private final AHSdkDebug debugConfig;
    private final boolean muted;
    private final TimeLimitConfig timeLimit;

    private AHSdkConfiguration(Builder builder) {
        appKey = builder.appKey;
        debugConfig = builder.debugConfig;
        muted = builder.muted;
        timeLimit = builder.timeLimit;
    }

    public String getAppKey() {
        return appKey;
    }

    public AHSdkDebug getDebugConfig() {
        return debugConfig;
    }

    public boolean isMuted() {
        return muted;
    }

    /** The interstitial time limits, or null when none was set. */
    public TimeLimitConfig timeLimit() {
        return timeLimit;
    }

    public static final class Builder {
        private final String appKey;
        private AHSdkDebug debugConfig;
        private boolean muted;
        private TimeLimitConfig timeLimit;

        public Builder(String appKey) {
            this.appKey = appKey;
        }

        public Builder withDebugConfig(AHSdkDebug debug) {
            debugConfig = debug;
            return this;
        }

        public Builder withMuteAd(boolean mute) {
            muted = mute;
            return this;
        }

        public Builder withInterstitialAdTimeLimit(int seconds) {
            timeLimit = new TimeLimitConfig(AdFormat.INTERSTITIAL).appendConfig(seconds, new AdSdk[] {AdSdk.ADMOB});
            return this;
        }

        public AHSdkConfiguration build() {
            return new AHSdkConfiguration(this);
        }
    }
}
