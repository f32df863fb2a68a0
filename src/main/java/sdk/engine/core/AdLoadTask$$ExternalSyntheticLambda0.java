/*
 * Routes callbacks from many unrelated APIs (Google Tasks, datatransport, Vungle, HyBid, and this
 * engine's ResponseListener, TaskRunner and WebViewInspector) through one class that holds a
 * single captured object in f$0 and an integer $r8$classId. Each interface method casts f$0 to the
 * type it expects and forwards to one method on it. Methods that serve several call sites switch
 * on $r8$classId to pick the target, and their default branch takes every id not listed. An
 * instance only fits the methods that match the id it was built with, because any other method
 * would fail its cast of f$0.
 */
package sdk.engine.core;

import android.app.Application;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.google.android.datatransport.Transformer;
import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler$FetchResponse;
import com.google.firebase.sessions.SessionEvent;
import com.google.firebase.sessions.SessionEvents;
import com.vungle.ads.BannerView;
import com.vungle.ads.NativeAd;
import com.vungle.ads.internal.ImpressionTracker$ImpressionListener;
import com.vungle.ads.internal.platform.AndroidPlatform;

import java.util.List;
import java.util.concurrent.ScheduledFuture;

import kotlin.Unit;
import kotlin.text.Charsets;

import net.pubnative.lite.sdk.DeviceInfo;
import net.pubnative.lite.sdk.HyBid;
import net.pubnative.lite.sdk.TopicManager;
import net.pubnative.lite.sdk.api.RequestManager;
import net.pubnative.lite.sdk.contentinfo.AdFeedbackActivity;
import net.pubnative.lite.sdk.contentinfo.AdFeedbackView;
import net.pubnative.lite.sdk.db.DBManager;
import net.pubnative.lite.sdk.db.OnDatabaseResetListener;
import net.pubnative.lite.sdk.models.AdRequest;
import net.pubnative.lite.sdk.models.AdRequestFactory;
import net.pubnative.lite.sdk.mraid.MRAIDView;
import net.pubnative.lite.sdk.prefs.SessionImpressionPrefs;
import net.pubnative.lite.sdk.provider.TopicProvider;
import net.pubnative.lite.sdk.utils.HyBidAdvertisingId;

import okhttp3.HttpUrl$Companion;

