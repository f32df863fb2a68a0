package com.garlano.ituner

import com.google.firebase.crashlytics.FirebaseCrashlytics

/** Runs [block]; a failure is recorded to Crashlytics and not rethrown. */
fun runWithCrashlytics(block: () -> Unit) {
    runCatching(block).onFailure { FirebaseCrashlytics.getInstance().recordException(it) }
}
