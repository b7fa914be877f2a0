package appbasic.math;

/**
 * Stand-in for the 3D engine's vector: three plain coordinates.
 */
public class Vector3 {

    public float x;
    public float y;
    public float z;
}
