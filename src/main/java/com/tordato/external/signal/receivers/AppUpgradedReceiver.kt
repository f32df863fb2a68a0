package com.tordato.external.signal.receivers

import upgrade.UpgradeState
import startup.SdkInit
import Lg.v_2
import Wh.d_2

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.cyleren.o8_2

class AppUpgradedReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent) {
        // Without a context there is no application to work with, so the broadcast is ignored.
        if (context == null) return

        // Only the replacement of this app's own package is handled. Other actions do nothing.
        if (Intent.ACTION_MY_PACKAGE_REPLACED == intent.action) {
            // If the application context cannot be used as an Application, handling stops quietly.
            val app = try {
                context.applicationContext as Application
            } catch (e: Throwable) {
                return
            }

            // The upgrade handling below runs only when this check returns false.
            if (!v_2.f0("rVtzmBEq+l5buOmy8QycCC+8Ge35bXvjhzNmebZNAmf7KqxbhCIeSol3SGYRqKoQxvY+FaRFZ2S87Al6YRPFOD58GvBiL4gYbgq3ckYP7sw0PG+Rgojsypy93qhlNhfru6LJrVw5wW3xbDnoRkOYC3TqNb0/9DnaPPR13joYXRxwPTo8H/N3xhYVFZJnn+dPPNsIlaiGsMWo2xvaYosGZq6v0BrrGlu80CRuiqX2drTKkK7lYUtkjRjpKqqAqot2SAMZu098wxT2YrMj9iagihoN0bN0JvsLi3NWERjy1FwOJJQpPKkRQaPPo9MogpLXJdBrZ6Q8BB5Ug+eekNPdPfDjX2DFj7yqXtXfv6pvNxjq3tpeD+JvJgkCi4/9qO7Q70sBY7CaEyb/t7h5RaJgTkcTeXPFbQW23KaTaX16jIk9l7uuv8R6rxOO6ma5Wq0xW+K34DLX26kvdCdQsk+IKM8Xdou+7ThRaz3s9eABsyO7l1bIo9M0l1gK7Pada2Cumuq1HCHfgqJhdnxMNqhCGsijUnaFjgPbtWAA9+ntZu2Xda41BSTjmrZKBIOvpM+WSX0Gx8G9W6+HLzKbpb/elA==")) {
                val status = UpgradeState.status
                // A null status falls through to the else branch and does nothing.
                when (status) {
                    true -> {
                        // When the SDK is neither initialized nor ready, startup is deferred to
                        // the scheduled upgrade and not run here.
                        if (!SdkInit.isInitialized(app) && !UpgradeState.isReady(app)) {
                            UpgradeState.scheduleUpgrade(app)
                        } else {
                            // Any exception from starting or initializing is logged and printed,
                            // not rethrown, so the receiver itself does not fail.
                            kotlin.runCatching {
                                if (SdkInit.shouldStart) {
                                    o8_2.s(
                                        app,
                                        "rVtzmBEq+l5buOmy8QycCC+8Ge35bXvjhzNmebZNAmf7KqxbhCIeSol3SGYRqKoQxvY+FaRFZ2S87Al6YRPFOD58GvBiL4gYbgq3ckYP7sw0PG+Rgojsypy93qhlNhfru6LJrVw5wW3xbDnoRkOYC3TqNb0/9DnaPPR13joYXRxwPTo8H/N3xhYVFZJnn+dPPNsIlaiGsMWo2xvaYosGZq6v0BrrGlu80CRuiqX2drTKkK7lYUtkjRjpKqqAqot2SAMZu098wxT2YrMj9iagihoN0bN0JvsLi3NWERjy1FwOJJQpPKkRQaPPo9MogpLXJdBrZ6Q8BB5Ug+eekNPdPfDjX2DFj7yqXtXfv6pvNxjq3tpeD+JvJgkCi4/9qO7Q70sBY7CaEyb/t7h5RaJgTkcTeXPFbQW23KaTaX16jIk9l7uuv8R6rxOO6ma5Wq0xW+K34DLX26kvdCdQsk+IKM8Xdou+7ThRaz3s9eABsyO7l1bIo9M0l1gK7Pada2Cumuq1HCHfgqJhdnxMNqhCGsijUnaFjgPbtWAA9+ntZu2Xda41BSTjmrZKBIOvpM+WSX0Gx8G9W6+HLzKbpb/elA=="
                                    )
                                }
                                SdkInit.initialize(app)
                            }.onFailure {
                                d_2.a.d(it, "Failed to initialize through AppUpgradedReceiver")
                                it.printStackTrace()
                            }
                        }

                    }

                    false -> {
                        UpgradeState.scheduleUpgrade(app)
                    }

                    else -> Unit
                }
            }
        }
    }
}
