/*
 * WeChat starts this activity with its answer. onCreate and onNewIntent hand the intent to an API
 * object built with ShareManager's app id, and that object calls back onReq or onResp. onResp
 * turns the answer into a result code for the stored callback, clears all callbacks and closes the
 * activity.
 */
package wills.example.com.weixintool.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norvilia.social.ShareManager;
import com.norvilia.social.callback.ShareCallback;
import com.norvilia.social.callback.ShareCallbackManager;
import com.norvilia.social.share.SHARE_MEDIA;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat sends its answer here; it goes to the callback registered for WEIXIN or WEIXIN_CIRCLE.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, ShareManager.getInstance().getAppId());
        // An intent the API does not handle produces no callback, so the activity closes here.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        ShareCallbackManager manager = ShareCallbackManager.getInstance();
        // addCallback keeps only one entry, so whichever media holds a callback is the one in
        // flight. When neither does, media is WEIXIN_CIRCLE and callback stays null.
        SHARE_MEDIA media = manager.getCallback(SHARE_MEDIA.WEIXIN) != null ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.WEIXIN_CIRCLE;
        ShareCallback callback = manager.getCallback(media);

        if (callback != null) {
            // 200: success, 0: cancel, -1: fail
            callback.onResult(media, resp.errStr, resp.errCode == BaseResp.ErrCode.ERR_OK ? 200
                    : resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? 0 : -1);
        }
        // Cleared even when no callback was found, so a repeated answer reaches nothing.
        manager.clear();
        finish();
    }
}
