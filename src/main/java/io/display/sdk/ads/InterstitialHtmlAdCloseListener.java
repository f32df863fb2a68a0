/*
 * Ties a Container close callback to the InterstitialHtmlAd it belongs to, kept in the final ad
 * field.
 */
package io.display.sdk.ads;

import io.display.sdk.ads.components.Container;

public final class InterstitialHtmlAdCloseListener extends Container.OnCloseListener
{

    public final InterstitialHtmlAd ad;

    public InterstitialHtmlAdCloseListener(InterstitialHtmlAd interstitialhtmlad)
    {
        super();
        ad = interstitialhtmlad;
    }
}
