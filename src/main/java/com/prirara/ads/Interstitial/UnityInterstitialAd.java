/*
 * Wraps a Unity Ads placement as an interstitial. show passes the placement to the UnityAds SDK
 * and logs a request. isAdReady needs the SDK initialized, then the base-class show limits to
 * pass, then UnityAds readiness.
 */
package com.prirara.ads.Interstitial;

import android.app.Activity;

import com.prirara.ads.AppsFlyerAgent;
import com.unity3d.ads.UnityAds;

public class UnityInterstitialAd extends InterstitialAd {
    private static final String TAG = "UnityInterstitialAd";

    private Activity activity;
    private String placementId;
    private int ecpm = 0;

    public UnityInterstitialAd(Activity activity, String placementId, int limit, int interval) {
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
        // Passes 1 here; the reward wrappers pass 2 in the same position.
        AppsFlyerAgent.getInstance().eventAdRequest(1, "unity", placementId);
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
}
