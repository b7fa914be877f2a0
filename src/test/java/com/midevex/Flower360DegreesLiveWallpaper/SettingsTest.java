/*
 * Opens Settings the way the live-wallpaper picker does, by reading the wallpaper service's
 * metadata. It then checks the flower list, the colour radios, the toolbar and the banner. Tests
 * seed and read the same preferences file the activity writes, under the keys type, color and
 * value. They send raw touch sequences through drag, which MainActivityTest also uses.
 */
package com.midevex.Flower360DegreesLiveWallpaper;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.service.wallpaper.WallpaperService;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The file is named after the package; tests seed it before opening and read it afterwards.
     */
    private final SharedPreferences prefs =
            app.getSharedPreferences("com.midevex.Flower360DegreesLiveWallpaper", Context.MODE_PRIVATE);
    /**
     * Radio ids in colour order: index 1 is mediumsize and index 2 is smallsize, as the colour
     * test shows.
     */
    private final int[] radios = {R.id.largesize, R.id.mediumsize, R.id.smallsize, R.id.randomsize};

    /** Opens the settings activity that the wallpaper's xml names, as the live-wallpaper picker does. */
    private Settings open() throws Exception {
        // Queries the package's WallpaperService declarations with their meta-data and takes the
        // first; get(0) throws if there are none. WallpaperInfo parses that metadata for the
        // settings activity's class name.
        WallpaperInfo wallpaper = new WallpaperInfo(app, app.getPackageManager().queryIntentServices(
                new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(app.getPackageName()),
                PackageManager.GET_META_DATA).get(0));
        Intent intent = new Intent().setComponent(new ComponentName(wallpaper.getPackageName(), wallpaper.getSettingsActivity()));
        // The cast fails the test if the xml names any class other than Settings.
        return (Settings) Robolectric.buildActivity(
                Class.forName(wallpaper.getSettingsActivity()).asSubclass(Activity.class), intent).setup().get();
    }

    private static int background(View view) {
        // getCreatedFromResId gives the drawable resource the background came from, so border and
        // border1 can be told apart.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** A touch on a list item that moves dx before it lifts; with dx 0 it is a tap. */
    static void drag(RecyclerView list, int item, float dx) {
        View child = list.getChildAt(item);
        // The touch lands on the child's centre in list coordinates.
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        if (dx != 0) {
            // Event times are 0, 20 and 40 ms. The move is sent only for a nonzero dx, so a dx of
            // 0 is just down and up at one point.
            list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, x + dx, y, 0));
        // Idle runs anything the gesture posted before the caller asserts.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void tappingAFlowerStoresItsTypeAndMovesTheHighlight() throws Exception {
        // Seeding type 1 makes item 1 the highlighted one on open.
        prefs.edit().putInt("type", 1).commit();
        RecyclerView list = (RecyclerView) open().findViewById(R.id.recyclerview);
        assertEquals(3, list.getChildCount());
        assertEquals(R.drawable.border, background(list.getChildAt(1)));

        drag(list, 0, 0);
        assertEquals(0, prefs.getInt("type", -1));
        // Only the tapped item keeps border; the others fall back to border1.
        int[] expected = {R.drawable.border, R.drawable.border1, R.drawable.border1};
        for (int i = 0; i < 3; i++) {
            assertEquals(expected[i], background(list.getChildAt(i)));
        }
    }

    @Test
    public void storedColourIsCheckedAndDoneSavesTheNewOne() throws Exception {
        prefs.edit().putInt("color", 1).commit();
        Settings settings = open();
        assertTrue(((RadioButton) settings.findViewById(R.id.mediumsize)).isChecked());

        ((RadioButton) settings.findViewById(R.id.smallsize)).setChecked(true);
        shadowOf(settings).clickMenuItem(R.id.setting_done);
        assertEquals(2, prefs.getInt("color", -1));
        // Done also writes value 1 alongside the colour.
        assertEquals(1, prefs.getInt("value", 0));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void upArrowFinishesCancelledWithoutSaving() throws Exception {
        Settings settings = open();
        Toolbar toolbar = (Toolbar) settings.findViewById(R.id.toolbar);
        assertEquals("Settings", toolbar.getTitle().toString());
        assertNotNull(toolbar.getNavigationIcon());
        ((RadioButton) settings.findViewById(R.id.largesize)).setChecked(true);

        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                // The up arrow is reached as an ImageButton child of the toolbar.
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(settings).getResultCode());
        // The largesize check is not saved: no color key exists after cancelling.
        assertFalse(prefs.contains("color"));
    }

    @Test
    public void onlineBannerRowShowsAnAdView() throws Exception {
        Settings settings = open();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.bannerlinear).getVisibility());
        assertTrue(((ViewGroup) settings.findViewById(R.id.banner)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void colourOutsideTheRadiosChecksNoneAndDoneKeepsIt() throws Exception {
        // Colour 7 falls outside the four radios, so none is checked, and done leaves the stored
        // value alone.
        prefs.edit().putInt("color", 7).commit();
        Settings settings = open();
        for (int radio : radios) {
            assertFalse(((RadioButton) settings.findViewById(radio)).isChecked());
        }
        shadowOf(settings).clickMenuItem(R.id.setting_done);
        assertEquals(7, prefs.getInt("color", -1));
    }

    @Test
    public void dragOnTheListIsNotATap() throws Exception {
        RecyclerView list = (RecyclerView) open().findViewById(R.id.recyclerview);
        // 80 px of movement between down and up keeps the gesture from counting as a tap, so no
        // type is stored.
        drag(list, 1, 80);
        assertFalse(prefs.contains("type"));
        assertEquals(2, Settings.selectedIndex);
    }
}
