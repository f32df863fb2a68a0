/*
 * Adapts one captured object to a one-argument Kotlin function. classId, fixed at construction,
 * picks which target method invoke calls and how the argument is cast. Ids 0 to 11 each have their
 * own case, and any other id goes to AdStateListener.onStateChanged. An id that does not match the
 * captured object's type fails with a ClassCastException at the cast.
 */
package sdk.engine.core;

import android.app.Activity;
import android.webkit.WebView;

import com.mibefen.sdk.engine.AdBlockReason;

import kotlin.jvm.functions.Function1;

public final class ai$$ExternalSyntheticLambda0 implements Function1 {
    public final int classId;
    public final Object f$0;

    /**
     * The object passed in becomes the receiver, or the first argument, of the call that i
     * selects.
     */
    public ai$$ExternalSyntheticLambda0(Object obj, int i) {
        this.classId = i;
        this.f$0 = obj;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Cases 5 to 7 pass the argument as a Long timer value. Case 3 and the default case unbox
        // a Boolean, so a null argument there throws a NullPointerException.
        switch (this.classId) {
            case 0:
                return ((PropertyMonitor) this.f$0).onValue(obj);
            case 1:
                return com.ironsource.sdk.controller.v.$r8$lambda$9BR35tb6XqYY6yDrUzvxF9sVhak((com.ironsource.sdk.controller.v) this.f$0,
                        (com.ironsource.ua) obj);
            case 2:
                return WebViewMonitor.$r8$lambda$EqCAmQiI3EyYP8A_tEdYoKKzqi0((WebViewMonitor) this.f$0, (WebView) obj);
            case 3: {
                boolean booleanValue = ((Boolean) obj).booleanValue();
                return ((GamInterstitialAdapter) this.f$0).refreshAdState(booleanValue);
            }
            case 4:
                return ((PropertyTracker) this.f$0).onValue(obj);
            case 5:
                return ((TimedAdAdapter) this.f$0).onTimer((Long) obj);
            case 6:
                return ((BaseRewardedAdapter) this.f$0).onTimer((Long) obj);
            case 7:
                return ((DelayedAdAdapter) this.f$0).onTimer((Long) obj);
            case 8:
                return ActivityMonitor.$r8$lambda$p497fepB130YtT_qJSmfe0S6jbk((ActivityMonitor) this.f$0, (Activity) obj);
            case 9:
                return WebViewWatcher.$r8$lambda$oSwQxMDpsWjHwDECFdH3pN8P__A((WebViewWatcher) this.f$0, (WebView) obj);
            case 10:
                return ((WebViewAnalyzer.Callback) this.f$0).onWebView((WebView) obj);
            case 11:
                return ((AdBlockHandler) this.f$0).onAdBlocked((AdBlockReason[]) obj);
            default: {
                boolean booleanValue = ((Boolean) obj).booleanValue();
                return ((AdStateListener) this.f$0).onStateChanged(booleanValue);
            }
        }
    }
}
