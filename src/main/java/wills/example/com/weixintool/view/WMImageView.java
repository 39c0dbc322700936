/*
 * An ImageView that, when clickShadow is set from XML or setClickShadow, darkens its drawable
 * while it is pressed. dispatchTouchEvent sets the pressed flag and registers a pre-draw listener.
 * Before each frame, that listener applies or clears a translucent black SRC_ATOP filter, and it
 * removes itself on the first frame after release. The filter is also kept in a field so
 * getDrawColorFilter can return it.
 */
package wills.example.com.weixintool.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import wills.example.com.weixintool.R;

/**
 * 图片类
 */

public class WMImageView extends ImageView {
    ColorFilter colorFilter;

    boolean clickShadow = false;

    public WMImageView(Context context) {
        this(context, null);
    }

    public WMImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public WMImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(
                    attrs, R.styleable.wmview);
            clickShadow = typedArray.getBoolean(
                    R.styleable.wmview_clickShadow, false);
            typedArray.recycle();
        }
    }

    /**
     * When pressed with clickShadow on, it adds a filter only if none is set yet; Color.argb(0x33,
     * ...) is black at 51/255, about 20% opacity. In every other case it clears the filter,
     * including one set from outside through setDrawColorFilter.
     */
    public void updatePressedFilter(boolean on) {
        Drawable d = this.getDrawable();
        if (d != null) {
            d.setCallback(null);

            if (clickShadow && on) {
                if (getDrawColorFilter() == null) {
                    setDrawColorFilter(new PorterDuffColorFilter(
                            Color.argb(0x33, 0x00, 0x00, 0x00),
                            PorterDuff.Mode.SRC_ATOP));
                }
            } else {
                setDrawColorFilter(null);
            }
        }

        invalidate();
    }

    public ColorFilter getDrawColorFilter() {
        return colorFilter;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Read by the pre-draw listener each frame and written by touch events.
     */
    boolean pressed = false;

    /**
     * On each ACTION_DOWN a new listener is added and keeps applying the filter until pressed
     * turns false. On release it calls invalidate() so that one more frame is drawn, and in that
     * frame the listener clears the filter and removes itself. The event is always passed to
     * super, so normal click handling stays the same.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (clickShadow) {
            switch ((ev.getAction() & MotionEvent.ACTION_MASK)) {
                case MotionEvent.ACTION_DOWN:
                    pressed = true;
                    getViewTreeObserver().addOnPreDrawListener( new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            updatePressedFilter(pressed);
                            if (!pressed)
                                getViewTreeObserver()
                                        .removeOnPreDrawListener(this);
                            // Returning true lets the frame be drawn.
                            return true;
                        }
                    });
                    invalidate();
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                case -1:
                    pressed = false;
                    invalidate();
                    break;
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    public void setClickShadow(boolean clickShadow) {
        this.clickShadow = clickShadow;
    }

    /**
     * The filter is applied only to the drawable that is set now.
     */
    public void setDrawColorFilter(ColorFilter colorFilter) {
        this.colorFilter = colorFilter;
        Drawable d = this.getDrawable();
        if (d != null) {
            d.setColorFilter(colorFilter);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        if (bm != null) {
            this.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
    }

}
