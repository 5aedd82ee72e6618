/*
 * Singleton that starts several ad network SDKs, loads an ad placement list from remote config or
 * a bundled asset, and builds ordered lists of interstitial and reward ad wrappers from it. Static
 * methods check readiness and request shows by hopping onto the main thread to touch those lists,
 * and a show picks the first ready wrapper in config order. The static adsState records the
 * outcome of the latest reward show: ad callbacks write it through setAdsState, and callers poll
 * it through callbackAds. getInstance returns null until initInstance runs, and the lists stay
 * empty until the background config load finishes.
 */
package com.prirara.ads;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import cn.leancloud.AVObject;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.facebook.FacebookSdk;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.prirara.ads.Interstitial.AmInterstitialAd;
import com.prirara.ads.Interstitial.AppLovinInterstitialAd;
import com.prirara.ads.Interstitial.FbInterstitialAd;
import com.prirara.ads.Interstitial.InterstitialAd;
import com.prirara.ads.Interstitial.UnityInterstitialAd;
import com.prirara.ads.Reward.AmRewardAd;
import com.prirara.ads.Reward.AppLovinRewardAd;
import com.prirara.ads.Reward.FbRewardAd;
import com.prirara.ads.Reward.RewardAd;
import com.prirara.ads.Reward.UnityRewardAd;
import com.prirara.ads.utils.AdConfig;
import com.prirara.ads.utils.AdsConfigHelper;
import com.prirara.ads.utils.Logger;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class AdvertisingBox {
    private static final String TAG = "AdvertisingBox";
    private static final String VERSION = "1.1.2";
    /**
     * Codes held in adsState: showRewardAds resets it to STATE_READY, and the Unity callbacks move
     * it to SUCCEEDED, FAILED or CLOSED.
     */
    public static final int STATE_READY = 0,STATE_SUCCEEDED = 1,STATE_FAILED = 2,STATE_CLOSED = 3,STATE_ERROR = 4,STATE_START = 5;
    /**
     * Replaced by the remote adShowLimit value whenever a remote config object exists.
     */
    private int adShowLimit = 300;        //默认300

    private List<AdConfig> interstitialAdConfigs,rewardAdConfigs;

    /**
     * Filled once by initAds on the main thread and read there via runOnUiThread or mainHandler;
     * list order is config order and decides which ready ad is shown first.
     */
    private LinkedList<RewardAd> rewardAds =new LinkedList<>();
    private LinkedList<InterstitialAd> interstitialAds = new LinkedList<>();
    private Activity mainActivity;
    private Handler mainHandler;

    private static AdvertisingBox instance;
    /**
     * Reset to false in init and set true only through setAdsLoadFinish, which the Unity ready
     * callback calls.
     */
    private static boolean adsLoadFinish;
    private static int adId;
    public static int adsState;

    private static boolean DEBUG ;

    private AdvertisingBox(Activity activity){
        mainActivity = activity;
        mainHandler = new Handler(activity.getMainLooper());
    }

    public static AdvertisingBox getInstance() {
        return instance;
    }

    /**
     * Synchronized so that concurrent first calls build a single instance; later calls keep the
     * first activity and skip init.
     */
    public synchronized static void initInstance(Activity activity){
        if(instance == null){
            instance = new AdvertisingBox(activity);
            instance.init();
        }
    }

    public static int callbackAds() {
        Logger.d(TAG,"callbackAds: "+adsState);
        return adsState;
    }


    public static boolean isAdsLoadFinish(){

        Logger.d(TAG,"isAdsLoadFinish: "+adsLoadFinish);
        return adsLoadFinish;
    }

    public static void setAdsLoadFinish() {
        adsLoadFinish = true;
    }

    /**
     * Runs the list scan on the UI thread and blocks the caller until it ends; called from the UI
     * thread itself, runOnUiThread runs the task at once, so get returns without waiting. Any
     * exception, including interruption, yields false, as do a null instance and a config that has
     * produced no ads yet.
     */
    public static boolean isRewardAdsReady(){
        boolean ready = false;
        if(instance != null) {
            FutureTask<Boolean> future = new FutureTask<>(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return instance.rewardAdsReady();
                }
            });
            instance.mainActivity.runOnUiThread(future);
            try{
                ready = future.get();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        Logger.e("fm","isRewardAdsReady:"+ready);
        return ready;
    }
    /**
     * Same main-thread hand-off and blocking wait as isRewardAdsReady, over the interstitial list.
     */
    public static boolean isInterstitialAdsReady(){
        boolean ready = false;
        if(instance != null) {
            FutureTask<Boolean> future = new FutureTask<>(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return instance.interstitialAdsReady();
                }
            });
            instance.mainActivity.runOnUiThread(future);
            try {
                ready = future.get();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Logger.e("fm","isInterstitialAdsReady:"+ready);
        return ready;
    }

    /**
     * True as soon as any wrapper reports ready; an empty list gives false.
     */
    private boolean rewardAdsReady() {
        for (RewardAd ad:rewardAds){
            if(ad.isAdReady()){
                return true;
            }
        }
        return false;
    }

    private boolean interstitialAdsReady() {
        for (InterstitialAd ad:interstitialAds){
            if(ad.isAdReady()){
                return true;
            }
        }
        return false;
    }

    public static void showRewardAds(int id){
        adId = id;
        // Reset before the show so that callbackAds reads READY until a callback reports the
        // outcome; if no reward ad is ready, the state stays READY.
        adsState = STATE_READY;
        Logger.d(TAG,"showRewardAds:"+adId);
        if(instance != null) {
            // Deferred 300 ms on the main looper; the wrapper is chosen when the runnable runs,
            // not when it is posted, and only the first ready one in list order is shown.
            instance.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    for (RewardAd ad : instance.rewardAds) {
                        if (ad.isAdReady()) {
                            ad.show();
                            break;
                        }
                    }
                }
            }, 300);
        }
    }

    /**
     * Unlike showRewardAds, this leaves adsState untouched, so it still reflects the last reward
     * show.
     */
    public static void showInterstitialAds(int id){
        adId = id;
        Logger.d(TAG,"showInterstitialAds:"+adId);
        if(instance != null) {
            instance.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    for (InterstitialAd ad : instance.interstitialAds) {
                        if (ad.isAdReady()) {
                            ad.show();
                            break;
                        }
                    }
                }
            }, 300);
        }
    }

    public static boolean getDebugMode() {
        return DEBUG;
    }

    public static void setDebugMode(boolean enable) {
        DEBUG = enable;
    }

    public int getTotalLimit() {
        return this.adShowLimit;
    }

    /**
     * Every other transition overwrites, so FAILED arriving after SUCCEEDED replaces it.
     */
    public void setAdsState(int state){
        // a reward already granted is not overwritten by the following close
        if(state == STATE_CLOSED && AdvertisingBox.adsState == STATE_SUCCEEDED){
            return;
        }
        adsState = state;
    }

    /**
     * Lifecycle forwarding reaches the reward wrappers only; the interstitial list gets no pause,
     * resume or destroy.
     */
    public void onPause(Activity activity) {
        for (RewardAd ad : rewardAds) {
            ad.onPause(activity);
        }
    }

    public void onResume(Activity activity) {
        for (RewardAd ad : rewardAds) {
            ad.onResume(activity);
        }
    }

    public void onDestroy(Activity activity) {
        for (RewardAd ad : rewardAds) {
            ad.onDestroy(activity);
        }
    }

    /**
     * SDK setup runs on the calling thread, while the config load runs on a new thread and posts
     * initAds back to the main thread, so ads exist only after both steps.
     */
    private void init() {
        Log.d(TAG,"******version:"+VERSION+"******");
        adsLoadFinish = false;

        initAdmobAds();
        initFaceBookAds();
        initAppLovinAds();
        initUnityAds();

        new Thread(new Runnable() {
            @Override
            public void run() {
                initAdsConfig();
            }
        }).start();
    }

    private void initAdmobAds() {
        try{
            String admobId = AppsFlyerAgent.getMetaElement(mainActivity, "com.google.android.gms.ads.APPLICATION_ID");
            Logger.d(TAG,"initAdmobAds:"+admobId);
            MobileAds.initialize(mainActivity,admobId);
        }catch (Exception e){
            Logger.e(TAG,"initAdmobAds",e);
        }
    }

    private void initFaceBookAds(){
        try {
            String facebookId = AppsFlyerAgent.getMetaElement(mainActivity, "com.facebook.sdk.ApplicationId");
            // DEBUG is read here at init time, so setDebugMode affects the test settings here, in
            // AppLovin setup and in Unity setup only if it is called before initInstance.
            if(DEBUG) {
                AdSettings.setDebugBuild(true);
            }
            Logger.d(TAG,"initFacebookAds:"+facebookId);
            FacebookSdk.setApplicationId(facebookId);
            FacebookSdk.sdkInitialize(mainActivity);
            AudienceNetworkAds.initialize(mainActivity);
            AudienceNetworkAds.isInAdsProcess(mainActivity);
        } catch (Exception e) {
            Logger.e(TAG,"initFacebookAds",e);
        }
    }

    private void initAppLovinAds() {
        AppLovinSdk.getInstance(mainActivity).initializeSdk(new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                Logger.d(TAG,"appLovin onSdkInitialized: "+configuration);
            }
        });
        if(DEBUG) {
            AppLovinSdk.getInstance(mainActivity).getSettings().setTestAdsEnabled(true);
        }
    }

    private void initUnityAds(){
        try{
            String unityId = AppsFlyerAgent.getMetaElement(mainActivity,"UNITY_APP_ID");
            Logger.d(TAG,"initUnityAds:"+unityId);

            // One listener serves every Unity placement: readiness of any placement sets
            // adsLoadFinish, and finish and error results update adsState.
            UnityAds.initialize(mainActivity, unityId, new IUnityAdsListener() {
                @Override
                public void onUnityAdsReady(String placementId) {
                    Logger.d(TAG,"onUnityAdsReady "+ placementId);
                    setAdsLoadFinish();
                    AppsFlyerAgent.getInstance().eventAdFill(1,2,"unity",placementId,"SUCCEEDED:");
                }
                @Override
                public void onUnityAdsStart(String placementId) {
                    Logger.d(TAG,"onUnityAdsStart "+ placementId);
                    AppsFlyerAgent.getInstance().eventAdShow(2,"unity",placementId);
                }
                @Override
                public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                    Logger.d(TAG,"onUnityAdsFinish "+ placementId+"result "+finishState);
                    // Only placements whose id contains reward, in any case, touch adsState; other
                    // finishes are ignored. A skip reports CLOSED, which setAdsState drops if
                    // COMPLETED already set SUCCEEDED.
                    if(placementId.toLowerCase().contains("reward")) {
                        if (finishState == UnityAds.FinishState.COMPLETED) {
                            Logger.d(TAG, " COMPLETED");
                            setAdsState(STATE_SUCCEEDED);
                            AppsFlyerAgent.getInstance().eventAdReward(placementId);
                        } else if (finishState == UnityAds.FinishState.SKIPPED) {
                            Logger.d(TAG, " SKIPPED");
                            setAdsState(STATE_CLOSED);
                        } else if (finishState == UnityAds.FinishState.ERROR) {
                            Logger.d(TAG, " ERROR");
                            setAdsState(STATE_FAILED);
                        }
                    }

                }
                @Override
                public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String error) {
                    Logger.d(TAG,"onUnityAdsError"+ error);
                    AppsFlyerAgent.getInstance().eventAdFill(0,2,"unity",error,"error:"+unityAdsError.toString());
                    // Any Unity error sets FAILED, whatever the placement type.
                    setAdsState(STATE_FAILED);
                }
            },DEBUG);
        }catch (Exception e){
            Logger.e(TAG,"initUnityAds",e);
        }
    }

    /**
     * When a remote object exists, its adShowLimit is always taken and its adconfig string is used
     * unless empty, in which case the bundled asset is read instead; without one, only the asset
     * is used.
     */
    private void initAdsConfig() {
        String adConfig = null;
        AVObject avConfig = AppsFlyerAgent.getInstance().getAvConfig();
        if(avConfig != null) {
            adShowLimit = (int) avConfig.get("adShowLimit");
            adConfig = (String) avConfig.get("adconfig");
            if (TextUtils.isEmpty(adConfig)) {
                adConfig = getAssetConfig();
            }
        }else{
            adConfig = getAssetConfig();
        }

        // If neither source yields text, no wrappers are created and every readiness check stays
        // false.
        if (!TextUtils.isEmpty(adConfig)) {
            final String configCopy = adConfig;
            // Posted to the UI thread so the ad lists are built on the same thread that later
            // reads them.
            mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initAds(configCopy);
                }
            });
        }
        Logger.d(TAG, "initAdConfig: totalShowLimit:" + adShowLimit);
    }

    /**
     * Each AdConfig becomes a wrapper chosen by firm name, compared case-insensitively: admob,
     * facebook, unity or applovin. Any other firm is skipped without error, and every wrapper gets
     * the same pid, limit and interval values.
     */
    private void initAds(String config){
        Logger.d(TAG, "initAds:" + config);
        AdsConfigHelper.init(config);
        interstitialAdConfigs = AdsConfigHelper.getInstance().getInterstitialAds();
        rewardAdConfigs = AdsConfigHelper.getInstance().getRewardAds();
        //create ads base
        for(AdConfig ad : interstitialAdConfigs){
            InterstitialAd adBase = null;
            if(ad.getFirm().toLowerCase().equals("admob")){
                adBase = new AmInterstitialAd(mainActivity,ad.getPid(),ad.getLimit(),ad.getInterval());
            }else if(ad.getFirm().toLowerCase().equals("facebook")){
                adBase = new FbInterstitialAd(mainActivity,ad.getPid(),ad.getLimit(),ad.getInterval());
            }else if(ad.getFirm().toLowerCase().equals("unity")){
                adBase = new UnityInterstitialAd(mainActivity,ad.getPid(),ad.getLimit(),ad.getInterval());
            }else if(ad.getFirm().toLowerCase().equals("applovin")){
                adBase = new AppLovinInterstitialAd(mainActivity,ad.getPid(),ad.getLimit(),ad.getInterval());
            }
            if(adBase != null) {
                interstitialAds.add(adBase);
            }
        }

        for (AdConfig ad : rewardAdConfigs) {
            RewardAd adBase = null;
            if(ad.getFirm().toLowerCase().equals("admob")){
                adBase = new AmRewardAd(mainActivity, ad.getPid(), ad.getLimit(), ad.getInterval());
            } else if(ad.getFirm().toLowerCase().equals("facebook")){
                adBase = new FbRewardAd(mainActivity, ad.getPid(), ad.getLimit(), ad.getInterval());
            }else if(ad.getFirm().toLowerCase().equals("unity")){
                adBase = new UnityRewardAd(mainActivity,ad.getPid(),ad.getLimit(),ad.getInterval());
            }else if(ad.getFirm().toLowerCase().equals("applovin")){
                adBase = new AppLovinRewardAd(mainActivity,ad.getPid(),ad.getLimit(),ad.getInterval());
            }
            if(adBase != null) {
                rewardAds.add(adBase);
            }
        }
    }

    /**
     * Reads the bundled adconfig.json whole and returns null if it cannot be opened or read, which
     * initAdsConfig treats like an empty config.
     */
    private String getAssetConfig() {
        try (InputStream is = mainActivity.getAssets().open("adconfig.json")) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buff = new byte[1024];
            int n;
            // read returns -1 at end of stream, ending the loop; a 2500-byte file takes reads of
            // 1024, 1024 and 452 bytes.
            while ((n = is.read(buff)) > 0) {
                baos.write(buff, 0, n);
            }
            // Decodes the bytes with the platform default charset.
            return baos.toString();
        } catch (IOException e) {
            Logger.e(TAG,"getAssetConfig",e);
        }
        return null;
    }
}
