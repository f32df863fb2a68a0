/*
 * Copies the winning bid's ad markup and creative id into the inherited tracker state. The bid
 * comes from the bid response of a Prebid banner view, interstitial unit or rewarded unit, held
 * through a weak reference.
 */
package sdk.engine.core;

import java.lang.ref.WeakReference;

import org.prebid.mobile.api.rendering.BannerView;
import org.prebid.mobile.api.rendering.InterstitialAdUnit;
import org.prebid.mobile.api.rendering.RewardedAdUnit;
import org.prebid.mobile.rendering.bidding.data.bid.Bid;

public final class PrebidBidTracker extends AdDataTracker {
    public PrebidBidTracker(AdapterContext adapterContext) {
        super(adapterContext);
    }

    @Override // sdk.engine.core.AdDataTracker
    public void trackWinningBid(WeakReference<Object> weakReference) {
        Bid winningBid;
        // If a bid response is null, the resulting exception is thrown inside the try and
        // swallowed, leaving markup and creative id unchanged.
        try {
            // Runs only while the content type is still UNKNOWN and the referenced object has not
            // been collected.
            if (getContentType() != AdContentType.UNKNOWN || weakReference.get() == null) {
                return;
            }
            Object obj = weakReference.get();
            if (obj instanceof BannerView) {
                winningBid = ((BannerView) obj).getBidResponse().getWinningBid();
            } else if (obj instanceof InterstitialAdUnit) {
                winningBid = ((InterstitialAdUnit) obj).getBidResponse().getWinningBid();
            } else {
                // Any other object type, or a reference cleared since the check above, yields no
                // bid, so nothing is stored.
                winningBid = obj instanceof RewardedAdUnit ? ((RewardedAdUnit) obj).getBidResponse().getWinningBid() : null;
            }
            if (winningBid != null) {
                setAdMarkup(winningBid.getAdm());
                setCreativeId(winningBid.getCrid());
            }
        } catch (Exception ignored) {
            // bid details are collected on a best-effort basis
        }
    }
}
