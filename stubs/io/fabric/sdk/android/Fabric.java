package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for the crash-reporting SDK's start-up call. No crash service is reached, so it does
 * nothing.
 */
public class Fabric {

    /**
     * Ignores its kits; Fabric starts each one.
     */
    public static void with(Context context, Object... kits) {
    }
}
