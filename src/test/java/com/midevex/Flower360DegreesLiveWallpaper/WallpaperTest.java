/*
 * Drives FlowerWallpaper through TestWallpaper's engine as a host would, then reaches the scene
 * and its flower model by reflection to check position and rotation. Each frames step advances the
 * looper 16 ms, while touches and sensor events go straight to the engine or the sensor shadow.
 * The touch and tilt flags are static, so they are reset before every test.
 */
package com.midevex.Flower360DegreesLiveWallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;
import java.time.Duration;

import appbasic.core.Object3d;
import appbasic.wallpaper.WallpaperTemplate;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** FlowerWallpaper driven as the system drives TestWallpaper's engine. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs =
            app.getSharedPreferences("com.midevex.Flower360DegreesLiveWallpaper", Context.MODE_PRIVATE);
    private WallpaperService.Engine engine;
    private FlowerWallpaper scene;
    private Object3d flower;

    @Before
    public void noTouch() {
        FlowerWallpaper.touchHeld = FlowerWallpaper.swipeRight = FlowerWallpaper.swipeLeft = false;
        FlowerWallpaper.tiltUp = FlowerWallpaper.tiltDown = false;
    }

    /** The host's part: the service, its engine, the surface, and the wallpaper shown. */
    private void show() throws Exception {
        engine = Robolectric.setupService(TestWallpaper.class).onCreateEngine();
        // Create, surface created, then visible: the host's order, and the scene is read only
        // after the last step.
        engine.onCreate(engine.getSurfaceHolder());
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        engine.onVisibilityChanged(true);
        // This read works only if the engine that onCreateEngine returns is a RenderEngine.
        Field controller = WallpaperTemplate.RenderEngine.class.getDeclaredField("controller");
        controller.setAccessible(true);
        scene = (FlowerWallpaper) controller.get(engine);
        Field model = FlowerWallpaper.class.getDeclaredField("flower");
        model.setAccessible(true);
        flower = (Object3d) model.get(scene);
    }

    private static void frames(int count) {
        for (int i = 0; i < count; i++) {
            // 1000 / 60 is integer division, so each frame is 16 ms.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000 / 60));
        }
    }

    private void touch(int action, int x, int y) {
        engine.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void everyTypeAndColourBuildsTheFlowerInPlace() throws Exception {
        // Twelve saved choices, then none: the defaults are type 2 and colour 3.
        for (int choice = 0; choice <= 12; choice++) {
            prefs.edit().clear().commit();
            // choice / 4 gives type 0 to 2 and choice % 4 gives colour 0 to 3, twelve pairs;
            // choice 12 saves nothing, to test the defaults.
            if (choice < 12) {
                prefs.edit().putInt("type", choice / 4).putInt("color", choice % 4).putFloat("rotationy", 40).commit();
            }
            show();
            assertEquals(0, flower.position().x, 0);
            assertEquals(-3.5f, flower.position().y, 0);
            assertEquals(-10, flower.position().z, 0);
            assertEquals(30, flower.rotation().x, 0);
            // The saved rotationy of 40 is applied at load; without it, y starts at 0.
            assertEquals(choice < 12 ? 40 : 0, flower.rotation().y, 0);
            assertEquals(5, scene.scene.camera().position.z, 0);
        }
    }

    @Test
    public void eachFrameAddsTheSavedSpin() throws Exception {
        prefs.edit().putFloat("yrotation", 0.5f).commit();
        show();
        frames(4);
        // 0.5 per frame over four frames gives 2.
        assertEquals(2, flower.rotation().y, 0);
    }

    @Test
    public void rightSwipeTurnsRunsOnExactly150DegreesThenSpins() throws Exception {
        show();
        touch(MotionEvent.ACTION_DOWN, 100, 300);
        touch(MotionEvent.ACTION_MOVE, 160, 300);
        frames(1);
        // First frame: the 0.25 spin set by the rightward move plus 7.5 from the held drag.
        assertEquals(0.25f + 7.5f, flower.rotation().y, 0);
        frames(1);
        // The second frame adds 2.5 of turn and another 7.5 of drag.
        float held = 0.25f + 7.5f + 2.5f + 7.5f;
        assertEquals(held, flower.rotation().y, 0);
        // The swipe direction is saved as a spin of +0.25 per frame.
        assertEquals(0.25f, prefs.getFloat("yrotation", 0), 0);

        touch(MotionEvent.ACTION_UP, 160, 300);
        // After release, 59 frames of 2.5 each give 147.5.
        frames(59);
        assertEquals(held + 147.5f, flower.rotation().y, 0);
        frames(2);
        // These two frames add only the remaining 2.5, so the turn stops at exactly 150.
        assertEquals(held + 150, flower.rotation().y, 0);
        frames(1);
        // Only after the turn ends does the 0.25 spin resume.
        assertEquals(held + 150.25f, flower.rotation().y, 0);
    }

    @Test
    public void leftSwipeMirrorsTheTurn() throws Exception {
        show();
        touch(MotionEvent.ACTION_DOWN, 300, 300);
        touch(MotionEvent.ACTION_MOVE, 240, 300);
        frames(1);
        // A leftward move mirrors the turn: a spin of -0.25 and -7.5 of drag.
        assertEquals(0.25f - 7.5f, flower.rotation().y, 0);
        assertEquals(-0.25f, prefs.getFloat("yrotation", 0), 0);
        touch(MotionEvent.ACTION_UP, 240, 300);
        frames(1);
        // After release the turn runs at -2.5 per frame.
        assertEquals(0.25f - 7.5f - 2.5f, flower.rotation().y, 0);
    }

    @Test
    public void dragsTiltBetween9Point5And28Point5() throws Exception {
        show();
        touch(MotionEvent.ACTION_DOWN, 200, 300);
        touch(MotionEvent.ACTION_MOVE, 200, 250);
        frames(1);
        // An upward drag from the starting 30 does not raise the tilt.
        assertEquals(30, flower.rotation().x, 0);

        touch(MotionEvent.ACTION_MOVE, 200, 400);
        frames(1);
        // A downward drag lowers the tilt 0.5 per frame; 40 frames reach 9.5, and the rest of the
        // 60 hold there.
        assertEquals(29.5f, flower.rotation().x, 0);
        frames(60);
        assertEquals(9.5f, flower.rotation().x, 0);
        assertEquals(9.5f, prefs.getFloat("xrotation", 0), 0);

        touch(MotionEvent.ACTION_MOVE, 200, 100);
        frames(1);
        // Reversing to an upward drag raises the tilt 0.5 per frame from 9.5; 37 frames reach the
        // 28.5 ceiling, which is then saved.
        assertEquals(10, flower.rotation().x, 0);
        frames(60);
        assertEquals(28.5f, flower.rotation().x, 0);
        assertEquals(28.5f, prefs.getFloat("xrotation", 0), 0);
    }

    @Test
    public void accelerometerMovesTheFlower() throws Exception {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        show();
        // The scene registers itself as the accelerometer listener once shown.
        assertTrue(shadowOf(sensors).hasListener(scene, accelerometer));

        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{0, 4, 0}).build());
        assertEquals(0.2f, flower.position().x, 1e-6);
        assertEquals(-3.5f, flower.position().y, 1e-6);
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{2, 0, 0}).build());
        // The second reading, with y back at 0, leaves x at 0.1 rather than 0, so x does not
        // return in a single step.
        assertEquals(0.1f, flower.position().x, 1e-6);
        assertEquals(-3.6f, flower.position().y, 1e-6);
    }
}
