/*
 * Receives the result of one permission request: onGranted, or onDenied with the permission that
 * was refused.
 */
package wills.example.com.weixintool.permission;

/**
 * PermissionManager callback interface.
 */
public interface PermissionCallback {
    void onGranted();
    void onDenied(Permission permission);
}
