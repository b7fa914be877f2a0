/*
 * Holds app-wide static state that any class can read or replace, with no locking or accessors.
 * appNames and appColors are parallel lists of 11 entries each, so the colour at index i belongs
 * to the name at index i.
 */
package com.midevex.Flower360DegreesLiveWallpaper;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class AppData {
    /**
     * Settings overwrites this with the drawable of the tapped flower card.
     */
    public static int launcherIcon = R.drawable.ic_launcher;
    public static ArrayList<AppInfo> apps = new ArrayList<>();
    /**
     * Taken once, when the class is first loaded, in milliseconds since the epoch.
     */
    public static long startTime = new Date().getTime();
    public static List<AppInfo> moreAppsList = new ArrayList<>();
    public static ArrayList<String> selectedApps = new ArrayList<>();
    public static ArrayList<String> appNames = new ArrayList<>(Arrays.asList("WhatsApp", "Facebook", "Gmail", "Pinterest",
            "Instagram", "LinkedIn", "SHAREit", "Skype", "Hike", "Twitter", "More"));
    public static ArrayList<String> appColors = new ArrayList<>(Arrays.asList("#20b384", "#5d84c2", "#e84c5f", "#e72638", "#7b482c",
            "#47c3ee", "#2b9bff", "#00aff0", "#00acff", "#1da1f2", "#a9a8a8"));

    public static ArrayList<AppInfo> installedApps = new ArrayList<>();
    public static ArrayList<AppInfo> bannerApps = new ArrayList<>();
    public static ArrayList<Bitmap> icons = new ArrayList<>();
    public static ArrayList<String> imageUrls = new ArrayList<>();
}
