package appbasic.core;

import appbasic.math.Vector3;

/**
 * Stand-in for the 3D engine's scene object: a position and a rotation, both live vectors.
 */
public class Object3d {

    private final Vector3 position = new Vector3();
    private final Vector3 rotation = new Vector3();

    public Vector3 position() {
        return position;
    }

    public Vector3 rotation() {
        return rotation;
    }
}
