/*
 * Builds the same WeChat request as WeixinShareTask, but aimed at the moments timeline, and
 * reports WEIXIN_CIRCLE as its media.
 */
package com.norvilia.social.share.weixin;

import android.app.Activity;

import com.norvilia.social.share.SHARE_MEDIA;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WeixinCircleShare extends WeixinShareTask {

    public WeixinCircleShare(Activity activity) {
        super(activity);
        scene = SendMessageToWX.Req.WXSceneTimeline;
    }

    @Override
    public SHARE_MEDIA getShareMedia() {
        return SHARE_MEDIA.WEIXIN_CIRCLE;
    }
}
