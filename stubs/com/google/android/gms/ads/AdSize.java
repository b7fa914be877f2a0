package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's ad size. Only the standard banner is used.
 */
public class AdSize {

    /**
     * No width or height here, unlike the SDK's BANNER of 320 by 50 dp.
     */
    public static final AdSize BANNER = new AdSize();
}
