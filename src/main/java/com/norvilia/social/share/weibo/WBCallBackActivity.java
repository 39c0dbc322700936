/*
 * Receives Weibo's share result intent, hands it to the Weibo API, and forwards the outcome to the
 * callback registered for WEIBO. onCreate takes the API from ShareManager, registering one first
 * if none exists, while onNewIntent handles later intents on the same instance. onResponse maps
 * the result code, clears the callback registry and finishes. onResume finishes the activity if no
 * response has been stored 200 ms later.
 */
package com.norvilia.social.share.weibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.norvilia.social.ShareManager;
import com.norvilia.social.callback.ShareCallback;
import com.norvilia.social.callback.ShareCallbackManager;
import com.norvilia.social.share.SHARE_MEDIA;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;

public class WBCallBackActivity extends Activity implements IWeiboHandler.Response {
    IWeiboShareAPI shareApi = null;
    /**
     * Set only in onResponse; non-null means a result arrived and is read by the delayed check in
     * onResume.
     */
    BaseResponse response = null;

    @Override
    public void onResponse(BaseResponse baseResponse) {
        Log.i("WBCallBackActivity", "WBCallBackActivity onResponse");

        this.response = baseResponse;

        ShareCallback callback = ShareCallbackManager.getInstance().getCallback(SHARE_MEDIA.WEIBO);

        if (callback != null) {
            // 0: success, 1: cancel, 2: fail
            switch (baseResponse.errCode) {
                case 0:
                    // Codes passed on: success as 200, cancel as 0, fail as -1 with code and
                    // message joined; any other errCode calls no callback.
                    callback.onResult(SHARE_MEDIA.WEIBO, baseResponse.errMsg, 200);
                    break;
                case 1:
                    callback.onResult(SHARE_MEDIA.WEIBO, baseResponse.errMsg, 0);
                    break;
                case 2:
                    callback.onResult(SHARE_MEDIA.WEIBO, "code:" + baseResponse.errCode + ";msg:" + baseResponse.errMsg, -1);
                    break;
            }
        }
        // Runs whether or not a callback existed, so each registered callback serves one share
        // only.
        ShareCallbackManager.getInstance().clear();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareApi = ShareManager.getInstance().getWeiboApi();

        if (shareApi == null) {
            // Registration stores the new API in ShareManager, which is why the second lookup can
            // return it.
            new WBSdkRegistrar(this, "YOUR_WEIBO_APP_KEY").register();
            shareApi = ShareManager.getInstance().getWeiboApi();
        }

        if (shareApi != null && getIntent() != null) {
            shareApi.handleWeiboResponse(getIntent(), this);
        }

        Log.i("WBCallBackActivity", "WBCallBackActivity onCreate "+savedInstanceState+" ; "+getIntent().getExtras());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Log.i("WBCallBackActivity", "WBCallBackActivity onNewIntent");
        // Relies on the shareApi obtained in onCreate.
        shareApi.handleWeiboResponse(intent, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("WBCallBackActivity", "WBCallBackActivity onResume");

        // close if no response arrived shortly after resuming
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 200 ms after each resume on the looper of the thread that created the
                // Handler; if a response has arrived, onResponse has already finished the
                // activity.
                if (WBCallBackActivity.this.response == null) {
                    finish();
                }
            }
        }, 200);

    }
}
