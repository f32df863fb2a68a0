/*
 * Resolves the device's default user agent once and caches it in a companion-level holder that
 * every instance shares. getUserAgent checks that cache first. On a miss it takes a lock on the
 * holder and tries four sources in order: WebSettings.getDefaultUserAgent, a WebSettings built by
 * reflection, a WebView created on the main thread, and finally the http.agent system property.
 * The nested UserAgentTask and its TaskRunnable each hold many unrelated behaviours, picked by
 * classId or taskType and by what the untyped fields hold. In the user agent path, UserAgentTask
 * is built with classId 0 and TaskRunnable runs with taskType 0.
 */
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.tappx.bridge

import android.content.Context
import android.webkit.WebSettings
import android.webkit.WebView
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonToken
import io.reactivex.CompletableObserver
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import io.reactivex.exceptions.CompositeException
import io.reactivex.functions.Predicate
import io.reactivex.internal.disposables.DisposableHelper
import io.reactivex.internal.operators.maybe.MaybeFlatMapCompletable
import io.reactivex.Maybe
import io.reactivex.MaybeObserver
import io.reactivex.Observable
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.internal.operators.flowable.FlowableDelay
import io.reactivex.internal.operators.observable.ObservableDelay
import io.reactivex.internal.operators.observable.ObservableSubscribeOn
import com.tappx.sdk.android.AdRequest
import com.tappx.sdk.android.TappxInterstitial
import com.tappx.sdk.android.TappxRewardedVideo
import com.unity3d.scar.adapter.common.ScarAdapterBase
import com.unity3d.scar.adapter.common.scarads.IScarFullScreenAd
import com.unity3d.scar.adapter.common.signals.ISignalCollectionListener
import android.app.Activity
import de.pellatec.truth.CoroutineIntrinsics
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.handleCoroutineException
import kotlinx.coroutines.android.HandlerContext
import kotlinx.coroutines.internal.LimitedDispatcher
import kotlinx.coroutines.selects.OnTimeout
import kotlinx.coroutines.selects.SelectImplementation
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KClass
import kotlin.reflect.KProperty
import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.CacheEntry
import kotlinx.serialization.internal.SerializerCache
import okhttp3.ResponseBody
import okio.Okio
import org.json.JSONObject
import org.jsoup.nodes.Node
import org.greenrobot.greendao.AbstractDao
import org.greenrobot.greendao.DaoException
import org.greenrobot.greendao.Property
import org.greenrobot.greendao.internal.SqlUtils
import org.greenrobot.greendao.query.WhereCondition
import retrofit2.Converter
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

/**
 * Provides the default user agent from the running Android device.
 *
 * This class retrieves the platform's default user agent using [android.webkit.WebSettings].
 *
 * @property context Android context used to access [WebSettings].
 */
