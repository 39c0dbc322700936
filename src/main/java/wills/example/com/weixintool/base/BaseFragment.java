/*
 * Fragment base whose content view is inflated from a layout id that must be set beforehand
 * through setLayoutId. It also works with the shared PermissionManager: permission results are
 * passed on after the default handling, and the fragment unregisters itself when it is destroyed.
 */
package wills.example.com.weixintool.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalriria.umeng.library.UmengFragment;

import wills.example.com.weixintool.permission.PermissionManager;

public class BaseFragment extends UmengFragment {
    private int layoutId;
    private boolean destroyed = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If a view already exists it is returned instead of inflating a second one.
        View contentView = getView();
        if (contentView == null) {
            contentView = inflater.inflate(layoutId, container, false);
        }
        return contentView;
    }

    public void setLayoutId(int res) {
        this.layoutId = res;
    }

    @Override
    public void onDestroy() {
        PermissionManager.getInstance().removeFragment(this);
        this.destroyed = true;
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.getInstance().dispatchFragmentResult(this, requestCode, grantResults);
    }

    @Override
    public void setArguments(Bundle args) {
        // A null argument is replaced with an empty Bundle, so arguments read back after this call
        // are not null.
        if (args == null) {
            args = new Bundle();
        }
        super.setArguments(args);
    }
}
