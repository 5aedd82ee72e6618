/*
 * Facebook Audience Network interstitial for one placement. The constructor fixes the placement
 * id, adding a test prefix in debug mode, then creates the ad and starts a load. Listener
 * callbacks report fill, show, click and error events, and a dismissed ad reloads itself.
 * isAdReady applies the shared limits and reloads an ad that has been invalidated.
 */
package com.prirara.ads.Interstitial;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.prirara.ads.AdvertisingBox;
import com.prirara.ads.AppsFlyerAgent;
import com.prirara.ads.utils.Logger;

public class FbInterstitialAd extends InterstitialAd {
    private static final String TAG = "FbInterstitialAd";

    private Context context;
    private String placementId;
    private int ecpm;
    private com.facebook.ads.InterstitialAd ad;
    private InterstitialAdListener adListener = new InterstitialAdListener() {
        @Override
        public void onInterstitialDisplayed(Ad ad) {
            Logger.d(TAG, "onInterstitialDisplayed id=" + placementId);
            AppsFlyerAgent.getInstance().eventAdShow(1, "facebook", placementId);
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            // The callback's ad parameter shadows the field, so the Ad passed in is the one
            // reloaded for the next show.
            Logger.d(TAG, "onInterstitialDismissed id=" + placementId);
            ad.loadAd();
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            Logger.d(TAG, "onError id=" + placementId + "  err:" + adError.getErrorMessage());
            // Any load or show error sets the shared ad state to STATE_ERROR.
            AdvertisingBox.getInstance().setAdsState(AdvertisingBox.STATE_ERROR);
            AppsFlyerAgent.getInstance().eventAdFill(0, 1, "facebook", placementId, "error:" + adError.getErrorMessage());
        }

        @Override
        public void onAdLoaded(Ad ad) {
            Logger.d(TAG, "fb InterstitialAd onAdLoaded id=" + placementId);
            AdvertisingBox.setAdsLoadFinish();
            AppsFlyerAgent.getInstance().eventAdFill(1, 1, "facebook", placementId, "SUCCEEDED");
        }

        @Override
        public void onAdClicked(Ad ad) {
            Logger.d(TAG, "onAdClicked id=" + placementId);
            AppsFlyerAgent.getInstance().eventAdClick(1, "facebook", placementId);
        }

        @Override
        public void onLoggingImpression(Ad ad) {

        }
    };

    public FbInterstitialAd(Context context, String placementId, int limit, int interval) {
        super(limit, interval);
        this.context = context;
        // The prefixed id is also the one that events and limit counts use.
        if (AdvertisingBox.getDebugMode())
            this.placementId = "VID_HD_16_9_46S_APP_INSTALL#" + placementId;
        else this.placementId = placementId;

        init();
    }

    /**
     * Only the request event is sent here; the show itself is counted by onInterstitialDisplayed.
     */
    @Override
    public void show() {
        ad.show();
        Logger.d(TAG, "show: id=" + placementId);
        AppsFlyerAgent.getInstance().eventAdRequest(1, "facebook", placementId);
    }

    /**
     * There are four outcomes. A limited placement returns false, and a loaded, valid ad returns
     * true. A loaded but invalidated ad starts a reload and returns false. An ad that isn't loaded
     * yet returns false without starting a load.
     */
    @Override
    public boolean isAdReady() {
        if (isLimited(context, "facebook", placementId)) {
            return false;
        }
        if (ad.isAdLoaded()) {
            if (ad.isAdInvalidated()) {
                ad.loadAd();
                Logger.d(TAG, "isAdReady: loadAd >>> id=" + placementId);
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public void init() {
        Logger.d(TAG, "init: placementId:" + placementId);
        ad = new com.facebook.ads.InterstitialAd(context, placementId);
        ad.setAdListener(adListener);
        ad.loadAd();
    }

    @Override
    public void setEcpm(int ecpm) {
        this.ecpm = ecpm;
    }
}
