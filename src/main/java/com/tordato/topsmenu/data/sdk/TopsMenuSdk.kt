package com.tordato.topsmenu.data.sdk

/**
 * The tops-menu SDK's state as its start and stop calls report it.
 */
class TopsMenuSdk {
    var isRunning = false
        internal set
}
