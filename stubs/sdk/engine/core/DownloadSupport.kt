// Stand-ins for the ad-quality SDK's download types (sdk.engine.core), which no served package has:
// the loader and callback interfaces DownloadCoordinator drives, its result enum, the SDK's coroutine
// scope and its error log.
package sdk.engine.core

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

enum class AuthenticationDecorator { SUCCESS, SUCCESS_PERIODIC, FAILURE_AND_STOP }

interface DownloadCallback {
    suspend fun onDownloadResult(result: AuthenticationDecorator)
}

interface AdLoadListener {
    fun needsDownload(): Boolean
    suspend fun download(callback: DownloadCallback): AuthenticationDecorator
    fun markDownloadStarted()
    fun downloadInterval(): Long
    fun finishDownload()
}

object ScopeProvider {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    fun sdkScope(): CoroutineScope = scope
}

object ErrorLogger {
    fun log(throwable: Throwable) {
        Log.e("sdk.engine.core", throwable.message, throwable)
    }
}
