package com.tordato.topsmenu.data

import com.tordato.topsmenu.data.sdk.TopsMenuSdk

/**
 * The callback the SDK calls with true when it has started and false when it has stopped.
 */
internal fun topsMenuSdkCallback(sdk: TopsMenuSdk): (Boolean) -> Unit = { running -> sdk.isRunning = running }
