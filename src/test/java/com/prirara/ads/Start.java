package com.prirara.ads;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.leancloud.LeanCloudServer;

import com.prirara.ads.utils.AdsConfigHelper;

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
        ShadowLog.stream = System.out;
        File data = new File(System.getProperty("leancloud.data", "target/leancloud"));
        System.setProperty("leancloud.server", LeanCloudServer.start(data));
        ActivityController<ActivityWithAd> controller = Robolectric.buildActivity(ActivityWithAd.class).create().start().resume();
        // The config loads on a worker thread, which hands the ad objects' creation to the main looper.
        for (int i = 0; i < 200 && AdsConfigHelper.getInstance() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop().destroy();
    }
}
