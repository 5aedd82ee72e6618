/*
 * Wraps a Unity Ads placement as a reward ad. isAdReady checks SDK initialization, then the
 * base-class limits, then UnityAds.isReady. show passes the placement to UnityAds. Unlike the
 * other reward wrappers, nothing here sets AdvertisingBox's ads state.
 */
package com.prirara.ads.Reward;

import android.app.Activity;

import com.prirara.ads.AppsFlyerAgent;
import com.unity3d.ads.UnityAds;

public class UnityRewardAd extends RewardAd {
    private static final String TAG = "UnityRewardAd";

    private Activity activity;
    private String placementId;
    private int ecpm = 0;

    public UnityRewardAd(Activity activity, String placementId, int limit, int interval) {
        super(limit, interval);
        this.activity = activity;
        this.placementId = placementId;
    }

    @Override
    public void init() {

    }

    @Override
    public void show() {
        UnityAds.show(activity, placementId);
        // Passes 2 here, as the other reward wrappers do.
        AppsFlyerAgent.getInstance().eventAdRequest(2, "unity", placementId);
    }

    @Override
    public boolean isAdReady() {
        if (!UnityAds.isInitialized()) {
            return false;
        }
        if (!isLimited(activity, "unity", placementId)) {
            return UnityAds.isReady(placementId);
        }
        return false;
    }

    @Override
    public void setEcpm(int ecpm) {
        this.ecpm = ecpm;
    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }
}
