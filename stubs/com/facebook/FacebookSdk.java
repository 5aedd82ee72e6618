// Stand-in for the Facebook SDK's core, which no registry here serves: it takes the application id and needs no set-up.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    /**
     * Keeps nothing here, unlike Facebook's SDK.
     */
    public static void setApplicationId(String applicationId) {
    }

    public static void sdkInitialize(Context context) {
    }
}
