// Stand-in for the MibeFen ad-quality SDK (not served): ad formats.
package com.mibefen.sdk.engine.adformat;

public enum AdFormat {
    INTERSTITIAL
}
