/*
 * Renders one 3D flower as a live wallpaper scene: initScene picks a model from the saved type and
 * colour, places it and starts the accelerometer, and updateScene runs each frame to spin it.
 * Touch callbacks only set direction flags, which updateScene reads to turn or tilt the flower and
 * to save the new spin direction and x angle to preferences. Accelerometer readings shift the
 * flower's position, not its rotation. initScene must run before any frame, since updateScene
 * dereferences flower.
 */
package com.midevex.Flower360DegreesLiveWallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;

import appbasic.core.Object3d;
import appbasic.math.Vector3;
import appbasic.parser.ObjParser;
import appbasic.wallpaper.SceneController;

public class FlowerWallpaper extends SceneController implements SensorEventListener {

    private Vector3 tilt;
    private Object3d flower;
    private final float sensitivity = 0.5f;
    private Context context;

    public FlowerWallpaper(Context context) {
        super(context);
        this.context = context;
        tilt = new Vector3();
    }

    ArrayList<Object3d> flowers = new ArrayList<>();
    float spinSpeed = 0.25f;
    /**
     * 1111 means idle spin at the saved rate, 1 a glide right after a swipe and 2 a glide left;
     * updateScene returns to 1111 when a glide ends.
     */
    int rotationState = 1111;
    float baseTilt = 0;
    int frames = 0;
    SharedPreferences prefs;

    @Override
    public void initScene() {
        scene.light();
        prefs = context.getSharedPreferences("com.midevex.Flower360DegreesLiveWallpaper", Context.MODE_PRIVATE);
        // Defaults give type 2 and colour 3. Type 0 loads the type4 models, type 1 the type2
        // models and any other value the type3 models; within each, colour 0, 1 or 2 picks a
        // resource and any other value the last one, so parser is never null at parse().
        int type = prefs.getInt("type", 2);
        int color = prefs.getInt("color", 3);
        ObjParser parser = null;
        if (type == 0) {
            if (color == 0) {
                parser = new ObjParser(context.getResources(), "com.midevex.Flower360DegreesLiveWallpaper:raw/type4flowerr_obj");
            } else if (color == 1) {

                parser = new ObjParser(context.getResources(), "com.midevex.Flower360DegreesLiveWallpaper:raw/type4flowerp_obj");
            } else if (color == 2) {

                parser = new ObjParser(context.getResources(), "com.midevex.Flower360DegreesLiveWallpaper:raw/type4flowerw_obj");
            } else {

                parser = new ObjParser(context.getResources(), "com.midevex.Flower360DegreesLiveWallpaper:raw/type4flowery_obj");
            }


        } else if (type == 1) {
            if (color == 0) {
                parser = new ObjParser(context.getResources(), "com.midevex.Flower360DegreesLiveWallpaper:raw/type2flowerr_obj");
            } else if (color == 1) {

                parser = new ObjParser(context.getResources(), "com.midevex.Flower360DegreesLiveWallpaper:raw/type2flowerp_obj");
            } else if (color == 2) {

                parser = new ObjParser(context.getResources(), "com.midevex.Flower360DegreesLiveWallpaper:raw/type2flowerw_obj");
            } else {

                parser = new ObjParser(context.getResources(), "com.midevex.Flower360DegreesLiveWallpaper:raw/type2flowery_obj");
            }

        } else {
            if (color == 0) {
                parser = new ObjParser(context.getResources(), "com.midevex.Flower360DegreesLiveWallpaper:raw/type3flowerr_obj");

            } else if (color == 1) {
                parser = new ObjParser(context.getResources(), "com.midevex.Flower360DegreesLiveWallpaper:raw/type3flowerp_obj");

            } else if (color == 2) {
                parser = new ObjParser(context.getResources(), "com.midevex.Flower360DegreesLiveWallpaper:raw/type3flowerw_obj");

            } else {
                parser = new ObjParser(context.getResources(), "com.midevex.Flower360DegreesLiveWallpaper:raw/type3flowery_obj");

            }

        }
        parser.parse();
        flower = parser.getParsedObject("s");

        flower.position().x = 0;
        flower.position().y = -3.5f;
        flower.position().z = -10;
        // The saved x angle keeps the user's tilt across restarts; the default 30 sits above the
        // 28 limit that updateScene checks before tilting up.
        flower.rotation().x = prefs.getFloat("xrotation", 30);
        flower.rotation().y = prefs.getFloat("rotationy", 0f);
        scene.addChild(flower);
        scene.camera().position.x = 0;
        scene.camera().position.y = 0;
        scene.camera().position.z = 5;
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Registered last, after flower exists, because onSensorChanged moves flower.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
    }

