// Stand-in for the WeChat open SDK (com.tencent.mm.sdk): hands requests to the WeChat app
// (package com.tencent.mm) by an Activity intent and reads WeChat's answer from the intent it sends back.
// Request extras: "_wxapi_appid", "_wxapi_sendmessagetowx_req_scene" (int), "_wxapi_basereq_transaction",
// "_wxmessage_title", "_wxmessage_description", "_wxmessage_text", "_wxmessage_image_path",
// "_wxmessage_thumbdata" (byte[]). Answer extras: "_wxapi_baseresp_errcode" (int),
// "_wxapi_baseresp_errstr", "_wxapi_baseresp_transaction".
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;

class WXApiImpl implements IWXAPI {

    static final String WX_PACKAGE = "com.tencent.mm";

    private final Context context;
    private final String appId;
    private String registeredId;

    WXApiImpl(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    @Override
    public boolean registerApp(String appId) {
        registeredId = appId;
        return true;
    }

    @Override
    public void unregisterApp() {
        registeredId = null;
    }

    @Override
    public boolean isWXAppInstalled() {
        try {
            context.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * This stub only checks that WeChat is installed, unlike the WeChat SDK, which also compares
     * the installed WeChat's supported API level, so an old WeChat passes here.
     */
    @Override
    public boolean isWXAppSupportAPI() {
        return isWXAppInstalled();
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (!isWXAppInstalled()) {
            return false;
        }
        Intent intent = new Intent();
        intent.setPackage(WX_PACKAGE);
        intent.putExtra("_wxapi_appid", registeredId != null ? registeredId : appId);
        intent.putExtra("_wxapi_basereq_transaction", req.transaction);
        if (req instanceof SendMessageToWX.Req) {
            SendMessageToWX.Req sendReq = (SendMessageToWX.Req) req;
            intent.putExtra("_wxapi_sendmessagetowx_req_scene", sendReq.scene);
            WXMediaMessage message = sendReq.message;
            if (message != null) {
                intent.putExtra("_wxmessage_title", message.title);
                intent.putExtra("_wxmessage_description", message.description);
                intent.putExtra("_wxmessage_thumbdata", message.thumbData);
                if (message.mediaObject instanceof WXTextObject) {
                    intent.putExtra("_wxmessage_text", ((WXTextObject) message.mediaObject).text);
                } else if (message.mediaObject instanceof WXImageObject) {
                    intent.putExtra("_wxmessage_image_path", ((WXImageObject) message.mediaObject).imagePath);
                }
            }
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * Only answers are read: an intent without the errcode extra returns false and onReq is never
     * called, unlike the WeChat SDK, which also passes WeChat's own requests to onReq.
     */
    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || !intent.hasExtra("_wxapi_baseresp_errcode")) {
            return false;
        }
        BaseResp resp = new BaseResp();
        resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", 0);
        resp.errStr = intent.getStringExtra("_wxapi_baseresp_errstr");
        resp.transaction = intent.getStringExtra("_wxapi_baseresp_transaction");
        handler.onResp(resp);
        return true;
    }
}
