/*
 * A RelativeLayout that inflates a single ImageView and sends icon, alpha and enabled changes to
 * that image instead of to itself. When XML attributes are present, the constructor reads the
 * icon, alpha, enabled flag and label from them. A non-empty label is shown as a toast just under
 * the view on a long press.
 */
package wills.example.com.weixintool.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import wills.example.com.weixintool.R;

/**
 * Icon view whose optional label is shown as a toast on long press.
 */
public class MenuIcon extends RelativeLayout {

  private String label;
  private ImageView iconView;

  public MenuIcon(Context context) {
    this(context, null);
  }

  public MenuIcon(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MenuIcon(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    // Both branches inflate the same layout; only the attribute branch sets the icon, alpha,
    // enabled state and label.
    if (attrs != null) {
      TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.menu_item, defStyle, 0);
        LayoutInflater.from(context).inflate(R.layout.menu_icon, this, true);
        iconView = (ImageView) findViewById(R.id.menu_icon);

        setIcon(a.getResourceId(R.styleable.menu_item_icon, 0));
        // These calls run the overrides below, so they change the inner image, not the layout.
        setAlpha(a.getFloat(R.styleable.menu_item_iconAlpha, 1.0f));
        setEnabled(a.getBoolean(R.styleable.menu_item_iconEnabled, true));
        label = a.getString(R.styleable.menu_item_label);
        if ( !TextUtils.isEmpty(label)) {
          super.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
              Toast toast=Toast.makeText(getContext(), ""+label, Toast.LENGTH_SHORT);
              int[] posXY = new int[2];
              v.getLocationOnScreen(posXY);
              // Puts the toast's left edge 25 px left of the view and its top at the view's
              // bottom. For example, a view at (100, 400) that is 48 px tall gives a toast at (75,
              // 448).
              toast.setGravity(Gravity.TOP|Gravity.LEFT, posXY[0]-25, posXY[1]+v.getHeight());
              toast.show();
              return true;
            }
          });
        }
        // Recycled only after every attribute has been read.
        a.recycle();
    } else {
      LayoutInflater.from(context).inflate(R.layout.menu_icon, this, true);
      iconView = (ImageView) findViewById(R.id.menu_icon);
    }
  }

  public ImageView getImageView() {
    return iconView;
  }

  /**
   * Clamps the value to 0..1 (for example, 1.5 becomes 1). The layout's own alpha never changes,
   * because super is not called.
   */
  @Override
  public void setAlpha(float alpha) {
    if (alpha < 0) alpha = 0;
    if (alpha > 1) alpha = 1;

    if (iconView != null) {
      iconView.setAlpha(alpha);
    }
  }

  /**
   * Only the image's enabled state changes; the layout itself stays as it was.
   */
  @Override
  public void setEnabled(boolean enabled) {
    if (iconView != null) {
      iconView.setEnabled(enabled);
    }
  }

  public void setIcon(int resId) {
    if (iconView != null) {
      iconView.setImageResource(resId);
    }
  }

  public void setIcon(Bitmap icon) {
    if (iconView != null) {
      iconView.setImageBitmap(icon);
    }
  }
}
