// Stand-in for the AppsFlyer SDK, which no registry here serves: events go to the log under
// "AppsFlyer"; no ad network here can have led to the install, so attribution answers organic.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private String devKey;
    private AppsFlyerConversionListener listener;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        this.listener = listener;
    }

    public void startTracking(Application application) {
        final String key = devKey;
        final AppsFlyerConversionListener conversionListener = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(key)) {
                conversionListener.onInstallConversionFailure("dev key is empty");
                return;
            }
            Map<String, String> conversionData = new HashMap<>();
            conversionData.put("af_status", "Organic");
            conversionListener.onInstallConversionDataLoaded(conversionData);
        });
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i("AppsFlyer", eventName + " " + eventValues);
    }
}
