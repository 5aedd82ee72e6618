/*
 * Checks how the user's origin and the analytics events follow AppsFlyer. getUserFrom is -1 before
 * attribution and then follows af_status unless a nonzero remote App priority overrides it. Game
 * and ad events must reach the AppsFlyer log under the package prefix.
 */
package com.prirara.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.appsflyer.AppsFlyerConversionListener;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AttributionAndEventsTest extends AdsTestBase {

    static void conversion(String status) throws Exception {
        // Takes the conversion listener kept in AppsFlyerAgent's private listener field, so a test
        // can deliver any af_status after the organic answer that the library got at start.
        AppsFlyerConversionListener listener =
                (AppsFlyerConversionListener) field(AppsFlyerAgent.class, AppsFlyerAgent.getInstance(), "listener");
        listener.onInstallConversionDataLoaded(Collections.singletonMap("af_status", status));
    }

    @Test
    public void userFromIsUnknownUntilTheConversionDataThenFollowsIt() throws Exception {
        ActivityWithAd activity = launch();
        assertEquals(-1, activity.getUserFrom());

        awaitConfig();
        // AppsFlyerLib here always answers Organic, which must give 0 and exactly one af_channel
        // event.
        assertEquals(0, activity.getUserFrom());
        assertEquals(Arrays.asList("af_channel {userfrom=0}"), events("af_channel"));
        conversion("Non-organic");
        assertEquals(1, activity.getUserFrom());
    }

    @Test
    public void positiveRemotePriorityOverridesAnOrganicInstall() throws Exception {
        remoteApp(300, 1, "");
        assertEquals(1, start().getUserFrom());
    }

    @Test
    public void negativeRemotePriorityOverridesANonOrganicInstall() throws Exception {
        remoteApp(300, -1, "");
        ActivityWithAd activity = start();
        conversion("Non-organic");
        assertEquals(0, activity.getUserFrom());
    }

    @Test
    public void gameEventsGoOutUnderThePackagePrefixWithoutEmptyKeys() throws Exception {
        start();

        AppsFlyerAgent.eventCustomText("level", "boss");
        AppsFlyerAgent.eventCustomInteger("coins", 5);
        // The pair keyed "empty" must be dropped in both calls, whichever position it takes, and
        // the float 2f prints as 2.0.
        AppsFlyerAgent.eventCustom("buy", "empty", 2f, "item", "sword");
        AppsFlyerAgent.eventCustom("sell", "price", 2f, "empty", "x");
        AppsFlyerAgent.getInstance().eventUserInformation("vip");

        assertEquals(Arrays.asList("level {level=boss}"), events("level"));
        assertEquals(Arrays.asList("coins {coins=5}"), events("coins"));
        assertEquals(Arrays.asList("buy {item=sword}"), events("buy"));
        assertEquals(Arrays.asList("sell {price=2.0}"), events("sell"));
        assertEquals(Arrays.asList("user {UserInformation=vip}"), events("user"));
    }

    @Test
    public void everyTenthShowOfTheFirstDaySendsItsCount() throws Exception {
        start();

        for (int i = 0; i < 20; i++) {
            // Twenty shows must give one event at 10 and one at 20, and the 20th must also be the
            // last line under the AppEventsLogger tag.
            AppsFlyerAgent.getInstance().eventAdShow(1, "admob", "unit");
        }

        assertEquals(Arrays.asList("ad_show_time_10 {times=10}"), events("ad_show_time_10"));
        assertEquals(Arrays.asList("ad_show_time_20 {times=20}"), events("ad_show_time_20"));
        List<ShadowLog.LogItem> facebook = ShadowLog.getLogsForTag("AppEventsLogger");
        assertEquals("ad_show_time_20", facebook.get(facebook.size() - 1).msg);
    }

    @Test
    public void sessionTimingStartsOnceTheConversionDataArrived() throws Exception {
        launch();
        controller.pause().resume();
        assertTrue(events("app_leave").isEmpty());

        awaitConfig();
        // Only the config wait and this sleep come before the pause, so they give the nonzero
        // OfflineTimeLong the pattern demands; the resume right after the pause gives
        // ComeBackGame=0s.
        Thread.sleep(1000);
        controller.pause().resume();

        List<String> leave = events("app_leave");
        assertEquals(1, leave.size());
        assertTrue(leave.get(0), leave.get(0).matches("app_leave \\{OfflineTimeLong=[1-9]\\d*s}"));
        assertEquals(Arrays.asList("app_resume {ComeBackGame=0s}"), events("app_resume"));
    }
}
