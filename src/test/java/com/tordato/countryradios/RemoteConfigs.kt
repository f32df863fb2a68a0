package com.tordato.countryradios

import android.app.Application
import android.content.Context
import androidx.test.runner.lifecycle.ApplicationLifecycleCallback
import androidx.test.runner.lifecycle.ApplicationLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.ApplicationStage
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.internal.ConfigCacheClient
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigStorageClient
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.Executors

/**
 * Stands in for a Remote Config fetch: puts the values where activated remote values live. The Firebase app and its
 * caches outlive a test, so a test that sets values clears them afterwards (an empty map).
 */
fun activateRemoteConfig(values: Map<String, String>, context: Context = RuntimeEnvironment.getApplication()) {
    val appId = FirebaseApp.getInstance().options.applicationId
    val storage = ConfigStorageClient.getInstance(context, "frc_${appId}_firebase_activate.json")
    val put = ConfigCacheClient.getInstance(Executors.newSingleThreadExecutor(), storage)
        .put(ConfigContainer.newBuilder().replaceConfigsWith(values).build())
    while (!put.isComplete) Thread.sleep(10)
}

/**
 * Creates the application of a test with a lazy application, with [values] activated once it is attached and before
 * its onCreate, as a process that fetched them in an earlier run starts: the app's start blocks read them whenever
 * they run.
 */
fun createAppWithRemoteConfig(values: Map<String, String>): Application {
    val monitor = ApplicationLifecycleMonitorRegistry.getInstance()
    val activate = ApplicationLifecycleCallback { app, stage ->
        if (stage == ApplicationStage.PRE_ON_CREATE) activateRemoteConfig(values, app)
    }
    monitor.addLifecycleCallback(activate)
    return RuntimeEnvironment.getApplication().also { monitor.removeLifecycleCallback(activate) }
}
