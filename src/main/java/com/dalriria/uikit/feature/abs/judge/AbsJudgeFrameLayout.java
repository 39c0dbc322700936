package com.dalriria.uikit.feature.abs.judge;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Base FrameLayout of the feature views, offering the attribute-set constructors used by layout
 * inflation.
 */
public class AbsJudgeFrameLayout extends FrameLayout {
    public AbsJudgeFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsJudgeFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
