// Stand-in for the AppLovin SDK, which no registry here serves: its settings.
package com.applovin.sdk;

public class AppLovinSdkSettings {
    /**
     * Ignores the flag, unlike AppLovin.
     */
    public void setTestAdsEnabled(boolean testAdsEnabled) {
    }
}
