/*
 * Checks that a package-replaced broadcast, delivered after the SDK was switched on, leaves an API
 * key stored and a job with id 100 pending. A client for SdkComponentsTest.AUTHORITY is acquired
 * and closed first, so the provider under that authority exists before the broadcast.
 */
package com.tordato.external.signal.receivers

import android.app.job.JobScheduler
import android.content.Intent
import com.cyleren.Settings
import com.cyleren.sdk.data.SdkComponentsTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppUpgradedReceiverTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun appUpgradeRestartsSdk() {
        app.contentResolver.acquireContentProviderClient(SdkComponentsTest.AUTHORITY)!!.close()
        Settings(app).setEnabled(true)
        SdkComponentsTest.deliver(app, Intent(Intent.ACTION_MY_PACKAGE_REPLACED))
        assertNotNull(Settings(app).apiKey)
        // getPendingJob gives null when no job 100 is pending, and the !! then fails the test.
        assertEquals(100, app.getSystemService(JobScheduler::class.java).getPendingJob(100)!!.id)
    }
}
