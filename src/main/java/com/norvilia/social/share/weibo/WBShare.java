/*
 * Builds a Weibo multi-message share request: text from a prefix and content, an image with
 * thumbnail, and a video object taken from SSMedia. Setters mutate the one WeiboMultiMessage held
 * by the instance. The request gets a transaction id from the current time. getContent attaches
 * the message and returns the request only when the SDK's argument check passes, else null.
 */
package com.norvilia.social.share.weibo;

import android.content.Context;
import android.media.ThumbnailUtils;

import com.norvilia.social.image.BitmapUtils;
import com.norvilia.social.share.SHARE_MEDIA;
import com.norvilia.social.share.SSImage;
import com.norvilia.social.share.SSMedia;
import com.norvilia.social.share.ShareData;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.utils.Utility;

/**
 * 新浪微博
 */
public class WBShare  implements ShareData {
    Context context;
    WeiboMultiMessage message = new WeiboMultiMessage();
    SendMultiMessageToWeiboRequest request;
    /**
     * Prefix and content are kept separately so the text can be rebuilt whichever of setPrefix and
     * setContent runs last.
     */
    String headText;
    String tailText;

    public WBShare(Context ctx) {
        this.context = ctx;
        request = new SendMultiMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public SHARE_MEDIA getShareMedia() {
        return SHARE_MEDIA.WEIBO;
    }

    public void setTitle(String title) {

    }

    public void setContent(String text) {
        // Example: setPrefix("A") then setContent("b") gives "Ab", and the reverse order also
        // gives "Ab". A null argument leaves the previous textObject in place.
        this.tailText = text;
        if (text != null) {
            message.textObject = new TextObject();
            message.textObject.text = (headText == null ? "" : headText) + text;
        }
    }

    public void setPrefix(String prefix) {
        this.headText = prefix;

        if (prefix != null) {
            message.textObject = new TextObject();
            message.textObject.text = prefix + (tailText == null ? "" : tailText);
        }
    }

    @Override
    public void setImage(SSImage image) {
        // A null image or bitmap clears any image set earlier.
        if (image == null || image.toBitmap() == null) {
            message.imageObject = null;
        } else {
            message.imageObject = new ImageObject();

            // large images are passed by file path instead of raw bytes
            if (BitmapUtils.getBitmapSize(image.toBitmap()) > 2 * 1024 * 1024) {
                // The threshold is 2 * 1024 * 1024 = 2097152 as measured by getBitmapSize; smaller
                // bitmaps are inlined as the JPEG bytes from toBytes.
                String path = BitmapUtils.getSnapshotPath(context);
                BitmapUtils.saveJpeg(path, image.toBitmap(), 10 * 1024);
                message.imageObject.imagePath = path;
            } else {
                message.imageObject.imageData = image.toBytes();
            }

            // The thumbnail is always sent: center-cropped to 200x200, compressed, then encoded as
            // PNG.
            message.imageObject.thumbData =
                    BitmapUtils.toPngBytes(
                            BitmapUtils.compressBitmap(
                                ThumbnailUtils.extractThumbnail(image.toBitmap(), 200, 200),
                                32,
                                100),
                            true);
        }
    }

    public void setMedia(SSMedia media) {
        // Returns without change when media, its Weibo part, dataUrl or the thumbnail is missing,
        // so an earlier mediaObject stays set.
        if (media == null) {
            return;
        }

        WBMedia mediaBean = media.getWbMedia();

        if (mediaBean == null
                || mediaBean.dataUrl == null
                || mediaBean.getThumbBitmap() == null) {
            return;
        }

        VideoObject video = new VideoObject();
        video.dataUrl = mediaBean.dataUrl;
        video.dataHdUrl = mediaBean.dataHdUrl;
        video.defaultText = mediaBean.defaultText;
        // Floored at 1, so a duration of 0 or -5 becomes 1.
        video.duration = Math.max(1, mediaBean.duration);

        // Null optional strings become empty strings before being handed to the SDK object.
        video.h5Url = mediaBean.h5Url == null ? "" : mediaBean.h5Url;
        // A new GUID is generated on every call, so each video object has its own id.
        video.identify = Utility.generateGUID();
        video.actionUrl = mediaBean.targetUrl == null ? "" : mediaBean.targetUrl;
        video.title = mediaBean.title == null ? "" : mediaBean.title;
        video.description = mediaBean.description == null ? "" : mediaBean.description;
        video.setThumbImage(mediaBean.getThumbBitmap());
        message.mediaObject = video;
    }

    @Override
    public Object[] getContent() {
        request.multiMessage = message;
        // A null return means the SDK rejected the message arguments; callers get no request to
        // send.
        if (request.multiMessage.checkArgs()) {
            return new Object[]{request};
        } else {
            return null;
        }
    }

}
