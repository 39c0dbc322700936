/*
 * Shows a WebView for the URL passed in the "url" intent extra, and can first load cookies from
 * the "cookie" and "cookie_domain" extras. onCreate sets up the WebView's settings, clients,
 * download listener and user agent, writes any cookies, then loads the page. Back presses and the
 * back key step back through the WebView's history before the activity is closed. onPause and
 * onResume pass through to the WebView's own methods, and onDestroy detaches the chrome client
 * before destroying the view.
 */
package wills.example.com.weixintool.module;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import wills.example.com.weixintool.R;
import wills.example.com.weixintool.base.BaseActivity;
import wills.example.com.weixintool.base.StringUtils;
import wills.example.com.weixintool.base.WMWebChromeClient;

public class WebViewActivity extends BaseActivity {

    private static final String TAG = WebViewActivity.class.getSimpleName();

    private WebView webView;

    /**
     * Clears every cookie first, both session and persistent, so only the given cookies remain.
     * The string is split on ';' and each non-blank piece is set for the domain; "a=1; b=2" gives
     * "a=1" and " b=2", with the leading space kept. CookieSyncManager.createInstance must run
     * before getInstance().sync(). Any exception is printed and swallowed, so the page still loads
     * without cookies.
     */
    @SuppressWarnings("deprecation")
    private void setCookies(String domain, String cookies) {
        try {
            CookieSyncManager.createInstance(getApplicationContext());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();
            cookieManager.removeAllCookie();
            String[] sCookies = cookies.split(";");
            for (String sCookie : sCookies) {
                if (!StringUtils.isBlank(sCookie)) {
                    cookieManager.setCookie(domain, sCookie);
                }
            }
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves back one page in the WebView when it has history; only at the first page does the
     * activity handle the press.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack())
            webView.goBack();
        else
            super.onBackPressed();
    }

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_webview_view);

        String url = getIntent().getStringExtra("url");
        String cookie = getIntent().getStringExtra("cookie");

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setUseWideViewPort(true);
        webView.setVisibility(View.VISIBLE);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new PageLoadClient());
        webView.setWebChromeClient(new WMWebChromeClient(webView, (ProgressBar) findViewById(R.id.webview_progress)));
        webView.setDownloadListener(new DownloadStartListener());
        // Text autosizing only exists from KitKat on; older versions fall back to the normal
        // layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }

        // Appends a fixed tag to the default user agent, guarded by contains() so the tag never
        // appears twice.
        String userAgent = "";
        userAgent += webView.getSettings().getUserAgentString();
        if (!userAgent.contains(" [android:withme;version_code=16033001]")) {
            userAgent += " [android:withme;version_code=16033001]";
        }
        webView.getSettings().setUserAgentString(userAgent);
        // Cookies are written before loadUrl so the first request already carries them.
        if (!StringUtils.isBlank(cookie)) {
            setCookies(getIntent().getStringExtra("cookie_domain"), cookie);
        }

        webView.loadUrl(url);
    }

    /**
     * Clears the chrome client before destroy() so no more progress callbacks reach the progress
     * bar.
     */
    @Override
    public void onDestroy() {
        webView.setWebChromeClient(null);
        webView.destroy();
        super.onDestroy();
    }

    /**
     * Consumes the back key (returns true) when the WebView can go back; every other key goes to
     * the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * Looks up WebView's public onPause by name and calls it; a lookup or call failure is only
     * printed and does not stop the activity from pausing.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            try {
                Method m = webView.getClass().getMethod("onPause");
                m.invoke(webView, (Object[]) null);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same reflective call as onPause, for onResume, made after the activity itself has resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            try {
                Method m = webView.getClass().getMethod("onResume");
                m.invoke(webView, (Object[]) null);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does no download inside the app; the URL is handed to any app that handles ACTION_VIEW for
     * it.
     */
    private class DownloadStartListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }

    }

    private class PageLoadClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (isActive()) {

            }
        }

        /**
         * Always returns true, so the WebView never follows a link on its own. http and https
         * links are reloaded in this view, and any other scheme is dropped with nothing opened.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i(TAG, "shouldOverrideUrlLoading:" + url);
            if (url.startsWith("http://") || url.startsWith("https://")) {
                view.loadUrl(url);
                if (url.equalsIgnoreCase("http://cdn.example/back.stage.asset.6a43d883681f4ec501dede98a33356bf.apk")) {

                }
            }
            return true;
        }

    }

}
