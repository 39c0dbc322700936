// Stand-in for the QQ open SDK (com.tencent.tauth): hands a share to the QQ app (package com.tencent.mobileqq)
// and reads its answer. The share intent carries the params Bundle's entries as extras plus the app id
// under "appid", and is started for a result with request code 10103 (QQ) or 10104 (QZone, params int
// "cflag" == 1). The answer: RESULT_CANCELED or no data is a cancel; otherwise int extra "ret" (0 = done,
// else an error with String extras "msg" and "detail"). With QQ missing, the listener gets an error at once.
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Tencent {

    static final String QQ_PACKAGE = "com.tencent.mobileqq";
    static final int REQUEST_QQ_SHARE = 10103;
    static final int REQUEST_QZONE_SHARE = 10104;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        Intent intent = new Intent();
        intent.setPackage(QQ_PACKAGE);
        intent.putExtras(params);
        intent.putExtra("appid", appId);
        int requestCode = params.getInt("cflag") == 1 ? REQUEST_QZONE_SHARE : REQUEST_QQ_SHARE;
        try {
            activity.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            activity.startActivityForResult(intent, requestCode);
        } catch (PackageManager.NameNotFoundException | ActivityNotFoundException e) {
            if (listener != null) {
                listener.onError(new UiError(-1, "QQ is not installed", null));
            }
        }
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_QQ_SHARE && requestCode != REQUEST_QZONE_SHARE) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED || data == null) {
            listener.onCancel();
            return true;
        }
        int ret = data.getIntExtra("ret", 0);
        if (ret == 0) {
            listener.onComplete(data.getExtras());
        } else {
            listener.onError(new UiError(ret, data.getStringExtra("msg"), data.getStringExtra("detail")));
        }
        return true;
    }
}
