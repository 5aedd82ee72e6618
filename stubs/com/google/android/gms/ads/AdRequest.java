// Stand-in for Google Mobile Ads (AdMob), which no registry here serves: an ad request.
package com.google.android.gms.ads;

public class AdRequest {
    /** The code a load gets when its ad unit id is empty. */
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    public static class Builder {
        /**
         * Device id is ignored.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
