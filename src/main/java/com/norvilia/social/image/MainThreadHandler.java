/*
 * Each call builds a new Handler bound to the main looper.
 */
package com.norvilia.social.image;

import android.os.Handler;
import android.os.Looper;

public class MainThreadHandler {

    public static Handler getHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
