/*
 * Only onAdLoaded and onAdClosed exist here; the SDK's AdListener also has onAdFailedToLoad and
 * onAdOpened.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's ad listener. Both events do nothing unless overridden.
 */
public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
