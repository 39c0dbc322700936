// Stand-in for the Weibo SDK (com.sina.weibo.sdk): the app's settings for a web authorization, which the
// stand-in never runs (it shares through the Weibo app only), so nothing is kept.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
