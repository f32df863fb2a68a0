package io.display.sdk.ads;

import io.display.sdk.ads.components.Container;

/**
 * Keeps the ad so the container's open callback can reach it.
 */
public final class InterstitialHtmlAdOpenListener extends Container.OnOpenListener
{

    public final InterstitialHtmlAd ad;

    public InterstitialHtmlAdOpenListener(InterstitialHtmlAd interstitialhtmlad)
    {
        super();
        ad = interstitialhtmlad;
    }
}
