package com.dalriria.leancloud;

import android.app.Activity;

import com.avos.avoscloud.AVAnalytics;
import com.dalriria.uikit.BuildFlags;

/**
 * Activity that reports its resume and pause to LeanCloud's AVAnalytics.
 */
public class LeanCloudActivity extends Activity {
    @Override
    public void onPause() {
        super.onPause();
        // Analytics are skipped in debug builds.
        if (!BuildFlags.debugMode) {
            AVAnalytics.onPause(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Mirrors onPause so every reported resume has a matching pause outside debug builds.
        if (!BuildFlags.debugMode) {
            AVAnalytics.onResume(this);
        }
    }
}
