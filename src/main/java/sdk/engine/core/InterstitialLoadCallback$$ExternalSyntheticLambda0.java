/*
 * Packs many deferred two-argument calls into one Runnable. The constructor stores an id and two
 * captured objects, and run switches on the id, casts both objects and passes them to one static
 * helper. Ids 0 to 28 each name a single target, and any other id falls to the MaxAdTracker
 * branch. Callers must therefore build each instance with an id whose casts match the objects they
 * pass. The pair can be posted to any executor or handler and runs only when run is called.
 */
package sdk.engine.core;

import android.app.Application;
import android.graphics.Bitmap;
import android.webkit.WebView;

import androidx.core.util.Consumer;

import com.applovin.mediation.MaxAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.ironsource.mediationsdk.testSuite.TestSuiteActivity;
import com.tappx.sdk.android.AdRequest;
import com.tappx.sdk.android.TappxBanner;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.ads.gmascar.managers.BiddingBaseManager;
import com.unity3d.services.ads.gmascar.models.BiddingSignals;
import com.unity3d.services.ads.operation.show.ShowOperationState;
import com.unity3d.services.store.core.api.Store;
import com.vungle.ads.BaseAd;
import com.vungle.ads.BaseFullscreenAd;
import com.vungle.ads.BaseFullscreenAd$play$2;
import com.vungle.ads.InitializationListener;
import com.vungle.ads.NativeAd;
import com.vungle.ads.NativeAd$adPlayCallback$1;
import com.vungle.ads.VungleError;
import com.vungle.ads.internal.VungleInitializer;
import com.vungle.ads.internal.load.AdLoaderCallback;
import com.vungle.ads.internal.load.BaseAdLoader;
import com.vungle.ads.internal.network.TpatSender;
import com.vungle.ads.internal.persistence.FilePreferences;
import com.vungle.ads.internal.platform.AndroidPlatform;
import com.vungle.ads.internal.session.UnclosedAdDetector;
import com.vungle.ads.internal.ui.VungleWebClient;

import java.io.Serializable;

import net.pubnative.lite.sdk.analytics.ReportingController;
import net.pubnative.lite.sdk.analytics.ReportingEvent;
import net.pubnative.lite.sdk.analytics.tracker.ReportingTracker;
import net.pubnative.lite.sdk.mraid.nativefeature.MRAIDNativeFeatureProvider;
import net.pubnative.lite.sdk.utils.PNBitmapDownloader;
import net.pubnative.lite.sdk.viewability.ViewabilityManager;
import net.pubnative.lite.sdk.views.endcard.HyBidEndCardView;
import net.pubnative.lite.sdk.vpaid.CloseButtonListener;

