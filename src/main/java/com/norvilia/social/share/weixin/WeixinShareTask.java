/*
 * Turns title, description, image path and thumbnail into a single WeChat SendMessageToWX request
 * returned by getContent, sent to the scene held in scene. The default scene is the chat session,
 * and WeixinCircleShare swaps in the timeline. isSupported returns true, so SocialShareApi waits
 * for the thumbnail's bitmap before sharing.
 */
package com.norvilia.social.share.weixin;

import android.app.Activity;
import android.text.TextUtils;

import com.norvilia.social.share.SHARE_MEDIA;
import com.norvilia.social.share.SSImage;
import com.norvilia.social.share.SSMedia;
import com.norvilia.social.share.ShareData;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;

/**
 * 微信好友分享: the image file when there is one, else the text
 */
public class WeixinShareTask implements ShareData {
    /**
     * Protected so a subclass constructor can change it after this initializer has run.
     */
    protected int scene = SendMessageToWX.Req.WXSceneSession;
    private String title;
    private String description;
    private String imagePath;
    private SSImage image;

    public WeixinShareTask(Activity activity) {
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public SHARE_MEDIA getShareMedia() {
        return SHARE_MEDIA.WEIXIN;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageUrl(String path) {
        this.imagePath = path;
    }

    @Override
    public void setImage(SSImage image) {
        this.image = image;
    }

    public void setMedia(SSMedia media) {

    }

    @Override
    public Object[] getContent() {
        // With no path and an empty or null description there is nothing to send, so null is
        // returned instead of an array.
        if (imagePath == null && TextUtils.isEmpty(description)) {
            return null;
        }
        WXMediaMessage message = new WXMediaMessage();
        // A path makes it an image share. For example, path null with description "hi" gives a
        // text object "hi", while path "/x.jpg" gives an image object with that path, plus
        // thumbnail bytes, or a null thumbnail when no image was set.
        if (imagePath == null) {
            message.mediaObject = new WXTextObject(description);
        } else {
            WXImageObject imageObject = new WXImageObject();
            imageObject.imagePath = imagePath;
            message.mediaObject = imageObject;
            message.thumbData = image == null ? null : image.toBytes();
        }
        message.title = title;
        message.description = description;

        SendMessageToWX.Req request = new SendMessageToWX.Req();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.message = message;
        request.scene = scene;
        return new Object[]{request};
    }
}
