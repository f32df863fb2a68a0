package com.garlano.mytunerlib.ble.bluetooth

import android.os.Build

/**
 * The initializer of BluetoothDeviceUtils.sdkGateLazy: a device's name and type are read only before
 * Android 12, where reading them needs no BLUETOOTH_CONNECT permission.
 */
object SdkGateInitializer : () -> Boolean {
    override fun invoke(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.S
}

/** BluetoothDeviceUtils.sdkGate: the lazily computed gate. */
object SdkGateSupplier : () -> Boolean {
    override fun invoke(): Boolean = BluetoothDeviceUtils.sdkGateLazy.value as Boolean
}
