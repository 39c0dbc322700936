/*
 * Activity base over LeanCloudActivity that reports session and page timing to Umeng analytics,
 * using the class's simple name as the page name, and skips all reporting when
 * BuildFlags.debugMode is set.
 */
package com.dalriria.umeng.library;

import com.dalriria.leancloud.LeanCloudActivity;
import com.dalriria.uikit.BuildFlags;
import com.umeng.analytics.MobclickAgent;

public class UmengActivity extends LeanCloudActivity {
    @Override
    public void onPause() {
        super.onPause();
        // The page name here matches the one onResume starts, so start and end pair up per
        // activity class.
        if (!BuildFlags.debugMode) {
            MobclickAgent.onPause(this);
            MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!BuildFlags.debugMode) {
            MobclickAgent.onResume(this);
            MobclickAgent.onPageStart(this.getClass().getSimpleName());
        }
    }
}
