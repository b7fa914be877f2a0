package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's ad size. Only the standard banner is used, under the name "a".
 */
public class AdSize {

    public static final AdSize a = new AdSize();
}
