// Stand-in for the MibeFen ad-quality SDK (not served): why initialisation failed.
package com.mibefen.sdk.engine;

public enum InitializationFailureReason {
    INVALID_APP_KEY
}
