package wills.example.com.weixintool.base;

import android.content.Intent;

import com.dalriria.umeng.library.UmengFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import wills.example.com.weixintool.permission.PermissionManager;

/**
 * Base of every screen: hands activity results to the registered listeners and permission results
 * to PermissionManager, and tells whether the screen is resumed.
 */
public class BaseActivity extends UmengFragmentActivity {

    private List<ActivityResultListener> activityResultListeners = new ArrayList<>();
    private boolean active = false;

    public interface ActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    public void addActivityResultListener(ActivityResultListener listener) {
        activityResultListeners.add(listener);
    }

    /**
     * True between onResume and onPause.
     */
    public boolean isActive() {
        return active;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every listener gets every result, in the order they were added.
        for (ActivityResultListener listener : activityResultListeners) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.getInstance().dispatchActivityResult(this, requestCode, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        active = true;
    }

    @Override
    public void onPause() {
        active = false;
        super.onPause();
    }
}
