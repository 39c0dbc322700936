/*
 * Creates a WeChat API object for the app id, registers the id with it, and passes both to
 * ShareManager, from which WXEntryActivity later reads the id. release unregisters that object, so
 * start must come first.
 */
package com.norvilia.social.share.weixin;

import android.app.Activity;

import com.norvilia.social.ShareManager;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信注册平台
 */
public class WeixinAuth {
    private String appId;
    private Activity activity;
    IWXAPI api;

    public WeixinAuth(Activity activity, String appId) {
        this.activity = activity;
        this.appId = appId;
    }

    public void start() {
        api = WXAPIFactory.createWXAPI(activity, appId);
        api.registerApp(appId);
        ShareManager.getInstance().setWxApi(api, appId);
    }

    public void release() {
        api.unregisterApp();
    }
}
