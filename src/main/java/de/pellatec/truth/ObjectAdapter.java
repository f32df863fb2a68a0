/*
 * Routes callbacks from several unrelated libraries through one class that holds a single wrapped
 * object. Each interface method casts wrapped to the type it expects and forwards to it, so an
 * instance works only for the methods that match what it wraps and throws ClassCastException for
 * the rest. The uses here cover consent upload completion, Firebase trace conversion, Gson
 * instance creation, Vungle interstitial events, SCAR ad loading, Retrofit futures, a queue backed
 * by a LinkedList, analytics subscription and gRPC header writing.
 */
package de.pellatec.truth;

import common.CellInfoJsonMapper;

import android.location.LocationManager;
import android.util.Log;

import com.facebook.ProfileCache;
import com.google.ads.mediation.vungle.VungleMediationAdapter;
import com.google.android.gms.ads.AdError;
import com.google.common.io.BaseEncoding$StandardBaseEncoding;
import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.inappmessaging.internal.AnalyticsEventsManager;
import com.google.firebase.perf.metrics.Counter;
import com.google.firebase.perf.metrics.Trace;
import com.google.firebase.perf.session.PerfSession;
import com.google.firebase.perf.v1.TraceMetric;
import com.google.firebase.perf.v1.TraceMetric$Builder;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.internal.UnsafeAllocator;
import com.squareup.tape.ObjectQueue;
import com.tappx.bridge.ConsentCallback;
import com.tappx.bridge.ConsentUpdater;
import com.tappx.bridge.InstreamAdHolder;
import com.tappx.bridge.PrivacyManagerDelegate;
import com.tappx.bridge.ShutdownCallback;
import com.unity3d.scar.adapter.common.scarads.IScarLoadListener;
import com.unity3d.scar.adapter.common.scarads.ScarAdMetadata;
import com.unity3d.scar.adapter.v2000.ScarAdapter;
import com.unity3d.scar.adapter.v2100.scarads.ScarRewardedAd;
import com.vungle.ads.BaseAd;
import com.vungle.ads.InterstitialAdListener;
import com.vungle.ads.VungleError;
import com.vungle.mediation.VungleInterstitialAdapter;

import io.grpc.Metadata;
import io.grpc.okhttp.OkHttpClientStream;
import io.grpc.okhttp.OkHttpClientStream$TransportState;
import io.perfmark.PerfMark;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.internal.operators.flowable.FlowableCreate$BaseEmitter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.adapter.guava.GuavaCallAdapterFactory$CallCancelListenableFuture;
import retrofit2.adapter.guava.HttpException;

public final class ObjectAdapter implements FlowableOnSubscribe, ObjectConstructor, ObjectQueue, ShutdownCallback, ConsentCallback, IScarLoadListener, InterstitialAdListener, Callback {
   /**
    * Set by a constructor, or left null by the no-argument one; its runtime type decides which
    * methods can be called.
    */
   public Object wrapped;

   public ObjectAdapter(Object wrapped) {
      this.wrapped = wrapped;
   }

   /**
    * Kind 13 wraps a LinkedHashSet and every other kind a LinkedList; the queue methods cast to
    * LinkedList, so a kind-13 instance fails them.
    */
   public ObjectAdapter(int kind) {
      switch (kind) {
         case 13:
            this.wrapped = new LinkedHashSet<>();
            return;
         default:
            this.wrapped = new LinkedList<>();
            return;
      }
   }

   public ObjectAdapter() {
   }

   @Override
   public void onShutdown() {
      // Sets the shut-down flag of the updater; wrapped must be a ConsentUpdater.
      ConsentUpdater.setShutDown((ConsentUpdater) this.wrapped, true);
   }

   @Override
   public void onComplete(boolean success) {
      // Ends the consent upload started by syncIfNeeded. Success clears tappx_sync_required so the
      // status is not sent again. syncing is reset in every case, so a later syncIfNeeded can
      // retry after a failure.
      PrivacyManagerDelegate delegate = (PrivacyManagerDelegate) this.wrapped;
      if (success) {
         PrivacyManagerDelegate.preferencesOf(delegate).sharedPreferences.edit().putBoolean("tappx_sync_required", false).apply();
      }

      PrivacyManagerDelegate.setSyncing(delegate, false);
   }

   public boolean isProviderEnabled(String provider) {
      LocationManager manager = (LocationManager) this.wrapped;
      // A null manager counts as disabled and does not throw.
      if (manager != null && manager.isProviderEnabled(provider)) {
         return true;
      }
      return false;
   }

