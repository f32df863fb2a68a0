// Stand-in for the MibeFen ad-quality SDK (not served): the ad networks it watches.
package com.mibefen.sdk.engine;

public enum AdSdk {
    ADMOB
}
