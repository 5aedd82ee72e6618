// Stand-in for the AppLovin SDK, which no registry here serves: the reward listener of a rewarded
// show, which the project passes as null.
package com.applovin.sdk;

public interface AppLovinAdRewardListener {
}