class UserAgentProvider(
    private val context: Context
) {
    /**
     * The holder is static, so one resolution serves every provider instance; getCachedUserAgent
     * only reads it and never starts a resolution.
     */
    companion object {
        /** Cache shared by all instances to avoid redundant lookups and WebView creation. */
        private val sharedCache: ValueHolder = DefaultValueHolder()

        /** Returns the previously cached user agent, or null if not yet resolved. */
        @JvmStatic
        fun getCachedUserAgent(): String? = sharedCache.get() as String?
    }

    /**
     * Resolves the user agent via the primary WebSettings API.
     *
     * @return The raw user agent string from [WebSettings.getDefaultUserAgent].
     */
    private fun getWebSettingsUserAgent(): String =
        WebSettings.getDefaultUserAgent(context)

    /**
     * Fallback strategy: creates a WebView on the main thread and reads its UA string.
     * Blocks the calling thread until done if currently off the main thread.
     * Returns null on any exception so callers can chain to further fallbacks.
     *
     * @return The user agent from a temporary WebView instance, or null on failure.
     */
    private fun fetchUserAgentOnMainThread(): String? {
        // One task object serves both branches: the context sits in state, and the off-thread
        // branch reads the result back from delegate.
        val task = UserAgentTask(context)
        // On the main thread the WebView lookup runs inline, so there is no wait on a latch that
        // only a main-thread runnable would release.
        return if (MainThreadUtils.isMainThread()) {
            task.loadUserAgent()
        } else {
            // The runnable stores the result in task.delegate before countDown, so the await below
            // returns only after that write has happened.
            val latch = CountDownLatch(1)
            MainThreadUtils.runOnMainThread(UserAgentTask.TaskRunnable(0, task, latch))
            try {
                // The wait has no timeout; an interrupt makes this method return null, and
                // resolveUserAgent then falls back to the system property.
                latch.await()
                // This is null when loadUserAgent caught an exception while creating the WebView.
                task.delegate as String?
            } catch (_: InterruptedException) {
                null
            }
        }
    }

    /**
     * Multi-stage UA resolution with three distinct strategies:
     *
     * 1. [WebSettings.getDefaultUserAgent]
     * 2. Reflective [WebSettings] construction
     * 3. WebView creation on the main thread
     *
     * If all of them fail, falls back to the `http.agent` system property.
     *
     * @return The resolved user agent string, or null if nothing could be resolved.
     */
    private fun resolveUserAgent(): String? =
        try {
            // The first stage that returns without throwing wins; any Exception moves on to the
            // next stage.
            getWebSettingsUserAgent()
        } catch (_: Exception) {
            try {
                // Entered only when the public API threw; an exception thrown here leads to the
                // WebView stage.
                getUserAgentViaReflection()
            } catch (_: Exception) {
                // The WebView stage returns null on failure, so the Elvis operator reaches
                // http.agent; if that property is also unset, null is returned and cached.
                fetchUserAgentOnMainThread() ?: System.getProperty("http.agent")
            }
        }

    /**
     * Creates a [WebSettings] instance via its hidden (Context, WebView) constructor using reflection.
     * Makes the constructor accessible for the call and restores its previous accessibility afterwards.
     *
     * @return The user agent string from the reflectively-constructed [WebSettings].
     * @throws Exception If reflection fails (caller falls back to main-thread WebView path).
     */
    private fun getUserAgentViaReflection(): String {
        // Throws if this constructor is missing, and the caller treats that as a signal to go to
        // the WebView stage.
        val constructor = WebSettings::class.java.getDeclaredConstructor(
            Context::class.java,
            WebView::class.java
        )

        // The original accessibility is saved so the finally block can put the constructor back as
        // it was, even when newInstance throws.
        val wasAccessible = constructor.isAccessible
        if (!wasAccessible) {
            constructor.isAccessible = true
        }

        try {
            // Null is passed for the WebView argument; only the user agent string of the new
            // settings object is used.
            return constructor.newInstance(context, null).userAgentString
        } finally {
            if (!wasAccessible) {
                constructor.isAccessible = false
            }
        }
    }

    /**
     * Returns the cached user agent, resolving and caching it on first use.
     * Resolution happens under a lock on the shared cache.
     */
    fun getUserAgent(): String? {
        // Lock-free fast path. It only helps once a non-null value is stored, because a stored
        // null reads back as a miss and triggers a fresh resolution on the next call.
        val cached = sharedCache.get() as String?
        return cached ?: synchronized(sharedCache) {
            // The cache is re-checked inside the lock so that threads queued behind the first
            // resolver reuse its result instead of resolving again.
            sharedCache.get() as String? ?: resolveUserAgent().also { sharedCache.set(it) }
        }
    }

    /**
     * Resolves and caches the user agent ahead of its first use.
     */
    fun prefetchUserAgent() {
        // Called only for the side effect of filling the shared cache; the returned value is
        // dropped.
        getUserAgent()
    }

    /**
     * Holds several unrelated behaviours, selected by [classId].
     */
    class UserAgentTask(
        val classId: Int,
        var state: Any?,
        var delegate: Any?
    ) : ReadWriteProperty<Any?, Any?>, CompletableObserver,
        SingleObserver<Any>, SerializerCache, Converter<ResponseBody, Any> {

        // Secondary constructor for UserAgent (case 0)
        constructor(context: Context) : this(0, context, null)

        // Convenience constructors
        constructor(classId: Int, delegate: Any?, initial: Any?, invert: Boolean) : this(classId, initial, delegate)

        // Convenience: atomic counter instance (case 4)
        constructor(atomicConstructor: Int) : this(atomicConstructor, null, null) {
            // Only id 4 gets two fresh AtomicLong counters in delegate and state; any other id
            // leaves both fields null.
            if (atomicConstructor == 4) {
                delegate = AtomicLong()
                state = AtomicLong()
            }
        }

        // Convenience: list with delegate (case 8)
        @Suppress("UNCHECKED_CAST")
        constructor(listContext: AbstractDao<*, *>) : this(
            8,
            ArrayList<WhereCondition>(),
            listContext
        )

        // Convenience: concurrent map with delegate (case 7)
        @Suppress("UNCHECKED_CAST")
        constructor(mapContext: Function1<*, KSerializer<*>>) : this(
            7,
            ConcurrentHashMap<Any, CacheEntry<*>>(),
            mapContext
        )

        // --- case 0: UserAgent loading lives here ---
        fun loadUserAgent(): String? =
            (try {
                // State must hold a Context, as the classId-0 constructor sets it. A failed cast
                // or WebView creation yields null instead of throwing, and the WebView is
                // destroyed right after its settings are read.
                val context = state as Context
                val webView = WebView(context)
                val userAgent = webView.settings.userAgentString
                webView.destroy()
                userAgent
            } catch (_: Exception) {
                null
            })

        // --- case 8: parameter list ---
        fun add(
            condition: WhereCondition.PropertyCondition,
            @Suppress("UNCHECKED_CAST") vararg conditions: WhereCondition.PropertyCondition
        ) {
            // Each property is checked before its condition is appended. If a later extra is
            // rejected with DaoException, the conditions already added stay in the list.
            checkProperty(condition.property)
            val list = state as ArrayList<WhereCondition>
            list.add(condition)
            conditions.forEach { extra ->
                if (extra is WhereCondition.PropertyCondition) {
                    checkProperty(extra.property)
                }
                list.add(extra)
            }
        }

        /**
         * The list is rendered as a conjunction, and the bound values are collected in placeholder
         * order into values.
         */
        fun appendWhereClause(builder: StringBuilder, alias: String, values: ArrayList<Any>) {
            val list = state as ArrayList<WhereCondition>
            val iterator = list.listIterator()
            while (iterator.hasNext()) {
                // hasPrevious is false only before the first next(), so " AND " goes before every
                // condition except the first; for three conditions that gives A AND B AND C.
                if (iterator.hasPrevious()) {
                    builder.append(" AND ")
                }
                // Every stored element must be a PropertyCondition, otherwise this cast throws.
                val pc = iterator.next() as WhereCondition.PropertyCondition
                SqlUtils.appendProperty(builder, alias, pc.property)
                builder.append(pc.op)
                // A single-value operator adds one binding; a multi-value one, such as an IN list,
                // adds each element in order, and a null values array adds nothing.
                if (pc.hasSingleValue) {
                    values.add(pc.value)
                } else {
                    pc.values?.forEach { v -> values.add(v) }
                }
            }
        }

        /**
         * With no dao in delegate, any property is accepted. Otherwise the match is by identity,
         * so an equal but separate Property instance is rejected.
         */
        fun checkProperty(property: Property) {
            val dao = delegate as AbstractDao<*, *>?
            if (dao != null) {
                val properties = dao.properties
                val found = properties.any { it === property }
                if (!found) {
                    throw DaoException("Property '${property.name}' is not part of $dao")
                }
            }
        }

        /**
         * Delegate must be a Gson and state a TypeAdapter. Exactly one JSON value is read, and any
         * trailing token after it makes the conversion fail.
         */
        @Suppress("UNCHECKED_CAST")
        override fun convert(value: ResponseBody): Any? {
            val gson = delegate as Gson
            val adapter = state as TypeAdapter<*>
            val jsonReader = gson.newJsonReader(value.charStream())
            try {
                val result = (adapter as TypeAdapter<*>).read(jsonReader)
                if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                    throw JsonIOException("JSON document was not fully consumed.")
                }
                return result
            } finally {
                // The body is closed whether the read succeeds, fails, or throws JsonIOException.
                value.close()
            }
        }

        /**
         * Serializers are cached per Java class in the ConcurrentHashMap held in state, and built
         * by the function in delegate on a miss.
         */
        @Suppress("IMPLICIT_CAST_TO_ANY", "CAST_NEVER_SUCCEEDS")
        override fun <T : Any> get(klass: KClass<T>): KSerializer<T>? {
            @Suppress("UNCHECKED_CAST")
            val map = state as ConcurrentHashMap<Any, CacheEntry<*>>
            val java = klass.java
            var entry: CacheEntry<*>? = map[java]
            if (entry == null) {
                val serializer = delegate as Function1<KClass<*>, KSerializer<*>>
                entry = CacheEntry(serializer.invoke(klass))
                // Two threads may both build a serializer for the same class, but putIfAbsent
                // keeps the first stored entry, and both callers return that one.
                val existing = map.putIfAbsent(java, entry)
                if (existing != null) {
                    entry = existing
                }
            }
            @Suppress("UNCHECKED_CAST")
            return (entry as CacheEntry<T>).serializer
        }

        /**
         * Forwards completion to delegate, which must be a CompletableObserver whatever the
         * classId.
         */
        override fun onComplete() {
            (delegate as CompletableObserver).onComplete()
        }

        /**
         * With id 5 the predicate taken from the source's mapper decides the outcome: true turns
         * the error into completion, false passes it on. If the predicate throws, the downstream
         * gets a CompositeException holding both errors, after the throwIfFatal check. Any other
         * id forwards the error to the SingleObserver in state.
         */
        override fun onError(e: Throwable) {
            when (classId) {
                5 -> {
                    val observer = delegate as CompletableObserver
                    val test: Boolean
                    try {
                        @Suppress("UNCHECKED_CAST")
                        val source = state as MaybeFlatMapCompletable<*, *>
                        @Suppress("UNCHECKED_CAST")
                        val predicate = source.mapper as Predicate<Throwable>
                        test = predicate.test(e)
                    } catch (ex: Throwable) {
                        Okio.throwIfFatal(ex)
                        observer.onError(CompositeException(e, ex))
                        return
                    }
                    if (test) {
                        observer.onComplete()
                    } else {
                        observer.onError(e)
                    }
                }
                else -> {
                    (state as SingleObserver<*>).onError(e)
                }
            }
        }

        /**
         * With id 5 the disposable goes to the downstream observer. Otherwise it is stored in the
         * AtomicReference in delegate through DisposableHelper.replace, which swaps it in without
         * disposing any previous value.
         */
        override fun onSubscribe(d: Disposable) {
            when (classId) {
                5 -> (delegate as CompletableObserver).onSubscribe(d)
                else -> DisposableHelper.replace(delegate as AtomicReference<Disposable>, d)
            }
        }

        /**
         * Success is forwarded to state, which must be a SingleObserver.
         */
        override fun onSuccess(t: Any) {
            (state as SingleObserver<Any>).onSuccess(t)
        }

        /**
         * As a property delegate, state holds the value and delegate holds a change callback.
         */
        override fun getValue(thisRef: Any?, property: KProperty<*>): Any? = state

        /**
         * The comparison uses equals, so assigning "a" twice in a row runs the Function0 in
         * delegate only once.
         */
        override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
            if (state != value) {
                state = value
                (delegate as Function0<*>).invoke()
            }
        }

        /**
         * With id 3, toString returns the String stored in delegate; any other id uses the
         * default.
         */
        override fun toString(): String {
            return when (classId) {
                3 -> delegate as String
                else -> super.toString()
            }
        }

        // Runnable whose behaviour is selected by taskType (case 0 loads the UA, then signals the latch)
        class TaskRunnable(
            val taskType: Int,
            val instance: Any?,
            var latch: Any?
        ) : Runnable {

            /**
             * The argument order is swapped: arg2 becomes instance and arg1 becomes latch; the
             * invert flag is not read.
             */
            @Suppress("UNCHECKED_CAST", "UNUSED_EXPRESSION", "unused")
            constructor(classId: Int, arg1: Any?, arg2: Any?, invert: Boolean) : this(classId, arg2, arg1)

            @Suppress("UNCHECKED_CAST", "UNUSED_EXPRESSION", "unused")
            override fun run() {
                // The meaning of instance and latch depends on taskType, and each case casts them
                // to the types it expects.
                when (taskType) {
                    // Case 0 stores the WebView user agent, or null, in the task before releasing
                    // the waiting thread.
                    0 -> {
                        val task = instance as UserAgentTask
                        task.delegate = task.loadUserAgent()
                        (latch as CountDownLatch).countDown()
                    }
                    // The ad request comes from latch and the ad object from instance; the load
                    // goes through that ad's controller.
                    1 -> {
                        val adRequest = latch as AdRequest
                        TappxInterstitial.getController(instance as TappxInterstitial).loadAd(adRequest)
                    }
                    2 -> {
                        val adRequest = latch as AdRequest
                        TappxRewardedVideo.getController(instance as TappxRewardedVideo).loadAd(adRequest)
                    }
                    // Shows the adapter's current full-screen ad on the Activity held in latch.
                    3 -> {
                        val activity = latch as Activity
                        val adapter = instance as ScarAdapterBase
                        val iFullScreen = adapter._currentAdReference as IScarFullScreenAd
                        iFullScreen.show(activity)
                    }
                    // A non-empty map is reported as a JSON string. An empty map with a null out
                    // value is reported as success with an empty string, and an empty map with a
                    // non-null out value is reported as a failure carrying that text.
                    4 -> {
                        val visitor = instance as Node.OuterHtmlVisitor
                        val map = visitor.accum as HashMap<*, *>
                        if (map.size > 0) {
                            (latch as ISignalCollectionListener)
                                .onSignalsCollected(JSONObject(map).toString())
                        } else if (visitor.out as String? == null) {
                            (latch as ISignalCollectionListener).onSignalsCollected("")
                        } else {
                            (latch as ISignalCollectionListener)
                                .onSignalsCollectionFailed(visitor.out as String?)
                        }
                    }
                    // The downstream gets the delayed error, and the worker is disposed in finally
                    // even if onError throws.
                    5 -> {
                        val subscriber = instance as FlowableDelay.DelaySubscriber<*>
                        try {
                            subscriber.downstream.onError(latch as Throwable)
                        } finally {
                            subscriber.w.dispose()
                        }
                    }
                    // Delivers the delayed item, held in latch, downstream.
                    6 -> {
                        (instance as FlowableDelay.DelaySubscriber<Any>).downstream.onNext(latch)
                    }
                    // Subscribes the Maybe in instance with the observer held in latch.
                    7 -> {
                        (instance as Maybe<Any>).subscribe(latch as MaybeObserver<Any?>)
                    }
                    // Same error-then-dispose order as case 5, but for the Observable delay
                    // observer.
                    8 -> {
                        val observer = instance as ObservableDelay.DelayObserver<*>
                        try {
                            observer.downstream.onError(latch as Throwable)
                        } finally {
                            observer.w.dispose()
                        }
                    }
                    // Delivers the delayed item from latch to the Observable downstream.
                    9 -> {
                        (instance as ObservableDelay.DelayObserver<Any>).downstream.onNext(latch)
                    }
                    // Subscribes the upstream source of the subscribeOn operator with the consumer
                    // observer in latch.
                    10 -> {
                        val source = (instance as ObservableSubscribeOn<*>).source
                        (source as Observable<Any>).subscribe(latch as ConsumerSingleObserver<Any>)
                    }
                    // Resumes the continuation directly on the current thread without dispatching
                    // it again.
                    11 -> {
                        val continuation = instance as CancellableContinuation<Unit>
                        with(continuation) { (latch as CoroutineDispatcher).resumeUndispatched(Unit) }
                    }
                    // Same as case 11 with the roles swapped: latch holds the continuation and
                    // instance holds the HandlerContext.
                    12 -> {
                        val continuation = latch as CancellableContinuation<Unit>
                        with(continuation) { (instance as HandlerContext).resumeUndispatched(Unit) }
                    }
                    // Runs queued tasks in a loop. A task's exception goes to the coroutine
                    // exception handler and does not stop the loop.
                    13 -> {
                        @Suppress("UNUSED_VARIABLE") var difference = 0
                        while (true) {
                            try {
                                (latch as Runnable ).run()
                            } catch (exception: Throwable) {
                                handleCoroutineException(EmptyCoroutineContext, exception)
                            }
                            val dispatcherObject = instance as LimitedDispatcher
                            // Fetches the next task into latch; when none is left, the worker
                            // returns.
                            latch = (instance).obtainTaskOrDeallocateWorker()
                            if (latch == null) {
                                return
                            }
                            // The first 15 tasks run back to back. From the 16th onward the
                            // counter stays at 16 or above, so after every task the loop checks
                            // whether to yield.
                            if (++difference < 16) {
                                continue
                            }
                            val dispatcher = dispatcherObject.dispatcher
                            // If the underlying dispatcher wants a dispatch, this runnable
                            // re-posts itself and returns; otherwise it keeps running tasks
                            // inline.
                            if (dispatcher.isDispatchNeeded(dispatcherObject)) {
                                dispatcher.dispatch(dispatcherObject, this)
                                return
                            }
                        }
                    }
                    // Fires the timeout clause held in instance on the select held in latch.
                    14 -> {
                        val select = latch as SelectImplementation<*>
                        select.trySelect(instance as OnTimeout, Unit)
                    }
                    else -> {
                        // Any other taskType resumes the intercepted continuation in latch with a
                        // failure carrying the exception in instance.
                        val continuation = CoroutineIntrinsics.intercepted(latch as Continuation<Unit>)
                        continuation.resumeWith(kotlin.Result.failure(instance as Exception))
                    }
                }
            }
        }
    }
}
