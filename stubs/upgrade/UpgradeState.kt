// Stand-in for the measurement SDK's upgrade state (its core is not in the first commit), read by
// AppUpgradedReceiver after the app was replaced.
package upgrade

import android.app.Application
import com.cyleren.SdkHolder
import jobs.JobHelper

object UpgradeState {
    /** The SDK switch as stored before the upgrade; null while the SDK is not set up in this process or was never switched. */
    @JvmStatic
    val status: Boolean?
        get() = SdkHolder.INSTANCE.takeIf { it.isInitialized() }?.getSettings()?.enabledOrNull()

    /** The SDK's container is bound in this process (its provider does that at process start). */
    @JvmStatic
    fun isReady(app: Application) = SdkHolder.INSTANCE.application === app

    /** Leaves the restart to the tick job. */
    @JvmStatic
    fun scheduleUpgrade(app: Application) {
        JobHelper.scheduleTick(app)
    }
}
