package sdk.engine.core

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Coordinates the execution of multiple downloads.
 * It handles download scheduling, delay management, error handling,
 * and notification of success or failure back to the caller.
 */
object DownloadCoordinator {

    private var job: Job? = null

    /**
     * Starts a loop that repeatedly runs the downloads, waiting the shortest positive
     * loader interval between rounds, and notifies the callback after each round.
     */
    fun startLoop(
        mainDispatcher: CoroutineDispatcher,
        workerDispatcher: CoroutineDispatcher,
        callback: DownloadCallback,
        vararg loaders: AdLoadListener
    ) {
        // Cancels any earlier loop so only one runs at a time.
        cancelJob()
        job = ScopeProvider.sdkScope().launch(mainDispatcher + createErrorHandler(workerDispatcher, callback)) {
            // The first round reports SUCCESS and every later round SUCCESS_PERIODIC.
            var result = AuthenticationDecorator.SUCCESS
            while (isActive) {
                // If any task throws, awaitAll throws too. That cancels this loop, and the error
                // handler then reports FAILURE_AND_STOP.
                val jobs = downloadAllAsync(this, loaders, callback)
                jobs.awaitAll()
                runAndNotify(workerDispatcher, callback, result, *loaders)
                // With no positive interval the delay is 0, so rounds follow each other with no
                // pause while downloads run; a round without any download then ends the loop.
                val minDelay = getMinDelay(loaders)
                if (minDelay <= 0L && jobs.isEmpty()) break
                delay(minDelay)
                result = AuthenticationDecorator.SUCCESS_PERIODIC
            }
        }
    }

    /**
     * Launches asynchronous download tasks for every loader that needs one.
     * A task throws if its loader reports FAILURE_AND_STOP.
     *
     * @param scope Coroutine scope in which to launch the jobs.
     * @param loaders Loaders implementing AdLoadListener.
     * @param callback Callback passed to each loader's download.
     * @return List of Deferred jobs representing the running tasks.
     */
    private suspend fun downloadAllAsync(
        scope: CoroutineScope,
        loaders: Array<out AdLoadListener>,
        callback: DownloadCallback
    ): List<Deferred<Unit>> {
        val jobs = mutableListOf<Deferred<Unit>>()
        for (loader in loaders) {
            if (loader.needsDownload()) {
                // async starts at once, so the download may already be running when
                // markDownloadStarted is called.
                val deferred = scope.async {
                    val result = loader.download(callback)
                    if (result == AuthenticationDecorator.FAILURE_AND_STOP) {
                        throw Exception("Was not able to download ${loader::class.java.simpleName} correctly")
                    }
                }

                if (jobs.add(deferred)) {
                    loader.markDownloadStarted()
                }
            }
        }
        return jobs
    }

    /**
     * Finds the smallest positive download interval among the loaders, or 0 if there is none.
     */
    private fun getMinDelay(loaders: Array<out AdLoadListener>): Long {
        // Intervals of 0 or below are skipped. For example, intervals 0, 30000 and 60000 give
        // 30000.
        val positiveDelays = loaders.filter { it.downloadInterval() > 0 }
        return positiveDelays.minOfOrNull { it.downloadInterval() } ?: 0L
    }

    /**
     * Finishes the given loaders and passes the result to the callback on the worker dispatcher.
     */
    fun runAndNotify(
        workerDispatcher: CoroutineDispatcher,
        callback: DownloadCallback,
        authenticationDecorator: AuthenticationDecorator,
        vararg loaders: AdLoadListener
    ) {
        // Loaders are finished on the caller's thread before the callback is launched. The
        // callback runs in the SDK scope, so cancelling the loop job does not cancel it.
        loaders.forEach { it.finishDownload() }
        ScopeProvider.sdkScope().launch(workerDispatcher) {
            callback.onDownloadResult(authenticationDecorator)
        }
    }

    /**
     * Creates a coroutine exception handler that logs the error and reports FAILURE_AND_STOP.
     */
    fun createErrorHandler(
        workerDispatcher: CoroutineDispatcher,
        callback: DownloadCallback
    ): CoroutineExceptionHandler {
        return object : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key), CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                ErrorLogger.log(exception)
                // No loaders are passed, so finishDownload is never called after a failure.
                runAndNotify(workerDispatcher, callback, AuthenticationDecorator.FAILURE_AND_STOP)
            }
        }
    }

    fun cancelJob() = job?.cancel()
}
