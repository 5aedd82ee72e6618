// Stand-in for Google Mobile Ads (AdMob), which no registry here serves: the reward a rewarded ad grants.
package com.google.android.gms.ads.rewarded;

/**
 * No type or amount here, unlike the SDK's.
 */
public interface RewardItem {
}
