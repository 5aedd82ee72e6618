/*
 * Base class for network interstitials that holds an instance's show limits and checks them
 * against the counts PreferenceUtils keeps.
 */
package com.prirara.ads.Interstitial;

import android.content.Context;

import com.prirara.ads.AdvertisingBox;
import com.prirara.ads.utils.Logger;
import com.prirara.ads.utils.PreferenceUtils;

public abstract class InterstitialAd {
    private static final String TAG = "InterstitialAd";

    /**
     * Maximum number of shows for one placement, as counted by PreferenceUtils.
     */
    protected int limit;
    /**
     * Minimum gap in milliseconds between shows of one placement.
     */
    protected int interval;

    public InterstitialAd(int limit, int interval) {
        this.limit = limit;
        this.interval = interval;
    }

    public abstract void show();

    public abstract boolean isAdReady();

    abstract void init();

    public abstract void setEcpm(int ecpm);


    /**
     * Three checks run in order: the total across placements against AdvertisingBox's total limit,
     * this placement's count against limit, then the time since its last show against interval.
     * For example, with interval 30000 and the last show 10000 ms ago, the span is below 30000, so
     * the placement is limited.
     */
    protected boolean isLimited(Context context, String source, String placeId) {
        PreferenceUtils pre = PreferenceUtils.getInstance(context);
        if (pre.getTotalAdShowTimes() >= AdvertisingBox.getInstance().getTotalLimit()) {
            Logger.d(TAG, "isLimited: true  total limit times:" + limit + " cur total times:" + pre.getTotalAdShowTimes());
            return true;
        }
        if (pre.getAdShowTimes(source, placeId) >= limit) {
            Logger.d(TAG, "isLimited: true  limit times:" + limit + " cur times:" + pre.getAdShowTimes(source, placeId));
            return true;
        }
        long time = System.currentTimeMillis() - pre.getAdShowTime(source, placeId);
        if (time < interval) {
            Logger.d(TAG, "isLimited: true  interval:" + interval + " cur span:" + time);
            return true;
        }
        return false;
    }
}
