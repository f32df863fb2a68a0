package sdk.engine.core

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

internal object BackgroundScheduler {

    // Lazily initialized instance of the scheduler
    private val lazyScheduler = lazy { Scheduler() }

    // Scheduler instance, created on first use
    private val scheduler: Scheduler
        get() = lazyScheduler.value

    // Runs the scheduler with the given dispatcher
    fun start(dispatcher: CoroutineDispatcher) {
        // Each call starts a separate tick; the lazy holder guarantees they all share one
        // Scheduler.
        ScopeProvider.sdkScope().launch(dispatcher) {
            scheduler.tick()
        }
    }

    // Passes the given delay on to the scheduler
    fun scheduleDelay(delayMs: Long) {
        scheduler.schedule(delayMs)
    }
}
