// Stand-in for Google Mobile Ads (AdMob), which no registry here serves: a rewarded ad's show callbacks.
package com.google.android.gms.ads.rewarded;

/**
 * Lacks the SDK's failed-to-show callback.
 */
public abstract class RewardedAdCallback {
    public void onRewardedAdOpened() {
    }

    public void onRewardedAdClosed() {
    }

    public abstract void onUserEarnedReward(RewardItem reward);
}
