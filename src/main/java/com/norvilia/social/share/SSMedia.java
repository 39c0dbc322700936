/*
 * Bundles optional per-platform media descriptions for QQ, WeChat and Weibo so one object can be
 * handed to each platform's share builder. Each getter returns null until its setter has been
 * called.
 */
package com.norvilia.social.share;

import com.norvilia.social.share.qq.QQMedia;
import com.norvilia.social.share.weibo.WBMedia;
import com.norvilia.social.share.weixin.WXMedia;

import java.io.Serializable;

/**
 * 多媒体，文件共享
 */
public class SSMedia implements Serializable {
    private QQMedia qqMedia;
    private WXMedia wxMedia;
    private WBMedia wbMedia;

    public QQMedia getQqMedia() {
        return qqMedia;
    }

    public WBMedia getWbMedia() {
        return wbMedia;
    }

    public WXMedia getWxMedia() {
        return wxMedia;
    }

    public void setQqMedia(QQMedia qqMedia) {
        this.qqMedia = qqMedia;
    }

    public void setWbMedia(WBMedia wbMedia) {
        this.wbMedia = wbMedia;
    }

    public void setWxMedia(WXMedia wxMedia) {
        this.wxMedia = wxMedia;
    }
}
