/*
 * Runs one of many unrelated jobs from a single Runnable: classId picks a branch in run(), and
 * target is cast to the type that branch expects, so a mismatched pair fails with a
 * ClassCastException. Some branches make one call and return, while others loop on the current
 * thread until a flag clears or the thread is interrupted. The auto-scroll step and the throughput
 * sampler repost this same instance, so any state between runs lives in target, not in this
 * object. checkUpdatedTable is called from the invalidation branch, inside the transaction that
 * branch opens.
 */
package com.welnevo

import android.database.sqlite.SQLiteException
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.MotionEvent
import android.view.Window
import android.view.animation.AnimationUtils
import androidx.appcompat.app.ToolbarActionBar
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.DropDownListView
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.`Toolbar$3`
import androidx.core.view.ViewCompat
import androidx.core.widget.AutoScrollHelper
import androidx.core.widget.ListViewAutoScrollHelper
import androidx.customview.widget.ViewDragHelper
import androidx.lifecycle.LiveData
import androidx.media3.exoplayer.upstream.Loader
import androidx.preference.EditTextPreferenceDialogFragmentCompat
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceGroup
import androidx.preference.PreferenceGroupAdapter
import androidx.profileinstaller.DeviceProfileWriter
import androidx.room.InvalidationTracker
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.FakeDrag
import com.android.billingclient.api.zzap
import com.android.billingclient.api.zzbc
import com.garlano.coreprovider.billing.BillingModuleImpl
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.ActiveResources
import com.facebook.ProfileCache
import com.facebook.ads.`AdView$1`
import com.google.android.gms.internal.play_billing.zzu
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.tappx.bridge.a4
import com.tappx.bridge.s5
import java.io.BufferedInputStream
import java.lang.ref.ReferenceQueue
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import java.util.concurrent.BrokenBarrierException
import okhttp3.Cache
import okhttp3.Dispatcher

