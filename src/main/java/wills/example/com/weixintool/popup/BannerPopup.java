/*
 * A full-screen popup holding an image and a close button, built from dialog_banner_view for a
 * given activity. The setters set each view's image and, when given, its click listener. They
 * return the popup so calls can be chained before show.
 */
package wills.example.com.weixintool.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import wills.example.com.weixintool.R;
import wills.example.com.weixintool.view.WMImageView;

public class BannerPopup extends BasePopup {

    private WMImageView closeButton;
    private WMImageView image;

    public BannerPopup(Activity activity){
        super(LayoutInflater.from(activity).inflate(R.layout.dialog_banner_view, null));
        setActivity(activity);
        // setActivity is what lets BasePopup.show attach the popup; without it show does nothing.
        bindViews();
    }

    private void bindViews(){
        image = (WMImageView) findView(R.id.image);
        closeButton = (WMImageView) findView(R.id.close);

        // Clickable even before setImage gives it a listener.
        image.setClickable(true);

        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable());


    }

    public BannerPopup setCloseButton(int closeButtonResId, View.OnClickListener onCloseClickListener){
        ((ImageView)findView(R.id.close)).setImageResource(closeButtonResId);
        // A null listener leaves any listener already set on the view.
        if(onCloseClickListener != null){
            findView(R.id.close).setOnClickListener(onCloseClickListener);
        }
        return this;
    }

    public BannerPopup setImage(int imageResId,View.OnClickListener onClickListener){
        ((ImageView)findView(R.id.image)).setImageResource(imageResId);
        if(onClickListener != null){
            findView(R.id.image).setOnClickListener(onClickListener);
        }
        return this;
    }
}
