/*
 * Drives MainActivity against a local catalog server and checks the app grid, offline polling and
 * retry, the menu and the exit dialog. Catalog reads run on background threads. Tests therefore
 * wait with await, which mixes short real sleeps with main-looper idling, and then idle a further
 * simulated second so that posted UI updates can run.
 */
package com.midevex.Flower360DegreesLiveWallpaper;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import catalog.CatalogServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity against the catalog stand-in in stubs/catalog. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void catalog() throws Exception {
        // One server serves every test in the class, and the folder path is relative to the
        // working directory.
        CatalogServer.start(new File("stubs/catalog"));
    }

    @Before
    public void freshState() {
        // These lists are static, so entries left by an earlier test would otherwise inflate the
        // counts asserted below.
        AppData.selectedApps.clear();
        AppData.installedApps.clear();
    }

    /** The market link that stubs/catalog gives an app, made from its name. */
    static String link(String name) {
        return "market://details?id=com.example." + name.toLowerCase().replace(" ", "");
    }

    /** Runs the main thread until the condition holds, while the catalog is read on other threads. */
    static void await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // At most 500 rounds of 10 ms, about five seconds; each idle runs whatever the background
        // threads have posted to the main thread.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        // Checked once more so that a timeout fails the test instead of passing silently.
        assertTrue(condition.call());
    }

    /** Starts MainActivity and waits until all three catalog files are read and the grid is filled. */
    private MainActivity startOnline() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> AppData.installedApps.size() == 5 && AppData.apps.size() == 9);
        // One simulated second lets posted work, such as filling the grid and hiding the progress
        // bar, run.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        return main;
    }

    @Test
    public void gridShowsHighAndLatestAppsAndOpensTheTappedOne() throws Exception {
        MainActivity main = startOnline();
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.recycle);
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(9, grid.getAdapter().getItemCount());
        HashSet<String> names = new HashSet<>();
        for (AppInfo app : AppData.apps) {
            names.add(app.getAppName());
        }
        assertEquals(new HashSet<>(Arrays.asList("Star Map", "River Run", "Moon Diary", "Cloud Draw", "Snow Chess",
                "Wind Piano", "Fire Quiz", "Stone Maze", "Wave Photo")), names);

        // The name is read from the sixth child as shown, so the expected link follows whatever
        // order the grid uses.
        String name = ((TextView) grid.getChildAt(5).findViewById(R.id.textInListView)).getText().toString();
        // A dx of 0 makes this a plain tap on child 5.
        SettingsTest.drag(grid, 5, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(link(name), intent.getDataString());
    }

    @Test
    public void restartReadsTheWholeCatalogAgain() throws Exception {
        startOnline();
        startOnline();
        // After two starts the list holds five, not ten: the static featured list is replaced on
        // each read, not appended to.
        assertEquals(5, MainActivity.featuredApps.size());
        assertEquals("Sky Clock", MainActivity.featuredApps.get(0).getAppName());
    }

    @Test
    public void offlineShowsRetryAfter25PollsAndRetryOnlineFillsTheGrid() throws Exception {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connected info is kept before going offline so that it can be put back for the
        // retry.
        NetworkInfo connected = network.getActiveNetworkInfo();
        AppTest.offline();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Field poll = MainActivity.class.getDeclaredField("pollRunnable");
        poll.setAccessible(true);
        View progress = main.findViewById(R.id.progressBar1);
        View error = main.findViewById(R.id.net_error);
        View retry = main.findViewById(R.id.textView1);
        // After 24 simulated seconds polling is still running with the spinner up; the 25th second
        // switches to the error state.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(24));
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(View.GONE, error.getVisibility());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(View.GONE, progress.getVisibility());
        // The poll runnable is no longer queued, so polling stopped once the error showed.
        assertFalse(main.handler.hasCallbacks((Runnable) poll.get(main)));

        shadowOf(network).setActiveNetworkInfo(connected);
        // The click flips the views back at once, before any catalog read finishes.
        retry.performClick();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals(View.VISIBLE, progress.getVisibility());
        await(() -> AppData.installedApps.size() == 5);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Here the grid holds six items against nine in startOnline, and only the installed-apps
        // count is awaited on this path.
        assertEquals(6, ((RecyclerView) main.findViewById(R.id.recycle)).getAdapter().getItemCount());
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(5, MainActivity.featuredApps.size());
    }

    @Test
    public void menuRatesAndOpensThePublisherOnline() throws Exception {
        MainActivity main = startOnline();
        // Rating opens the store page of this app's own package.
        shadowOf(main).clickMenuItem(R.id.action_rate);
        assertEquals("market://details?id=com.midevex.Flower360DegreesLiveWallpaper",
                shadowOf(main).getNextStartedActivity().getDataString());
        shadowOf(main).clickMenuItem(R.id.action_more);
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        // The publisher search is a market URL with the publisher name joined by '+'.
        assertEquals("market://search?q=pub:Sample+Studio", more.getDataString());
    }

    @Test
    public void menuOfflineOpensTheNoInternetDialog() {
        AppTest.offline();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] items = {R.id.action_rate, R.id.action_more};
        int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE};
        // Rate is dismissed with the positive button and More with the negative one, so both
        // buttons are shown to close the dialog without navigating.
        for (int i = 0; i < 2; i++) {
            shadowOf(main).clickMenuItem(items[i]);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.getButton(buttons[i]).performClick();
            // Idle runs any work the click posted before the dialog state is read.
            shadowOf(getMainLooper()).idle();
            assertFalse(dialog.isShowing());
            assertNull(shadowOf(main).getNextStartedActivity());
        }
    }

    @Test
    public void backOpensTheExitDialogWithTheFirstFourFeaturedApps() throws Exception {
        MainActivity main = startOnline();
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        int[] texts = {R.id.firstText, R.id.secondText, R.id.thirdText, R.id.fourthText};
        // The dialog shows the first four featured entries in catalog order.
        String[] featured = {"Sky Clock", "Ocean Notes", "Leaf Timer", "Sun Puzzle"};
        for (int i = 0; i < 4; i++) {
            assertEquals(featured[i], ((TextView) dialog.findViewById(texts[i])).getText().toString());
        }
        // The third image opens the third featured app's market link.
        dialog.findViewById(R.id.thirdImage).performClick();
        assertEquals(link("Leaf Timer"), shadowOf(main).getNextStartedActivity().getDataString());

        // Cancel only closes the dialog: the activity keeps running, and a second back opens a
        // fresh dialog.
        dialog.findViewById(R.id.cancelImage).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.exitImage).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void offlineBackFinishesWithoutADialog() {
        AppTest.offline();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        // Offline, back skips the exit dialog entirely and finishes at once.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(main.isFinishing());
    }

    @Test
    public void onlineBannerHoldsAnAdView() throws Exception {
        MainActivity main = startOnline();
        // The banner container's first child is the AdView added when online.
        assertTrue(((android.view.ViewGroup) main.findViewById(R.id.banner)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void undownloadedAppsLeaveOutTheSelectedOnes() {
        ArrayList<AppInfo> apps = new ArrayList<>();
        for (String name : new String[]{"Sky Clock", "Ocean Notes", "Leaf Timer"}) {
            AppInfo app = new AppInfo();
            app.setAppName(name);
            app.setAppUrl(link(name));
            apps.add(app);
        }
        // This package id matches Ocean Notes' link, so that app is dropped while the other two
        // keep their order.
        AppData.selectedApps.add("com.example.oceannotes");
        ArrayList<AppInfo> kept = MainActivity.loadUndowloadedApp(apps);
        assertEquals(2, kept.size());
        assertEquals("Sky Clock", kept.get(0).getAppName());
        assertEquals("Leaf Timer", kept.get(1).getAppName());
    }
}
