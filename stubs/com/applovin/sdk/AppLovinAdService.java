// Stand-in for the AppLovin SDK, which no registry here serves: a zone with an id always fills,
// answering on the main looper.
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class AppLovinAdService {
    private static final int NO_FILL = 204;

    public void loadNextAdForZoneId(String zoneId, AppLovinAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(zoneId)) {
                listener.failedToReceiveAd(NO_FILL);
            } else {
                // Every named zone fills here, unlike AppLovin.
                listener.adReceived(new AppLovinAd(zoneId));
            }
        });
    }
}
