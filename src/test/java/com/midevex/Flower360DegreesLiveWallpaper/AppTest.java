package com.midevex.Flower360DegreesLiveWallpaper;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1999));
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void onlineSplashShowsTheAdAtTheFirstTickAndItsCloseOpensMain() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).create().get();
        MainActivityTest.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, splash.elapsedTicks);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void setWallpaperOpensTheLiveWallpaperPreview() {
        offline();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.setWallpaper).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        assertEquals(new ComponentName(main, TestWallpaper.class),
                intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }
}
