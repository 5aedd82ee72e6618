// Stand-in for Google Mobile Ads (AdMob), which no registry here serves: ads fill at once and play no creative.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}
