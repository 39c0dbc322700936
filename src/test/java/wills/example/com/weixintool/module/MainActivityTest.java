/*
 * Checks the home screen. It has menu rows and a nine-row list where one row starts selected and
 * the last row is locked. A tap selects a single row, and the locked row opens a banner popup. The
 * locked row unlocks once a package is installed and the screen is paused and resumed. row() is
 * shared with other tests for reaching a list row by scrolling it into view first.
 */
package wills.example.com.weixintool.module;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dalriria.uikit.BuildFlags;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import wills.example.com.weixintool.R;
import wills.example.com.weixintool.TestApp;
import wills.example.com.weixintool.ToolApplication;
import wills.example.com.weixintool.view.MenuIcon;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * A ListView only creates children for visible positions. Selecting the position scrolls it
     * in, idling lays it out, and the child index is taken relative to the first visible position.
     * For example, position 8 with position 3 first on screen gives child 5.
     */
    public static View row(MainActivity a, int i) {
        ListView list = (ListView) a.findViewById(R.id.listview);
        list.setSelection(i);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(i - list.getFirstVisiblePosition());
    }

    /**
     * Returns the resource id the image's drawable was created from, so tests compare ids instead
     * of pixels.
     */
    static int res(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    static int mark(MainActivity a, int i) {
        return res((ImageView) row(a, i).findViewById(R.id.select));
    }

    @Test
    public void homeShowsRowsLocationsAndSetup() {
        MainActivity a = TestApp.home();
        assertTrue(RuntimeEnvironment.getApplication() instanceof ToolApplication);
        assertTrue(ImageLoader.getInstance().isInited());
        assertFalse(BuildFlags.debugMode);
        // Application startup must have logged under the AVOSCloud tag.
        assertFalse(ShadowLog.getLogsForTag("AVOSCloud").isEmpty());
        int[][] rows = {{R.id.preview_layout, R.mipmap.preview_icon, R.string.preview},
                {R.id.text_to_circle, R.mipmap.text_to_circle, R.string.text_to_circle},
                {R.id.text_to_chat, R.mipmap.text_to_chat, R.string.text_to_chat},
                {R.id.pic_to_circle, R.mipmap.pic_to_circle, R.string.pic_to_circle},
                {R.id.pic_to_chat, R.mipmap.pic_to_chat, R.string.pic_to_chat}};
        for (int[] r : rows) {
            View v = a.findViewById(r[0]);
            assertEquals(r[1], res((ImageView) v.findViewById(R.id.item_icon)));
            assertEquals(a.getString(r[2]), ((TextView) v.findViewById(R.id.item_text)).getText().toString());
        }
        assertEquals(9, ((ListView) a.findViewById(R.id.listview)).getCount());
        assertEquals("坐在 Tesla的副驾驶", ((TextView) row(a, 0).findViewById(R.id.text)).getText().toString());
        // Row 0 starts selected, rows 1 to 7 start unselected, and row 8 is locked.
        assertEquals(R.mipmap.select, mark(a, 0));
        for (int i = 1; i < 8; i++) assertEquals(R.mipmap.unselect, mark(a, i));
        assertEquals(R.mipmap.lock, mark(a, 8));
        assertEquals(R.mipmap.setup, res(((MenuIcon) a.findViewById(R.id.setup)).getImageView()));
    }

    @Test
    public void tappingRowsSelectsOneAndTappingSelectedClearsIt() {
        MainActivity a = TestApp.home();
        row(a, 3).performClick();
        assertEquals(R.mipmap.select, mark(a, 3));
        assertEquals(R.mipmap.unselect, mark(a, 0));
        // Tapping the selected row again clears it, so none of the eight unlocked rows is
        // selected.
        row(a, 3).performClick();
        for (int i = 0; i < 8; i++) assertEquals(R.mipmap.unselect, mark(a, i));
    }

    @Test
    public void lockedRowOpensBannerAndUnlocksWhenPartnerInstalled() {
        MainActivity a = TestApp.home();
        // The locked row opens a popup instead of selecting. Close dismisses it. Tapping its image
        // dismisses it and opens the banner page, and row 0 keeps its selection.
        row(a, 8).performClick();
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        p.getContentView().findViewById(R.id.close).performClick();
        assertFalse(p.isShowing());

        row(a, 8).performClick();
        p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        p.getContentView().findViewById(R.id.image).performClick();
        assertFalse(p.isShowing());
        WebViewActivity web = TestApp.follow(a, WebViewActivity.class);
        assertEquals("http://www.app.example/", shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(R.mipmap.select, mark(a, 0));

        PackageInfo partner = new PackageInfo();
        partner.packageName = "com.norvilia.withme";
        shadowOf(a.getPackageManager()).installPackage(partner);
        // Pausing and resuming refreshes the lock state. Row 8 then becomes selectable and takes
        // the selection from row 0.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
        assertEquals(R.mipmap.unselect, mark(a, 8));
        row(a, 8).performClick();
        assertEquals(R.mipmap.select, mark(a, 8));
        assertEquals(R.mipmap.unselect, mark(a, 0));
    }

    @Test
    public void previewRowOpensPreviewAndBackCloses() {
        MainActivity a = TestApp.home();
        a.findViewById(R.id.preview_layout).performClick();
        PreviewActivity p = TestApp.follow(a, PreviewActivity.class);
        p.findViewById(R.id.back).performClick();
        assertTrue(p.isFinishing());
    }
}
