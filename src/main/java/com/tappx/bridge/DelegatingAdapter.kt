/*
 * Forwards the calls of many callback and service interfaces to one wrapped delegate object. An
 * instance can act as a Play Services task listener, a fused-location provider, a Tappx privacy
 * manager and banner listener, a Unity SCAR load listener, an RxJava function, a greenDAO
 * database, or a Retrofit callback and call adapter. Each overridden method casts delegate to the
 * type its role needs and forwards the call, so a method whose role does not match the delegate
 * throws ClassCastException. Where one method serves several kinds of delegate, classId picks the
 * branch: 16 versus others in the Retrofit callbacks, 1 versus others in onSuccess, and 4 versus
 * others in onAdLoaded.
 */
package com.tappx.bridge

import android.app.Activity
import android.app.PendingIntent
import android.database.sqlite.SQLiteDatabase
import android.location.Location
import android.net.ConnectivityManager
import android.net.Network
import android.os.Handler
import android.os.Looper
import android.util.Log

import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.tappx.sdk.adapters.AdmobBannerAdapter
import com.tappx.sdk.android.TappxAdError
import com.tappx.sdk.android.TappxBanner
import com.tappx.sdk.android.TappxBannerListener
import com.tappx.sdk.android.TappxPrivacyManager
import com.unity3d.scar.adapter.common.scarads.IScarLoadListener
import com.unity3d.scar.adapter.common.scarads.ScarAdMetadata
import com.unity3d.scar.adapter.v2000.ScarAdapter
import com.unity3d.scar.adapter.v2000.scarads.ScarRewardedAd

import de.pellatec.truth.LocationCallbackWrapper
import de.pellatec.truth.LocationParams
import de.pellatec.truth.LocationRequestException
import de.pellatec.truth.NetworkCapabilityReader
import de.pellatec.truth.NetworkSnapshot
import de.pellatec.truth.ObjectAdapter
import de.pellatec.truth.PrivacyConsentListener

import io.grpc.internal.`GrpcUtil$3`
import io.reactivex.functions.Function

import java.lang.reflect.Type
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.ArrayList
import java.util.Collections
import java.util.Comparator

import kotlin.Result
import kotlin.jvm.functions.Function3

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.JobSupport
import kotlinx.coroutines.selects.SelectClause0

import okhttp3.Dispatcher
import okhttp3.internal.concurrent.TaskRunner
import okhttp3.internal.connection.RealConnectionPool

import org.greenrobot.greendao.database.Database

import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Invocation
import retrofit2.Response
import retrofit2.adapter.guava.GuavaCallAdapterFactory

