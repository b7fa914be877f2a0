package com.crashlytics.android;

/**
 * Stand-in for the crash-reporting kit that Myapplication hands to Fabric. It does nothing.
 */
public class Crashlytics {
}
