/*
 * Creates the Weibo share API for an app key, registers the app with it, and publishes the API and
 * key to ShareManager, where the callback activity reads it.
 */
package com.norvilia.social.share.weibo;

import android.content.Context;

import com.norvilia.social.ShareManager;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

/**
 * 微博注册平台
 */
public class WBSdkRegistrar {
    private String appKey;
    private Context appContext;
    IWeiboShareAPI shareApi;

    public WBSdkRegistrar(Context context, String appKey) {
        // Only the application context is kept, so the context passed in is not retained.
        this.appContext = context.getApplicationContext();
        this.appKey = appKey;
    }

    public void register() {
        shareApi = WeiboShareSDK.createWeiboAPI(appContext, appKey);
        shareApi.registerApp();
        ShareManager.getInstance().setWeiboApi(shareApi, appKey);
    }
}
