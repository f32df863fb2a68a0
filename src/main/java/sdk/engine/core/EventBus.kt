/*
 * Fans events out to listeners registered per EventType. Each dispatch launches every listener as
 * its own coroutine in scope and records the jobs per event, so dispatchWithCallback and awaitJobs
 * can run a callback once those jobs finish.
 */
package sdk.engine.core

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

class EventBus(
    val scope: CoroutineScope
) {
    /**
     * The inner lists are plain mutable lists. Adding and removing listeners is serialised on the
     * bus itself.
     */
    val listenersByEvent = ConcurrentHashMap<EventType, MutableList<(Any?) -> Unit>>()
    val jobsByEvent = ConcurrentHashMap<EventType, MutableList<Job>>()

    @Synchronized
    fun addListener(event: EventType, listener: (Any?) -> Unit) {
        listenersByEvent.getOrPut(event) { mutableListOf() }.add(listener)
    }

    @Synchronized
    fun removeListener(event: EventType, listener: (Any?) -> Unit) {
        listenersByEvent[event]?.remove(listener)
    }

    /**
     * Unregisters the subscription's listener and then clears the subscription. A null
     * subscription is ignored.
     */
    fun removeSubscription(eventInfo: EventSubscription<*>?) {
        eventInfo?.let {
            removeListener(it.getEventType(), it.getListener())
            it.clear()
        }
    }

    fun removeSubscriptions(onEventInfoList: List<EventSubscription<*>>) {
        onEventInfoList.forEach {
            removeListener(it.getEventType(), it.getListener())
            it.clear()
        }
    }

    fun addSubscription(eventInfo: EventSubscription<*>?) {
        eventInfo?.let { eventData ->
            val listener = eventData.getListener() ?: return
            addListener(eventData.getEventType(), listener)
        }
    }

    /**
     * A subscription without a listener is skipped, and the loop goes on to the next one.
     */
    fun addSubscriptions(onEventInfoList: List<EventSubscription<*>>) {
        onEventInfoList.forEach { info ->
            val function = info.getListener() ?: return@forEach
            addListener(info.getEventType(), function)
        }
    }

    @Synchronized
    fun dispatch(event: EventType, value: Any?) {
        dispatchWithCallback(event, value) {}
    }

    @Synchronized
    fun dispatchWithCallback(event: EventType, value: Any?, onComplete: () -> Unit) {
        // The job list is created even when the event has no listeners.
        val jobs = jobsByEvent.getOrPut(event) { mutableListOf() }
        listenersByEvent[event]
            ?.takeIf { it.isNotEmpty() }
            ?.let { listeners ->
                val launched = listeners.map { listener -> scope.launch { listener(value) } }
                // All jobs are added before any completion handler is attached, so a job that has
                // already finished cannot empty the list early. onComplete runs when the event's
                // list becomes empty, so still-running jobs from an earlier dispatch of the same
                // event delay it.
                synchronized(jobs) { jobs.addAll(launched) }
                launched.forEach { job ->
                    job.invokeOnCompletion {
                        val empty = synchronized(jobs) {
                            jobs.remove(job)
                            jobs.isEmpty()
                        }
                        if (empty) {
                            onComplete()
                        }
                    }
                }
            }
            ?: run {
                // With no listeners, onComplete runs at once on the calling thread.
                onComplete()
            }
    }

    fun awaitJobs(events: Array<EventType>, onComplete: () -> Unit) {
        if (events.isEmpty()) {
            onComplete.invoke()
        } else {
            // Takes a snapshot of the current jobs, so jobs launched after this call are not
            // awaited.
            val allJobs = events.flatMap { evt ->
                jobsByEvent[evt]?.let { synchronized(it) { it.toList() } }.orEmpty()
            }
            if (allJobs.isEmpty()) {
                onComplete.invoke()
            } else {
                scope.launch {
                    allJobs.joinAll()
                }.invokeOnCompletion {
                    onComplete.invoke()
                }
            }
        }
    }

    /**
     * Drops listeners only. Recorded jobs stay in jobsByEvent.
     */
    fun clearListeners() {
        listenersByEvent.clear()
    }
}
