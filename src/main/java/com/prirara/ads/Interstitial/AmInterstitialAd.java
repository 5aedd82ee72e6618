/*
 * AdMob interstitial for one ad unit, bound to an Activity. The constructor creates the ad and
 * starts a load. Listener callbacks report fill, show and click events to AppsFlyerAgent, and
 * closing an ad loads the next one. Callers check isAdReady, which applies the shared show limits,
 * before calling show.
 */
package com.prirara.ads.Interstitial;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.prirara.ads.AdvertisingBox;
import com.prirara.ads.AppsFlyerAgent;
import com.prirara.ads.utils.Logger;

public class AmInterstitialAd extends InterstitialAd {
    private static final String TAG = "AmInterstitialAd";

    private String unitId;
    private Activity activity;
    private int ecpm = 0;
    private com.google.android.gms.ads.InterstitialAd ad;

    /**
     * The show is counted in onAdOpened, so the limits and daily totals advance only when AdMob
     * actually opens the ad, not when show is called.
     */
    private AdListener adListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            Logger.d(TAG, "abmob InterstitialAd onAdLoaded id=" + unitId);
            AdvertisingBox.setAdsLoadFinish();
            AppsFlyerAgent.getInstance().eventAdFill(1, 1, "admob", unitId, "SUCCEEDED");
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            Logger.d(TAG, "onAdFailedToLoad id=" + unitId + ", err:" + errorCode);
            AppsFlyerAgent.getInstance().eventAdFill(0, 1, "admob", unitId, "error:" + errorCode);
        }

        @Override
        public void onAdOpened() {
            Logger.d(TAG, "onAdOpened id=" + unitId);
            AppsFlyerAgent.getInstance().eventAdShow(1, "admob", unitId);
        }

        @Override
        public void onAdClosed() {
            // Preloads the next ad so that a later isAdReady can return true.
            Logger.d(TAG, "onAdClosed id=" + unitId);
            loadAd();
        }

        @Override
        public void onAdLeftApplication() {
            Logger.d(TAG, "onAdLeftApplication id=" + unitId);
            AppsFlyerAgent.getInstance().eventAdClick(1, "admob", unitId);
        }
    };

    public AmInterstitialAd(Activity activity, String unitId, int limit, int interval) {
        super(limit, interval);
        this.activity = activity;
        this.unitId = unitId;

        init();
    }

    /**
     * Sends only the ad_request event; the show itself is recorded later by onAdOpened.
     */
    @Override
    public void show() {
        ad.show();
        Logger.d(TAG, "AMInterstitial show: id=" + unitId);
        AppsFlyerAgent.getInstance().eventAdRequest(1, "admob", unitId);
    }

    /**
     * A loaded ad counts as ready only when no limit applies. If the ad isn't loaded, a fresh load
     * starts and false is returned, so the caller must ask again later; this load uses a plain
     * request even in debug mode.
     */
    @Override
    public boolean isAdReady() {
        if (isLimited(activity, "admob", unitId)) {
            return false;
        }
        if (ad.isLoaded()) {
            return true;
        } else {
            ad.loadAd(new AdRequest.Builder().build());
            Logger.d(TAG, "AMInterstitial show: loadAd >>> id=" + unitId);
            return false;
        }
    }

    @Override
    public void init() {
        ad = new com.google.android.gms.ads.InterstitialAd(activity);
        ad.setAdUnitId(unitId);
        ad.setAdListener(adListener);
        loadAd();
    }

    /**
     * In debug mode the request registers a test device id; otherwise a plain request is sent.
     */
    private void loadAd() {
        AdRequest request;
        if (AdvertisingBox.getDebugMode())
            request = new AdRequest.Builder().addTestDevice("CCDCEB887CBA81376171E3C3F0FDA1E7").build();
        else
            request = new AdRequest.Builder().build();
        ad.loadAd(request);
        Logger.d(TAG, "loadAd unitId:" + unitId);
    }

    @Override
    public void setEcpm(int ecpm) {
        this.ecpm = ecpm;
    }
}
