/*
 * Checks which ad objects AdvertisingBox holds after start and what total limit it reports, first
 * from the bundled config and then from remote App objects written by remoteApp. ads reads
 * AdvertisingBox's private lists by reflection to compare their classes in order.
 */
package com.prirara.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.DisplayMetrics;

import com.prirara.ads.Interstitial.AmInterstitialAd;
import com.prirara.ads.Interstitial.AppLovinInterstitialAd;
import com.prirara.ads.Interstitial.FbInterstitialAd;
import com.prirara.ads.Interstitial.UnityInterstitialAd;
import com.prirara.ads.Reward.AmRewardAd;
import com.prirara.ads.Reward.AppLovinRewardAd;
import com.prirara.ads.Reward.FbRewardAd;
import com.prirara.ads.Reward.UnityRewardAd;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StartAndConfigTest extends AdsTestBase {

    /** The classes of AdvertisingBox's ad list, in show order. */
    static List<Class<?>> ads(String list) throws Exception {
        List<Class<?>> types = new ArrayList<>();
        for (Object ad : (List<?>) field(AdvertisingBox.class, AdvertisingBox.getInstance(), list)) {
            types.add(ad.getClass());
        }
        return types;
    }

    @Test
    public void startSendsUserInformationAndCreatesTheBundledAdsInConfigOrder() throws Exception {
        ActivityWithAd activity = start();

        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // StarGame must carry null first, then screen width*height, device model and Android
        // release, all taken from the Robolectric device.
        assertEquals(Arrays.asList("StarGame {StarGame=null," + dm.widthPixels + "*" + dm.heightPixels + ","
                + android.os.Build.MODEL + "," + android.os.Build.VERSION.RELEASE + "}"), events("StarGame"));
        assertEquals(Arrays.asList(AmInterstitialAd.class, FbInterstitialAd.class, UnityInterstitialAd.class, AppLovinInterstitialAd.class),
                ads("interstitialAds"));
        assertEquals(Arrays.asList(AmRewardAd.class, FbRewardAd.class, UnityRewardAd.class, AppLovinRewardAd.class), ads("rewardAds"));
        // With no remote App object, 300 is the limit expected from the bundled config.
        assertEquals(300, AdvertisingBox.getInstance().getTotalLimit());
        assertEquals(6, events("ad_fill").size());
    }

    @Test
    public void remoteConfigWinsWithFirmsInAnyCaseAndUnknownFirmsSkipped() throws Exception {
        // Firms in any case must map to their classes, while mopub has no class and is skipped,
        // leaving two interstitials in config order.
        remoteApp(7, 0, "{'interstitialAds':[{'firm':'AppLovin','pid':'zone'},{'firm':'mopub','pid':'m'},{'firm':'ADMOB','pid':'unit'}],"
                + "'rewardAds':[{'firm':'Unity','pid':'rewardedVideo'},{'firm':'FaceBook','pid':'placement'}]}");
        start();

        assertEquals(Arrays.asList(AppLovinInterstitialAd.class, AmInterstitialAd.class), ads("interstitialAds"));
        assertEquals(Arrays.asList(UnityRewardAd.class, FbRewardAd.class), ads("rewardAds"));
        assertEquals(7, AdvertisingBox.getInstance().getTotalLimit());
    }

    @Test
    public void emptyRemoteAdconfigFallsBackToTheBundledOneButKeepsTheRemoteLimit() throws Exception {
        // An empty adconfig string must bring back the bundled lists, four interstitials and the
        // AppLovin reward ad among the rewards, while adShowLimit 5 still replaces 300.
        remoteApp(5, 0, "");
        start();

        assertEquals(4, ads("interstitialAds").size());
        assertTrue(ads("rewardAds").contains(AppLovinRewardAd.class));
        assertEquals(5, AdvertisingBox.getInstance().getTotalLimit());
    }
}
