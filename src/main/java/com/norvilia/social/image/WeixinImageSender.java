package com.norvilia.social.image;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Hands an image file straight to the WeChat app, without the SDK.
 */
public class WeixinImageSender {

    // type 8 opens WeChat's chat share screen, 9 its moments share screen
    public static void sendImage(Activity activity, int type, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setComponent(new ComponentName("com.tencent.mm",
                type == 9 ? "com.tencent.mm.ui.tools.ShareToTimeLineUI" : "com.tencent.mm.ui.tools.ShareImgUI"));
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        activity.startActivity(intent);
    }
}
