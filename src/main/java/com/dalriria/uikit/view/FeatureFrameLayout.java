/*
 * Concrete frame layout that adds nothing to AbsJudgeFrameLayout beyond the two XML-inflation
 * constructors, each passing its arguments unchanged to the superclass.
 */
package com.dalriria.uikit.view;

import android.content.Context;
import android.util.AttributeSet;

import com.dalriria.uikit.feature.abs.judge.AbsJudgeFrameLayout;

public class FeatureFrameLayout extends AbsJudgeFrameLayout {
    public FeatureFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeatureFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
