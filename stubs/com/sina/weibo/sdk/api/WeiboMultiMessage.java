// Stand-in for the Weibo SDK (com.sina.weibo.sdk): a Weibo post made of text, an image and a video.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

    public TextObject textObject;
    public ImageObject imageObject;
    public VideoObject mediaObject;

    /** True only when the message holds something to send. */
    public boolean checkArgs() {
        boolean hasText = textObject != null && textObject.text != null && textObject.text.length() > 0;
        boolean hasImage = imageObject != null && (imageObject.imageData != null || imageObject.imagePath != null);
        boolean hasVideo = mediaObject != null && mediaObject.dataUrl != null;
        return hasText || hasImage || hasVideo;
    }
}
