/*
 * ImageView subclass with only the XML-inflation constructors, so it can be named in layouts while
 * behaving exactly like ImageView.
 */
package com.dalriria.uikit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FeatureImageView extends ImageView {
    public FeatureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeatureImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