// Wraps a single delegate object; classId selects which role this instance plays
// where several interfaces share a method.
class DelegatingAdapter(
    val delegate: Any?,
    val classId: Int,
) :
    OnSuccessListener<Any?>,
    OnFailureListener,
    OnCanceledListener,
    LocationUpdatesProvider,
    TappxPrivacyManager,
    TappxBannerListener,
    IScarLoadListener,
    PrivacyConsentListener,
    Function<Any?, Any?>,
    SelectClause0,
    Database,
    Callback<Any?>,
    CallAdapter<Any?, Any?> {

    /**
     * Fixes classId at 0, which matches none of the special branches, so onSuccess, onFailure and
     * onAdLoaded take their else paths for this instance.
     */
    constructor(delegate: PrivacyManagerDelegate) : this(delegate, 0) {
        Handler(Looper.getMainLooper())
    }

    /**
     * Uses classId 13, which no method here branches on, so every branching method takes its
     * default path.
     */
    constructor(delegate: JobSupport, function: Function3<*, *, *>) : this(delegate, 13)

    /**
     * initialDelegate builds the delegate from the id, so for example classId 1 gets the one-count
     * latch that onSuccess later counts down.
     */
    constructor(classId: Int) : this(initialDelegate(classId), classId)

    /**
     * The LocationParams are first converted by toLocationRequest, so a conversion problem reaches
     * the caller as LocationRequestException before the provider is called.
     */
    override fun requestLocationUpdates(request: LocationParams, callback: PendingIntent): Task<Void> = (delegate as FusedLocationProviderClient).requestLocationUpdates(toLocationRequest(request), callback)

    /**
     * Calls the two-argument overload with a null completion Runnable, so nothing is notified when
     * the disclaimer flow ends.
     */
    override fun checkAndShowPrivacyDisclaimer(activity: Activity) = checkAndShowPrivacyDisclaimer(activity, null as Runnable?)

    override fun onFailure(call: Call<Any?>, t: Throwable) {
        // classId 16 fails the CompletableFuture; every other id treats delegate as a suspended
        // coroutine and resumes it with the throwable, which the suspended call then throws.
        when (classId) {
            16 -> (delegate as CompletableFuture<Any?>).completeExceptionally(t)
            else -> {
                val e = t
                val cont = delegate as CancellableContinuation<Any?>
                cont.resumeWith(Result.Companion.failure(e))
            }
        }
    }

    override fun removeLocationUpdates(callback: PendingIntent): Task<Void> = (delegate as FusedLocationProviderClient).removeLocationUpdates(callback)

    /**
     * Location results are delivered on the looper the caller passes in.
     */
    override fun requestLocationUpdates(request: LocationParams, callback: LocationCallbackWrapper, looper: Looper): Task<Void> = (delegate as FusedLocationProviderClient).requestLocationUpdates(toLocationRequest(request), callback, looper)

    override fun checkAndShowPrivacyDisclaimer(activity: Activity, onCompleted: Runnable?) {
        (delegate as PrivacyManagerDelegate).checkAndShowPrivacyDisclaimer(activity, onCompleted)
    }

    override fun removeLocationUpdates(callback: LocationCallback): Task<Void> = (delegate as FusedLocationProviderClient).removeLocationUpdates(callback)

    /**
     * Copies each LocationParams field into a LocationRequest.Builder. intervalMillis seeds the
     * builder and is then set again explicitly. The max update delay is forced to 0, so updates
     * are not batched.
     */
    fun toLocationRequest(request: LocationParams): LocationRequest {
        return try {
            val builder = LocationRequest.Builder(request.intervalMillis)
                .setIntervalMillis(request.intervalMillis)
                .setMinUpdateIntervalMillis(request.minUpdateIntervalMillis)
                .setMinUpdateDistanceMeters(request.minUpdateDistanceMeters)
                .setPriority(request.priority)
                .setMaxUpdateDelayMillis(0)
            // v is a scratch holder: each also{} stores the nullable field so the null check and
            // the setter read the same value. For example, maxUpdates 5 calls setMaxUpdates(5),
            // while null leaves the builder default in place.
            var v: Number?
            if (null != request.durationMillis.also { v = it }) builder.setDurationMillis(v!!.toLong())
            if (null != request.maxUpdates.also { v = it }) builder.setMaxUpdates(v!!.toInt())
            builder.build()
        } catch (x: ClassNotFoundException) {
            // ClassNotFoundException is rewrapped so callers of the location methods handle a
            // single exception type.
            throw LocationRequestException(x)
        }
    }

    /**
     * Failure releases the latch just as success (classId 1) and cancellation do, so a thread
     * blocked in await wakes on any outcome and must inspect the task itself to learn which one
     * happened.
     */
    override fun onFailure(exception: Exception) {
        (delegate as CountDownLatch).countDown()
    }

    /**
     * Returns null when no network is given, when the delegate is null, or when the platform
     * reports no capabilities for that network. Otherwise it reads three capability values into a
     * snapshot.
     */
    fun getNetworkSnapshot(network: Network?): NetworkSnapshot? {
        if (network == null) return null
        val caps = (delegate as ConnectivityManager?)?.getNetworkCapabilities(network) ?: return null
        return NetworkSnapshot(
            NetworkCapabilityReader.read(caps, 1),
            NetworkCapabilityReader.read(caps, 0),
            NetworkCapabilityReader.read(caps, 4),
        )
    }

    /**
     * Wraps the call in Guava's listenable future, enqueues the call asynchronously with an
     * ObjectAdapter bound to that future, and returns the future at once. A null call throws at
     * enqueue.
     */
    override fun adapt(call: Call<Any?>?): Any? {
        val future = GuavaCallAdapterFactory.CallCancelListenableFuture(call)
        call!!.enqueue(ObjectAdapter(future))
        return future
    }

    /**
     * Sorts the incoming list in place with the delegate comparator and returns the same instance.
     * With a null delegate, Collections.sort uses natural ordering, so the elements must then be
     * Comparable.
     */
    override fun apply(input: Any?): Any? {
        val list = input as MutableList<Any?>
        Collections.sort(list, delegate as Comparator<in Any?>?)
        return list
    }

    /**
     * This follows the usual SQLite order: beginTransaction, then setTransactionSuccessful after
     * the work succeeds, then endTransaction, which commits only when the success flag was set and
     * otherwise rolls back.
     */
    override fun beginTransaction() {
        (delegate as SQLiteDatabase).beginTransaction()
    }

    override fun compileStatement(sql: String?): ConfigFactory = ConfigFactory((delegate as SQLiteDatabase).compileStatement(sql), 14)

    /**
     * Passes the delegate to the Dispatcher constructor, so this only works on an instance whose
     * delegate is a GrpcUtil$3.
     */
    fun create(): Dispatcher = Dispatcher(delegate as `GrpcUtil$3`)

    override fun denyPersonalInfoConsent() {
        (delegate as PrivacyManagerDelegate).denyPersonalInfoConsent()
    }

    override fun endTransaction() {
        (delegate as SQLiteDatabase).endTransaction()
    }

    override fun execSQL(sql: String?) {
        (delegate as SQLiteDatabase).execSQL(sql)
    }

    override fun getCurrentLocation(priority: Int, cancellationToken: CancellationToken): Task<Location> {
        return (delegate as FusedLocationProviderClient).getCurrentLocation(priority, cancellationToken)
    }

    /**
     * The returned task can resolve to null when the provider has no known location.
     */
    override fun getLastLocation(): Task<Location> {
        return (delegate as FusedLocationProviderClient).getLastLocation()
    }

    override fun grantPersonalInfoConsent() {
        (delegate as PrivacyManagerDelegate).grantPersonalInfoConsent()
    }

    override fun onAdLoaded() {
        // Puts the loaded ad into the adapter's _loadedAds map, keyed by placement id. classId 4
        // casts it to the v2000 rewarded ad and every other id casts it to the v2300 one. A repeat
        // load for the same placement replaces the earlier entry, and a null ad makes
        // ConcurrentHashMap.put throw NullPointerException.
        when (classId) {
            4 -> {
                val adHolder = delegate as InstreamAdHolder
                ((adHolder.adapter as ScarAdapter)._loadedAds as ConcurrentHashMap<Any?, Any?>).put(
                    (adHolder.metadata as ScarAdMetadata)._placementId,
                    adHolder.ad as ScarRewardedAd?,
                )
            }

            else -> {
                val adHolder = delegate as InstreamAdHolder
                ((adHolder.adapter as ScarAdapter)._loadedAds as ConcurrentHashMap<Any?, Any?>).put(
                    (adHolder.metadata as ScarAdMetadata)._placementId,
                    adHolder.ad as com.unity3d.scar.adapter.v2300.scarads.ScarRewardedAd?,
                )
            }
        }
    }

    /**
     * Tappx banner events map one-to-one onto the AdMob custom-event listener: expanded becomes
     * opened and collapsed becomes closed.
     */
    override fun onBannerClicked(banner: TappxBanner?) {
        (delegate as CustomEventBannerListener).onAdClicked()
    }

    override fun onBannerCollapsed(banner: TappxBanner?) {
        (delegate as CustomEventBannerListener).onAdClosed()
    }

    override fun onBannerExpanded(banner: TappxBanner?) {
        (delegate as CustomEventBannerListener).onAdOpened()
    }

    /**
     * The Tappx error is converted into an AdMob reason by the adapter's helper before it is
     * reported.
     */
    override fun onBannerLoadFailed(banner: TappxBanner?, error: TappxAdError) {
        (delegate as CustomEventBannerListener).onAdFailedToLoad(
            AdmobBannerAdapter.convertToAdmobReason(error),
        )
    }

    /**
     * Logs at verbose level, then hands the Tappx banner itself to AdMob as the loaded ad.
     */
    override fun onBannerLoaded(banner: TappxBanner?) {
        Log.v("Tappx", "Admob adapter: banner loaded")
        (delegate as CustomEventBannerListener).onAdLoaded(banner)
    }

    override fun onCanceled() {
        (delegate as CountDownLatch).countDown()
    }

    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        // classId 16 completes the future with the body when the raw status is 2xx and fails it
        // with HttpException otherwise. A null body still completes normally, with null.
        when (classId) {
            16 -> if (response.raw().isSuccessful) {
                (delegate as CompletableFuture<Any?>).complete(response.body())
            } else {
                (delegate as CompletableFuture<Any?>).completeExceptionally(HttpException(response))
            }

            else -> {
                // On the coroutine path, a 2xx response with a null body becomes a failure,
                // because the suspending method declared a non-null result.
                val cont = delegate as CancellableContinuation<Any?>
                if (response.raw().isSuccessful) {
                    val body = response.body()
                    if (body == null) {
                        // The Invocation tag supplies the service method for the message, e.g.
                        // "Response from Api.getUser was null but…". The !! throws if the request
                        // has no such tag.
                        val invocation = call.request().tag(Invocation::class.java)!!
                        val method = invocation.method()
                        val e = KotlinNullPointerException(
                            "Response from " +
                                method.declaringClass.name +
                                "." +
                                method.name +
                                " was null but response body type was declared as non-null",
                        )
                        cont.resumeWith(Result.Companion.failure(e))
                    } else {
                        cont.resumeWith(Result.Companion.success(body))
                    }
                } else {
                    // Any non-2xx status fails the continuation with an HttpException that carries
                    // the response, so the caller can read its code.
                    val e = HttpException(response)
                    cont.resumeWith(Result.Companion.failure(e))
                }
            }
        }
    }

    override fun onSuccess(result: Any?) {
        // classId 1 only releases the latch and ignores the result. Every other id reports true to
        // the ConsentCallback, whatever the result value is.
        when (classId) {
            1 -> (delegate as CountDownLatch).countDown()
            else -> {
                val success = true
                val callback = delegate as ConsentCallback
                callback.onComplete(success)
            }
        }
    }

    override fun renewPrivacyConsent(activity: Activity?) {
        (delegate as PrivacyManagerDelegate).renewPrivacyConsent(activity)
    }

    /**
     * The delegate itself is reported as the Retrofit response type, so an instance used as a
     * CallAdapter must be built around a Type.
     */
    override fun responseType(): Type = delegate as Type

    override fun setAutoPrivacyDisclaimerEnabled(enabled: Boolean) {
        (delegate as PrivacyManagerDelegate).setAutoPrivacyDisclaimerEnabled(enabled)
    }

    override fun setGDPRConsent(tcfString: String?) {
        (delegate as PrivacyManagerDelegate).setGDPRConsent(tcfString)
    }

    override fun setGlobalPrivacyPlatform(gppString: String?) {
        (delegate as PrivacyManagerDelegate).setGlobalPrivacyPlatform(gppString)
    }

    override fun setTransactionSuccessful() {
        (delegate as SQLiteDatabase).setTransactionSuccessful()
    }

    override fun setUSPrivacy(usPrivacyString: String?) {
        (delegate as PrivacyManagerDelegate).setUSPrivacy(usPrivacyString)
    }

    companion object {
        // Builds the delegate that belongs to the given classId.
        private fun initialDelegate(classId: Int): Any {
            // Any id not listed here, including 1, gets a latch with count 1, so one countDown
            // from onSuccess, onFailure or onCanceled opens it.
            when (classId) {
                9 -> return `GrpcUtil$3`.SYSTEM_TIME_PROVIDER
                // 20 is only the initial capacity: the list starts empty and grows as needed.
                11 -> return ArrayList<Any?>(20)
                14 -> {
                    val arg = TimeUnit.MINUTES
                    val realConnectionPool = RealConnectionPool(TaskRunner.INSTANCE, arg)
                    return realConnectionPool
                }

                else -> {
                    val i = 1
                    val countDownLatch = CountDownLatch(i)
                    return countDownLatch
                }
            }
        }
    }
}
