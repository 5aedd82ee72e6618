/*
 * Shares one LeanCloud replacement server among the tests, started while the static data folder is
 * still null, and resets per test the App object and the instance fields of four singletons. A
 * test calls remoteApp before start to take its config from the server. start is launch followed
 * by awaitConfig, and events reads AppsFlyer events back from the log.
 */
package com.prirara.ads;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.leancloud.LeanCloudServer;

import com.alibaba.fastjson.JSONObject;
import com.prirara.ads.utils.AdsConfigHelper;
import com.prirara.ads.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts ActivityWithAd as the host does, against the LeanCloud replacement server, with the
 * library's singletons cleared so that each test is a fresh app start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AdsTestBase {
    static final String PREFIX = "com.prirara.ads_";
    private static File data;

    ActivityController<ActivityWithAd> controller;

    @Before
    public void freshApp() throws Exception {
        if (data == null) {
            data = Files.createTempDirectory("leancloud").toFile();
            // The AVOSCloud class reads this property when the library initialises, so the library
            // talks to the local server.
            System.setProperty("leancloud.server", LeanCloudServer.start(data));
        }
        // Without the file the server answers 404 with code 101, so a test has no remote config
        // unless it calls remoteApp.
        new File(data, "App/app-config-object.json").delete();
        for (Class<?> type : new Class<?>[]{AppsFlyerAgent.class, AdvertisingBox.class, AdsConfigHelper.class, PreferenceUtils.class}) {
            setField(type, null, "instance", null);
        }
        // adsState is static and is not one of the nulled instance fields, so it is put back to
        // ready by hand.
        AdvertisingBox.adsState = AdvertisingBox.STATE_READY;
    }

    /** Keeps an "App" object in the server under the manifest's LEAN_CLOUD_OBJECT_ID. */
    static void remoteApp(int adShowLimit, int priority, String adconfig) throws Exception {
        JSONObject app = new JSONObject();
        app.put("objectId", "app-config-object");
        app.put("adShowLimit", adShowLimit);
        app.put("priority", priority);
        app.put("adconfig", adconfig);
        new File(data, "App").mkdirs();
        Files.write(new File(data, "App/app-config-object.json").toPath(), app.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    /** Creates ActivityWithAd without running what it posts. */
    ActivityWithAd launch() {
        controller = Robolectric.buildActivity(ActivityWithAd.class).create().start().resume();
        return controller.get();
    }

    /** Runs the main looper until the config has loaded and the SDKs have answered. */
    static void awaitConfig() throws InterruptedException {
        // Waits at most 200 rounds of 50 ms, about 10 s, for AdsConfigHelper's instance to appear;
        // the sleep gives other threads time to post to the looper between idles.
        for (int i = 0; i < 200 && AdsConfigHelper.getInstance() == null; i++) {
            idle();
            Thread.sleep(50);
        }
        idle();
    }

    ActivityWithAd start() throws InterruptedException {
        ActivityWithAd activity = launch();
        awaitConfig();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The AppsFlyer events named PREFIX + name, as "name {values}". */
    static List<String> events(String name) {
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppsFlyer")) {
            if (item.msg.startsWith(PREFIX + name + " ")) {
                // Only the prefix is cut, so "com.prirara.ads_level {level=boss}" comes back as
                // "level {level=boss}"; the space in the match keeps "ad_show" from also taking
                // "ad_show_time_10".
                found.add(item.msg.substring(PREFIX.length()));
            }
        }
        return found;
    }

    static Object field(Class<?> type, Object owner, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    static void setField(Class<?> type, Object owner, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }
}
