/*
 * Base class for the reward-ad wrappers. It holds a per-placement show limit and a minimum
 * interval, plus the isLimited check that subclasses run before asking their SDK whether an ad is
 * loaded.
 */
package com.prirara.ads.Reward;

import android.app.Activity;
import android.content.Context;

import com.prirara.ads.AdvertisingBox;
import com.prirara.ads.utils.Logger;
import com.prirara.ads.utils.PreferenceUtils;

public abstract class RewardAd {
    private static final String TAG = "RewardAd";
    protected int limit;
    /**
     * Compared with a difference of System.currentTimeMillis values, so it is in milliseconds.
     */
    protected int interval;

    public RewardAd(int limit, int interval){
        this.limit = limit;
        this.interval = interval;
    }

    abstract void init();

    public abstract void show();

    public abstract boolean isAdReady();

    abstract void setEcpm(int ecpm);

    /**
     * The first check that trips returns true: the global total, then this placement's count, then
     * time since its last show. For example, with interval 30000 and a last show 10000 ms ago,
     * time is 10000, which is below 30000, so the ad is limited.
     */
    protected boolean isLimited(Context context, String adPlatform, String adCode) {
        PreferenceUtils pref = PreferenceUtils.getInstance(context);
        //总控制
        if (pref.getTotalAdShowTimes() >= AdvertisingBox.getInstance().getTotalLimit()) {
            Logger.d(TAG, "isLimited: true " +
                    " total limit times:" + limit +
                    " cur total times:" + pref.getTotalAdShowTimes());
            return true;
        }
        //单个广告位置控制
        if (pref.getAdShowTimes(adPlatform, adCode) >= limit) {
            Logger.d(TAG, "isLimited: true " +
                    " limit times:" + limit +
                    " cur times:" + pref.getAdShowTimes(adPlatform, adCode));
            return true;
        }
        long time = System.currentTimeMillis() - pref.getAdShowTime(adPlatform, adCode);
        if (time < interval) {
            Logger.d(TAG, "isLimited: true " +
                    " interval:" + interval +
                    " cur span:" + time);
            return true;
        }
        return false;
    }

    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }
}
