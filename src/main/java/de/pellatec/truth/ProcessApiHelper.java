/*
 * Static wrappers for the SDK extension version at the R level and for recent process exit
 * reasons.
 */
package de.pellatec.truth;

import android.app.ActivityManager;
import android.os.Build;
import android.os.ext.SdkExtensions;

import java.util.List;

public abstract class ProcessApiHelper {

    public static int extensionVersion() {
        return SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R);
    }

    public static List historicalProcessExitReasons(ActivityManager am, String packageName) {
        // A pid of 0 asks for all processes of the package; at most 10 records are returned.
        return am.getHistoricalProcessExitReasons(packageName, 0, 10);
    }

}
