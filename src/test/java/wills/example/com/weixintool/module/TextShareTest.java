/*
 * Robolectric tests of sharing typed text to WeChat from the home screen, run against the WeChat
 * SDK stub. send() opens the edit screen from a home row, types the text and presses send. sent()
 * takes the next intent that activity started and checks its package, scene and app id. answer()
 * delivers WeChat's reply by creating WXEntryActivity with the reply extras. Analytics events are
 * checked in the log that the AVAnalytics stub writes.
 */
package wills.example.com.weixintool.module;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import wills.example.com.weixintool.R;
import wills.example.com.weixintool.TestApp;
import wills.example.com.weixintool.wxapi.WXEntryActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TextShareTest {

    /**
     * Without this call WeChat counts as missing, because the stub's isWXAppInstalled looks the
     * package up in the package manager; weixinMissingSendsNothing depends on leaving it out.
     */
    static void installWx() {
        PackageInfo p = new PackageInfo();
        p.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
    }

    /** The request a sent to WeChat: scene and registered app id checked. */
    static Intent sent(Activity a, int scene, String appId) {
        // Each call takes the oldest started intent not yet read, so successive calls check
        // successive requests.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals("com.tencent.mm", i.getPackage());
        // -9 is neither scene constant, so a missing scene extra fails here instead of passing as
        // 0 (chat); 1 is moments.
        assertEquals(scene, i.getIntExtra("_wxapi_sendmessagetowx_req_scene", -9));
        assertEquals(appId, i.getStringExtra("_wxapi_appid"));
        return i;
    }

    static void answer(int code, String msg) {
        // These extras are the names WXApiImpl.handleIntent reads into the BaseResp it hands to
        // its handler. A null msg becomes a null errStr.
        Robolectric.buildActivity(WXEntryActivity.class, new Intent()
                .putExtra("_wxapi_baseresp_errcode", code).putExtra("_wxapi_baseresp_errstr", msg)).create();
    }

    static boolean logged(String msg) {
        // Matches the exact "event " + id message that the AVAnalytics stub logs for onEvent under
        // this tag.
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("AVAnalytics")) if (l.msg.equals(msg)) return true;
        return false;
    }

    static EditTextActivity send(MainActivity home, int row, String text) {
        home.findViewById(row).performClick();
        EditTextActivity edit = TestApp.follow(home, EditTextActivity.class);
        ((TextView) edit.findViewById(R.id.input)).setText(text);
        edit.findViewById(R.id.action_right_text).performClick();
        return edit;
    }

    @Test
    public void textToChatAndMoments() {
        installWx();
        MainActivity home = TestApp.home();
        home.findViewById(R.id.text_to_chat).performClick();
        EditTextActivity edit = TestApp.follow(home, EditTextActivity.class);
        assertEquals("坐在 Tesla的副驾驶", ((TextView) edit.findViewById(R.id.location)).getText().toString());
        TextView input = edit.findViewById(R.id.input), send = edit.findViewById(R.id.action_right_text);
        // Send stays disabled both while the input is empty and while it holds only spaces.
        assertFalse(send.isEnabled());
        input.setText("  ");
        assertFalse(send.isEnabled());
        input.setText("hi");
        send.performClick();
        // A chat share logs the S_T_ event with the first location's app id; the moments share
        // below logs P_T_.
        assertTrue(logged("event S_T_YOUR_WECHAT_APP_ID_1"));
        assertEquals("hi", sent(edit, 0, "YOUR_WECHAT_APP_ID_1").getStringExtra("_wxmessage_text"));
        // Error code 0 (ERR_OK) gives the success toast and closes the edit screen.
        answer(0, null);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());

        edit = send(home, R.id.text_to_circle, "yo");
        assertTrue(logged("event P_T_YOUR_WECHAT_APP_ID_1"));
        assertEquals("yo", sent(edit, 1, "YOUR_WECHAT_APP_ID_1").getStringExtra("_wxmessage_text"));
        // Any other error code shows the reply's error string as a toast and keeps the screen
        // open, so the user can resend.
        answer(-1, "发送失败");
        assertEquals("发送失败", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void noLocationOnlyToasts() {
        MainActivity home = TestApp.home();
        ((ListView) home.findViewById(R.id.listview)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.text_to_circle).performClick();
        assertEquals(home.getString(R.string.first_add_location), ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.pic_to_chat).performClick();
        // The picture row also starts nothing.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void weixinMissingSendsNothing() {
        // installWx is not called here, so the stub reports WeChat missing: the app only toasts
        // and sends no request.
        EditTextActivity edit = send(TestApp.home(), R.id.text_to_chat, "hi");
        assertEquals(edit.getString(R.string.install_weixin), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(edit).getNextStartedActivity());
    }

    @Test
    public void cancelStaysSilentThenMomentsAnswerCloses() {
        installWx();
        EditTextActivity edit = send(TestApp.home(), R.id.text_to_circle, "hi");
        // -2 is ERR_USER_CANCEL; it shows no toast and leaves the screen open.
        answer(-2, null);
        assertNull(ShadowToast.getLatestToast());
        assertFalse(edit.isFinishing());
        // Sending again and then answering 0 closes the screen, so a cancel does not block a later
        // send.
        edit.findViewById(R.id.action_right_text).performClick();
        answer(0, null);
        assertTrue(edit.isFinishing());
    }

    @Test
    public void secondLocationSharesUnderItsOwnId() {
        installWx();
        MainActivity home = TestApp.home();
        // After the second location row is clicked, the next chat request carries
        // YOUR_WECHAT_APP_ID_2. The stub sends the id given to registerApp, or else the one the
        // API was created with.
        send(home, R.id.text_to_chat, "a");
        ((ListView) home.findViewById(R.id.listview)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        sent(send(home, R.id.text_to_chat, "b"), 0, "YOUR_WECHAT_APP_ID_2");
    }
}