public final /* synthetic */ class InterstitialLoadCallback$$ExternalSyntheticLambda0 implements Runnable {
    /**
     * Chooses the branch in run; it is fixed at construction.
     */
    public final /* synthetic */ int $r8$classId;
    /**
     * In most cases this is the object whose class owns the helper; cases 7 and 12 hold an Integer
     * and an InitializationListener instead.
     */
    public final /* synthetic */ Object f$0;
    /**
     * The argument handed to the helper, such as a loaded ad, an error, a string, a listener or a
     * bitmap.
     */
    public final /* synthetic */ Object f$1;

    /**
     * The id comes first and the two captured objects follow, unlike the single-object class,
     * which takes its id last.
     */
    public /* synthetic */ InterstitialLoadCallback$$ExternalSyntheticLambda0(int i, Object obj, Object obj2) {
        this.$r8$classId = i;
        this.f$0 = obj;
        this.f$1 = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.$r8$classId) {
            // Completes an AdMob interstitial load by passing the callback and its loaded ad to
            // InterstitialLoadCallback's static entry point, which calls handleAdLoaded.
            case 0:
                InterstitialLoadCallback.$r8$lambda$t6iGSckYjrBqMBy60p2rCRESOu0((InterstitialLoadCallback)this.f$0, (InterstitialAd)this.f$1);
                return;
            case 1:
                com.ironsource.th.$r8$lambda$mly2AKsY0TTtw8Zo8sbTjlHSyac((com.ironsource.th)this.f$0, (TestSuiteActivity)this.f$1);
                return;
            case 2:
                TappxBanner.$r8$lambda$nZfVEbDtD9LIVf3X0rXyVX2Q3vI((TappxBanner)this.f$0, (AdRequest)this.f$1);
                return;
            case 3:
                // Cases 3 and 4 share a BiddingBaseManager receiver and differ only in the
                // argument: BiddingSignals or a String.
                BiddingBaseManager.$r8$lambda$_ViysVsXTCI5jw2DY_ibe__Hm0s((BiddingBaseManager)this.f$0, (BiddingSignals)this.f$1);
                return;
            case 4:
                BiddingBaseManager.$r8$lambda$nhnhBoRVyu0KPSgTsYeYSpxLMJ4((BiddingBaseManager)this.f$0, (String)this.f$1);
                return;
            case 5:
                // Cases 5 and 6 both target a ShowOperationState, with either a String or a show
                // completion state.
                ShowOperationState.$r8$lambda$RJziBpw231FEWTnwpZquxMs9U1g((ShowOperationState)this.f$0, (String)this.f$1);
                return;
            case 6:
                ShowOperationState.$r8$lambda$zxHq9NqKrjMIHSc8POZSdrTWdsQ((ShowOperationState)this.f$0, (UnityAds.UnityAdsShowCompletionState)this.f$1);
                return;
            case 7:
                // Here both captured values are plain data, an Integer and a String, with no
                // receiver instance.
                Store.$r8$lambda$ZJxLAbKw1b7j9hFsPpuZhUv_gBk((Integer)this.f$0, (String)this.f$1);
                return;
            case 8:
                // Cases 8 to 10 each pair a Vungle ad object with a VungleError for that ad type's
                // own helper.
                BaseAd.$r8$lambda$aI5faCoZx2cjAxfiFc8T5MlLiww((BaseAd)this.f$0, (VungleError)this.f$1);
                return;
            case 9:
                BaseFullscreenAd$play$2.$r8$lambda$DAVmPCd5aLtcVLsu8byYOYmK3s4((BaseFullscreenAd)this.f$0, (VungleError)this.f$1);
                return;
            case 10:
                NativeAd$adPlayCallback$1.$r8$lambda$VkjqgdpfeuslszDeI5Ptf7OcwhA((NativeAd)this.f$0, (VungleError)this.f$1);
                return;
            case 11:
                // Cases 11 and 12 both route to VungleInitializer helpers; case 12 passes the
                // listener and error without an initializer instance.
                VungleInitializer.$r8$lambda$z1_yYot26a5LTjQZ7Be0muulYbg((VungleInitializer)this.f$0, (InitializationListener)this.f$1);
                return;
            case 12:
                VungleInitializer.$r8$lambda$3Cxh83CJtgroW5P7qu7nkmYtAg0((InitializationListener)this.f$0, (VungleError)this.f$1);
                return;
            case 13:
                // Cases 13 to 18 each pair one Vungle internal component with its single argument,
                // such as a callback, URL string, value, consumer or WebView.
                BaseAdLoader.$r8$lambda$ZOmLplM1_S62FPOhFTGYLqnS950((BaseAdLoader)this.f$0, (AdLoaderCallback)this.f$1);
                return;
            case 14:
                TpatSender.$r8$lambda$TtBxXPMzKUAt4rBTLj6S9XqJk0E((TpatSender)this.f$0, (String)this.f$1);
                return;
            case 15:
                FilePreferences.$r8$lambda$GST_qzudpgJN07YH8XZG4RGqk5Q((FilePreferences)this.f$0, (Serializable)this.f$1);
                return;
            case 16:
                AndroidPlatform.$r8$lambda$5r0IiPMnPRUhURzVax9dPxVLuSw((AndroidPlatform)this.f$0, (Consumer)this.f$1);
                return;
            case 17:
                UnclosedAdDetector.$r8$lambda$yMdsacMWYI53omlVzfvuXf8TwUM((UnclosedAdDetector)this.f$0, (String)this.f$1);
                return;
            case 18:
                VungleWebClient.$r8$lambda$G_WclRs_6q8wyhR9N2vFVYIwptI((VungleWebClient)this.f$0, (WebView)this.f$1);
                return;
            case 19:
                // Cases 19 and 20 share a ReportingController and carry either a ReportingEvent or
                // a ReportingTracker.
                ReportingController.$r8$lambda$yZwNhXXYNgfEtdghwJkMWF18ln8((ReportingController)this.f$0, (ReportingEvent)this.f$1);
                return;
            case 20:
                ReportingController.$r8$lambda$X2k_ujbr_6kOQhgW3dQPAfxfMhQ((ReportingController)this.f$0, (ReportingTracker)this.f$1);
                return;
            case 21:
                MRAIDNativeFeatureProvider.$r8$lambda$J7fa_N9D29rf7msDLQB8UkXSMY4((MRAIDNativeFeatureProvider)this.f$0, (String)this.f$1);
                return;
            case 22:
                // Cases 22 and 23 are the two outcomes for one PNBitmapDownloader: a Bitmap on
                // success or an Exception.
                PNBitmapDownloader.$r8$lambda$QQr7sDXgzX_2MzhnxP_yr0OlQpo((PNBitmapDownloader)this.f$0, (Bitmap)this.f$1);
                return;
            case 23:
                PNBitmapDownloader.$r8$lambda$gJajMALSMP3PJyPFJhCP2vG8NJc((PNBitmapDownloader)this.f$0, (Exception)this.f$1);
                return;
            case 24:
                ViewabilityManager.$r8$lambda$tsFDGT7Y_phyRjomvM6_5Rg8xic((ViewabilityManager)this.f$0, (Application)this.f$1);
                return;
            case 25:
                HyBidEndCardView.$r8$lambda$PSUes0K6X_YwK2PJjq_XcDm_N88((HyBidEndCardView)this.f$0, (CloseButtonListener)this.f$1);
                return;
            case 26:
                // Cases 26 and 28 and the default branch all carry a MaxAd, each to a different
                // receiver type.
                MaxAdReceiver.$r8$lambda$luR6SJNu01ZusyH_IIK8_xEcLoM((MaxAdReceiver)this.f$0, (MaxAd)this.f$1);
                return;
            case 27:
                // Like case 0, this pairs a load callback with the ad it loaded, here a
                // RewardedLoadCallback and its RewardedAd.
                RewardedLoadCallback.$r8$lambda$mASvxVKQ0FvjcQC4FQ2bfgVnjp0((RewardedLoadCallback)this.f$0, (RewardedAd)this.f$1);
                return;
            case 28:
                MaxAdObserver.$r8$lambda$s25Hc52YUryb2VJrV1mmJzvAScY((MaxAdObserver)this.f$0, (MaxAd)this.f$1);
                return;
            default:
                // Catch-all branch: any id outside 0 to 28 ends here and casts f$0 to
                // MaxAdTracker.
                MaxAdTracker.$r8$lambda$_F_4Cr2Xo6dPUaPjI4TaJOYrjp4((MaxAdTracker)this.f$0, (MaxAd)this.f$1);
                return;
        }
    }
}
