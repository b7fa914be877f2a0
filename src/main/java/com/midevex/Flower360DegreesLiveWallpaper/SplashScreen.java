/*
 * Shows a full-screen portrait splash, then opens MainActivity. Online, it loads an interstitial
 * and polls every 500 ms on the main thread: a loaded ad is shown and polling stops, and closing
 * the ad opens MainActivity; if none loads in time, polling opens it directly. Offline,
 * MainActivity opens after 2 seconds. The preference objects and screen size set in onCreate are
 * public statics, readable from any class once onCreate has run.
 */
package com.midevex.Flower360DegreesLiveWallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Timer;
import java.util.TimerTask;

public class SplashScreen extends Activity {

    boolean isOnline;
    private InterstitialAd interstitialAd;
    private ConnectionChecker networkChecker;

    public static SharedPreferences checkPrefs;
    public static SharedPreferences appPrefs;
    public static SharedPreferences.Editor appEditor;
    public static SharedPreferences.Editor checkEditor;
    public static int screenWidth, screenHeight;
    Timer timer;
    TimerTask timerTask;
    int elapsedTicks = 0;
    /**
     * Created on the main thread with the activity, so runnables posted from the timer thread run
     * on the main thread where ads and views may be touched.
     */
    final Handler handler = new Handler();

    private void openMainActivity() {
        Intent i = new Intent(SplashScreen.this, MainActivity.class);
        startActivity(i);
        // Finishing removes the splash from the back stack, so back from MainActivity does not
        // return here.
        this.finish();
    }

    /**
     * Back is swallowed so the user cannot leave before the splash hands over.
     */
    @Override
    public void onBackPressed() {
    }

    private void loadInterstitialAd() {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Two separate files: one named after the app with a Check suffix and one named after the
        // app itself.
        checkPrefs = getSharedPreferences(getResources().getString(R.string.app_name) + "Check", Context.MODE_PRIVATE);
        appPrefs = getSharedPreferences(getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
        appEditor = appPrefs.edit();
        checkEditor = checkPrefs.edit();
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // requestWindowFeature has to come before setContentView, as Android rejects it once
            // content is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.splashlayout);
            networkChecker = new ConnectionChecker(getApplicationContext());
            isOnline = networkChecker.isConnectingToInternet();
            if (isOnline) {
                String interId = getResources().getString(R.string.Interstitial_Ad_id_entry);
                interstitialAd = new InterstitialAd(SplashScreen.this);
                interstitialAd.setAdUnitId(interId);
                // Loading starts before the listener is attached; the listener only handles
                // closing, which cannot happen before the ad is shown.
                loadInterstitialAd();
                startTimer();
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        // Cleared after close; the timer was already stopped when show() ran, so
                        // no poll reads it afterwards.
                        interstitialAd = null;
                        openMainActivity();
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                    }
                });
            } else {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openMainActivity();
                    }
                }, 2000);
            }
        } catch (Exception e) {
        }

    }

    public void startTimer() {
        timer = new Timer();

        initializeTimerTask();

        // No initial delay, so the first tick comes at once, then one every 500 ms.
        timer.schedule(timerTask, 0, 500);


    }

    public void initializeTimerTask() {

        timerTask = new TimerTask() {
            public void run() {

                // Incremented on the timer thread and read on the main thread, with no
                // synchronization.
                elapsedTicks++;

                handler.post(new Runnable() {

                    public void run() {

                        // Checks that queued up before the timer stopped have nothing left to do.
                        if (timer == null) {
                            return;
                        }
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                                timerTask.cancel();
                            }
                        } else {
                            // The tenth tick comes about 4.5 seconds after start. If no ad has
                            // loaded by then, the splash gives up and opens MainActivity. Ticks
                            // count on the timer thread, so a busy main thread may see a later one.
                            if (elapsedTicks >= 10) {
                                timer.cancel();
                                timer = null;
                                timerTask.cancel();
                                openMainActivity();
                                // Reset for a later run of startTimer.
                                elapsedTicks = 0;
                            }
                        }

                    }
                });
            }
        };
    }


}
