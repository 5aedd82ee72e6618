/*
 * Wraps an AdMob rewarded ad and reports its progress through AdvertisingBox's shared ads state
 * and AppsFlyerAgent. Construction loads the first ad. show displays it and sets STATE_START. The
 * show callback then sets STATE_SUCCEEDED on reward and STATE_CLOSED on close, and a fresh ad is
 * created and loaded on close. A load failure sets STATE_FAILED.
 */
package com.prirara.ads.Reward;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.prirara.ads.AdvertisingBox;
import com.prirara.ads.AppsFlyerAgent;
import com.prirara.ads.utils.Logger;

public class AmRewardAd extends RewardAd {
    private static final String TAG = "AmRewardAd";

    private Activity activity;
    private String unitId;
    private RewardedAd rewardAd;
    private int ecpm = 0;

    public AmRewardAd(Activity activity, String id, int limit, int interval) {
        super(limit, interval);
        this.activity = activity;
        this.unitId = id;
        // loadCallback is already set here, because field initializers run right after super() and
        // before this constructor body.
        init();
    }

    @Override
    public void init() {
        createAndLoadAd();
    }

    @Override
    public void show() {
        // This does not check the loaded state itself, so callers are expected to check isAdReady
        // first.
        rewardAd.show(activity, callback);
        // STATE_START marks "showing"; callbacks later move it to STATE_SUCCEEDED (rewarded),
        // STATE_CLOSED or STATE_FAILED (load failed).
        AdvertisingBox.getInstance().setAdsState(AdvertisingBox.STATE_START);
        Logger.d(TAG, "reward show: " + "admob");
        AppsFlyerAgent.getInstance().eventAdRequest(2, "admob", unitId);
    }

    @Override
    public boolean isAdReady() {
        // Limits are checked before the SDK's loaded flag, so a loaded ad still reports not ready
        // once a count limit or the interval applies.
        if (!isLimited(activity, "admob", unitId)) {
            return rewardAd.isLoaded();
        }
        return false;
    }

    @Override
    public void setEcpm(int ecpm) {
        this.ecpm = ecpm;
    }

    private void createAndLoadAd() {
        // A new RewardedAd is built on every load instead of reloading the old one, since a Google
        // Mobile Ads rewarded ad is shown only once.
        rewardAd = new RewardedAd(activity, unitId);

        AdRequest adRequest;
        //是否为测试版本
        if (AdvertisingBox.getDebugMode()) {
            adRequest = new AdRequest.Builder().addTestDevice("CCDCEB887CBA81376171E3C3F0FDA1E7").build();
        } else {
            adRequest = new AdRequest.Builder().build();
        }

        rewardAd.loadAd(adRequest, loadCallback);
        Logger.d(TAG, "loadAd unitId:" + unitId);
    }

    private RewardedAdLoadCallback loadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onRewardedAdLoaded() {
            // Ad successfully loaded.
            Logger.d(TAG, "onRewardedAdLoaded unitId:" + unitId);
            AppsFlyerAgent.getInstance().eventAdFill(1, 2, "admob", unitId, "SUCCEEDED:");
        }

        @Override
        public void onRewardedAdFailedToLoad(int errorCode) {
            // Ad failed to load.
            Logger.d(TAG, "onRewardedAdFailedToLoad unitId:" + unitId + ", error:" + errorCode);
            // No retry is scheduled here, so isAdReady stays false for this unit until
            // createAndLoadAd runs again, which in this class happens from init or after a close.
            AdvertisingBox.getInstance().setAdsState(AdvertisingBox.STATE_FAILED);
            AppsFlyerAgent.getInstance().eventAdFill(0, 2, "admob", unitId, "error:" + errorCode);
        }
    };

    private RewardedAdCallback callback = new RewardedAdCallback() {
        public void onRewardedAdOpened() {
            // Ad opened.
            Logger.d(TAG, "onRewardedAdOpened unitId:" + unitId);
            AppsFlyerAgent.getInstance().eventAdShow(2, "admob", unitId);
        }

        public void onRewardedAdClosed() {
            // Ad closed.
            Logger.d(TAG, "onRewardedAdClosed unitId:" + unitId);
            // Reload before publishing the closed state so a new ad is already loading when
            // listeners react to STATE_CLOSED.
            createAndLoadAd();
            AdvertisingBox.getInstance().setAdsState(AdvertisingBox.STATE_CLOSED);
        }

        public void onUserEarnedReward(@NonNull RewardItem reward) {
            // User earned reward.
            Logger.d(TAG, "onUserEarnedReward unitId:" + unitId);
            // The STATE_CLOSED from onRewardedAdClosed, which fires after the reward, does not
            // overwrite this state.
            AdvertisingBox.getInstance().setAdsState(AdvertisingBox.STATE_SUCCEEDED);
            AppsFlyerAgent.getInstance().eventAdReward(unitId);

        }
    };
}
