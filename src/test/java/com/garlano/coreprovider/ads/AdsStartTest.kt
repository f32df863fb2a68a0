/*
 * Expects that merely starting the Robolectric application initialises Google Mobile Ads and the
 * second ads SDK, the latter with the application's key and muted.
 */
package com.garlano.coreprovider.ads

import com.garlano.ituner.MyApplication
import com.google.android.gms.ads.MobileAds
import com.mibefen.sdk.engine.MibeFen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AdsStartTest {
    @Test
    fun theAppStartsTheAdsSdksWithItsKey() {
        val app = RuntimeEnvironment.getApplication() as MyApplication
        assertNotNull(MobileAds.getInitializationStatus())
        // MibeFen starts on its own thread
        val deadline = System.currentTimeMillis() + 5_000
        // Polls every 10 ms for at most five seconds until the SDK holds the application as its
        // context; on timeout the assertions below still run and fail there.
        while (MibeFen.getContext() !== app && System.currentTimeMillis() < deadline) Thread.sleep(10)
        val configuration = MibeFen.getConfiguration()
        assertEquals(app.mibeFenApiKey, configuration.appKey)
        assertTrue(configuration.isMuted)
    }
}