    /**
     * Static, so these flags are shared by every FlowerWallpaper instance in the process.
     */
    public static boolean touchHeld, swipeRight, swipeLeft, tiltDown, tiltUp;
    float rotationTarget;
    int lastX, lastY;

    @Override
    public void updateScene() {
        if (rotationState == 1111) {
            // The spin rate is read from preferences every frame; swipes store 0.25 or -0.25, so
            // the idle direction follows the last swipe.
            flower.rotation().y += prefs.getFloat("yrotation", 0.25f);
        }
        if (rotationState == 1) {
            // A glide adds 2.5 per frame until y reaches rotationTarget + 150, about 60 frames;
            // for example, target 40 stops once y reaches 190.
            if (rotationTarget + 150 > flower.rotation().y) {
                flower.rotation().y += 2.5;
            } else {
                rotationState = 1111;
            }
        }
        if (rotationState == 2) {
            if (rotationTarget - 150 < flower.rotation().y) {
                flower.rotation().y -= 2.5;
            } else {
                rotationState = 1111;
            }
        }
        if (touchHeld) {
            if (swipeRight) {
                // Five steps of 1.5 turn the flower 7.5 per frame while the flag is set, and
                // rotationTarget is reset on each such frame, so the 150 glide starts from the
                // last frame of the swipe.
                for (int i = 0; i < 5; i++) {
                    flower.rotation().y += 1.5;
                }
                SharedPreferences.Editor editor1 = prefs.edit();
                editor1.putFloat("yrotation", 0.25f);
                rotationTarget = flower.rotation().y;
                rotationState = 1;
                editor1.commit();
            }
            if (swipeLeft) {
                for (int i = 0; i < 5; i++) {
                    flower.rotation().y -= 1.5;
                }
                SharedPreferences.Editor editor1 = prefs.edit();
                rotationTarget = flower.rotation().y;
                editor1.putFloat("yrotation", -0.25f);
                rotationState = 2;
                editor1.commit();
            }
            // Tilting up stops once x passes 28, so x tops out at 28.5; tilting down stops below
            // 10, so x bottoms out at 9.5.
            if (tiltUp) {
                if (flower.rotation().x <= 28) {
                    flower.rotation().x += 0.5;
                    SharedPreferences.Editor editor1 = prefs.edit();
                    editor1.putFloat("xrotation", flower.rotation().x);
                    editor1.commit();
                }
            }
            if (tiltDown) {
                if (flower.rotation().x >= 10) {
                    flower.rotation().x -= 0.5;
                }
                SharedPreferences.Editor editor1 = prefs.edit();
                editor1.putFloat("xrotation", flower.rotation().x);
                editor1.commit();
            }
        }
    }

    @Override
    public void onTouchDown(int x, int y) {
        touchHeld = true;
        lastX = x;
        lastY = y;
    }

    @Override
    public void onTouchMove(int x, int y) {
        // Direction since the last point: right or left turns, up (smaller y) or down tilts.
        swipeRight = x > lastX;
        swipeLeft = x < lastX;
        tiltUp = y < lastY;
        tiltDown = y > lastY;
        lastX = x;
        lastY = y;
    }

    @Override
    public void onTouchUp(int x, int y) {
        // tiltUp and tiltDown stay set after release; they have no effect because updateScene
        // reads all the flags only while touchHeld is true.
        touchHeld = false;
        swipeLeft = false;
        swipeRight = false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int type = event.sensor.getType();
        switch (type) {
            case Sensor.TYPE_ACCELEROMETER:
                // Blends half the new reading with half the previous value. For example, values[1]
                // = 4 from rest gives tilt.x = -2 and position.x = 0.2. The flower's y moves about
                // its -3.5 from initScene.
                tilt.x = (float) ((-event.values[1] * sensitivity) + 0.5 * tilt.x);
                tilt.y = (float) ((event.values[0] * sensitivity) + 0.5 * tilt.y);
                flower.position().x = -tilt.x * 0.1F;
                flower.position().y = -3.5f - tilt.y * 0.1F;
                break;
            default:
                break;
        }
    }

    /**
     * Home-screen page offsets are ignored, so the flower does not move when pages scroll.
     */
    @Override
    public void onOffsetsChanged(float xOffset, float yOffset, float xStep, float yStep, int xPixel, int yPixel) {

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
