package com.norvilia.social.share;

/**
 * 一次分享的内容
 */
public interface ShareData {
    SHARE_MEDIA getShareMedia();

    // the platform's request, or null when there is nothing to send
    Object[] getContent();

    // true when the task needs the image's bitmap itself, false when its URL will do
    boolean isSupported();

    void setImage(SSImage image);
}
