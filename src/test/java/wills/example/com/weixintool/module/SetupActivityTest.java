/*
 * Robolectric tests of the settings screen reached from the home screen's setup icon. Its feedback
 * rows open FeedbackActivity, back finishes it, and its banner is sized to the screen and opens a
 * web page. Every test starts with open(): it seeds Universal Image Loader's memory cache with a
 * test bitmap, clicks setup on the home activity and takes the SetupActivity that click leads to.
 * Expected banner sizes are computed from the display metrics in dm.
 */
package wills.example.com.weixintool.module;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalriria.uikit.view.FeatureFrameLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import wills.example.com.weixintool.R;
import wills.example.com.weixintool.TestApp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SetupActivityTest {

    /**
     * Display metrics of the Robolectric application; widthPixels and heightPixels build both the
     * cache key and the expected banner sizes.
     */
    final DisplayMetrics dm = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();

    /** The banner bitmap waits in UIL's memory cache (under the key an unmeasured view asks for), so no download runs. */
    SetupActivity open(Bitmap banner) {
        // The key pairs the banner URL with the full screen size. A different URL or target size
        // would give a different key, so the seeded bitmap would not be found under it.
        ImageLoader.getInstance().getMemoryCache().put(MemoryCacheUtils.generateKey(
                "http://cdn.example/banner-image", new ImageSize(dm.widthPixels, dm.heightPixels)), banner);
        MainActivity a = TestApp.home();
        a.findViewById(R.id.setup).performClick();
        return TestApp.follow(a, SetupActivity.class);
    }

    /**
     * Reads the text shown in FeedbackActivity's title view so it can be compared with the string
     * resources.
     */
    static String title(FeedbackActivity f) {
        return ((TextView) f.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void rowsOpenFeedbackAndBackCloses() {
        SetupActivity s = open(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        s.findViewById(R.id.good_layout).performClick();
        FeedbackActivity rate = TestApp.follow(s, FeedbackActivity.class);
        // The rate row passes its label as the "title" extra, and the screen shows that same text.
        assertEquals(s.getString(R.string.good), rate.getIntent().getStringExtra("title"));
        assertEquals(s.getString(R.string.good), title(rate));

        s.findViewById(R.id.feedback_layout).performClick();
        FeedbackActivity fb = TestApp.follow(s, FeedbackActivity.class);
        // The feedback row sends no title extra, yet its title still shows R.string.feedback, so
        // that text is not read from the intent.
        assertFalse(fb.getIntent().hasExtra("title"));
        assertEquals(s.getString(R.string.feedback), title(fb));
        FeatureFrameLayout frame = (FeatureFrameLayout) fb.findViewById(R.id.frame_container);
        // The fragment in frame_container has its view placed directly inside the
        // FeatureFrameLayout.
        assertSame(frame, fb.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView().getParent());

        s.findViewById(R.id.back).performClick();
        assertTrue(s.isFinishing());
    }

    @Test
    public void bannerFitsScreenWidthAndOpensWebPage() {
        // A 160×50 bitmap is wider than it is tall, so it is scaled to the screen width without
        // reaching the height cap.
        Bitmap bmp = Bitmap.createBitmap(160, 50, Bitmap.Config.ARGB_8888);
        SetupActivity s = open(bmp);
        ImageView banner = (ImageView) s.findViewById(R.id.banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // assertSame proves the cached bitmap object itself is shown, not a copy or a downloaded
        // image.
        assertSame(bmp, ((BitmapDrawable) banner.getDrawable()).getBitmap());
        ViewGroup.LayoutParams lp = banner.getLayoutParams();
        assertEquals(dm.widthPixels, lp.width);
        // The height keeps the bitmap's 160:50 ratio with integer division; on a 480-px-wide
        // screen that is 480 * 50 / 160 = 150.
        assertEquals(dm.widthPixels * 50 / 160, lp.height);

        banner.performClick();
        WebViewActivity web = TestApp.follow(s, WebViewActivity.class);
        assertEquals("http://www.app.example/", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void tallBannerIsCappedAt500Px() {
        // Scaled to the screen width, a 100×400 bitmap would be four screen widths tall, which is
        // above the 500-px cap.
        SetupActivity s = open(Bitmap.createBitmap(100, 400, Bitmap.Config.ARGB_8888));
        ViewGroup.LayoutParams lp = s.findViewById(R.id.banner).getLayoutParams();
        assertEquals(500, lp.height);
        // With the height held at 500, the width shrinks by the same ratio: w * 500 / (4w) is 125
        // for any screen width, the same as 500 * 100 / 400.
        assertEquals(dm.widthPixels * 500 / (dm.widthPixels * 4), lp.width);
    }
}
