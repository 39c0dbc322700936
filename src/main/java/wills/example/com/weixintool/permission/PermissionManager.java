/*
 * A single shared manager that keeps the pending permission requests of each activity or fragment,
 * keyed by its hashCode(), and sends system permission results to the matching callback. A request
 * is found by rebuilding its request code from the target's hash plus the permission's hash
 * through toRequestCode. Each dispatch method finds the caller's list, runs the callback of the
 * first match and then removes that request.
 */
package wills.example.com.weixintool.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.util.SparseArray;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PermissionManager {
    private static PermissionManager instance = null;
    private SparseArray<Integer> requestCodes = new SparseArray<>();
    private Set<Permission> permissions = new HashSet<>();

    private PermissionManager() {

    }

    /** Maps a hash to a small sequential request code. */
    private int toRequestCode(int requestCode) {
        if (requestCodes.get(requestCode) == null) {
            requestCodes.put(requestCode, requestCodes.size());
        }
        return requestCodes.get(requestCode);
    }

    /**
     * Creates the instance lazily and takes the lock only while it is still null.
     */
    public static PermissionManager getInstance() {
        if (instance == null) {
            synchronized (PermissionManager.class) {
                if (instance == null) {
                    instance = new PermissionManager();
                }

            }
        }
        return instance;
    }

    private Map<Integer, List<PendingRequest>> pendingRequests = Collections
            .synchronizedMap(new LinkedHashMap<Integer, List<PendingRequest>>(
                    5));

    /**
     * Scans from the newest request to the oldest and handles only the first whose rebuilt code
     * matches. Only grantResults[0] decides between granted and denied, and an empty array throws.
     * The request is removed after its callback, so each request is answered once.
     */
    public void dispatchActivityResult(Activity activity, int requestCode,
                                       int[] grantResults) {
        List<PendingRequest> pendingRequestList = this.pendingRequests.get(activity.hashCode());
        if ((pendingRequestList == null) || (pendingRequestList.size() <= 0)) {
            return;
        }

        for (int i = pendingRequestList.size() - 1; i >= 0; i--) {
            PendingRequest request = pendingRequestList.get(i);
            if (requestCode != toRequestCode(request.target.hashCode()
                    + request.permission.hashCode()))
                continue;

            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                request.callback.onGranted();
            } else {
                request.callback.onDenied(request.permission);
            }
            pendingRequestList.remove(request);
            break;
        }
    }

    /**
     * Drops every pending request of the fragment, and their callbacks never fire.
     */
    public void removeFragment(Fragment fragment) {
        this.pendingRequests.remove(fragment.hashCode());
    }

    public void dispatchFragmentResult(Fragment fragment, int requestCode,
                                       int[] grantResults) {
        List<PendingRequest> pendingRequestList = this.pendingRequests.get(fragment.hashCode());
        if ((pendingRequestList == null) || (pendingRequestList.size() <= 0)) {
            return;
        }

        for (int i = pendingRequestList.size() - 1; i >= 0; i--) {
            PendingRequest request = pendingRequestList.get(i);
            if (requestCode != toRequestCode(request.target.hashCode()
                    + request.permission.hashCode()))
                continue;

            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                request.callback.onGranted();
            } else {
                request.callback.onDenied(request.permission);
            }
            pendingRequestList.remove(request);
            break;
        }
    }

    /**
     * The target's hashCode plus the permission's hashCode, passed through toRequestCode, must
     * give the code the result arrives with.
     */
    static class PendingRequest {
        Object target;
        Permission permission;
        PermissionCallback callback;
    }
}
