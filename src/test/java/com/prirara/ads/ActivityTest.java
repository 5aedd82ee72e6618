/*
 * Drives a started ActivityWithAd through its lifecycle and helpers: destroying it must drop the
 * Facebook reward ad's inner ad, showToast must put up the given text, and Logger.d must write
 * under the ads_debug tag only while debug mode is on.
 */
package com.prirara.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.prirara.ads.Reward.FbRewardAd;
import com.prirara.ads.utils.Logger;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

public class ActivityTest extends AdsTestBase {

    @Test
    public void destroyingTheActivityReleasesTheFacebookRewardAd() throws Exception {
        start();
        // Index 1 is the Facebook reward ad, matching the bundled config order that
        // StartAndConfigTest expects.
        Object facebook = ((List<?>) field(AdvertisingBox.class, AdvertisingBox.getInstance(), "rewardAds")).get(1);
        assertNotNull(field(FbRewardAd.class, facebook, "rewardAd"));
        ((FbRewardAd) facebook).show();
        idle(); // its close queues a reload 2 s later

        controller.pause().stop().destroy();
        // Running the looper past the 2 s reload means the null check below also covers a reload
        // that fires after the destroy.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertNull(field(FbRewardAd.class, facebook, "rewardAd"));
    }

    @Test
    public void showToastShowsTheText() throws Exception {
        start().showToast("level up");
        assertEquals("level up", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggerWritesUnderItsTagOnlyInDebugMode() throws Exception {
        start();
        Logger.d("Game", "loaded");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ads_debug");
        assertEquals("[Game]loaded", logs.get(logs.size() - 1).msg);

        Logger.setDebugMode(false);
        assertEquals(-1, Logger.d("Game", "hidden"));
        assertEquals(logs.size(), ShadowLog.getLogsForTag("ads_debug").size());
    }
}
