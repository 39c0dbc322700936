package wills.example.com.weixintool.base;

import android.content.Context;

import com.avos.avoscloud.AVOSCloud;

/**
 * App-wide start of the LeanCloud SDK, to which AVAnalytics and the LeanCloud page tracking report.
 */
public class AppInitializer {
    private static AppInitializer instance = null;

    private AppInitializer() {

    }

    public static AppInitializer getInstance() {
        if (instance == null) {
            synchronized (AppInitializer.class) {
                if (instance == null) {
                    instance = new AppInitializer();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        AVOSCloud.initialize(context, "YOUR_LEANCLOUD_APP_ID", "YOUR_LEANCLOUD_APP_KEY");
    }
}
