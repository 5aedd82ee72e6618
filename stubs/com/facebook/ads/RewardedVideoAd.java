// Stand-in for Facebook Audience Network, which no registry here serves: a rewarded video that is
// always watched to the end.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd extends FullScreenAd {
    private RewardedVideoAdListener listener;
    private boolean destroyed;

    public RewardedVideoAd(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        destroyed = true;
    }

    @Override
    AdListener listener() {
        return listener;
    }

    @Override
    public boolean isAdLoaded() {
        return !destroyed && super.isAdLoaded();
    }

    @Override
    void play() {
        listener.onLoggingImpression(this);
        // Always called here; no video plays.
        listener.onRewardedVideoCompleted();
        listener.onRewardedVideoClosed();
    }
}
