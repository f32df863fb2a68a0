package com.garlano.fullstory

import com.fullstory.FS

object FSWrapper {
    /** Starts session capture; a failure goes to [onError] instead of the caller. */
    fun init(onError: (Throwable) -> Unit) {
        runCatching { FS.restart() }.onFailure(onError)
    }
}
