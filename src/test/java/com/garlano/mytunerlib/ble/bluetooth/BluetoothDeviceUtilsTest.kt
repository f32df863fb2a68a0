/*
 * Checks that BluetoothDeviceUtils reads a device from an intent extra and reads its address. On
 * the SDK this test runs against it returns no name.
 */
package com.garlano.mytunerlib.ble.bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BluetoothDeviceUtilsTest {
    /**
     * getDefaultAdapter is deprecated.
     */
    @Suppress("DEPRECATION")
    @Test
    fun readsTheDeviceFromTheIntentAndGatesNameOnNewReleases() {
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:AA:BB")
        val found = BluetoothDeviceUtils.getDeviceFromIntent(Intent().putExtra(BluetoothDevice.EXTRA_DEVICE, device))
        assertEquals("00:11:22:33:AA:BB", BluetoothDeviceUtils.getAddressSafe(found))
        // An intent without the device extra gives null.
        assertNull(BluetoothDeviceUtils.getDeviceFromIntent(Intent()))
        assertNull(BluetoothDeviceUtils.getNameSafe(found)) // SDK 35: gated off
    }
}
