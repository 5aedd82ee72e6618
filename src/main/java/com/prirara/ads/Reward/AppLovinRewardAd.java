/*
 * Wraps an AppLovin incentivized interstitial for one zone and reports its lifecycle through
 * AdvertisingBox's shared ads state and AppsFlyerAgent. Construction creates the ad and starts a
 * preload. show displays it and sets STATE_START. The playback listener then sets STATE_SUCCEEDED
 * or STATE_CLOSED depending on whether the video was fully watched. Hiding the ad starts the next
 * preload, and a failed preload sets STATE_FAILED.
 */
package com.prirara.ads.Reward;

import android.app.Activity;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.prirara.ads.AdvertisingBox;
import com.prirara.ads.AppsFlyerAgent;
import com.prirara.ads.utils.Logger;

public class AppLovinRewardAd extends RewardAd {
    private static final String TAG = "AppLovinRewardAd";

    private Activity activity;
    private String zoneId;
    private AppLovinIncentivizedInterstitial rewardAd;
    private int ecpm;

    public AppLovinRewardAd(Activity activity, String id, int limit, int interval) {
        super(limit, interval);
        this.activity = activity;
        this.zoneId = id;
        // loadListener is a field initializer, so it is already set when init passes it to
        // preload.
        init();
    }

    @Override
    public void init() {
        // This one object is kept for the wrapper's lifetime and preloaded again after each hide,
        // rather than recreated.
        rewardAd = AppLovinIncentivizedInterstitial.create(zoneId, AppLovinSdk.getInstance(activity));
        rewardAd.preload(loadListener);
    }

    @Override
    public void show() {
        // The null argument is the reward listener, so the reward outcome here comes only from
        // videoPlaybackEnded.
        rewardAd.show(activity, null, videoPlaybackListener, displayListener);
        AdvertisingBox.getInstance().setAdsState(AdvertisingBox.STATE_START);
        Logger.d(TAG, "reward show: " + "applovin");
        AppsFlyerAgent.getInstance().eventAdRequest(2, "applovin", zoneId);
    }

    @Override
    public boolean isAdReady() {
        // Limits come first, so an ad that is ready to display still reports not ready while a
        // count limit or the interval applies.
        if (!isLimited(activity, "applovin", zoneId)) {
            return rewardAd.isAdReadyToDisplay();
        }
        return false;
    }

    @Override
    public void setEcpm(int ecpm) {
        this.ecpm = ecpm;
    }

    private AppLovinAdLoadListener loadListener = new AppLovinAdLoadListener() {
        @Override
        public void adReceived(AppLovinAd appLovinAd) {
            Logger.d(TAG, "appLovin Rewarded adReceived!");
            AppsFlyerAgent.getInstance().eventAdFill(1, 2, "appLovin", zoneId, "SUCCEEDED");
        }

        @Override
        public void failedToReceiveAd(int errorCode) {
            Logger.d(TAG, "appLovin Rewarded failedToReceiveAd error:" + errorCode);
            AdvertisingBox.getInstance().setAdsState(AdvertisingBox.STATE_FAILED);
            AppsFlyerAgent.getInstance().eventAdFill(0, 1, "appLovin", "-1", "error:" + errorCode);
        }
    };

    private AppLovinAdDisplayListener displayListener = new AppLovinAdDisplayListener() {
        @Override
        public void adDisplayed(AppLovinAd appLovinAd) {

        }

        @Override
        public void adHidden(AppLovinAd appLovinAd) {
            // Preloading on hide readies the next ad; until it arrives, isAdReadyToDisplay returns
            // false.
            rewardAd.preload(loadListener);
        }
    };

    private AppLovinAdVideoPlaybackListener videoPlaybackListener = new AppLovinAdVideoPlaybackListener() {
        @Override
        public void videoPlaybackBegan(AppLovinAd appLovinAd) {
            Logger.d(TAG, "videoPlaybackBegan " + appLovinAd.getZoneId());
            // The show is counted when playback begins, because adDisplayed does nothing.
            AppsFlyerAgent.getInstance().eventAdShow(2, "applovin", zoneId);
        }

        @Override
        public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {
            Logger.d(TAG, "videoPlaybackEnded " + appLovinAd.getZoneId() + " wasFullyViewed:" + fullyWatched);
            // Only a fully watched video counts as earned; partial views publish STATE_CLOSED instead.
            if (fullyWatched) {
                AdvertisingBox.getInstance().setAdsState(AdvertisingBox.STATE_SUCCEEDED);
                AppsFlyerAgent.getInstance().eventAdReward(zoneId);
            } else {
                AdvertisingBox.getInstance().setAdsState(AdvertisingBox.STATE_CLOSED);
            }
        }
    };
}
