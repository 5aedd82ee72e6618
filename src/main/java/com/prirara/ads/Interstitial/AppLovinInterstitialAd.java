/*
 * AppLovin interstitial for one zone. init creates a dialog for the activity and asks the ad
 * service for the zone's next ad. The load listener stores the received ad and reports the fill,
 * and the display listener reports the show and, on hide, drops the ad and requests another.
 * isAdReady is true only when the limits allow it and both the dialog and an ad are present.
 */
package com.prirara.ads.Interstitial;

import android.app.Activity;

import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinSdk;
import com.prirara.ads.AdvertisingBox;
import com.prirara.ads.AppsFlyerAgent;
import com.prirara.ads.utils.Logger;

public class AppLovinInterstitialAd extends InterstitialAd {
    private static final String TAG = "AppLovinInterstitialAd";

    private Activity activity;
    /**
     * Last received ad; null before the first load completes and after each hide.
     */
    private AppLovinAd ad;
    /**
     * Created for this instance's activity.
     */
    private AppLovinInterstitialAdDialog interstitialDialog;
    private int ecpm;
    private String zoneId;

    /**
     * On failure only AppLovin's error code is reported and no new load is requested here, so ad
     * stays null until another request is made.
     */
    private AppLovinAdLoadListener adListener = new AppLovinAdLoadListener() {
        @Override
        public void adReceived(AppLovinAd appLovinAd) {
            ad = appLovinAd;
            Logger.d(TAG, "appLovin InterstitialAd adReceived id=" + zoneId);
            AdvertisingBox.setAdsLoadFinish();
            AppsFlyerAgent.getInstance().eventAdFill(1, 1, "appLovin", zoneId, "SUCCEEDED");
        }

        @Override
        public void failedToReceiveAd(int errorCode) {
            Logger.d(TAG, "appLovin failedToReceiveAd id=" + zoneId + " err:" + errorCode);
            AppsFlyerAgent.getInstance().eventAdFill(0, 1, "appLovin", zoneId, "error:" + errorCode);
        }
    };

    private AppLovinAdDisplayListener displayListener = new AppLovinAdDisplayListener() {
        @Override
        public void adDisplayed(AppLovinAd appLovinAd) {
            Logger.d(TAG, "appLovin adDisplayed id= " + zoneId);
            AppsFlyerAgent.getInstance().eventAdShow(1, "appLovin", zoneId);
        }

        @Override
        public void adHidden(AppLovinAd appLovinAd) {
            Logger.d(TAG, "appLovin adHidden id=" + zoneId);
            // Loads the next ad after a hide; the ad just shown is dropped, so nothing is ready until
            // the new one arrives.
            ad = null;
            AppLovinSdk.getInstance(activity.getApplicationContext()).getAdService().loadNextAdForZoneId(zoneId, adListener);
        }
    };

    public AppLovinInterstitialAd(Activity activity, String zoneId, int limit, int interval) {
        super(limit, interval);
        this.activity = activity;
        this.zoneId = zoneId;
        init();
    }

    /**
     * The display listener is attached just before rendering, so show events come from ads
     * rendered through this method.
     */
    @Override
    public void show() {
        interstitialDialog.setAdDisplayListener(displayListener);
        interstitialDialog.showAndRender(ad);
        AppsFlyerAgent.getInstance().eventAdRequest(1, "applovin", zoneId);
    }

    @Override
    public boolean isAdReady() {
        return !isLimited(activity, "appLovin", zoneId) && interstitialDialog != null && ad != null;
    }

    /**
     * Uses the activity for the dialog but the application context for the ad service.
     */
    @Override
    public void init() {
        interstitialDialog = com.applovin.adview.AppLovinInterstitialAd.create(AppLovinSdk.getInstance(activity), activity);

        AppLovinSdk.getInstance(activity.getApplicationContext()).getAdService().loadNextAdForZoneId(zoneId, adListener);

    }

    @Override
    public void setEcpm(int ecpm) {
        this.ecpm = ecpm;
    }
}
