/*
 * Checks whether a package is installed by asking PackageManager for its info.
 * NameNotFoundException means it is absent, and any other outcome counts as installed.
 */
package wills.example.com.weixintool.base;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtils {
    public static boolean isPackageInstalled(Context context, String packagename) {
        boolean result = true;
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            result = false;
        }
        return result;
    }
}