   /**
    * Converts the wrapped Trace into a TraceMetric: the name, the start in wall-clock
    * microseconds, the duration from start to end, one entry per counter, subtraces converted
    * recursively through new adapters, custom attributes and sessions.
    */
   public TraceMetric build() {
      TraceMetric$Builder builder = TraceMetric.newBuilder();
      builder.setName$1(((Trace) this.wrapped).name);
      builder.setClientStartTimeUs$2(((Trace) this.wrapped).startTime.wallClockMicros);
      Trace trace = (Trace) this.wrapped;
      builder.setDurationUs$1(trace.startTime.getDurationMicros(trace.endTime));

      for (Counter counter : (Collection<Counter>) ((Trace) this.wrapped).counterNameToCounterMap.values()) {
         String name = counter.name;
         builder.putCounters(counter.count.get(), name);
      }

      ArrayList subtraces = ((Trace) this.wrapped).subtraces;
      if (!subtraces.isEmpty()) {
         for (Trace subtrace : (ArrayList<Trace>) subtraces) {
            builder.addSubtraces$1(new ObjectAdapter(subtrace).build());
         }
      }

      builder.putAllCustomAttributes$1(((Trace) this.wrapped).getAttributes());
      Trace owner = (Trace) this.wrapped;
      List sessionList;
      // The sessions are copied under the list's own lock, so another thread adding a session
      // cannot disturb the loop; null entries are dropped and the copy is made read-only.
      synchronized (owner.sessions) {
         ArrayList nonNullSessions = new ArrayList<>();

         for (PerfSession session : (List<PerfSession>) owner.sessions) {
            if (session != null) {
               nonNullSessions.add(session);
            }
         }

         sessionList = Collections.unmodifiableList(nonNullSessions);
      }

      com.google.firebase.perf.v1.PerfSession[] sessions = PerfSession.buildAndSort(sessionList);
      // buildAndSort may return null, and then no sessions are added.
      if (sessions != null) {
         builder.addAllPerfSessions$1((List) Arrays.asList(sessions));
      }

      return (TraceMetric) builder.build();
   }

