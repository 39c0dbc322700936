// Stand-in for the Weibo SDK (com.sina.weibo.sdk): hands a share request to the Weibo app (package
// com.sina.weibo) by an Activity intent and reads Weibo's answer from the intent it sends back.
// Request extras: "_weibo_appkey", "_weibo_token", "_weibo_transaction", "_weibo_message_text",
// "_weibo_message_image_data" (byte[]), "_weibo_message_image_path", "_weibo_message_image_thumbdata" (byte[]),
// "_weibo_message_video_url", "_weibo_message_video_thumbdata" (byte[]).
// Answer extras: "_weibo_resp_errcode" (int: 0 done, 1 cancelled, 2 failed), "_weibo_resp_errstr".
// Nothing is sent before registerApp; with Weibo missing the auth listener gets a WeiboException.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

class WeiboShareAPIImpl implements IWeiboShareAPI {

    static final String WEIBO_PACKAGE = "com.sina.weibo";

    private final Context context;
    private final String appKey;
    private boolean registered;

    WeiboShareAPIImpl(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
    }

    @Override
    public boolean registerApp() {
        registered = true;
        return true;
    }

    /**
     * authInfo is never read, so with the Weibo app missing this stub only reports a
     * WeiboException to the listener, unlike the Weibo SDK, which can fall back to sharing through
     * a web page.
     */
    @Override
    public boolean sendRequest(Activity activity, BaseRequest request, AuthInfo authInfo, String token,
                               WeiboAuthListener listener) {
        if (!registered) {
            return false;
        }
        Intent intent = new Intent();
        intent.setPackage(WEIBO_PACKAGE);
        intent.putExtra("_weibo_appkey", appKey);
        intent.putExtra("_weibo_token", token);
        intent.putExtra("_weibo_transaction", request.transaction);
        if (request instanceof SendMultiMessageToWeiboRequest) {
            WeiboMultiMessage message = ((SendMultiMessageToWeiboRequest) request).multiMessage;
            if (message != null && message.textObject != null) {
                intent.putExtra("_weibo_message_text", message.textObject.text);
            }
            if (message != null && message.imageObject != null) {
                intent.putExtra("_weibo_message_image_data", message.imageObject.imageData);
                intent.putExtra("_weibo_message_image_path", message.imageObject.imagePath);
                intent.putExtra("_weibo_message_image_thumbdata", message.imageObject.thumbData);
            }
            if (message != null && message.mediaObject != null) {
                intent.putExtra("_weibo_message_video_url", message.mediaObject.dataUrl);
                intent.putExtra("_weibo_message_video_thumbdata", message.mediaObject.thumbData);
            }
        }
        try {
            context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
            activity.startActivity(intent);
            return true;
        } catch (PackageManager.NameNotFoundException | ActivityNotFoundException e) {
            if (listener != null) {
                listener.onWeiboException(new WeiboException("Weibo is not installed"));
            }
            return false;
        }
    }

    @Override
    public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
        if (intent == null || !intent.hasExtra("_weibo_resp_errcode")) {
            return false;
        }
        BaseResponse response = new BaseResponse();
        response.errCode = intent.getIntExtra("_weibo_resp_errcode", 0);
        response.errMsg = intent.getStringExtra("_weibo_resp_errstr");
        handler.onResponse(response);
        return true;
    }
}
