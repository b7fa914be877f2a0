package appbasic.core;

import java.util.ArrayList;
import java.util.List;

import appbasic.math.Vector3;

/**
 * Stand-in for the 3D engine's scene: its objects and its camera. Nothing is drawn, so it keeps no
 * lights.
 */
public class Scene {

    private final List<Object3d> children = new ArrayList<>();
    private final Camera camera = new Camera();

    public void light() {
    }

    public void addChild(Object3d child) {
        children.add(child);
    }

    public Camera camera() {
        return camera;
    }

    public static class Camera {

        public final Vector3 position = new Vector3();
    }
}
