// Stand-in for Facebook Audience Network, which no registry here serves: an ad that can be loaded.
package com.facebook.ads;

public interface Ad {
    void loadAd();
}
