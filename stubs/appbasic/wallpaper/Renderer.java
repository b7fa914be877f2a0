package appbasic.wallpaper;

/**
 * Stand-in for the 3D engine's renderer. It draws nothing; it hands its scene controller to the
 * engine that runs the frames.
 */
public class Renderer {

    final SceneController controller;

    Renderer(SceneController controller) {
        this.controller = controller;
    }
}
