// Stand-in for Firebase Analytics, which no registry here serves: the project only takes an instance.
package com.google.firebase.analytics;

import android.content.Context;

public class FirebaseAnalytics {
    public static FirebaseAnalytics getInstance(Context context) {
        // New instance per call, unlike the SDK's singleton.
        return new FirebaseAnalytics();
    }
}
