/*
 * Shares text or an image through SocialShareApi. Creating a helper initializes the API for an
 * activity and registers a listener that forwards activity results to it; release frees the API.
 * share uses text mode when text is not blank. Otherwise it decodes the image file at full size
 * and shares the saved copy.
 */
package wills.example.com.weixintool.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.norvilia.social.SocialShareApi;
import com.norvilia.social.callback.ShareCallback;
import com.norvilia.social.share.SHARE_MEDIA;

public class ShareHelper {

    private static final String TAG = ShareHelper.class.getSimpleName();
    private Context appContext;
    private int activityHash;
    private SocialShareApi socialShare;

    private ShareHelper(BaseActivity activity, String appId) {
        appContext = activity.getApplicationContext();
        activityHash = activity.hashCode();

        socialShare = new SocialShareApi(activity, appId);
        socialShare.init();
        activity.addActivityResultListener(new BaseActivity.ActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                socialShare.onActivityResult(requestCode, resultCode, data);
            }
        });
    }

    public static ShareHelper create(BaseActivity activity, String appId) {
        return new ShareHelper(activity, appId);
    }

    public void release() {

        if (null != socialShare) {
            socialShare.release();
        }
    }

    /**
     * A shareTo value of 1 targets WEIXIN; any other value targets WEIXIN_CIRCLE.
     */
    public void share(int shareTo, String text, String filePath, ShareCallback callback) {

        if (null == socialShare)
            throw new IllegalArgumentException("第三方分享需要绑定SocialShareAPI！！！");
        socialShare.setTitle("给你分享了一段记忆");
        if (StringUtils.isBlank(text)) {
            // The full-size decode writes a copy and updates ImageUtils' saved path, which is read
            // right after. If the decode fails, the method returns without calling the callback.
            Bitmap bitmap = ImageUtils.decodeSampledBitmap(filePath, false);
            if (null == bitmap) {
                return;
            }
            socialShare.setSource(ImageUtils.getSavedPath());
            socialShare.setContent("pic");
            if (shareTo == 1) {
                // Only the WEIXIN target gets a thumbnail, which is decoded separately under the
                // 480*480 pixel budget.
                socialShare.setThumbnail(ImageUtils.decodeSampledBitmap(filePath, true)); // 压缩图片
            }
            socialShare.share(shareTo == 1 ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.WEIXIN_CIRCLE, callback);
        } else {
            socialShare.setSource("text");
            socialShare.setContent(text);
            socialShare.share(shareTo == 1 ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.WEIXIN_CIRCLE, callback);
        }
    }
}
