package com.dalriria.umeng.library;

import android.support.v4.app.Fragment;

import com.dalriria.uikit.BuildFlags;
import com.umeng.analytics.MobclickAgent;

/**
 * Fragment that reports its page start and end to Umeng under its runtime class name.
 */
public class UmengFragment extends Fragment {
    @Override
    public void onPause() {
        super.onPause();
        // Analytics are skipped in debug builds.
        if (!BuildFlags.debugMode) {
            MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Mirrors onPause so every reported page start has a matching end outside debug builds.
        if (!BuildFlags.debugMode) {
            MobclickAgent.onPageStart(this.getClass().getSimpleName());
        }
    }
}
