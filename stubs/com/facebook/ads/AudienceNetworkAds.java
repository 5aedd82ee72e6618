// Stand-in for Facebook Audience Network, which no registry here serves: it runs in the app's process.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }

    /**
     * Always false here, unlike the SDK.
     */
    public static boolean isInAdsProcess(Context context) {
        return false;
    }
}
