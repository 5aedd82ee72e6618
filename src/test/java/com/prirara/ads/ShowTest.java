/*
 * Checks ad shows through ActivityWithAd and AdvertisingBox on Robolectric's paused main looper.
 * Each show runs about 300 ms after it is asked for. Readiness follows the config, the SDK answers
 * and the show limits. Results are read from callbackAds and from the ad_show and ad_fill events.
 */
package com.prirara.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.prirara.ads.utils.PreferenceUtils;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Arrays;

public class ShowTest extends AdsTestBase {

    static void afterShowDelay() {
        // 300 ms is the delay after which the asked-for show has run; the first test pins it down
        // by checking at 299 ms and again 1 ms later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void rewardedVideoReportsReadyStartThenSucceededDespiteTheClose() throws Exception {
        ActivityWithAd activity = start();
        AdvertisingBox.adsState = AdvertisingBox.STATE_CLOSED; // an earlier show's result

        activity.showVideoAd(1);
        assertEquals(AdvertisingBox.STATE_READY, activity.callbackAds());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(299));
        assertTrue(events("ad_show").isEmpty());
        // advanceBy moves the clock without running tasks, so runOneTask runs only the show due at
        // 300 ms, and START can be seen before the SDK's posted callbacks move the state on.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(AdvertisingBox.STATE_START, activity.callbackAds());
        idle();
        assertEquals(AdvertisingBox.STATE_SUCCEEDED, activity.callbackAds());
        assertEquals(Arrays.asList("ad_show {location=admob-reward, source=admob, type=2}"), events("ad_show"));
        assertEquals(1, events("video_reward").size());
    }

    @Test
    public void interstitialShowsTheFirstReadyAdAndCountsTheShow() throws Exception {
        ActivityWithAd activity = start();

        activity.showInterAd(1);
        afterShowDelay();

        assertEquals(Arrays.asList("ad_show {location=admob-interstitial, source=admob, type=1}"), events("ad_show"));
        PreferenceUtils prefs = PreferenceUtils.getInstance(activity);
        assertEquals(1, prefs.getAdShowTimes("admob", "admob-interstitial"));
        assertEquals(1, prefs.getTotalAdShowTimes());
    }

    @Test
    public void aShownAppLovinInterstitialIsNotReadyUntilTheNextAdArrives() throws Exception {
        // AppLovin is the only interstitial here, so readiness depends on that one ad alone.
        remoteApp(300, 0, "{'interstitialAds':[{'firm':'applovin','pid':'zone'}],'rewardAds':[]}");
        ActivityWithAd activity = start();

        activity.showInterAd(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(299));
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        shadowOf(Looper.getMainLooper()).runOneTask(); // the show
        // The AppLovin dialog posts displayed and hidden in one task; after it the next load's
        // answer is still queued, so no interstitial is ready until idle runs it.
        shadowOf(Looper.getMainLooper()).runOneTask(); // shown and hidden; the next load is pending
        assertFalse(AdvertisingBox.isInterstitialAdsReady());
        idle();
        assertTrue(AdvertisingBox.isInterstitialAdsReady());
    }

    @Test
    public void nothingIsReadyBeforeTheConfigHasLoaded() throws Exception {
        ActivityWithAd activity = launch();
        assertFalse(activity.isRewardAdsReady());
        assertFalse(AdvertisingBox.isInterstitialAdsReady());
        assertFalse(activity.isAdsLoadFinish());

        awaitConfig();
        assertTrue(activity.isRewardAdsReady());
        assertTrue(AdvertisingBox.isInterstitialAdsReady());
        assertTrue(activity.isAdsLoadFinish());
    }

    @Test
    public void totalLimitStopsEveryAd() throws Exception {
        // A total limit of 1 is used up by the single interstitial show, after which neither kind
        // may report ready.
        remoteApp(1, 0, "");
        ActivityWithAd activity = start();

        activity.showInterAd(1);
        afterShowDelay();

        assertFalse(AdvertisingBox.isInterstitialAdsReady());
        assertFalse(activity.isRewardAdsReady());
    }

    @Test
    public void placementLimitAndIntervalPassTheShowOnInBothKinds() throws Exception {
        // Each kind lists a limit-1 ad first and an ad with a 3600000 ms (one hour) interval
        // second, so round one shows the first entries and round two the second ones; afterwards
        // every ad is blocked and nothing is ready.
        remoteApp(300, 0, "{'interstitialAds':[{'firm':'applovin','pid':'zone','limit':1},{'firm':'admob','pid':'unit','interval':3600000}],"
                + "'rewardAds':[{'firm':'admob','pid':'reward','limit':1},{'firm':'facebook','pid':'placement','interval':3600000}]}");
        ActivityWithAd activity = start();

        for (int i = 0; i < 2; i++) {
            activity.showInterAd(1);
            afterShowDelay();
            activity.showVideoAd(1);
            afterShowDelay();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // Facebook reloads 2 s after a close

        assertEquals(Arrays.asList("ad_show {location=zone, source=appLovin, type=1}",
                "ad_show {location=reward, source=admob, type=2}",
                "ad_show {location=unit, source=admob, type=1}",
                "ad_show {location=placement, source=facebook, type=2}"), events("ad_show"));
        assertFalse(AdvertisingBox.isInterstitialAdsReady());
        assertFalse(activity.isRewardAdsReady());
    }

    @Test
    public void unityFinishChangesOnlyRewardPlacementsAndACloseKeepsTheReward() throws Exception {
        start();
        // Reads the listener that the library registered with UnityAds at start, to deliver finish
        // states directly.
        IUnityAdsListener unity = (IUnityAdsListener) field(UnityAds.class, null, "listener");

        // SKIPPED on rewardedVideo gives CLOSED; ERROR on video leaves CLOSED; ERROR on
        // RewardedVideo gives FAILED, so the placement match ignores case; after COMPLETED, a
        // later SKIPPED keeps SUCCEEDED.
        unity.onUnityAdsFinish("rewardedVideo", UnityAds.FinishState.SKIPPED);
        assertEquals(AdvertisingBox.STATE_CLOSED, AdvertisingBox.callbackAds());
        unity.onUnityAdsFinish("video", UnityAds.FinishState.ERROR);
        assertEquals(AdvertisingBox.STATE_CLOSED, AdvertisingBox.callbackAds());
        unity.onUnityAdsFinish("RewardedVideo", UnityAds.FinishState.ERROR);
        assertEquals(AdvertisingBox.STATE_FAILED, AdvertisingBox.callbackAds());
        unity.onUnityAdsFinish("rewardedVideo", UnityAds.FinishState.COMPLETED);
        unity.onUnityAdsFinish("rewardedVideo", UnityAds.FinishState.SKIPPED);
        assertEquals(AdvertisingBox.STATE_SUCCEEDED, AdvertisingBox.callbackAds());
    }

    @Test
    public void anAdThatCannotFillReportsTheErrorInStateAndFillEvent() throws Exception {
        // Empty pids make both loads fail, which the test expects as STATE_ERROR and as state=0
        // ad_fill events whose source carries each firm's error text.
        remoteApp(300, 0, "{'interstitialAds':[{'firm':'admob','pid':''}],'rewardAds':[{'firm':'facebook','pid':''}]}");
        start();

        assertEquals(AdvertisingBox.STATE_ERROR, AdvertisingBox.callbackAds());
        assertEquals(Arrays.asList("ad_fill {platform_id=, state=0, source=admob error:1, type=1}",
                "ad_fill {platform_id=, state=0, source=facebook No fill, type=2}"), events("ad_fill"));
    }
}
