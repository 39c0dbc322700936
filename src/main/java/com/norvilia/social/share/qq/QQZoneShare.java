/*
 * Variant of the QQ share that reports QQ_ZONE and adds cflag 1 to the parameter bundle, after the
 * base constructor has put req_type.
 */
package com.norvilia.social.share.qq;

import android.content.Context;

import com.norvilia.social.share.SHARE_MEDIA;

public class QQZoneShare extends QQShareBase {

    public QQZoneShare(Context context) {
        super(context);
        getParams().putInt("cflag", 1);
    }

    @Override
    public SHARE_MEDIA getShareMedia() {
        return SHARE_MEDIA.QQ_ZONE;
    }
}