public final /* synthetic */ class AdLoadTask$$ExternalSyntheticLambda0 implements OnCompleteListener, SuccessContinuation, Transformer, ImpressionTracker$ImpressionListener, OnSuccessListener, HyBidAdvertisingId.Listener, OnDatabaseResetListener, TopicProvider.Callback, AdRequestFactory.Callback, MRAIDView.OnExpandCreativeFailListener, ResponseListener, TaskRunner.Action, WebViewInspector.Callback {
    /**
     * Selects the branch in methods that switch on it; it is set once in a constructor and never
     * changed afterwards.
     */
    public final /* synthetic */ int $r8$classId;
    /**
     * The captured receiver or value; every method casts it to the type it expects before use.
     */
    public final /* synthetic */ Object f$0;

    /**
     * This no-argument form fixes the id at 15 and captures HttpUrl$Companion.NONE$1, so callers
     * supply neither value.
     */
    public /* synthetic */ AdLoadTask$$ExternalSyntheticLambda0() {
        this.$r8$classId = 15;
        HttpUrl$Companion companion = HttpUrl$Companion.NONE$1;
        this.f$0 = companion;
    }

    /**
     * The caller picks the id and the captured object and must pair them so the object matches the
     * type that the id's method casts to.
     */
    public /* synthetic */ AdLoadTask$$ExternalSyntheticLambda0(Object obj, int i) {
        this.$r8$classId = i;
        this.f$0 = obj;
    }

    @Override // sdk.core.internal.WebViewInspector.Callback
    public final Unit onWebView(WebView view) {
        // Hands the WebView to the captured WebViewInspector and returns whatever its inspect call
        // returns.
        return ((WebViewInspector) this.f$0).inspect(view);
    }

    @Override // sdk.core.internal.ResponseListener
    public final void onResponse(ResponseStatus status, String str, Object obj) {
        // Id 0 means f$0 is the AdLoadTask whose handleResponse receives the status, data and
        // extra object; any other id re-dispatches the same three values to a captured
        // ResponseListener through RequestExecutor.
        switch (this.$r8$classId) {
            case 0:
                ((AdLoadTask) this.f$0).handleResponse(status, str, obj);
                return;
            default:
                RequestExecutor.dispatch((ResponseListener) this.f$0, status, str, obj);
                return;
        }
    }

    @Override // com.google.android.datatransport.Transformer
    public final Object apply(Object obj) {
        // Encodes the session event to a string, logs it at debug level under the tag
        // EventGDTLogger, and returns its UTF-8 bytes as the transformed payload.
        SessionEvent instance = (SessionEvent) obj;
        String encoded = SessionEvents.SESSION_EVENT_ENCODER.encode(instance);
        Log.d("EventGDTLogger", "Session Event: ".concat(encoded));
        return encoded.getBytes(Charsets.UTF_8);
    }

    @Override // com.vungle.ads.internal.ImpressionTracker$ImpressionListener
    public final void onImpression(View view) {
        // Id 4 forwards the impression view along with a captured BannerView; every other id
        // treats f$0 as a NativeAd.
        switch (this.$r8$classId) {
            case 4:
                BannerView.$r8$lambda$bUN32z4s8D_tzJRTAUx9_iLLyNE((BannerView) this.f$0, view);
                return;
            default:
                NativeAd.$r8$lambda$OHAQBL2GPOAiNJip1FJreZN5tFE((NativeAd) this.f$0, view);
                return;
        }
    }

    @Override // com.google.android.gms.tasks.SuccessContinuation
    public final Task then(Object obj) {
        // The fetched ConfigContainer is ignored, and the continuation completes at once with the
        // FetchResponse captured at construction.
        ConfigContainer configContainer = (ConfigContainer) obj;
        return Tasks.forResult((ConfigFetchHandler$FetchResponse) this.f$0);
    }

    @Override // net.pubnative.lite.sdk.mraid.MRAIDView.OnExpandCreativeFailListener
    public final void onExpandFailed() {
        // Id 11 targets an AdFeedbackActivity and any other id an AdFeedbackView; both helpers
        // receive only the captured object.
        switch (this.$r8$classId) {
            case 11:
                AdFeedbackActivity.$r8$lambda$16ftpAL_1bB2Ce6Y8ol8yvCndws((AdFeedbackActivity) this.f$0);
                return;
            default:
                AdFeedbackView.$r8$lambda$aXuW8JjzBa5xc6Rd2q9WMdqjHvE((AdFeedbackView) this.f$0);
                return;
        }
    }

    @Override // net.pubnative.lite.sdk.models.AdRequestFactory.Callback
    public final void onRequestCreated(AdRequest adRequest) {
        // Passes the newly built AdRequest together with the captured RequestManager.
        RequestManager.$r8$lambda$8LzD7Wb4tvB_cUJyqUcIWg_6lAw((RequestManager) this.f$0, adRequest);
    }

    @Override // net.pubnative.lite.sdk.utils.HyBidAdvertisingId.Listener
    public final void onHyBidAdvertisingIdFinish(String str, Boolean bool) {
        // Passes the advertising id string and its Boolean flag together with the captured
        // DeviceInfo.
        DeviceInfo.$r8$lambda$lzTe2NCFP_h2H9J5UoFxZ6PvocQ((DeviceInfo) this.f$0, str, bool);
    }

    /**
     * When the Task completes, whether it succeeded or failed, this cancels the captured
     * ScheduledFuture; cancel(false) does not interrupt a run that has already started.
     */
    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
        ((ScheduledFuture) this.f$0).cancel(false);
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        // The success value is cast to AppSetIdInfo before it is forwarded with the captured
        // AndroidPlatform.
        AppSetIdInfo appSetIdInfo = (AppSetIdInfo) obj;
        AndroidPlatform.$r8$lambda$8IhYWc0HRuAqm2ERjqnRh5xfEU4((AndroidPlatform) this.f$0, appSetIdInfo);
    }

    @Override // net.pubnative.lite.sdk.provider.TopicProvider.Callback
    public final void onResult(List list) {
        // Delivers the topic list result together with the captured TopicManager.
        TopicManager.$r8$lambda$JwvvDtQD3Bjuum9sRk8SvYjYJN0((TopicManager) this.f$0, list);
    }

    @Override // net.pubnative.lite.sdk.db.OnDatabaseResetListener
    public final void onDatabaseReset() {
        // Three targets share this reset hook: id 8 passes an Application to a HyBid helper, id 13
        // calls nukeTable on a DBManager, and any other id calls nukePrefs on
        // SessionImpressionPrefs.
        switch (this.$r8$classId) {
            case 8:
                HyBid.$r8$lambda$eCUy_dh1mery9KQLvcHss_HB3w0((Application) this.f$0);
                return;
            case 13:
                ((DBManager) this.f$0).nukeTable();
                return;
            default:
                ((SessionImpressionPrefs) this.f$0).nukePrefs();
                return;
        }
    }

    /**
     * The TaskRunner.Action entry point: id 16 forwards a captured DeferredTask and any other id a
     * MediationLoadCallback, each to its own static helper.
     */
    public final void run() {
        switch (this.$r8$classId) {
            case 16:
                DeferredTask.$r8$lambda$mg93L7lxpI3vnPMTU_CjkO9WvFg((DeferredTask) this.f$0);
                return;
            default:
                MediationLoadCallback.$r8$lambda$3xke6jTSDVqDxg1_nDYuTTgzjE8((MediationLoadCallback) this.f$0);
                return;
        }
    }
}
