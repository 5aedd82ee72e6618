// Stand-in for the Facebook SDK's event logger, which no registry here serves: each event goes to
// the log under "AppEventsLogger".
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        // Only logged locally, never sent.
        Log.i("AppEventsLogger", eventName);
    }
}
