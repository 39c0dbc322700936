/*
 * Checks the in-app browser, opened both from the setup screen's banner and directly by intent. It
 * covers the page it loads and its user agent suffix. It also covers how its web client handles
 * links, how the chrome client drives the progress bar, how downloads are handed off, how back
 * walks page history before closing, and how cookie extras overwrite a cookie already stored.
 */
package wills.example.com.weixintool;

import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowWebView;

import wills.example.com.weixintool.module.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewTest {

    @Test
    public void bannerPageLoadsFollowsLinksShowsProgressDownloadsGoesBack() {
        MainActivity home = TestApp.home();
        home.findViewById(R.id.setup).performClick();
        SetupActivity setup = TestApp.follow(home, SetupActivity.class);
        setup.findViewById(R.id.banner).performClick();
        WebViewActivity web = TestApp.follow(setup, WebViewActivity.class);
        WebView view = (WebView) web.findViewById(R.id.webView);
        ShadowWebView page = shadowOf(view);
        assertEquals("http://www.app.example/", page.getLastLoadedUrl());
        assertTrue(view.getSettings().getUserAgentString().endsWith(" [android:withme;version_code=16033001]"));

        // A tel: link is intercepted and leaves the loaded page unchanged. An https link is
        // intercepted and loaded into this same view.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(view, "tel:123"));
        assertEquals("http://www.app.example/", page.getLastLoadedUrl());
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(view, "https://www.app.example/next"));
        assertEquals("https://www.app.example/next", page.getLastLoadedUrl());

        ProgressBar bar = (ProgressBar) web.findViewById(R.id.webview_progress);
        // Progress below 100 shows the bar with that value, and 100 hides it.
        page.getWebChromeClient().onProgressChanged(view, 40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(40, bar.getProgress());
        page.getWebChromeClient().onProgressChanged(view, 100);
        assertEquals(View.GONE, bar.getVisibility());

        // A download is handed to another app as an ACTION_VIEW intent on its URL.
        page.getDownloadListener().onDownloadStart("http://cdn.example/a.apk", "", "", "", 1);
        Intent get = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, get.getAction());
        assertEquals("http://cdn.example/a.apk", get.getDataString());

        // Back steps through page history while there is any, and the screen closes only once none
        // is left.
        page.setCanGoBack(true);
        web.onBackPressed();
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(web.isFinishing());
        page.setCanGoBack(false);
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    @Test
    public void cookieExtrasReplaceStoredCookies() {
        CookieManager cookies = CookieManager.getInstance();
        cookies.setCookie("http://www.app.example/", "old=0");
        // The cookie string from the intent replaces the stored old=0 cookie instead of adding to
        // it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", "http://www.app.example/")
                .putExtra("cookie", "a=1; b=2").putExtra("cookie_domain", "http://www.app.example/");
        Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        assertEquals("a=1; b=2", cookies.getCookie("http://www.app.example/"));
    }
}
