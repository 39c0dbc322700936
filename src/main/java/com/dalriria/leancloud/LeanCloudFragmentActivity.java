package com.dalriria.leancloud;

import android.support.v4.app.FragmentActivity;

import com.avos.avoscloud.AVAnalytics;
import com.dalriria.uikit.BuildFlags;

/**
 * FragmentActivity that reports its resume and pause to LeanCloud's AVAnalytics.
 */
public class LeanCloudFragmentActivity extends FragmentActivity {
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
