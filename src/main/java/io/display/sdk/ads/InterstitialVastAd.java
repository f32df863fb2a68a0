/*
 * Plays a VAST video interstitial full screen in a DioActivity through the inherited VideoPlayer.
 * render first checks that the SDK is initialized and a network is connected, then prepares the
 * media file and components. It wires player listeners that finish the activity on completion,
 * skip or timeout, and counts the impression when playback starts. activityPaused and
 * activityResumed pause, close or resume the player along with the activity, and setVideoFeatures
 * sets the player options.
 */
package io.display.sdk.ads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;

import io.display.sdk.Controller;
import io.display.sdk.DioActivity;
import io.display.sdk.DioGenericActivity;
import io.display.sdk.DioGenericActivityErrorListener;
import io.display.sdk.ads.components.VideoPlayer;
import io.display.sdk.ads.supers.InterstitialAdInterface;
import io.display.sdk.ads.supers.VastAd;
import io.display.sdk.exceptions.DioSdkInternalException;
import io.display.sdk.listeners.AdEventListener;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public final class InterstitialVastAd extends VastAd
    implements InterstitialAdInterface
{

    public InterstitialVastAd(String s, JSONObject jsonobject, JSONObject jsonobject1)
    {
        super(s, jsonobject, jsonobject1);
    }

    @Override
    public final void activityPaused()
    {
        // "power" is Context.POWER_SERVICE; the context is read through the weak reference that
        // render stores.
        boolean flag = ((PowerManager)((Context)context.get()).getSystemService("power")).isInteractive();
        VideoPlayer videoplayer = player;
        if (videoplayer != null)
        {
            // Pause while the screen is on, close when it was turned off.
            if (flag)
            {
                videoplayer.pause();
            } else
            {
                close();
            }
        }
    }

    @Override
    public final void activityResumed()
    {
        // With no player, for example when render stopped early, resuming does nothing.
        if (player != null)
        {
            player.resume();
        }
    }

    @Override
    public final void render(Context context1)
    {
        Controller controller = Controller.getInstance();
        NetworkInfo networkinfo;
        boolean flag;
        // Playback needs an initialized Controller and a connected active network; "connectivity"
        // is Context.CONNECTIVITY_SERVICE.
        if (controller.initialized && (networkinfo = ((ConnectivityManager)controller.context.getSystemService("connectivity")).getActiveNetworkInfo()) != null && networkinfo.isConnected())
        {
            flag = true;
        } else
        {
            flag = false;
        }
        // When offline, the activity held as this$0 in errorListener is finished, and render
        // returns before the context or activity is stored.
        if (!flag)
        {
            ((DioGenericActivityErrorListener)errorListener).this$0.finish();
            return;
        }
        context = new WeakReference<>(context1);
        activity = (DioActivity)context1;
        try
        {
            // parseMediaFile and renderAdComponents run before the steps below that use player;
            // any step here that throws DioSdkInternalException ends in the catch.
            parseMediaFile();
            renderAdComponents();
            activity.loading = false;
            player.completionListeners.add(new VideoPlayer.OnCompletionListener() {

                @Override
                public final void onComplete()
                {
                    // The listener is read into a local, so the null check and the call use the
                    // same value.
                    AdEventListener eventListener = InterstitialVastAd.this.eventListener;
                    if (eventListener != null)
                    {
                        eventListener.onAdCompleted();
                    }
                    // After onAdCompleted, the activity finishes 1500 ms later, and only if the ad
                    // still holds an activity at that time.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public final void run()
                        {
                            Activity activity = InterstitialVastAd.this.activity;
                            if (activity != null)
                            {
                                activity.finish();
                            }
                        }
                    }, 1500L);
                }
            });
            // A skip finishes the activity right away, with no delay.
            player.skipListeners.add(new VideoPlayer.OnSkipListener() {

                @Override
                public final void onSkip()
                {
                    Activity activity = InterstitialVastAd.this.activity;
                    if (activity != null)
                    {
                        activity.finish();
                    }
                }
            });
            View view = player.view;
            view.setBackgroundColor(0xff000000);
            activity.setContentView(view);
            // The timeout is 5 in the player's own unit; when it fires, the activity finishes just
            // as it does on a skip.
            player.timeout = 5;
            player.timeoutListeners.add(new VideoPlayer.OnTimeoutListener() {

                @Override
                public final void onTimeout()
                {
                    Activity activity = InterstitialVastAd.this.activity;
                    if (activity != null)
                    {
                        activity.finish();
                    }
                }
            });
            player.startListeners.add(new VideoPlayer.OnStartListener() {

                @Override
                public final void onStart()
                {
                    // The impression is counted when playback starts, not when render is called.
                    InterstitialVastAd.this.markImpressed();
                }
            });
            activity.restartListener = new DioGenericActivity.OnRestartListener() {};
            triggerOmLoadedEvent();
            // Playback starts last, so every listener above is attached before the player can
            // raise an event.
            player.start(Uri.parse(url), duration);
        }
        catch (DioSdkInternalException diosdkinternalexception)
        {
            // A failure prints its stack trace and finishes the activity held by errorListener;
            // with no errorListener, the activity stays open.
            diosdkinternalexception.printStackTrace();
            if (errorListener != null)
            {
                ((DioGenericActivityErrorListener)errorListener).this$0.finish();
            }
        }
    }

    @Override
    public final void setVideoFeatures()
    {
        // Only muting comes from the ad data (default false); sound control, timer, skipping and
        // continuous play are always turned on.
        player.setFeature("defaultMute", data.optBoolean("defaultMute", false));
        player.setFeature("soundControl", Boolean.valueOf(true));
        player.setFeature("showTimer", Boolean.valueOf(true));
        player.setFeature("skippable", Boolean.valueOf(true));
        player.setFeature("continuous", Boolean.valueOf(true));
    }
}
