/*
 * Reads a BluetoothDevice, its address, name and type, and the device extra of an Intent, without
 * letting errors escape. Each method runs its call in a try block and stores any Throwable as a
 * Kotlin Result.Failure, which then maps to null. A SecurityException or a null argument therefore
 * ends as null. Name and type are read only when sdkGate answers true.
 */
package com.garlano.mytunerlib.ble.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Build;

import kotlin.Lazy;
import kotlin.Result;
import kotlin.LazyKt;

public abstract class BluetoothDeviceUtils {

    /**
     * Kotlin lazy holder whose value is built once from SdkGateInitializer.INSTANCE on first
     * access.
     */
    public static final Lazy sdkGateLazy = LazyKt.lazy(SdkGateInitializer.INSTANCE);
    public static final SdkGateSupplier sdkGate = SdkGateSupplier.INSTANCE;

    public static final BluetoothDevice getDeviceFromIntent(Intent intent) {
        Object ret;
        try {
            BluetoothDevice device;
            // From API 33 (TIRAMISU) the device comes from the typed getParcelableExtra; older
            // releases read the string-keyed extra directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE, BluetoothDevice.class);
            } else {
                device = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
            }
            ret = device;
        } catch (Throwable th) {
            ret = new Result.Failure(th);
        }
        // A caught failure maps to null; otherwise ret holds the device, which is itself null when
        // the extra is absent.
        return (BluetoothDevice) (ret instanceof Result.Failure ? null : ret);
    }

    public static final String getAddressSafe(BluetoothDevice device) {
        Object ret;
        try {
            ret = device.getAddress();
        } catch (Throwable th) {
            ret = new Result.Failure(th);
        }

        return (String) (ret instanceof Result.Failure ? null : ret);
    }

    public static final String getNameSafe(BluetoothDevice device) {
        Object ret;
        try {
            // A false gate returns null without touching the device. A non-Boolean answer throws
            // ClassCastException, which the catch also turns into null.
            ret = ((Boolean) sdkGate.invoke()) ? device.getName() : null;
        } catch (Throwable th) {
            ret = new Result.Failure(th);
        }
        return (String) (ret instanceof Result.Failure ? null : ret);
    }

    public static final Integer getTypeSafe(BluetoothDevice device) {
        Object ret;
        try {
            ret = ((Boolean) sdkGate.invoke()) ? Integer.valueOf(device.getType()) : null;
        } catch (Throwable th) {
            ret = new Result.Failure(th);
        }
        return (Integer) (ret instanceof Result.Failure ? null : ret);
    }
}
