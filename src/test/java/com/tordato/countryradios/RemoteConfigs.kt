package com.tordato.countryradios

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
fun activateRemoteConfig(values: Map<String, String>) {
    val appId = FirebaseApp.getInstance().options.applicationId
    val storage = ConfigStorageClient.getInstance(RuntimeEnvironment.getApplication(), "frc_${appId}_firebase_activate.json")
    val put = ConfigCacheClient.getInstance(Executors.newSingleThreadExecutor(), storage)
        .put(ConfigContainer.newBuilder().replaceConfigsWith(values).build())
    while (!put.isComplete) Thread.sleep(10)
}
