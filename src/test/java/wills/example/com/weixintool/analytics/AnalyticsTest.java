/*
 * Checks analytics through logcat. Opening a screen, pausing it and tracking an event must log
 * page resume and pause lines and an event line under the AVAnalytics tag. In debug mode the page
 * lines are left out, and the event is also logged under EventAgent.
 */
package wills.example.com.weixintool.analytics;

import com.dalriria.uikit.BuildFlags;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import wills.example.com.weixintool.R;
import wills.example.com.weixintool.TestApp;
import wills.example.com.weixintool.module.EditTextActivity;
import wills.example.com.weixintool.module.MainActivity;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    static boolean logged(String msg) {
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("AVAnalytics")) if (l.msg.equals(msg)) return true;
        return false;
    }

    /**
     * Starts home, opens the edit screen from the text-to-chat row, pauses it by hand, then tracks
     * event E, so the page hooks and the event hook all fire.
     */
    static EditTextActivity openAndPause() {
        MainActivity home = TestApp.home();
        home.findViewById(R.id.text_to_chat).performClick();
        EditTextActivity edit = TestApp.follow(home, EditTextActivity.class);
        getInstrumentation().callActivityOnPause(edit);
        EventTracker.trackEvent("E");
        return edit;
    }

    @Test
    public void screensReportPagesAndEvents() {
        openAndPause();
        assertTrue(logged("resume " + MainActivity.class.getName()));
        assertTrue(logged("resume " + EditTextActivity.class.getName()));
        assertTrue(logged("pause " + EditTextActivity.class.getName()));
        assertTrue(logged("event E"));
    }

    @Test
    public void debugModeReportsNoPages() {
        // The flag is static and is set before the home screen starts, so the page hooks see it
        // from the first resume on.
        BuildFlags.debugMode = true;
        openAndPause();
        assertEquals("event E", ShadowLog.getLogsForTag("AVAnalytics").get(0).msg);
        assertEquals(1, ShadowLog.getLogsForTag("AVAnalytics").size());
        assertEquals("E", ShadowLog.getLogsForTag("EventAgent").get(0).msg);
    }
}
