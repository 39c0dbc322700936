/*
 * Declares two boolean callbacks on a MotionEvent, one for interception and one for dispatch.
 */
package com.dalriria.uikit.feature.touch;

import android.view.MotionEvent;

public interface TouchJudge {
    boolean interceptTouch(MotionEvent event);
    boolean dispatchTouch(MotionEvent event);
}
