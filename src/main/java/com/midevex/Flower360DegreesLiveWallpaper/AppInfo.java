/*
 * Mutable holder for one app's name, link and image URL, each null until its setter runs;
 * MoreAppsAdapter shows the name and loads the image URL.
 */
package com.midevex.Flower360DegreesLiveWallpaper;

public class AppInfo {

    private String appName;

    private String appUrl;

    private String imgUrl;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String name) {
        this.appName = name;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String url) {
        this.appUrl = url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
