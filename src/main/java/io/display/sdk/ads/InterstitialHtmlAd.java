/*
 * Shows an MRAID-style HTML interstitial in a DioGenericActivity, with a Container wrapped around
 * the inherited web view. createAdView sets up the web view, builds the container and sets the
 * page scale. render then puts container.view into the activity, hooks orientation changes and may
 * schedule a blank-screen check. activityPaused and activityResumed stop and restart the
 * container's countdown timer. closeAd removes pending callbacks before finishing the activity,
 * and detachActivityRefs drops view references once the ad has been opened.
 */
package io.display.sdk.ads;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

import io.display.sdk.Controller;
import io.display.sdk.DioGenericActivity;
import io.display.sdk.ads.components.Container;
import io.display.sdk.ads.components.ContainerCountDownTimer;
import io.display.sdk.ads.supers.HtmlAd;
import io.display.sdk.ads.supers.HtmlAdExternalUrlClickListener;
import io.display.sdk.ads.supers.InterstitialAdInterface;
import io.display.sdk.exceptions.AdViewException;
import io.display.sdk.exceptions.DioSdkInternalException;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public final class InterstitialHtmlAd extends HtmlAd
    implements InterstitialAdInterface
{

    public InterstitialHtmlAd(String s, JSONObject jsonobject, JSONObject jsonobject1)
    {
        super(s, jsonobject, jsonobject1);
    }

    @Override
    public final void activityPaused()
    {
        // Cancelling stops the countdown while the activity is in the background; the timer field
        // is not cleared, so closeAd can still cancel it later.
        if (container != null && container.countdownTimer != null)
        {
            container.countdownTimer.cancel();
        }
    }

    @Override
    public final void activityResumed()
    {
        if (container != null)
        {
            Container container1 = container;
            // The new timer starts from the container's current countdownSeconds, in milliseconds:
            // 5 seconds gives a 5000 ms timer.
            long l = container1.countdownSeconds * 1000;
            // Any old timer is cancelled before it is replaced, so two timers never tick at the
            // same time.
            if (container1.countdownTimer != null)
            {
                container1.countdownTimer.cancel();
            }
            container1.countdownTimer = new ContainerCountDownTimer(container1, l);
            container1.countdownTimer.start();
        }
    }

    @Override
    public final void closeAd()
    {
        // Without an activity, nothing is cleaned up: the posted runnables and the timer are left
        // as they are.
        if (activity == null)
        {
            return;
        }
        // The posted close runnable is removed first, so it cannot fire after the ad has been
        // closed by this call.
        if (webView != null && closeAdRunnable != null)
        {
            webView.removeCallbacks(closeAdRunnable);
            closeAdRunnable = null;
        }
        if (container != null)
        {
            Container container1 = container;
            if (container1.countdownTimer != null)
            {
                container1.countdownTimer.cancel();
                container1.countdownTimer = null;
            }
            // The container's pending runnable is taken off its view's queue so it does not run
            // after the activity finishes.
            if (container1.view != null)
            {
                container1.view.removeCallbacks(container1.pendingRunnable);
            }
        }
        activity.finish();
    }

    @Override
    public final void createAdView(Context context)
        throws AdViewException
    {
        // Only a weak reference to the context is kept, so the ad does not hold the activity in
        // memory.
        this.context = new WeakReference<>(context);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setExternalUrlClickListener(new HtmlAdExternalUrlClickListener(this));
        // The container is set up only for a loaded ad; a container from an earlier call is
        // reused, its layout is rebuilt only if missing, and setupContainer runs in both cases.
        if (loaded)
        {
            if (container == null)
            {
                container = new Container((Context)this.context.get());
                buildContainerLayout();
                setupContainer();
            } else
            {
                if (container.layout == null)
                {
                    buildContainerLayout();
                }
                setupContainer();
            }
        }
        // Scale the page from the ad's height to the device height.
        int i = Integer.valueOf(Controller.getInstance().deviceDescriptor.properties.get("h").toString());
        // For a device height of 1920 and an ad "h" of 480 this gives 1920 / 480 * 100 = 400
        // percent. An ad height of 0 makes the quotient infinite, Math.round returns
        // Long.MAX_VALUE and the int cast gives -1, so the scale is skipped below.
        int l = (int)Math.round((new Double(i)).doubleValue() / (new Double(data.optInt("h"))).doubleValue() * 100D);
        if (l >= 0)
        {
            webView.setInitialScale(l);
        }
        // An unloaded ad with no earlier container ends up here: the failure is logged,
        // onFailedToShow is sent, and AdViewException is thrown after the web view settings have
        // already been applied.
        if (container == null || container.view == null || webView == null)
        {
            Controller.getInstance().logMessage(1, (new StringBuilder("Mraid html ad failed to show ")).append(placementId).toString());
            if (eventListener != null)
            {
                eventListener.onFailedToShow(this);
            }
            throw new AdViewException();
        }
    }

    @Override
    public final void detachActivityRefs()
    {
        // Views are torn down only for an ad that has been opened (openTime above zero); otherwise
        // only the parent's detach runs.
        if (openTime > 0L)
        {
            if (webView != null)
            {
                webView.getSettings().setJavaScriptEnabled(false);
            }
            if (container != null && container.layout != null)
            {
                // The container's child views are removed and every view field is cleared, so the
                // Container keeps no views from the finished activity.
                Container container1 = container;
                container1.contentView = null;
                container1.closeView = null;
                if (container1.layout != null && (container1.layout instanceof ViewGroup))
                {
                    ((ViewGroup)container1.layout).removeAllViews();
                }
                container1.layout = null;
                container1.view = null;
                container1.timerView = null;
            }
            container = null;
        }
        super.detachActivityRefs();
    }

    @Override
    public final String getActivityType()
    {
        return "translucent";
    }

    @Override
    public final void render(Context context)
        throws DioSdkInternalException
    {
        // The context must be the DioGenericActivity that shows the ad; any other context fails
        // this cast with ClassCastException.
        activity = (DioGenericActivity)context;
        this.context = new WeakReference<>(context);
        // An unloaded ad finishes the activity at once; the log says "no fill" when the fallback
        // was triggered and "not yet ready" otherwise.
        if (!loaded)
        {
            if (fallbackTriggered)
            {
                Controller.getInstance().logMessage(1, (new StringBuilder("Mraid html ad has no fill in placement ")).append(placementId).toString());
            } else
            {
                Controller.getInstance().logMessage(1, (new StringBuilder("Mraid html ad is not yet ready in placement ")).append(placementId).toString());
            }
            activity.finish();
            return;
        }
        // render relies on container already holding a view, which is the condition createAdView
        // checks before it returns.
        activity.setContentView(container.view);
        activity.orientationChangeListener = new DioGenericActivity.OnOrientationChangeListener() {

            public final void onOrientationChanged()
            {
                // On each rotation, the page's mraid object has closeEventRegistered reset and
                // unlockOrientation called if it defines one; then an orientationChange event with
                // true is sent.
                InterstitialHtmlAd.this.executeJavascript("if(mraid) mraid.closeEventRegistered = false; if(mraid) mraid.unlockOrientation && mraid.unlockOrientation();");
                InterstitialHtmlAd.this.triggerEvent("orientationChange", Boolean.valueOf(true));
            }
        };
        activity.loading = false;
        // The check runs only when the ad data has a "blankScreenCheck" object; "delay" defaults
        // to 0 ms and "sampleCount" defaults to 1000 pixels.
        JSONObject jsonobject = data.optJSONObject("blankScreenCheck");
        if (jsonobject != null)
        {
            int i = jsonobject.optInt("delay", 0);
            int j = jsonobject.optInt("sampleCount", 1000);
            // new Handler() binds to the calling thread's Looper, so the check runs later on the
            // thread that called render.
            new Handler().postDelayed(new InterstitialHtmlAdBlankScreenCheck(this, j), i);
        }
    }
}
