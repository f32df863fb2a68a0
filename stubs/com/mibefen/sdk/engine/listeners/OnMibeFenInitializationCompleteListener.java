// Stand-in for the MibeFen ad-quality SDK (not served): the initialisation callback.
package com.mibefen.sdk.engine.listeners;

import com.mibefen.sdk.engine.InitializationFailureReason;

public interface OnMibeFenInitializationCompleteListener {
    void onSuccess();

    void onFailure(InitializationFailureReason reason);
}
