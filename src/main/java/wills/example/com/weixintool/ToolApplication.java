/*
 * Sets up app-wide services once per process at startup: the shared image loader, the event
 * tracker's context and the app initializer. It then turns off the UI kit's debug flag and Umeng's
 * automatic activity duration tracking.
 */
package wills.example.com.weixintool;

import android.app.Application;

import com.dalriria.uikit.BuildFlags;
import com.umeng.analytics.MobclickAgent;

import wills.example.com.weixintool.analytics.EventTracker;
import wills.example.com.weixintool.base.AppInitializer;
import wills.example.com.weixintool.base.ImageLoaderHelper;

public class ToolApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        ImageLoaderHelper.initImageLoader(getApplicationContext());
        EventTracker.init(this);

        AppInitializer.getInstance().init(this);

        //关闭调试
        BuildFlags.debugMode=false;

        //UMENG
        MobclickAgent.openActivityDurationTrack(false);
    }


}
