package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's ad request. It carries nothing, since no ad network is asked.
 */
public class AdRequest {

    public static class Builder {

        /**
         * Gives an empty request; the SDK's Builder also takes keywords and test devices.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
