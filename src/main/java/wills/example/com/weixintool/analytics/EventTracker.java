/*
 * Sends a named event to a log line, to MobclickAgent and to AVAnalytics. It uses the application
 * context that init stores, so init has to run before the first trackEvent call.
 */
package wills.example.com.weixintool.analytics;

import android.app.Application;
import android.content.Context;

import com.avos.avoscloud.AVAnalytics;
import com.dalriria.uikit.log.Logger;
import com.umeng.analytics.MobclickAgent;

public class EventTracker {

    private static Context appContext;

    public static void init(Application application) {
        appContext = application;
    }

    public static void trackEvent(String value){
        Logger.log("EventAgent",value);
        MobclickAgent.onEvent(appContext, value);
        AVAnalytics.onEvent(appContext, value);
    }
}
