// Stand-in for the LeanCloud SDK (com.avos.avoscloud): no LeanCloud server here, so initialize only logs.
package com.avos.avoscloud;

import android.content.Context;
import android.util.Log;

public class AVOSCloud {

    public static void initialize(Context context, String appId, String appKey) {
        Log.i("AVOSCloud", "initialize " + appId);
    }
}
