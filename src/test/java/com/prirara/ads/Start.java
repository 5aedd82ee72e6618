package com.prirara.ads;

import cn.leancloud.LeanCloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

/**
 * The host: runs ActivityWithAd as a phone runs an app's launcher activity, against the LeanCloud
 * replacement server serving the folder that -Dleancloud.data names. Not a test: it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        // Sends the library's log to standard output so a run can be followed.
        ShadowLog.stream = System.out;
        // Falls back to target/leancloud when -Dleancloud.data is not given.
        File data = new File(System.getProperty("leancloud.data", "target/leancloud"));
        System.setProperty("leancloud.server", LeanCloudServer.start(data));
        ActivityController<ActivityWithAd> controller = Robolectric.buildActivity(ActivityWithAd.class).create().start().resume();
        // The config loads on a worker thread, which hands the ad objects' creation to the main looper.
        AdsTestBase.awaitConfig();
        // Tears the activity down as leaving the app would.
        controller.pause().stop().destroy();
    }
}
