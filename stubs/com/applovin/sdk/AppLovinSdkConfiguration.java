// Stand-in for the AppLovin SDK, which no registry here serves: what initialisation answers.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
