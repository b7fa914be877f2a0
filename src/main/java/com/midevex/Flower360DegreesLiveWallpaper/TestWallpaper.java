/*
 * Live wallpaper service: each engine request builds a new FlowerWallpaper scene and hands its
 * renderer to a RenderEngine on the base context.
 */
package com.midevex.Flower360DegreesLiveWallpaper;

import appbasic.wallpaper.WallpaperTemplate;

public class TestWallpaper extends WallpaperTemplate {

    @Override
    public Engine onCreateEngine() {
        FlowerWallpaper sample = new FlowerWallpaper(this);
        Engine engine = new WallpaperTemplate.RenderEngine(getBaseContext(),
                sample.renderer);
        return engine;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
