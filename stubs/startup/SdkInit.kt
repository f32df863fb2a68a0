// Stand-in for the measurement SDK's start-up (its core is not in the first commit).
package startup

import android.app.Application
import com.cyleren.SdkHolder
import com.cyleren.Settings
import jobs.JobHelper

object SdkInit {
    /** The host turns this off to keep the SDK from being started with its key. */
    @JvmStatic
    var shouldStart = true

    /** The SDK was started with its key on this install. */
    @JvmStatic
    fun isInitialized(app: Application) = Settings(app).apiKey != null

    /** Binds the SDK to the application and schedules its tick. */
    @JvmStatic
    fun initialize(app: Application) {
        SdkHolder.INSTANCE.initialize(app)
        JobHelper.scheduleTick(app)
    }
}
