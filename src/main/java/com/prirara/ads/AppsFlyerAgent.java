/*
 * Process-wide singleton that reports app and ad events to AppsFlyer, and also logs some ad events
 * through Facebook's AppEventsLogger. initInstance must run first. It reads the AppsFlyer dev key
 * and the LeanCloud keys from manifest meta-data, replaces the event-name prefix with the package
 * name, starts tracking and sends a start-game event. When install conversion data arrives, the
 * listener marks the user as organic (0) or non-organic (1), lets a LeanCloud "priority" field
 * override that, and starts the online timer that onPause and onResume use. The ad event methods
 * also keep the per-placement and daily show counts in PreferenceUtils that the interstitial
 * limits read.
 */
package com.prirara.ads;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import cn.leancloud.AVOSCloud;
import cn.leancloud.AVObject;
import cn.leancloud.AVQuery;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.prirara.ads.utils.Logger;
import com.prirara.ads.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerAgent {
    private static AppsFlyerAgent instance;
    /**
     * Starts as "af_", but init replaces it with the package name with spaces removed plus "_".
     * For example, with "com.example.game_" an "ad_show" event goes out as
     * "com.example.game_ad_show". The field is static, so the static event methods and all logging
     * share it.
     */
    private static String prefix = "af_";

    private Context context;
    private String devKey = null;
    private AppEventsLogger logger;

    /**
     * Stays -1 until install conversion data has been handled, then becomes 0 for organic or 1 for
     * non-organic; onPause and onResume do nothing while it is -1.
     */
    private int userFrom = -1;
    /**
     * Millisecond timestamp of the last conversion callback, pause or resume; the next pause or
     * resume reports the gap since this moment.
     */
    private long onLineTime = 0;
    /**
     * LeanCloud "App" object, fetched lazily by getAvConfig; stays null while fetching fails.
     */
    private AVObject avConfig = null;


    /**
     * Only the first call creates and initializes the singleton, and later calls, along with their
     * starGame value, are ignored. Until it runs, getInstance returns null and the static event
     * methods return without sending anything.
     */
    public static synchronized void initInstance(Application application, String starGame) throws NoSuchFieldException {
        if (instance == null) {
            instance = new AppsFlyerAgent();
            instance.init(application, starGame);
        }
    }

    public static AppsFlyerAgent getInstance() {
        return instance;
    }

    /**
     * Order matters here. The prefix is replaced before any event is sent, the AppsFlyer SDK gets
     * the conversion listener before tracking starts, and LeanCloud is set up before the
     * start-game event goes out.
     */
    private void init(Application application, String starGame) throws NoSuchFieldException {
        context = application.getApplicationContext();

        devKey = getMetaElement(context, "APPSFLYER_APP_ID");
        prefix = context.getPackageName().replace(" ", "");
        prefix = prefix + "_";

        AppsFlyerLib.getInstance().init(devKey, listener, context);
        AppsFlyerLib.getInstance().startTracking(application);
        initAVCloud(context);

        eventStartGame(starGame);
    }

    /**
     * Reads a string from the application's manifest meta-data. A failed package lookup is logged
     * and rethrown as NoSuchFieldException, while an absent key makes the Bundle return null
     * rather than throw.
     */
    public static String getMetaElement(Context context, String key) throws NoSuchFieldException {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return appInfo.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(prefix, "getMetaElement:" + key, e);
            throw new NoSuchFieldException();
        }
    }

    private void initAVCloud(Context context) throws NoSuchFieldException {
        String LEAN_CLOUD_APP_ID = getMetaElement(context, "LEAN_CLOUD_APP_ID");
        String LEAN_CLOUD_APP_KEY = getMetaElement(context, "LEAN_CLOUD_APP_KEY");

        Logger.d(prefix, "initAVCloud: " + LEAN_CLOUD_APP_ID);
        AVOSCloud.initialize(context.getApplicationContext(), LEAN_CLOUD_APP_ID, LEAN_CLOUD_APP_KEY);
    }

    /**
     * Worked cases for the priority override: priority 2 forces 1, priority -1 forces 0, and
     * priority 0 keeps the attributed value. If the config can't be fetched or its value can't be
     * read, the exception is caught and userFrom keeps the value the listener set.
     */
    private void setUserFrom(int userFrom) {
        if (instance == null) {
            return;
        }
        try {
            int priority = (int) getAvConfig().get("priority");

            // a configured priority overrides the attributed channel
            if (priority > 0) {
                instance.userFrom = 1;
            } else if (priority < 0) {
                instance.userFrom = 0;
            } else {
                instance.userFrom = userFrom;
            }

            Logger.e(prefix, "setUserFrom:" + priority);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the "App" object whose id is the LEAN_CLOUD_OBJECT_ID meta-data value and caches
     * it. If the lookup fails, the error is only printed, the method returns null, and the next
     * call tries again.
     */
    public AVObject getAvConfig() {
        if (avConfig == null) {
            try {
                String objectId = getMetaElement(instance.context, "LEAN_CLOUD_OBJECT_ID");
                Logger.e(prefix, "try to get AvConfig: " + objectId);
                AVQuery<AVObject> cloudQuery = new AVQuery<>("App");
                avConfig = cloudQuery.get(objectId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Logger.d(prefix, "getAvConfig");
        return avConfig;
    }

    public static int getUserFrom() {
        if (instance == null) {
            return -1;
        } else {
            return instance.userFrom;
        }
    }

    /**
     * The static helpers send an event named prefix plus the key or title, with the given value
     * stored under that key.
     */
    public static void eventCustomText(String key, String value) {
        if (instance == null) {
            return;
        }
        Logger.d(prefix, "EventCustomText === " + key + "===" + value);
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put(key, value);
        AppsFlyerLib.getInstance().trackEvent(instance.context, prefix + key, eventValue);
    }

    public static void eventCustomInteger(String key, int integer) {
        if (instance == null) {
            return;
        }
        Logger.d(prefix, "EventCustomInteger === " + key + "===" + integer);
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put(key, integer);
        AppsFlyerLib.getInstance().trackEvent(instance.context, prefix + key, eventValue);
    }

    /**
     * A key passed as the literal "empty" is left out of the payload, so eventCustom("level",
     * "empty", 0f, "name", "x") sends prefix+"level" carrying only name=x.
     */
    public static void eventCustom(String title, String key, float value, String key2, String value2) {
        if (instance == null) {
            return;
        }
        Logger.d(prefix, "EventCustom === " + title + "===" + key + "[" + value + "]" + "===" + key2 + "[" + value2 + "]");
        Map<String, Object> eventValue = new HashMap<String, Object>();
        if (!(key.equals("empty"))) eventValue.put(key, value);
        if (!(key2.equals("empty"))) eventValue.put(key2, value2);

        AppsFlyerLib.getInstance().trackEvent(instance.context, prefix + title, eventValue);
    }


    /**
     * The instance methods read the context field, which init sets, so they assume initInstance
     * has already run.
     */
    public void eventUserInformation(String value) {
        Logger.d(prefix, "EventUserInformation = " + value);
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("UserInformation", value);
        AppsFlyerLib.getInstance().trackEvent(context, prefix + "user", eventValue);
    }

    public void eventStartGame(String value) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("StarGame", value);
        AppsFlyerLib.getInstance().trackEvent(context, prefix + "StarGame", eventValue);
    }

    public void eventComeBackGame(String value) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("ComeBackGame", value);
        Logger.d(prefix, "ComeBackGame === " + value);
        AppsFlyerLib.getInstance().trackEvent(context, prefix + "app_resume", eventValue);
    }

    public void eventOnlineTimeLong(String value) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("OfflineTimeLong", value);
        Logger.d(prefix, "OfflineTimeLong === " + value);
        AppsFlyerLib.getInstance().trackEvent(context, prefix + "app_leave", eventValue);
    }

    /**
     * userfrom is always sent, and the about text is added only for non-organic users (1); the
     * event name is prefix plus "af_channel", e.g. "com.example.game_af_channel".
     */
    public void eventChannel(int userFrom, String value) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("userfrom", userFrom);
        if (userFrom == 1) {
            eventValue.put("about", value);
        }
        AppsFlyerLib.getInstance().trackEvent(context, prefix + "af_channel", eventValue);
    }

    /**
     * Besides sending the AppsFlyer and Facebook events, records this placement's show count and
     * show time in preferences, which InterstitialAd.isLimited reads. It then updates the daily
     * total through eventAdShowTime.
     */
    public void eventAdShow(int type, String source, String placeId) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("type", type);
        eventValue.put("source", source);
        eventValue.put("location", placeId);
        AppsFlyerLib.getInstance().trackEvent(context, prefix + "ad_show", eventValue);
        logEvent("ad_show_" + type);

        PreferenceUtils.getInstance(context).setAdShowTimes(source, placeId);
        PreferenceUtils.getInstance(context).setAdShowTime(source, placeId);

        eventAdShowTime();
    }

    public void eventAdReward(String placeId) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("placementid", placeId);
        AppsFlyerLib.getInstance().trackEvent(context, prefix + "video_reward", eventValue);
        logEvent("video_reward");
    }

    /**
     * isFill is 1 for a loaded ad and 0 for a failure. On failure the error text is appended to
     * source, so "admob" and "error:3" become "admob error:3".
     */
    public void eventAdFill(int isFill, int type, String source, String placeId, String errorMsg) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("state", isFill);
        eventValue.put("type", type);

        if (isFill == 0) {
            source = source + " " + errorMsg;
        }
        eventValue.put("source", source);
        eventValue.put("platform_id", placeId);

        AppsFlyerLib.getInstance().trackEvent(context, prefix + "ad_fill", eventValue);
    }

    public void eventAdClick(int type, String source, String placeId) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("type", type);
        eventValue.put("source", source);
        eventValue.put("location", placeId);
        AppsFlyerLib.getInstance().trackEvent(context, prefix + "ad_click", eventValue);
    }

    public void eventAdRequest(int type, String source, String placeId) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("type", type);
        eventValue.put("source", source);
        eventValue.put("platform_id", placeId);
        AppsFlyerLib.getInstance().trackEvent(context, prefix + "ad_request", eventValue);
        logEvent("ad_request");
    }


    public void onDestroy() {
        Logger.d(prefix, "onDestroy===" + userFrom);
    }

    /**
     * Reports the seconds since the last resume as app_leave, then restarts the timer for
     * onResume. Integer division truncates, so 125999 ms becomes "125s".
     */
    public void onPause() {
        Logger.d(prefix, "onPause===" + userFrom);
        if (userFrom == -1) {
            return;
        }

        eventOnlineTimeLong((System.currentTimeMillis() - onLineTime) / 1000 + "s");
        onLineTime = System.currentTimeMillis();
    }

    /**
     * Mirrors onPause: the gap since the last pause is sent as app_resume.
     */
    public void onResume() {
        Logger.d(prefix, "onResume===" + userFrom);
        if (userFrom == -1) {
            return;
        }

        eventComeBackGame((System.currentTimeMillis() - onLineTime) / 1000 + "s");
        onLineTime = System.currentTimeMillis();
    }

    /**
     * The Facebook logger is created on first use and reused after that.
     */
    private void logEvent(String title) {
        Logger.d(prefix, "logEvent: " + title);
        if (logger == null) {
            logger = AppEventsLogger.newLogger(context);
        }
        logger.logEvent(title);
    }

    /**
     * Counts ad shows in a 24-hour window. The first call stores the window's begin time and marks
     * the first installed day. Within the window each call raises the total, and on the first day
     * every tenth show (10, 20, 30...) sends an event named ad_show_time_ plus the count. Once
     * 86400000 ms (24 h) have passed since the begin time, the total is set to 1 and the first-day
     * flag is cleared.
     */
    private void eventAdShowTime() {
        if (PreferenceUtils.getInstance(context).getBeginTimeOfDay() == 0) {
            PreferenceUtils.getInstance(context).setBeginTimeOfDay();
            PreferenceUtils.getInstance(context).setFirstInstalledDay(true);
        }
        if (System.currentTimeMillis() - PreferenceUtils.getInstance(context).getBeginTimeOfDay() < 86400000) {
            int adShowTimes = PreferenceUtils.getInstance(context).getTotalAdShowTimes() + 1;
            PreferenceUtils.getInstance(context).setTotalAdShowTimes(adShowTimes);
            //第一天
            if (PreferenceUtils.getInstance(context).getFirstInstalledDay()) {
                if (adShowTimes % 10 == 0) {
                    Map<String, Object> eventValue = new HashMap<String, Object>();
                    eventValue.put("times", adShowTimes);
                    AppsFlyerLib.getInstance().trackEvent(context, prefix + "ad_show_time_" + adShowTimes, eventValue);
                    logEvent("ad_show_time_" + adShowTimes);
                    Logger.d(prefix, "ad_show_time_" + adShowTimes);
                }
            }
        } else {
            PreferenceUtils.getInstance(context).setTotalAdShowTimes(1);
            PreferenceUtils.getInstance(context).setFirstInstalledDay(false);
        }
    }

    /**
     * Handles install attribution. An af_status of "Organic" sets userFrom to 0 and "Non-organic"
     * sets it to 1, while any other value or empty data leaves it unchanged. Afterwards the
     * LeanCloud override is applied, the channel event is sent and the online timer starts, which
     * is what enables onPause and onResume.
     */
    private AppsFlyerConversionListener listener = new AppsFlyerConversionListener() {
        @Override
        public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
            if (conversionData != null && !conversionData.isEmpty()) {
                for (String attrName : conversionData.keySet()) {
                    Logger.d(prefix, "attribute: " + attrName + " = " + conversionData.get(attrName));

                    if (attrName.equals("af_status")) {
                        if (conversionData.get(attrName).equals("Organic")) {
                            userFrom = 0;
                        } else if (conversionData.get(attrName).equals("Non-organic")) {
                            userFrom = 1;
                        }
                    }
                }
            }
            setUserFrom(userFrom);
            eventChannel(userFrom, "unknown");
            onLineTime = System.currentTimeMillis();
        }

        @Override
        public void onInstallConversionFailure(String errorMessage) {
            Logger.e(prefix, "error onInstallConversionFailure : " + errorMessage);
        }


        @Override
        public void onAppOpenAttribution(Map<String, String> conversionData) {
        }

        @Override
        public void onAttributionFailure(String errorMessage) {
            Logger.e(prefix, "error onAttributionFailure : " + errorMessage);
        }
    };
}
