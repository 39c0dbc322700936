/*
 * Sends one picture, whose path, share type and app id come from the intent, and then closes
 * itself. The share starts on the first onResume, when no ShareHelper exists yet. A later
 * onResume, after the share has taken the user away and back, finds the helper set and closes the
 * screen. A two-second timer also closes it unless a pause cancels the timer first, and the share
 * callback closes it when a result comes back.
 */
package wills.example.com.weixintool.module;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.norvilia.social.callback.ShareCallback;
import com.norvilia.social.share.SHARE_MEDIA;

import wills.example.com.weixintool.R;
import wills.example.com.weixintool.analytics.EventTracker;
import wills.example.com.weixintool.base.BaseActivity;
import wills.example.com.weixintool.base.ShareHelper;
import wills.example.com.weixintool.base.StringUtils;

public class PictureActivity extends BaseActivity{

    private ShareHelper shareHelper;
    /**
     * Posts finishTask on the main thread.
     */
    Handler handler = new Handler();
    Runnable finishTask = new Runnable() {
        @Override
        public void run() {
            finish();

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture);


    }

    @Override
    protected void onDestroy() {

        // Released before super.onDestroy, and nulled so it is released at most once.
        if(shareHelper != null){
            shareHelper.release();
            shareHelper = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the pending close, so leaving for the share screen within two seconds keeps this
        // screen alive until the user returns.
        handler.removeCallbacks(finishTask);
    }

    @Override
    public void onResume() {
        super.onResume();

        String path = getIntent().getStringExtra("path");
        String appId = getIntent().getStringExtra("appId");
        int type = getIntent().getIntExtra("type", 1);

        if(shareHelper == null){
            shareHelper = ShareHelper.create(PictureActivity.this, appId);
            if(type == 1){
                EventTracker.trackEvent("S_P_"+appId);
            }else{
                EventTracker.trackEvent("P_P_"+appId);
            }
            shareHelper.share(type, null, path, new ShareCallback() {
                @Override
                public void onResult(SHARE_MEDIA media, Object message, int result) {
                    if (result == 200) {
                        Toast.makeText(PictureActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                    } else if (!StringUtils.isBlank((String) message)) {
                        Toast.makeText(PictureActivity.this, (String) message, Toast.LENGTH_SHORT).show();
                    }
                    PictureActivity.this.finish();
                }
            });

            handler.postDelayed(finishTask, 2000);
        }else {
            // returning from the share screen
            finish();
        }
    }
}
