/*
 * Closes the HTML interstitial when the back key goes down, reaching the ad through its
 * close-enabled listener.
 */
package io.display.sdk.ads;

import android.view.KeyEvent;
import android.view.View;

public final class InterstitialHtmlAdBackKeyListener
    implements View.OnKeyListener
{

    public final InterstitialHtmlAdCloseEnabledListener closeEnabledListener;

    public InterstitialHtmlAdBackKeyListener(InterstitialHtmlAdCloseEnabledListener listener)
    {
        closeEnabledListener = listener;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyevent)
    {
        // Back key pressed: hide and close the ad.
        if (keyevent.getAction() == 0 && i == 4)
        {
            // The ad is marked not viewable and its container state is set to "hidden" before
            // closeAd runs, and the event is consumed.
            closeEnabledListener.ad.setViewable(false);
            closeEnabledListener.ad.setContainerState("hidden");
            closeEnabledListener.ad.closeAd();
            return true;
        } else
        {
            return false;
        }
    }
}
