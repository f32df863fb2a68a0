/*
 * Holds the InterstitialHtmlAd that a container close-enabled callback acts on;
 * InterstitialHtmlAdBackKeyListener reaches the ad through its ad field.
 */
package io.display.sdk.ads;

import io.display.sdk.ads.components.Container;

public final class InterstitialHtmlAdCloseEnabledListener extends Container.OnCloseEnabledListener
{

    public final InterstitialHtmlAd ad;

    public InterstitialHtmlAdCloseEnabledListener(InterstitialHtmlAd interstitialhtmlad)
    {
        super();
        ad = interstitialhtmlad;
    }
}
