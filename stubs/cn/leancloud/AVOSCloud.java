// Stand-in for LeanCloud's Android entry (storage-android, which no registry here serves): hands on
// to storage-core at the server that the system property "leancloud.server" names.
package cn.leancloud;

import android.content.Context;

public class AVOSCloud {
    public static void initialize(Context context, String appId, String appKey) {
        // The context is ignored here, unlike LeanCloud's Android entry.
        cn.leancloud.core.AVOSCloud.initialize(appId, appKey, System.getProperty("leancloud.server"));
    }
}
