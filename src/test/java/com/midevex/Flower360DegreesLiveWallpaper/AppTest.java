/*
 * Robolectric checks of start-up: the manifest's application class, SplashScreen's timed or
 * ad-driven hand-off to MainActivity, and the wallpaper button's intent. Simulated time passes
 * only inside the idle and idleFor calls, and tests call offline() before building the activity
 * they check.
 */
package com.midevex.Flower360DegreesLiveWallpaper;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /** Takes the device off the network, as ConnectionChecker sees it. */
    static void offline() {
        Context app = RuntimeEnvironment.getApplication();
        // With no active NetworkInfo, getActiveNetworkInfo gives null and ConnectionChecker
        // reports false for the rest of the test.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void manifestStartsMyapplication() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof Myapplication);
    }

    @Test
    public void offlineSplashOpensMainAfterTwoSecondsAndIgnoresBack() {
        offline();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).create().get();
        // 1999 ms runs every task due before the two-second mark, so nothing has started yet, and
        // a back press here must not end the splash.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1999));
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // One more millisecond reaches 2000 ms, where the hand-off to MainActivity runs.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void onlineSplashShowsTheAdAtTheFirstTickAndItsCloseOpensMain() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).create().get();
        // peek leaves the queued intent in place for the get on the next line.
        MainActivityTest.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // A tick count of 1 shows that the hand-off followed the first timer tick, not the end of
        // the countdown.
        assertEquals(1, splash.elapsedTicks);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void checksQueuedBehindABusyMainThreadOpenMainOnce() throws Exception {
        // With the ad loaded, the first check shows it; without it, the checks come after the tenth tick.
        for (boolean loaded : new boolean[]{true, false}) {
            SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).create().get();
            // With the timer stopped, only the eleven manual runs below post checks, and none of
            // them runs until the looper is idled, as if the main thread were busy.
            splash.timer.cancel();
            if (!loaded) {
                Field ad = SplashScreen.class.getDeclaredField("interstitialAd");
                ad.setAccessible(true);
                // The private field is swapped for a new InterstitialAd on which no load was
                // requested.
                ad.set(splash, new InterstitialAd(splash));
            }
            for (int i = 0; i < 11; i++) {
                splash.timerTask.run();
            }
            shadowOf(getMainLooper()).idle();
            assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            // A second null read proves that eleven queued checks started MainActivity exactly
            // once.
            assertNull(shadowOf(splash).getNextStartedActivity());
        }
    }

    @Test
    public void setWallpaperOpensTheLiveWallpaperPreview() {
        offline();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.setWallpaper).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        // The extra must name TestWallpaper in this package as the component to preview.
        assertEquals(new ComponentName(main, TestWallpaper.class),
                intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }
}