// Runs one of several tasks, selected by classId.
class TaskRunnable(val target: Any, val classId: Int) : Runnable {
    /**
     * Any classId without its own branch, including negative ones, falls through to the else
     * branch at the end.
     */
    override fun run() {
        when (classId) {
            0 -> {
                // The callback is built with this runnable as an argument; it is assigned to the
                // queue before the loop starts so it is in place for the first message.
                val onEmptyCallback = a4.b(this, 3)
                val queue = target as PollingWorker
                queue.pollCallback = onEmptyCallback
                // Blocks the calling thread, sending message 4 about once a second for as long as
                // isPolling stays true; it ends only when some other code clears that flag.
                while (queue.isPolling) {
                    queue.sendMessage(4, null)
                    IoUtils.sleep(1000L)
                }
            }

            1 -> {
                val actionBar = target as ToolbarActionBar
                val cb = actionBar.mWindowCallback
                val menu = actionBar.getMenu()
                // getMenu() may return any Menu, so batching applies only when it is a
                // MenuBuilder; otherwise mb is null and the safe calls do nothing.
                val mb = if (menu is MenuBuilder) menu else null
                // Stops change notifications while the menu is cleared and rebuilt, so listeners
                // are not told about each intermediate item change.
                mb?.stopDispatchingItemsChanged()
                try {
                    menu.clear()
                    // The options panel menu is kept only when the window callback both creates it
                    // and agrees to prepare it; if either returns false, the partly built menu is
                    // cleared again.
                    if (!cb.onCreatePanelMenu(
                            Window.FEATURE_OPTIONS_PANEL,
                            menu
                        ) || !cb.onPreparePanel(
                            Window.FEATURE_OPTIONS_PANEL,
                            null,
                            menu
                        )
                    ) {
                        menu.clear()
                    }
                } finally {
                    // In finally, so dispatch resumes even when a callback throws.
                    mb?.startDispatchingItemsChanged()
                }
            }

            2 -> {
                val hoverHelper = target as DropDownListView
                // Clears the stored hover runnable before refreshing, so the list no longer holds
                // a reference to a pending hover-resolve callback.
                hoverHelper.mResolveHoverRunnable = null
                hoverHelper.drawableStateChanged()
            }

            3 -> {
                (target as Toolbar).showOverflowMenu()
            }

            4 -> {
                val scroller = target as ListViewAutoScrollHelper
                // Nothing is scrolled or reposted once mAnimating is false, so this chain of frame
                // callbacks ends here.
                if (!scroller.mAnimating) {
                    return
                }

                val s: AutoScrollHelper.ClampedScroller = scroller.mScroller
                // On the first frame after a (re)start, the scroller's clock is set to now,
                // mStopTime of -1 marks that no stop has been requested, and mDeltaTime becomes
                // the base for the first frame's elapsed time.
                if (scroller.mNeedsReset) {
                    scroller.mNeedsReset = false
                    val startTime = AnimationUtils.currentAnimationTimeMillis()
                    s.mStartTime = startTime
                    s.mStopTime = -1L
                    s.mDeltaTime = startTime
                    s.mStopValue = 0.5f
                }

                // Animation stops once a stop time is set and the ramp-down after it has fully
                // elapsed, or as soon as shouldAnimate() reports false.
                if ((s.mStopTime > 0 && AnimationUtils.currentAnimationTimeMillis() > s.mStopTime + s.mEffectiveRampDown) || !scroller.shouldAnimate()) {
                    scroller.mAnimating = false
                    return
                }

                // A synthetic ACTION_CANCEL is sent once to the target view so that it drops any
                // touch gesture in progress while auto-scroll takes over; the event is recycled
                // right after use.
                if (scroller.mNeedsCancel) {
                    scroller.mNeedsCancel = false
                    val now = SystemClock.uptimeMillis()
                    val cancelEvent = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0)
                    scroller.`mTarget$1`.onTouchEvent(cancelEvent)
                    cancelEvent.recycle()
                }

                // mDeltaTime is zero only if the reset above never ran, so this guards against
                // computing a delta without a start time.
                if (s.mDeltaTime == 0L) {
                    throw RuntimeException("Cannot compute scroll delta before calling start()")
                }

                val currentTime: Long = AnimationUtils.currentAnimationTimeMillis()
                val value: Float = s.getValueAt(currentTime)
                val elapsed = currentTime - s.mDeltaTime
                s.mDeltaTime = currentTime
                // The factor 4v - 4v² is 0 at v = 0 and v = 1 and peaks at 1.0 for v = 0.5; for
                // example 16 ms elapsed, v = 0.5 and velocity 0.5 gives 16 * 1.0 * 0.5 = 8.
                val d = (elapsed * (value * 4.0f + -4.0f * value * value) * s.mTargetVelocityY).toInt()
                scroller.mTarget.scrollListBy(d)
                // Reposts this same runnable for the next animation frame, so the scroll keeps
                // going until one of the returns above ends it.
                ViewCompat.postOnAnimation(scroller.`mTarget$1`, this)
            }

            5 -> {
                val helper = target as ViewDragHelper
                helper.setDragState(ViewDragHelper.STATE_IDLE)
            }

            6 -> {
                val liveData = target as LiveData<Any?>
                // The pending value is taken and reset to NOT_SET under mDataLock, so a concurrent
                // post cannot be lost between the read and the reset; setValue then runs outside
                // the lock.
                val pendingData = synchronized(liveData.mDataLock) {
                    val data = liveData.mPendingData
                    liveData.mPendingData = LiveData.NOT_SET
                    data
                }
                liveData.setValue(pendingData)
            }

            7 -> {
                (target as Loader.ReleaseCallback).onLoaderReleased()
            }

            8 -> {
                (target as DeviceProfileWriter).scanPackages()
            }

            9 -> {
                (target as EditTextPreferenceDialogFragmentCompat).scheduleShowSoftInputInner()
            }

            10 -> {
                val prefsFragment = target as PreferenceFragmentCompat
                prefsFragment.mList.focusableViewAvailable(prefsFragment.mList)
            }

            11 -> {
                // The lock is this runnable instance, not the group, so it excludes only other
                // code that locks this same object.
                synchronized(this) {
                    val pr = target as PreferenceGroup
                    pr.mIdRecycleCache.clear()
                }
            }

            12 -> {
                (target as PreferenceGroupAdapter).updatePreferences()
            }

            13 -> {
                val invTracker = target as InvalidationTracker
                // closeLock is held for the whole check so the database cannot be closed midway;
                // the finally below releases it even on the early returns.
                val closeLock = invTracker.database.closeLock
                var tableIds = emptySet<Int>()
                closeLock.lock()
                try {
                    if (!invTracker.ensureInitialization()) {
                        return
                    }

                    // compareAndSet consumes the refresh request, so when several runs race only
                    // one proceeds, and a run with no pending request returns at once.
                    if (!invTracker.pendingRefresh.compareAndSet(true, false)) {
                        return
                    }

                    // The refresh is skipped while a transaction is in progress; pendingRefresh
                    // has already been cleared at this point.
                    if (invTracker.database.inTransaction()) {
                        return
                    }

                    val db = invTracker.database.openHelper.writableDatabase
                    // checkUpdatedTable runs inside a non-exclusive transaction, so reading the
                    // flagged tables and the cleanup update it performs are committed together or
                    // not at all.
                    db.beginTransactionNonExclusive()
                    try {
                        tableIds = checkUpdatedTable()
                        db.setTransactionSuccessful()
                    } finally {
                        db.endTransaction()
                    }
                } catch (e: IllegalStateException) {
                    // IllegalStateException and SQLiteException are both logged and turned into an
                    // empty set, so no observer is notified after a failed check.
                    Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e)
                    tableIds = emptySet()
                } catch (e: SQLiteException) {
                    Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e)
                    tableIds = emptySet()
                } finally {
                    closeLock.unlock()
                }

