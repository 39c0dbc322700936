/*
 * Exercises the feedback screen reached from setup, using the umeng_feedback shared preferences as
 * both input and output. Tests seed stored replies and pending developer replies there, open the
 * screen through the home and setup screens, then read back the reply list, the stored replies and
 * the saved contact info. The main looper is idled by hand, and advancing its clock triggers
 * polling. Some checks wait in real time for results that arrive without idling.
 */
package wills.example.com.weixintool;

import android.content.SharedPreferences;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.*;

import com.dalriria.uikit.view.FeatureImageView;
import com.umeng.fb.model.Reply;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import wills.example.com.weixintool.module.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    /**
     * Seeded timestamps are built relative to this, so they sit minutes in the past.
     */
    final long now = System.currentTimeMillis();
    FeedbackActivity fb;

    SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("umeng_feedback", 0);
    }

    /**
     * Queues one developer reply for a refresh or poll to pick up. org.json accepts the unquoted
     * key and single-quoted text; text containing a quote would break the JSON.
     */
    void devReply(String text) {
        prefs().edit().putString("dev_replies", "[{content:'" + text + "'}]").commit();
    }

    ListView open() {
        return open(setup());
    }

    static SetupActivity setup() {
        MainActivity home = TestApp.home();
        home.findViewById(R.id.setup).performClick();
        return TestApp.follow(home, SetupActivity.class);
    }

    /**
     * Idling after the screen starts lets its first load of stored replies fill the list before
     * the list is returned.
     */
    ListView open(SetupActivity setup) {
        setup.findViewById(R.id.feedback_layout).performClick();
        fb = TestApp.follow(setup, FeedbackActivity.class);
        ShadowLooper.idleMainLooper();
        return (ListView) fb.findViewById(R.id.fb_reply_list);
    }

    /**
     * Builds a fresh row from the adapter instead of reading an on-screen child, so rows off
     * screen work too.
     */
    static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    static int date(View row) {
        return row.findViewById(R.id.fb_reply_date).getVisibility();
    }

    @Test
    public void conversationShowsRepliesStampsAvatarsAndStoresContact() throws Exception {
        prefs().edit().putString("replies", "[{content:'hi',type:'user_reply',status:'sent',created_at:"
                + (now - 600000) + "},{content:'yo',type:'dev_reply',status:'sent',created_at:" + (now - 590000) + "}]")
                .putString("dev_replies", "[{content:'later',created_at:" + (now - 60000) + "}]").commit();
        ListView list = open();

        assertEquals(3, list.getCount());
        View user = row(list, 0), dev = row(list, 1), late = row(list, 2);
        assertEquals("hi", ((TextView) user.findViewById(R.id.fb_reply_content)).getText().toString());
        // The first row and the one ten seconds after it hide their date. The row about nine
        // minutes later shows it.
        assertEquals(View.GONE, date(user));
        assertEquals(View.GONE, date(dev));
        assertEquals(View.VISIBLE, date(late));
        assertEquals(R.drawable.fb_default_dev_portrait,
                shadowOf(((ImageView) dev.findViewById(R.id.user_portrait)).getDrawable()).getCreatedFromResId());
        ImageView avatar = (FeatureImageView) user.findViewById(R.id.user_portrait);
        // Polls for up to about ten seconds (500 passes of 20 ms) until the user avatar arrives,
        // idling the main looper each pass so the loaded image can be applied.
        for (int i = 0; i < 500 && avatar.getDrawable() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(avatar.getDrawable());

        // Contact info shows up without idling the looper, so only real time passes while waiting
        // up to the same ten seconds.
        for (int i = 0; i < 500 && !prefs().contains("user_info"); i++) Thread.sleep(20);
        JSONObject info = new JSONObject(prefs().getString("user_info", "{}"));
        assertEquals("1**********", info.getString("phone"));
        assertEquals("北京", info.getString("city"));
        assertEquals(fb.getString(R.string.unknown_user), info.getString("nickname"));
        assertTrue(info.has("lunchTime"));
        assertFalse(info.has("avatar") || info.has("uid"));
    }

    @Test
    public void sendRetryRefreshAndPoll() throws Exception {
        ListView list = open();
        View send = fb.findViewById(R.id.fb_send_btn);
        EditText input = (EditText) fb.findViewById(R.id.fb_send_content);
        send.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, list.getCount());

        input.setText("help");
        send.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getCount());
        assertEquals("", input.getText().toString());
        JSONObject stored = new JSONArray(prefs().getString("replies", "[]")).getJSONObject(0);
        assertEquals("help", stored.getString("content"));
        assertEquals("sent", stored.getString("status"));

        // Setting the item to not_sent by hand makes the rebuilt row show its retry control.
        // Tapping that control resends the item and sets its status back to sent.
        Reply failed = (Reply) list.getAdapter().getItem(0);
        failed.status = "not_sent";
        View retry = row(list, 0).findViewById(R.id.fb_reply_state_failed);
        assertEquals(View.VISIBLE, retry.getVisibility());
        retry.performClick();
        assertEquals("sent", failed.status);

        devReply("a");
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) fb.findViewById(R.id.fb_reply_refresh);
        refresh.setRefreshing(true);
        // The swipe gesture is not simulated. The refresh listener is read from the layout's
        // mListener field and called directly, and afterwards the spinner must be off.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        ShadowLooper.idleMainLooper();
        assertEquals(2, list.getCount());
        assertFalse(refresh.isRefreshing());

        devReply("b");
        // Nineteen seconds of looper time leave reply b unfetched, and the twentieth second brings
        // it in. Reply c then arrives within ten more seconds.
        ShadowLooper.idleMainLooper(19, TimeUnit.SECONDS);
        assertEquals(2, list.getCount());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(3, list.getCount());
        devReply("c");
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(4, list.getCount());

        // Once the screen is destroyed, thirty idle seconds must leave the queued reply in
        // storage.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(fb);
        devReply("d");
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertTrue(prefs().contains("dev_replies"));
    }

    @Test
    public void reopenedScreenAndStorageKeepDeveloperReply() throws Exception {
        // Opens and leaves the feedback screen once through the other setup entry, then opens it
        // again. The second instance must still receive the developer reply and store it after the
        // message just sent.
        SetupActivity setup = setup();
        setup.findViewById(R.id.good_layout).performClick();
        TestApp.follow(setup, FeedbackActivity.class).findViewById(R.id.back).performClick();
        ListView list = open(setup);
        ((EditText) fb.findViewById(R.id.fb_send_content)).setText("第二次打开反馈页");
        fb.findViewById(R.id.fb_send_btn).performClick();
        devReply("dev");
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        assertEquals(2, list.getCount());
        JSONArray stored = new JSONArray(prefs().getString("replies", "[]"));
        assertEquals("第二次打开反馈页", stored.getJSONObject(0).getString("content"));
        assertEquals("dev", stored.getJSONObject(1).getString("content"));
    }
}
