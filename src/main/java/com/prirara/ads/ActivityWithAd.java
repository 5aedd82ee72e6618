/*
 * Base activity that sets up the attribution agent and the ad box singletons in onCreate, then
 * forwards resume, pause and destroy to both. It also exposes thin wrappers so callers can show
 * ads and poll readiness and result state. Initialisation must come before the lifecycle forwards,
 * since they reach each singleton through getInstance.
 */
package com.prirara.ads;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.prirara.ads.utils.Logger;

public class ActivityWithAd extends Activity {

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Must stay before the forwards in onResume, which go through getInstance on each
        // singleton; an exception inside initSdk is caught there and only printed.
        initSdk();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppsFlyerAgent.getInstance().onResume();
        AdvertisingBox.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppsFlyerAgent.getInstance().onPause();
        AdvertisingBox.getInstance().onPause(this);
    }

    @Override
    protected void onDestroy() {
        AppsFlyerAgent.getInstance().onDestroy();
        AdvertisingBox.getInstance().onDestroy(this);
        super.onDestroy();
    }

    public void initSdk() {
        String info = getUserInformation();
        System.out.println("初始化SDK, user info:"+info);
        try {
            AppsFlyerAgent.initInstance(getApplication(),info);
            AdvertisingBox.initInstance(this);
            Logger.setDebugMode(true);
            // Set after initInstance has run, so the DEBUG flag read during AdvertisingBox setup
            // does not see this call.
            AdvertisingBox.setDebugMode(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getUserFrom() {
        return AppsFlyerAgent.getUserFrom();
    }

    public void showInterAd(int adId) {
        AdvertisingBox.showInterstitialAds(adId);
    }

    public void showVideoAd(int adId) {
        AdvertisingBox.showRewardAds(adId);
    }

    public boolean isAdsLoadFinish(){
        return AdvertisingBox.isAdsLoadFinish();
    }

    public boolean isRewardAdsReady() {
        return AdvertisingBox.isRewardAdsReady();
    }

    /**
     * Returns the latest ad state code, one of the STATE_ constants, meant for polling after
     * showVideoAd.
     */
    public int callbackAds(){
        return  AdvertisingBox.callbackAds();
    }

    private String getUserInformation() {
        String userId = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        String screenInfo = dm.widthPixels + "*" + dm.heightPixels;
        // Builds a comma-separated string; for a 1080 by 1920 screen the middle field is
        // 1080*1920, between the id and the device model and release.
        return userId + "," + screenInfo + "," + android.os.Build.MODEL + "," + android.os.Build.VERSION.RELEASE;
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }


}