                // Observers are notified only after closeLock is released, and under the
                // observerMap lock so the map is not changed while it is iterated.
                if (tableIds.isNotEmpty()) {
                    val inTracker = target as InvalidationTracker
                    synchronized(inTracker.observerMap) {
                        inTracker.observerMap.forEach { (_, o) -> o.notifyByTableInvalidStatus(tableIds) }
                    }
                }
            }

            14 -> {
                val viewPager = target as ViewPager
                viewPager.setScrollState(ViewPager.SCROLL_STATE_IDLE)
                // The scroll state is set to idle before populate() so pages are laid out for a
                // pager at rest.
                viewPager.populate()
            }

            15 -> {
                (target as FragmentStateAdapter).apply {
                    // Ends the grace period first; gcFragments then runs with mIsInGracePeriod
                    // already false.
                    mIsInGracePeriod = false
                    gcFragments()
                }
            }

            16 -> {
                val result = zzbc.zzn

                BillingModuleImpl.`$r8$lambda$oUF_cEJbCJQY3G_d8aDDJ0Q2Wnc`(result)
            }

            17 -> {
                val result = zzbc.zzn
                val purchases = zzu.zzk()
                (target as FakeDrag).onQueryPurchasesResponse(result, purchases)
            }

            18 -> {
                val billingConnection = target as zzap
                billingConnection.zza.zza = 0
                billingConnection.zza.zzf = null
                billingConnection.zzd(zzbc.zzn)
            }

            19 -> {
                val result = zzbc.zzn
                (target as `Toolbar$3`).onProductDetailsResponse(result, ArrayList())
            }

            20 -> {
                val result = zzbc.zzn
                (target as SkuDetailsResponseHandler).onSkuDetailsResponse(result, null)
            }

            21 -> {
                (target as RequestManager).let {
                    // The request manager registers itself as a listener on its own lifecycle.
                    it.lifecycle.addListener(it)
                }
            }

            22 -> {
                val request = target as Cache.RealCacheRequest
                // Keeps draining the reference queue until the thread is interrupted.
                while (true) {
                    try {
                        while (true) {
                            // remove() blocks until a reference is enqueued, so this thread sleeps
                            // between clean-ups instead of polling.
                            request.cleanupActiveReference(
                                (request.body as ReferenceQueue<*>).remove() as ActiveResources.ResourceWeakReference
                            )
                        }
                    } catch (e: InterruptedException) {
                        // The interrupt flag is restored and the loop ends.
                        Thread.currentThread().interrupt()
                        return
                    }
                }
            }

            23 -> {
                Logger.log("UdpPingReceiver", "channelCloserRunnable run() called" + " From thread: " + Thread.currentThread().id  + " isMainThread [" + (Looper.myLooper() == Looper.getMainLooper()) + "]")
                val p = target as ReceiverTask
                // The channel is closed before shutdownNow(), so tasks interrupted on the executor
                // already see it closed; onChannelClosed is the last step.
                p.closeChannel()
                p.executor.shutdownNow()
                p.onChannelClosed()
            }

            24 -> {
                val uploadTest = target as UploadTest
                try {
                    // Each upload thread waits at the shared barrier, so all of them start
                    // uploading together.
                    uploadTest.startBarrier.await()
                    uploadTest.runUpload()
                } catch (e: InterruptedException) {
                    Logger.logThrowable("UploadTest", e)
                    uploadTest.errorListener.onError(e, uploadTest.elapsedTime())
                    // The interrupt flag is set again after reporting, for both interruption and a
                    // broken barrier.
                    Thread.currentThread().interrupt()
                } catch (e: BrokenBarrierException) {
                    Logger.logThrowable("UploadTest", e)
                    uploadTest.errorListener.onError(e, uploadTest.elapsedTime())
                    Thread.currentThread().interrupt()
                }
            }

            25 -> {
                val qmInstanceTx = target as ThroughputMonitor
                // Counts since the sampling start give an average rate over the whole run so far,
                // not over the last 50 ms interval.
                val devTxE = ThroughputStats.getTotalBytes(qmInstanceTx.trafficSource, qmInstanceTx.trafficDirection, false)
                val timeDiff = (SystemClock.elapsedRealtime() - qmInstanceTx.startTime) / 1000.0
                val startBytes = qmInstanceTx.startBytes
                val bytesDiff = (devTxE - startBytes).toDouble()
                // A rate is computed only when time has passed, the count grew and a nonzero start
                // count was recorded.
                if (timeDiff > 0.0 && bytesDiff > 0.0 && startBytes > 0L) {
                    // Bytes over 1000 over seconds times 8; e.g. 500000 bytes in 2.0 s gives
                    // 500000 / 1000 / 2.0 * 8 = 2000.0.
                    val currentSpeed = (bytesDiff / 1000.0 / timeDiff) * 8.0

                    val spyderInfoC = qmInstanceTx.speedListener
                    if (spyderInfoC != null && currentSpeed > 0.0) {
                        val detector = spyderInfoC.detector as StableSpeedDetector
                        detector.speeds.add(currentSpeed)
                        // Stability is tested only while not yet stable and once 30 samples exist;
                        // after isStable is set, samples are still added but not analysed.
                        if (!detector.isStable && detector.speeds.size >= 30) {
                            // Newest 30 samples, newest first
                            val lastSixMeasures = arrayListOf<Double>()

                            // Copies the newest 30 samples in reverse order, so index 0 is the
                            // most recent.
                            var startIndex = detector.speeds.size - 1
                            while (startIndex >= detector.speeds.size - 30) {
                                lastSixMeasures.add(detector.speeds[startIndex])
                                startIndex--
                            }

                            var i = 0
                            var sizeZones = 0 // Number of zones
                            var biggerZone = 0  // Biggest zones size
                            var zoneStartIndex = -1 // Start index of a zone

                            // A zone starts at a sample that is a clear peak over both neighbours
                            while (i + 1 < lastSixMeasures.size - 1) {
                                // d1 is the middle sample; d2 and d3 are how far it rises above
                                // the sample before and the sample after.
                                val d1 = lastSixMeasures[i + 1]
                                val d2 = d1 - lastSixMeasures[i]
                                val d3 = d1 - lastSixMeasures[i + 2]

                                // A peak needs a rise over both neighbours, with at least one rise
                                // being 5% of the middle value or more; 100, 110, 100 qualifies
                                // since 10 / 110 ≈ 0.09.
                                if (
                                !(d2 <= 0.0 || d3 <= 0.0) &&
                                (
                                        !(d2 / d1 < 0.05) ||
                                        !(d3 / d1 < 0.05)
                                        )
                                ) {
                                    // For 30 samples, middle indices 1 to 28 are checked, so the
                                    // first and last samples are never peaks.
                                    sizeZones++
                                    if(zoneStartIndex == -1){
                                        // The first peak's index is its distance from the start,
                                        // so biggerZone starts as that distance.
                                        biggerZone = i + 1
                                        zoneStartIndex = biggerZone
                                    } else {
                                        // Later peaks measure the gap from the previous peak and
                                        // keep the largest gap in biggerZone.
                                        val currentZoneSize = i + 1 - zoneStartIndex
                                        if(currentZoneSize>biggerZone) biggerZone = currentZoneSize
                                        zoneStartIndex = i + 1
                                    }
                                }
                                i++
                            }

                            // With no peaks the window length stays 10.
                            var numberSubdivisions = 10.0
                            if (sizeZones != 0) {
                                // e.g. 5 peaks give ceil(6.0) = 6, 2 peaks give 15.
                                val ceil = Math.ceil(30.0 / sizeZones)

                                // Only 10 or more peaks make ceil drop below 4, e.g. 10 peaks give
                                // 3.0; then the stability test is skipped unless some gap was 10
                                // or more, in which case the window stays 10.
                                if (ceil < 4.0) {
                                    if (biggerZone < 10) {
                                        numberSubdivisions = 0.0
                                    }
                                } else {
                                    // Values above 10 keep the default 10, e.g. 15 gives 10, while
                                    // 6 gives a window of 6; the floor of 4 keeps the window
                                    // length within 4 to 10.
                                    if (!(ceil > 10.0)) numberSubdivisions = ceil
                                    if (numberSubdivisions < 4.0) numberSubdivisions = 4.0
                                }
                            }

                            // Slide a window over the samples until enough window averages agree
                            if(numberSubdivisions != 0.0){
                                val len = numberSubdivisions.toInt()
                                var stableAverage = 0.0
                                var count = 0
                                var lastSubdivisionAverage = 0.0
                                var termCumulativeDiff = 0.0
                                var currentSubdivisionAverage = 0.0
                                var averagesSum = 0.0
                                i = 0
                                // Each pass averages len consecutive samples starting at i and
                                // moves the window one step; for len = 10 that is starts 0 through
                                // 19.
                                while (true) {
                                    val max = len + i
                                    if (max >= lastSixMeasures.size) break
                                    var sum = 0.0
                                    var j = i
                                    while ((j < max)) {
                                        sum += lastSixMeasures[j]
                                        j++
                                    }
                                    val average = sum / len

                                    // A zero lastSubdivisionAverage means no baseline, so this
                                    // window's average becomes the baseline of a new run with
                                    // count 1.
                                    if (lastSubdivisionAverage == 0.0) {
                                        i++
                                        termCumulativeDiff = 0.0
                                        lastSubdivisionAverage = average
                                        currentSubdivisionAverage = lastSubdivisionAverage
                                        averagesSum = currentSubdivisionAverage
                                        count = 1
                                        continue
                                    }

                                    // termCumulativeDiff sums the relative change between each
                                    // window and the one before it, so it measures net drift
                                    // across the run.
                                    if (currentSubdivisionAverage != 0.0) {
                                        termCumulativeDiff += (average - currentSubdivisionAverage) / currentSubdivisionAverage
                                    }

                                    var isTestFailed: Boolean
                                    // A window joins the run when it is within 15% of the run's
                                    // baseline; baseline 100 accepts 110 (0.10) but rejects 120
                                    // (0.20).
                                    if (Math.abs((average - lastSubdivisionAverage) / lastSubdivisionAverage) <= 0.15) {
                                        averagesSum += average
                                        count++
                                        if (count < 10) {
                                            isTestFailed = false
                                        } else {
                                            // After 10 accepted windows (the baseline plus 9), the
                                            // run counts as stable only if its total drift is
                                            // about 5% or less; the result is the mean of the
                                            // run's window averages.
                                            if (Math.abs(termCumulativeDiff) <= 0.049999999999999996) {
                                                stableAverage = averagesSum / count
                                                break
                                            }
                                            isTestFailed = true
                                        }
                                    } else {
                                        isTestFailed = true
                                    }

                                    // A rejected window, or a full run that drifted too much,
                                    // clears the run; the next window becomes the new baseline.
                                    if (isTestFailed) {
                                        lastSubdivisionAverage = 0.0
                                        termCumulativeDiff = 0.0
                                        averagesSum = 0.0
                                        count = 0
                                    }
                                    i++
                                    currentSubdivisionAverage = average
                                }
                                // The result is kept only when it is positive and the detector has
                                // a callback; only then is isStable set, which stops later
                                // analysis.
                                if (stableAverage > 0.0 && detector.callback != null) {
                                    detector.isStable = true
                                    ThroughputStats.stableThroughput = stableAverage
                                }
                            }
                        }
                    }
                }

                // Reposts itself every 50 ms while the monitor runs, but only if the handler's
                // looper thread is still alive.
                if (qmInstanceTx.isRunning) {
                    val b = qmInstanceTx.handler
                    if (b.looper.thread.isAlive) {
                        b.postDelayed(this, 50L)
                    }
                }
            }

            26 -> {
                val dispatcher = target as Dispatcher
                val networkDetector = dispatcher.executorServiceOrNull as NetworkDetector
                // When d() is false, or the stored manager is null, no network info is read and
                // the state becomes (-1, -1).
                val connectivityManager = if ((networkDetector.permissionChecker as ProfileCache).d()) {
                    networkDetector.connectivityManager as ConnectivityManager?
                } else {
                    null
                }
                val activeNetworkInfo: NetworkInfo?
                if (connectivityManager != null) {
                    activeNetworkInfo = connectivityManager.activeNetworkInfo
                } else {
                    Logger.log("NetworkDetector", "getNetworkInfo: Manifest.permission.ACCESS_NETWORK_STATE NOT GRANTED")
                    activeNetworkInfo = null
                }
                // NetworkState(-1, -1) stands for "no active network or no permission", so losing
                // the network also shows up as a change.
                var checkNetwork = if (activeNetworkInfo == null) {
                    NetworkState(-1, -1)
                } else {
                    NetworkState(activeNetworkInfo.type, activeNetworkInfo.subtype)
                }
                // NETWORK_DETECTED is sent once with the starting state, before polling begins.
                val listener = dispatcher.readyAsyncCalls as NetworkListener?
                if (listener != null) {
                    Logger.log("OnNetworkChangedListene", "onNetworkDetected() called with: networkType = [$checkNetwork]")
                    listener.notifyEvent("NETWORK_DETECTED", checkNetwork)
                }
                // Polls every 300 ms until the thread is interrupted, re-reading the detector and
                // the permission each time.
                while (!Thread.currentThread().isInterrupted) {
                    val currentDetector = dispatcher.executorServiceOrNull as NetworkDetector
                    val currentManager = if ((currentDetector.permissionChecker as ProfileCache).d()) {
                        currentDetector.connectivityManager as ConnectivityManager?
                    } else {
                        null
                    }
                    val currentInfo: NetworkInfo?
                    if (currentManager != null) {
                        currentInfo = currentManager.activeNetworkInfo
                    } else {
                        Logger.log("NetworkDetector", "getNetworkInfo: Manifest.permission.ACCESS_NETWORK_STATE NOT GRANTED")
                        currentInfo = null
                    }
                    val currentNetwork = if (currentInfo == null) {
                        NetworkState(-1, -1)
                    } else {
                        NetworkState(currentInfo.type, currentInfo.subtype)
                    }
                    // Only a change of type or subtype fires onNetworkChanged; the new state then
                    // becomes the reference for later comparisons.
                    if (checkNetwork.type != currentNetwork.type || checkNetwork.subtype != currentNetwork.subtype) {
                        (dispatcher.readyAsyncCalls as NetworkListener?)?.onNetworkChanged(currentNetwork)
                        checkNetwork = currentNetwork
                    }
                    IoUtils.sleep(300L)
                }
            }

            27 -> {
                val wim = target as ContinuousTrafficStatsDetector
                // The first snapshot is a fixed baseline, so each sample holds totals since this
                // thread started, not per-interval amounts.
                val traffic = (wim.statsReader as TrafficStatsReader).readSnapshot()
                while (!Thread.currentThread().isInterrupted) {
                    val snapshot = (wim.statsReader as TrafficStatsReader).readSnapshot()
                    val downloaded = snapshot.downloadBytes - traffic.downloadBytes
                    val uploaded = snapshot.uploadBytes - traffic.uploadBytes
                    val x = TrafficSnapshot(downloaded, uploaded)
                    // Byte counts are divided by 1,048,576 and logged with two decimals in US
                    // format.
                    Logger.log("ContinuousTrafficStatsDetector", String.format(Locale.US, "[DOWNLOAD] %.02f MB - [UPLOAD] %.02f MB", downloaded / 1.048576E06, uploaded / 1.048576E06))
                    val rt = (wim.callback as `AdView$1`).`this$0` as TrafficRecorder
                    val timeM = (SystemClock.uptimeMillis() - rt.startUptime)
                    // samples is locked while adding, so a reader that locks the same list sees no
                    // partly added entry.
                    synchronized(rt.samples) {
                        val sample = TrafficSample()
                        sample.snapshot = x
                        sample.elapsedMillis = timeM
                        rt.samples.add(sample)
                    }
                    // Samples are taken about every 30 ms until the thread is interrupted.
                    IoUtils.sleep(30L)
                }
            }

            28 -> {
                val downloadTest = target as DownloadTest
                Logger.log("DownloadTest", "[DOWNLOAD] ****** STARTED")
                val map = arrayOf(
                    SpeedTestEvent.NameValue("THREAD_NAME", Thread.currentThread().name)
                )
                var bis: BufferedInputStream? = null
                var urlConnection: HttpURLConnection? = null

                try {
                    // The thread is registered so it can be found while running; finally always
                    // unregisters it.
                    downloadTest.threadTracker.register(Thread.currentThread())
                    // All download threads wait at the barrier, so they start together.
                    downloadTest.startBarrier.await()
                    downloadTest.reportEvent("THREAD_STARTED", *map)
                    urlConnection = downloadTest.connectionProvider.openConnection()
                    // getAndSet makes only the first thread to reach this point record
                    // firstConnectTime.
                    if (!downloadTest.started.getAndSet(true)) {
                        downloadTest.firstConnectTime = SystemClock.elapsedRealtime()
                    }
                    urlConnection.connect()

                    val data = ByteArray(8192)
                    val url = URL((downloadTest.connectionProvider.config as TestConfig).url)
                    bis = BufferedInputStream(FirebasePerfUrlConnection.openStream(url))

                    // This first buffer is read but not passed to addDownloadedBytes, so its bytes
                    // do not count toward the total.
                    bis.read(data)

                    while (true) {
                        if (Thread.currentThread().isInterrupted) {
                            break
                        }
                        val nRead = bis.read(data)
                        // Ends on interruption, end of stream or an external stop request.
                        if (nRead == -1 || downloadTest.stopped) {
                            break
                        }
                        // On the time limit this thread stops measuring, cancels the timeout and
                        // schedules finishTask at once; an IllegalStateException from schedule is
                        // only logged.
                        if (downloadTest.isTimeLimitReached(2)) {
                            downloadTest.stopMeasurement()
                            downloadTest.cancelTimeout()
                            try {
                                downloadTest.timer.schedule(downloadTest.finishTask, 0L)
                            } catch (e: IllegalStateException) {
                                Logger.logThrowable("BaseSpeedTest", e)
                            }
                            break
                        }
                        DownloadTest.addDownloadedBytes(downloadTest, nRead)
                        // Bytes are added before the threshold check, so the chunk that crosses
                        // the threshold is counted.
                        if (downloadTest.isThresholdReached(2)) {
                            Logger.log("DownloadTest", "> download threshold reached: ${downloadTest.downloadThreshold}")
                            downloadTest.thresholdReached.set(true)
                            downloadTest.reportEvent("DOWNLOAD_THRESHOLD_REACHED", *map)
                            break
                        }
                    }
                } catch (e: Exception) {
                    Logger.logError("DownloadTest", "Problem in DownloadTest.getTestRunnable(): ", e)
                    val elapsedTime = SystemClock.elapsedRealtime() - downloadTest.startTime
                    downloadTest.errorListener.onError(e, elapsedTime)
                } finally {
                    // Cleanup runs on every exit path: the thread is unregistered, the stream and
                    // connection are closed, and onThreadFinished is called.
                    downloadTest.threadTracker.unregister(Thread.currentThread())
                    IoUtils.closeQuietly(bis)
                    urlConnection?.disconnect()
                    downloadTest.onThreadFinished()
                }

                Logger.log("DownloadTest", "[DOWNLOAD] ****** FINISHED")

                downloadTest.reportEvent("THREAD_FINISHED", *map)
                // thresholdReached is read after cleanup, so finishTest(2) runs only when the
                // threshold flag is set and after this thread has finished.
                if (downloadTest.thresholdReached.get()) {
                    downloadTest.finishTest(2)
                }
            }

            else -> {
                val counter = target as com.criteo.mediation.google.advancednative.b
                // The field is decremented before the check, so a value of 2 becomes 1 and calls
                // b(), while 1 becomes 0 and stops.
                if (--counter.c > 0L) {
                    counter.b()
                }
            }
        }
    }

    /**
     * Collects the ids of log rows flagged invalidated = 1, reading the id from column 0; as a
     * set, repeated ids collapse into one.
     */
    fun checkUpdatedTable(): Set<Int> {
        val invTracker = target as InvalidationTracker
        val invalidatedTableIds = buildSet {
            invTracker.database.query(s5.a(8, "SELECT * FROM room_table_modification_log WHERE invalidated = 1;", null)).use { cursor ->
                while (cursor.moveToNext()) {
                    val tableId = cursor.getInt(0)
                    add(tableId)
                }
            }
        }

        // The cleanup statement runs only when something was flagged, within the caller's
        // transaction; a missing statement throws IllegalStateException, which the caller logs.
        if (invalidatedTableIds.isNotEmpty()) {
            if (invTracker.cleanupStatement == null) throw IllegalStateException("Required value was null.".toString())
            requireNotNull(invTracker.cleanupStatement).executeUpdateDelete()
        }

        return invalidatedTableIds
    }
}
