/*
 * Wraps a Context so callers can ask one yes/no connectivity question without handling
 * ConnectivityManager themselves.
 */
package com.midevex.Flower360DegreesLiveWallpaper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network, read from ConnectivityManager on each call.
 */
public class ConnectionChecker {

    private Context context;

    public ConnectionChecker(Context context) {
        this.context = context;
    }

    public boolean isConnectingToInternet() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Null means no network is active; both that and a network that is not yet connected give
        // false.
        return info != null && info.isConnected();
    }
}
