/*
 * Sets up each share test: it starts the home screen, builds a SocialShareApi on it, and routes
 * the screen's activity results into that api so shares can complete. Each callback call appends
 * its media, message and result as one array to results.
 */
package com.norvilia.social;

import android.content.pm.PackageInfo;
import android.os.Looper;

import com.norvilia.social.callback.ShareCallback;

import org.junit.Before;

import java.util.ArrayList;
import java.util.List;

import wills.example.com.weixintool.TestApp;
import wills.example.com.weixintool.module.MainActivity;

import static org.robolectric.Shadows.shadowOf;

/** The app's home screen hosts a SocialShareApi and forwards its results, as a caller does. */
public abstract class ShareTestBase {
    MainActivity home;
    SocialShareApi api;
    final List<Object[]> results = new ArrayList<>();
    final ShareCallback callback = (media, message, result) -> results.add(new Object[]{media, message, result});

    @Before
    public void startHome() {
        home = TestApp.home();
        api = new SocialShareApi(home, "1101");
        home.addActivityResultListener(api::onActivityResult);
    }

    void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(home.getPackageManager()).installPackage(info);
    }

    Object[] last() {
        // Idling first lets callbacks posted to the main looper arrive. With no results yet,
        // get(-1) throws.
        shadowOf(Looper.getMainLooper()).idle();
        return results.get(results.size() - 1);
    }
}
