/*
 * Pairs each runtime permission with its Android manifest permission string and a Chinese text
 * that explains it to the user.
 */
package wills.example.com.weixintool.permission;

import android.Manifest;

public enum  Permission {
    /** 拥有读取联系人的权限 */
    CONTACTS(Manifest.permission.READ_CONTACTS, "获取通讯录联系人"),
    /** 拥有读写存储空间的权限 */
    STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储文件"),
    /** 拥有相机的权限 */
    CAMERA(Manifest.permission.CAMERA, "相机"),
    /** 拥有设备定位地理位置的权限 */
    LOCATION(Manifest.permission.ACCESS_FINE_LOCATION, "获取位置信息"),
    /** 录音 */
    RECORD(Manifest.permission.RECORD_AUDIO, "录音"),
    /** 拥有读电话状态的权限 */
    PHONE(Manifest.permission.READ_PHONE_STATE,"读取手机信息");

    /**
     * Holds the manifest permission string, not the constant's name(); for example, CAMERA stores
     * Manifest.permission.CAMERA.
     */
    private String name;

    private String explain;

    Permission(String name ,String explain){
        this.name=name;
        this.explain=explain;
    }
    public String getExplain() {
        return explain;
    }

    public String getName() {
        return name;
    }
}
