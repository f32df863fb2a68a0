/*
 * Decides whether the web view rendered as an all-black screen by sampling random pixels of its
 * drawing cache. It then reports one of four metric names through callMetricTracking, combining
 * the blank result with fallbackTriggered.
 */
package io.display.sdk.ads;

import android.graphics.Bitmap;
import android.view.View;

import java.util.Random;

public final class InterstitialHtmlAdBlankScreenCheck
    implements Runnable
{

    public final InterstitialHtmlAd ad;
    public final int sampleCount;

    public InterstitialHtmlAdBlankScreenCheck(InterstitialHtmlAd interstitialhtmlad, int i)
    {
        ad = interstitialhtmlad;
        sampleCount = i;
    }

    @Override
    public final void run()
    {
        View webView = ad.webView;
        boolean blank = true;
        // Samples random pixels of the rendered web view; the screen counts as blank if all are black.
        webView.setDrawingCacheEnabled(true);
        Bitmap drawingCache = webView.getDrawingCache();
        int width = drawingCache.getWidth();
        int height = drawingCache.getHeight();
        // The fixed seed, with its first value thrown away, makes every run sample the same
        // sequence of pixel positions for a given bitmap size.
        Random random = new Random(12345678L);
        random.nextInt();
        int i = 0;
        while (true)
        {
            // Reaching sampleCount without finding a non-black pixel means the screen is blank; a
            // sampleCount of 0 or less reports blank without sampling.
            if (i >= sampleCount)
            {
                webView.setDrawingCacheEnabled(false);
                break;
            }
            // Only opaque black, 0xff000000, counts as blank; a fully transparent pixel is 0, so
            // it ends the check as non-blank.
            if (drawingCache.getPixel(random.nextInt(width), random.nextInt(height)) != 0xff000000)
            {
                webView.setDrawingCacheEnabled(false);
                blank = false;
                break;
            }
            i++;
        }
        String s = blank ? (ad.fallbackTriggered ? "fallbackAndBlankScreen" : "blankScreen")
                : (ad.fallbackTriggered ? "fallbackAndNonBlankScreen" : "nonBlankScreen");
        ad.callMetricTracking(s);
    }
}
