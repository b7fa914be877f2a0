package appbasic.wallpaper;

import android.content.Context;

import appbasic.core.Scene;

/**
 * Stand-in for the 3D engine's scene controller: a scene that the subclass builds in initScene and
 * moves in updateScene, the renderer that an engine draws it through, and touch and offset hooks
 * that do nothing unless overridden.
 */
public abstract class SceneController {

    public final Scene scene = new Scene();
    public final Renderer renderer = new Renderer(this);

    public SceneController(Context context) {
    }

    public abstract void initScene();

    public abstract void updateScene();

    public void onTouchDown(int x, int y) {
    }

    public void onTouchMove(int x, int y) {
    }

    public void onTouchUp(int x, int y) {
    }

    public void onOffsetsChanged(float xOffset, float yOffset, float xStep, float yStep, int xPixel, int yPixel) {
    }
}
