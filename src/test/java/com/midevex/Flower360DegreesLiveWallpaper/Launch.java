/*
 * Walks the app screen by screen: each activity is built from the intent that the previous one
 * started. Each screen is then waited on until it starts another, and brought to the foreground
 * and rendered to a PNG. Real sleeps run alongside simulated looper time, so work on other threads
 * can finish between steps.
 */
package com.midevex.Flower360DegreesLiveWallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import catalog.CatalogServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a launcher would, with the catalog stand-in in stubs/catalog (or the folder in
 * -Dcatalog), and saves a PNG of each screen under target/screens/.
 * Run with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

    @Test
    public void start() throws Exception {
        CatalogServer.start(new File(System.getProperty("catalog", "stubs/catalog")));
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The loop ends when a screen starts nothing within its wait, or when the package has no
        // launcher intent.
        for (int screen = 1; intent != null; screen++) {
            // The splash's timer posts its first tick at once, so the looper runs right after
            // onCreate, as a device's would; the screen is shown and drawn afterwards.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).create();
            intent = null;
            // Up to 60 rounds of 50 ms real sleep and 100 ms looper time: about 3 s of wall clock
            // and 6 s simulated per screen.
            for (int tick = 0; tick < 60 && intent == null; tick++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                intent = shadowOf(controller.get()).getNextStartedActivity();
            }
            // The rest of the lifecycle runs only now, so the window is laid out and has a size
            // before save draws it.
            controller.start().postCreate(null).resume().visible();
            save(controller.get(), screen);
        }
    }

    /** Draws the screen as frames for two seconds, so that images and fades arrive, and saves the last. */
    private static void save(Activity activity, int screen) throws Exception {
        View view = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so the view must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        for (int frame = 0; frame < 40; frame++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Clearing to transparent keeps earlier frames from showing through the last one.
            bitmap.eraseColor(0);
            view.draw(new Canvas(bitmap));
        }
        // For example, screen 2 of MainActivity is saved as 2-MainActivity.png.
        File file = new File("target/screens/" + screen + "-" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
