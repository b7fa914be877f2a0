package appbasic.wallpaper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

/**
 * Stand-in for the 3D engine's live-wallpaper service. Its engine builds the scene when the surface
 * is created, runs about 60 frames a second while visible, and passes touches and offsets to the
 * scene controller. Nothing is drawn.
 */
public abstract class WallpaperTemplate extends WallpaperService {

    static final long FRAME_MILLIS = 1000 / 60;

    public class RenderEngine extends Engine {

        private final SceneController controller;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private boolean visible;
        private final Runnable frame = new Runnable() {
            @Override
            public void run() {
                controller.updateScene();
                if (visible) {
                    handler.postDelayed(this, FRAME_MILLIS);
                }
            }
        };

        public RenderEngine(Context context, Renderer renderer) {
            controller = renderer.controller;
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            setTouchEventsEnabled(true);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            controller.initScene();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            handler.removeCallbacks(frame);
            if (visible) {
                handler.postDelayed(frame, FRAME_MILLIS);
            }
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    controller.onTouchDown(x, y);
                    break;
                case MotionEvent.ACTION_MOVE:
                    controller.onTouchMove(x, y);
                    break;
                case MotionEvent.ACTION_UP:
                    controller.onTouchUp(x, y);
                    break;
            }
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xStep, float yStep, int xPixels, int yPixels) {
            controller.onOffsetsChanged(xOffset, yOffset, xStep, yStep, xPixels, yPixels);
        }

        @Override
        public void onDestroy() {
            onVisibilityChanged(false);
            super.onDestroy();
        }
    }
}
