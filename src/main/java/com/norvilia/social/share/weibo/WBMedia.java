/*
 * Holds the fields of a Weibo video share: URLs, texts, a duration and a thumbnail.
 * WBShare.setMedia copies them into an SDK video object.
 */
package com.norvilia.social.share.weibo;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

import com.norvilia.social.image.BitmapUtils;

import java.io.Serializable;

public class WBMedia implements Serializable {
    private Bitmap thumbBitmap;
    public String dataUrl;
    public String dataHdUrl;
    public String h5Url;
    public String defaultText;

    public String title;
    public String description;
    public String targetUrl;
    public int duration;

    public Bitmap getThumbBitmap() {
        return thumbBitmap;
    }

    public void setThumbBitmap(Bitmap thumbBitmap) {
        // Stores a processed copy: the input is center-cropped and scaled to 200x200, then
        // compressed, so getThumbBitmap does not return the argument.
        this.thumbBitmap = BitmapUtils.compressBitmap(
                ThumbnailUtils.extractThumbnail(thumbBitmap, 200, 200),
                32,
                100);
    }
}
