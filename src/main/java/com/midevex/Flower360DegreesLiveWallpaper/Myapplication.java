/*
 * Process-wide setup that runs before any activity: it registers Crashlytics through Fabric, loads
 * the AsyncTask class early and initializes the Mobile Ads SDK.
 */
package com.midevex.Flower360DegreesLiveWallpaper;

import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.MobileAds;

import io.fabric.sdk.android.Fabric;

public class Myapplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());

        // load the AsyncTask class early, on the main thread
        try {
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore){

        }
        // Initialized once per process with the app id from resources, before any banner is
        // requested.
        MobileAds.initialize(getApplicationContext(),
                getString(R.string.App_id));

    }
}
