// Stand-in for Facebook Audience Network, which no registry here serves: its debug switch.
package com.facebook.ads;

public class AdSettings {
    public static void setDebugBuild(boolean debugBuild) {
    }
}
