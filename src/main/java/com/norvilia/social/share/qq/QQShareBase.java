/*
 * Collects QQ share parameters in a Bundle under string keys, starting with req_type 1 set by the
 * constructor. Setters write straight into that bundle, and getContent returns it as the single
 * element of an array. Subclasses add their own keys through getParams.
 */
package com.norvilia.social.share.qq;

import android.content.Context;
import android.os.Bundle;

import com.norvilia.social.image.BitmapUtils;
import com.norvilia.social.share.SHARE_MEDIA;
import com.norvilia.social.share.SSImage;
import com.norvilia.social.share.SSMedia;
import com.norvilia.social.share.ShareData;

/**
 * QQ基础分享
 */
public class QQShareBase implements ShareData {
    private Context context;
    private Bundle params;

    public QQShareBase(Context ctx) {
        this.context = ctx;
        params = new Bundle();
        params.putInt("req_type", 1);
    }

    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public SHARE_MEDIA getShareMedia() {
        return SHARE_MEDIA.QQ;
    }

    public void setTitle(String title) {
        params.putString("title", title);
    }

    public void setDescription(String summary) {
        params.putString("summary", summary);
    }

    /**
     * Uses the same "imageUrl" key as setImage, so whichever call runs last wins.
     */
    public void setImageUrl(String url) {
        params.putString("imageUrl", url);
    }

    public void setTargetUrl(String url) {
        params.putString("targetUrl", url);
    }

    @Override
    public void setImage(SSImage image) {
        // A URL on the image takes precedence; otherwise the bitmap is saved as JPEG to a snapshot
        // path passed as imageLocalUrl. If neither exists, nothing is set. The image itself must
        // not be null.
        if (image.getImageUrl() != null) {
            params.putString("imageUrl", image.getImageUrl());
        } else {
            if (image.toBitmap() != null) {
                String path = BitmapUtils.getSnapshotPath(context);
                BitmapUtils.saveJpeg(path, image.toBitmap(), 10 * 1024);
                params.putString("imageLocalUrl", path);
            }
        }
    }

    public void setMedia(SSMedia media) {

    }

    @Override
    public Object[] getContent() {
        // The array holds the live Bundle, so setter calls made afterwards still change it.
        return new Object[]{params};
    }

    protected Bundle getParams() {
        return params;
    }

}
