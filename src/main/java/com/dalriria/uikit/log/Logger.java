package com.dalriria.uikit.log;

import android.util.Log;

import com.dalriria.uikit.BuildFlags;

/**
 * Debug log: messages reach android.util.Log only while BuildFlags.debugMode is on.
 */
public class Logger {
    public static void log(String tag, String message) {
        if (BuildFlags.debugMode) {
            Log.d(tag, message);
        }
    }
}
