/*
 * Unit checks for the engine core: the entries SentinelValueFilter drops and EventBus's single
 * completion callback after every listener. It also covers DownloadCoordinator's rounds with their
 * first, periodic and failure results, and PrebidBidResolver's choice of bid by cache id. EventBus
 * runs on a queue the test drains by hand, or on an unconfined dispatcher, so the order is fixed.
 * DownloadCoordinator is driven through startLoop and cancelJob, and each case cancels before the
 * next one starts.
 */
package sdk.engine.core

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.ref.WeakReference
import java.util.concurrent.Executor
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class EngineCoreTest {

    @Test
    fun sentinelFilterDropsMinusOneIntegersAndEmptyArrays() {
        // -1 as an int, a long and a double, a plain number, empty and non-empty arrays, and the
        // string "-1".
        val o = JsonObject().apply {
            addProperty("i", -1); addProperty("l", -1L); addProperty("d", -1.0); addProperty("n", 5)
            add("empty", JsonArray()); add("full", JsonArray().apply { add(1) }); addProperty("s", "-1")
        }
        val dropped = o.entrySet().filter { SentinelValueFilter.isSentinelValue(it as MutableMap.MutableEntry<String, JsonElement>) }.map { it.key }
        // Only integral -1 values and empty arrays count: -1.0, "-1", 5 and the non-empty array
        // stay. The list follows insertion order, which JsonObject keeps.
        assertEquals(listOf("i", "l", "empty"), dropped)
    }

    @Test
    fun eventBusCompletesOnceAfterAllListeners() {
        val queue = ArrayDeque<Runnable>()
        // The executor queues each task instead of running it, so the test decides when listeners
        // run.
        val bus = EventBus(CoroutineScope(Executor { queue.add(it) }.asCoroutineDispatcher()))
        val seen = mutableListOf<Any?>()
        var completed = 0
        bus.addListener(EventType.ON_AD_DISPLAYED) { seen += "a$it" }
        val sub = EventSubscription<Unit>(EventType.ON_AD_DISPLAYED) { seen += "b$it" }
        bus.addSubscription(sub)
        bus.dispatchWithCallback(EventType.ON_AD_DISPLAYED, 1) { completed++ }
        // Nothing has run yet, and the completion waits for the listeners.
        assertEquals(0, completed)
        // Runs queued tasks, including any they queue, until the queue is empty.
        while (queue.isNotEmpty()) queue.removeFirst().run()
        assertEquals(listOf("a1", "b1"), seen)
        // Two listeners, one completion.
        assertEquals(1, completed)

        bus.removeSubscription(sub)
        // The removed subscription no longer receives; only the listener added with addListener
        // does.
        bus.dispatch(EventType.ON_AD_DISPLAYED, 2)
        while (queue.isNotEmpty()) queue.removeFirst().run()
        assertEquals(listOf("a1", "b1", "a2"), seen)
        bus.dispatchWithCallback(EventType.ON_AD_FORCE_CLOSED, null) { completed++ } // no listeners: at once
        assertEquals(2, completed)

        // listeners that finish as soon as they are launched: still one completion, after the last
        val quick = EventBus(CoroutineScope(Dispatchers.Unconfined))
        quick.addListener(EventType.ON_AD_DISPLAYED) { seen += "q1" }
        quick.addListener(EventType.ON_AD_DISPLAYED) { seen += "q2" }
        quick.dispatchWithCallback(EventType.ON_AD_DISPLAYED, null) { seen += "done" }
        assertEquals(listOf("q1", "q2", "done"), seen.takeLast(3))
        // Exactly one "done" is recorded, not one per listener.
        assertEquals(1, seen.count { it == "done" })
    }

    /**
     * Stub listener with a fixed result and interval; finished counts finishDownload calls.
     */
    private class Loader(val result: AuthenticationDecorator, val interval: Long, val needs: Boolean = true) : AdLoadListener {
        var finished = 0
        override fun needsDownload() = needs
        override suspend fun download(callback: DownloadCallback) = result
        override fun markDownloadStarted() {}
        override fun downloadInterval() = interval
        override fun finishDownload() { finished++ }
    }

    /**
     * Starts the loop on Default dispatchers and returns a queue that receives each round's
     * result. The loop runs on other threads, so results are polled with a timeout.
     */
    private fun results(vararg loaders: Loader): LinkedBlockingQueue<AuthenticationDecorator> {
        val results = LinkedBlockingQueue<AuthenticationDecorator>()
        val callback = object : DownloadCallback {
            override suspend fun onDownloadResult(result: AuthenticationDecorator) { results.put(result) }
        }
        DownloadCoordinator.startLoop(Dispatchers.Default, Dispatchers.Default, callback, *loaders)
        return results
    }

    @Test
    fun downloadLoopReportsFirstThenPeriodicRoundsAndStopsOnFailure() {
        val loader = Loader(AuthenticationDecorator.SUCCESS, 0)
        // One loader with no interval and one every 20 ms.
        val periodic = results(loader, Loader(AuthenticationDecorator.SUCCESS, 20))
        // The first round reports SUCCESS, and later rounds report SUCCESS_PERIODIC.
        assertEquals(AuthenticationDecorator.SUCCESS, periodic.poll(5, TimeUnit.SECONDS))
        assertEquals(AuthenticationDecorator.SUCCESS_PERIODIC, periodic.poll(5, TimeUnit.SECONDS))
        DownloadCoordinator.cancelJob()
        assert(loader.finished >= 2)

        val failing = results(Loader(AuthenticationDecorator.SUCCESS, 20), Loader(AuthenticationDecorator.FAILURE_AND_STOP, 20))
        // When a loader returns FAILURE_AND_STOP, that result is what gets reported.
        assertEquals(AuthenticationDecorator.FAILURE_AND_STOP, failing.poll(5, TimeUnit.SECONDS))
        DownloadCoordinator.cancelJob()

        // nothing to download and no interval: one round, then the loop ends instead of spinning
        val idle = results(Loader(AuthenticationDecorator.SUCCESS, 0, needs = false))
        assertEquals(AuthenticationDecorator.SUCCESS, idle.poll(5, TimeUnit.SECONDS))
        // No second result within 500 ms.
        assertEquals(null, idle.poll(500, TimeUnit.MILLISECONDS))
        DownloadCoordinator.cancelJob()
    }

    @Test
    fun prebidResolverPicksTheBidOfTheCacheId() {
        // Minimal resolver with no mediation network and no raw ad.
        val resolver = object : PrebidBidResolver(AdapterContext()) {
            override fun mediationNetwork() = MediationNetwork.UNKNOWN
            override fun rawAdJson(adRef: WeakReference<Any?>): String? = null
        }
        // The markup is the crid in angle brackets, so the markup shows which bid was taken.
        fun bid(crid: String, targeting: String) = """{"crid":"$crid","adm":"<$crid>","ext":{"prebid":{"targeting":$targeting}}}"""
        val json = JSONObject("""{"seatbid":[{"bid":[${bid("bare", "{}")},
            ${bid("full", """{"hb_pb":"1","hb_bidder":"x","hb_cache_id":"r1"}""")},
            ${bid("local", """{"hb_cache_id_local":"Prebid_abc"}""")}]}]}""")
        // With an empty id the local bid's "Prebid_abc" does not match, and "bare" has no
        // targeting keys.
        resolver.processSeatBids(json, "")
        assertEquals("without a cache id, the first bid with all the targeting keys", "full", resolver.creativeId())
        // "abc" matches "Prebid_abc" on the local bid, and that bid's markup is taken as well.
        resolver.processSeatBids(json, "abc")
        assertEquals("local", resolver.creativeId())
        assertEquals("<local>", resolver.adMarkup)
    }
}
