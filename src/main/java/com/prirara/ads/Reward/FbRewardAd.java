package com.prirara.ads.Reward;

import android.app.Activity;
import android.os.Handler;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.prirara.ads.AdvertisingBox;
import com.prirara.ads.AppsFlyerAgent;
import com.prirara.ads.utils.Logger;

/**
 * Facebook Audience Network rewarded wrapper with delayed reloads after close and after load
 * errors.
 */
public class FbRewardAd extends RewardAd {
    private static final String TAG = "FbRewardAd";

    private Activity activity;
    private String placementId;
    private RewardedVideoAd rewardAd;
    private Handler handler;
    private boolean noFillError;
    private int ecpm;

    public FbRewardAd(Activity activity, String placementId, int limit, int interval) {
        super(limit, interval);
        this.activity = activity;
        // TestAdType.VID_HD_16_9_15S_LINK 固定视频，测试使用
        if (AdvertisingBox.getDebugMode()) {
            this.placementId = "VID_HD_16_9_15S_LINK#" + placementId;
        } else {
            this.placementId = placementId;
        }
        init();
    }

    @Override
    public void init() {
        Logger.d(TAG, "init: placementId:" + placementId);
        // Handler bound to the main looper; delayed reloads are posted here.
        handler = new Handler(activity.getMainLooper());
        rewardAd = new RewardedVideoAd(activity, placementId);
        rewardAd.setAdListener(listener);
        rewardAd.loadAd();
    }

    @Override
    public void show() {
        rewardAd.show();
        Logger.d(TAG, "show: id=" + placementId);
        AppsFlyerAgent.getInstance().eventAdRequest(2, "facebook", placementId);
    }

    @Override
    public boolean isAdReady() {
        // Check if ad is already expired or invalidated, and do not show ad if that is the case. You will not get paid to show an invalidated ad.
        if (!isLimited(activity, "facebook", placementId)) {
            // A loaded ad can still be invalidated; in that case a new load starts and false is
            // returned, so callers should check again later.
            if (rewardAd.isAdLoaded()) {
                if (rewardAd.isAdInvalidated()) {
                    rewardAd.loadAd();
                    Logger.d(TAG, "isAdReady: loadAd >>> id=" + placementId);
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setEcpm(int ecpm) {
        this.ecpm = ecpm;
    }


    private RewardedVideoAdListener listener = new RewardedVideoAdListener() {
        @Override
        public void onRewardedVideoCompleted() {
            Logger.d(TAG, "Rewarded video completed!");
            // Rewarded Video View Complete - the video has been played to the end.
            // You can use this event to initialize your reward
            AdvertisingBox.getInstance().setAdsState(AdvertisingBox.STATE_SUCCEEDED);
            AppsFlyerAgent.getInstance().eventAdReward(placementId);
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            Logger.d(TAG, "Rewarded video ad impression logged!");
            AppsFlyerAgent.getInstance().eventAdShow(2, "facebook", placementId);
        }

        @Override
        public void onRewardedVideoClosed() {
            Logger.d(TAG, "Rewarded video ad closed!");
            // The Rewarded Video ad was closed - this can occur during the video
            // by closing the app, or closing the end card.
            AdvertisingBox.getInstance().setAdsState(AdvertisingBox.STATE_CLOSED);
            adCloseDelayToLoadVideo();
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            Logger.d(TAG, "onError id=" + placementId + "  err:" + adError.getErrorMessage());
            // STATE_ERROR marks a load error for this network, distinct from the STATE_FAILED used by
            // the other wrappers.
            AdvertisingBox.getInstance().setAdsState(AdvertisingBox.STATE_ERROR);
            AppsFlyerAgent.getInstance().eventAdFill(0, 2, "facebook", placementId, adError.getErrorMessage());
            // Codes 1001 and 1002 are treated as no-fill and stretch the retry delay from 15 s to
            // 60 s.
            noFillError = adError.getErrorCode() == 1001 || adError.getErrorCode() == 1002;
            // Rewarded video ad failed to load - handle the error here
            loadErrorDelayToLoad();
        }

        @Override
        public void onAdLoaded(Ad ad) {
            // Rewarded video ad was loaded.
            Logger.d(TAG, "Rewarded video ad is loaded and ready to be displayed!");
            AppsFlyerAgent.getInstance().eventAdFill(1, 2, "facebook", placementId, "SUCCEEDED");
        }

        @Override
        public void onAdClicked(Ad ad) {
            Logger.d(TAG, "Rewarded video ad clicked!");
            // Rewarded video ad clicked - this event can be used for analytics.
            AppsFlyerAgent.getInstance().eventAdClick(2, "facebook", placementId);
        }
    };

    //延迟2秒执行，给用户充时间
    private void adCloseDelayToLoadVideo() {
        // Reload 2000 ms after close. The runnable already runs on the main looper; runOnUiThread
        // then executes it directly.
        handler.postDelayed(new Runnable() {
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        rewardAd.loadAd();
                    }
                });
            }
        }, 2000);
    }

    private void loadErrorDelayToLoad() {
        // Default retry delay after a load error, in milliseconds.
        long time = 15000;
        if (noFillError) {
            time = 60000; // 如果没有广告填充，至少一分钟以后再尝试
        }
        handler.postDelayed(new Runnable() {
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        rewardAd.loadAd();
                    }
                });
            }
        }, time);
    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {
        if (rewardAd != null) {
            // Drops the pending delayed reloads, then nulls the reference after destroy.
            handler.removeCallbacksAndMessages(null);
            rewardAd.destroy();
            rewardAd = null;
        }
    }
}