   @Override
   public Object construct() {
      // Creates the instance without running any constructor, which lets Gson build classes that
      // lack a no-args constructor; any failure becomes a RuntimeException that names the type.
      Class type = (Class) this.wrapped;
      try {
         return UnsafeAllocator.INSTANCE.newInstance(type);
      } catch (Exception e) {
         throw new RuntimeException("Unable to create instance of " + type + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.", e);
      }
   }

   @Override
   public void onAdClicked(BaseAd ad) {
      VungleInterstitialAdapter adapter = (VungleInterstitialAdapter) this.wrapped;
      // Each Vungle event is forwarded only when a mediation listener is attached; otherwise it is
      // dropped.
      if (adapter.mediationInterstitialListener != null) {
         adapter.mediationInterstitialListener.onAdClicked(adapter);
      }
   }

   @Override
   public void onAdEnd(BaseAd ad) {
      VungleInterstitialAdapter adapter = (VungleInterstitialAdapter) this.wrapped;
      if (adapter.mediationInterstitialListener != null) {
         // The end of the ad is reported to mediation as a close.
         adapter.mediationInterstitialListener.onAdClosed(adapter);
      }
   }

   @Override
   public void onAdFailedToLoad(BaseAd ad, VungleError error) {
      // The error is converted to an AdError and logged under the adapter tag before it is
      // forwarded.
      AdError adError = VungleMediationAdapter.getAdError(error);
      Log.w(VungleMediationAdapter.TAG, adError.toString());
      VungleInterstitialAdapter adapter = (VungleInterstitialAdapter) this.wrapped;
      if (adapter.mediationInterstitialListener != null) {
         adapter.mediationInterstitialListener.onAdFailedToLoad(adapter, adError);
      }
   }

   @Override
   public void onAdFailedToPlay(BaseAd ad, VungleError error) {
      // A play failure is only logged; no listener is told.
      AdError adError = VungleMediationAdapter.getAdError(error);
      Log.w(VungleMediationAdapter.TAG, adError.toString());
   }

   @Override
   public void onAdImpression(BaseAd ad) {
   }

   @Override
   public void onAdLeftApplication(BaseAd ad) {
      VungleInterstitialAdapter adapter = (VungleInterstitialAdapter) this.wrapped;
      if (adapter.mediationInterstitialListener != null) {
         adapter.mediationInterstitialListener.onAdLeftApplication(adapter);
      }
   }

   @Override
   public void onAdLoaded() {
      // Records the loaded rewarded ad in the owner's map under its placement id. A later load for
      // the same placement replaces the earlier entry, and ConcurrentHashMap rejects a null id or
      // ad with NullPointerException.
      InstreamAdHolder holder = (InstreamAdHolder) this.wrapped;
      ((ConcurrentHashMap) ((ScarAdapter) holder.owner)._loadedAds)
         .put(
            ((ScarAdMetadata) holder.extra)._placementId,
            (ScarRewardedAd) holder.item
         );
   }

   @Override
   public void onAdLoaded(BaseAd ad) {
      VungleInterstitialAdapter adapter = (VungleInterstitialAdapter) this.wrapped;
      if (adapter.mediationInterstitialListener != null) {
         adapter.mediationInterstitialListener.onAdLoaded(adapter);
      }
   }

   @Override
   public void onAdStart(BaseAd ad) {
      VungleInterstitialAdapter adapter = (VungleInterstitialAdapter) this.wrapped;
      if (adapter.mediationInterstitialListener != null) {
         adapter.mediationInterstitialListener.onAdOpened(adapter);
      }
   }

   @Override
   public void onFailure(Throwable error) {
      ((GuavaCallAdapterFactory$CallCancelListenableFuture) this.wrapped).setException(error);
   }

   @Override
   public void onResponse(Call call, Response response) {
      // Only a 2xx raw response completes the future with the body; any other status fails it with
      // an HttpException that holds the response.
      boolean successful = response.rawResponse.isSuccessful();
      GuavaCallAdapterFactory$CallCancelListenableFuture future = (GuavaCallAdapterFactory$CallCancelListenableFuture) this.wrapped;
      if (successful) {
         future.set(response.body);
      } else {
         future.setException(new HttpException(response));
      }
   }

   /**
    * The queue methods follow LinkedList: add appends at the tail, peek gives the head or null
    * when empty, and remove takes the head or throws NoSuchElementException when empty.
    */
   @Override
   public void add(Object element) {
      ((LinkedList) this.wrapped).add(element);
   }

   @Override
   public Object peek() {
      return ((LinkedList) this.wrapped).peek();
   }

   @Override
   public void remove() {
      ((LinkedList) this.wrapped).remove();
   }

   @Override
   public int size() {
      return ((LinkedList) this.wrapped).size();
   }

   @Override
   public void subscribe(FlowableCreate$BaseEmitter emitter) {
      // The emitter is kept in the cache's sharedPreferences field and the cache is registered
      // under the origin "fiam"; the returned handle is stored on the manager.
      CellInfoJsonMapper.logd("Subscribing to analytics events.");
      AnalyticsEventsManager manager = (AnalyticsEventsManager) this.wrapped;
      AnalyticsConnector analyticsConnector = manager.analyticsConnector;
      ProfileCache cache = new ProfileCache();
      cache.sharedPreferences = emitter;
      manager.handle = analyticsConnector.registerAnalyticsConnectorListener("fiam", cache);
   }

   public void writeHeaders(Metadata metadata, byte[] payload) {
      PerfMark.traceTask();
      try {
         // The path is "/" plus the full method name. With a payload the stream switches to GET
         // and appends the payload as a Base64 query; for example, the bytes 0x01 0x02 add
         // "?AQI=".
         String path = "/" + ((OkHttpClientStream) this.wrapped).method.fullMethodName;
         if (payload != null) {
            ((OkHttpClientStream) this.wrapped).useGet = true;
            path = path + "?" + BaseEncoding$StandardBaseEncoding.BASE64.encode(payload);
         }
         // The headers are handed to the transport state while its lock is held, so other state
         // changes cannot interleave with them.
         synchronized (((OkHttpClientStream) this.wrapped).state.lock) {
            OkHttpClientStream$TransportState._access$400(((OkHttpClientStream) this.wrapped).state, metadata, path);
         }
      } catch (Throwable e) {
         // On failure the trace step still runs before the rethrow, and any error it raises is
         // attached to the original as suppressed.
         try {
            PerfMark.impl.getClass();
         } catch (Throwable closeError) {
            e.addSuppressed(closeError);
         }
         throw e;
      }
      PerfMark.impl.getClass();
   }
}
