/*
 * Treats null, empty, whitespace-only and the text null in any letter case as blank.
 */
package wills.example.com.weixintool.base;

import android.text.TextUtils;

public class StringUtils {
    public static boolean isBlank(String str) {
        return TextUtils.isEmpty(str) || "null".equalsIgnoreCase(str) || TextUtils.isEmpty(str.trim());
    }
}
