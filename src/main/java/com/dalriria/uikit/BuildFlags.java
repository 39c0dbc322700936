package com.dalriria.uikit;

/**
 * Build-wide switches. Debug is on until the app turns it off at start; while it is on, logging
 * runs and analytics are skipped.
 */
public class BuildFlags {
    public static boolean debugMode = true;
}
