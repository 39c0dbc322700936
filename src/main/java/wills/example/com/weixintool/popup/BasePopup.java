/*
 * A PopupWindow over a given content view, shown on top of an activity's content view. The
 * activity must be set through setActivity before show or showAtPosition, or nothing is displayed.
 */
package wills.example.com.weixintool.popup;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class BasePopup extends PopupWindow {

    private Activity activity;

    public BasePopup(View content){
        // Full width and height, not focusable.
        this(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,false);
    }

    public BasePopup(View content,int width,int height,boolean focus){
        super(content,width,height,focus);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            // From API 16 on, lets the content lay out as if the status bar were not there.
            getContentView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

    }

    public View findView(int resId){
        // Looks only inside the popup's content view, not the activity's.
        return getContentView().findViewById(resId);
    }

    public void show(){
        showAtPosition(Gravity.CENTER,0,0);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void showAtPosition(int gravity,int xOffset,int yOffset){
        // Skipped when no activity is set or it is destroyed (finishing, before isDestroyed exists
        // in API 17), since a popup cannot be attached to a dead window.
        if(activity != null && !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? activity.isDestroyed() : activity.isFinishing())){
            // Anchored to the activity's content frame, so gravity and offsets apply within the
            // whole window.
            showAtLocation((View) activity.findViewById(android.R.id.content),gravity,xOffset,yOffset);
        }

    }

    protected void setActivity( Activity activity){
        this.activity = activity;
    }
}
