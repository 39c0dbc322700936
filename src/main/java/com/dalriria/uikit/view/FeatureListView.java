/*
 * List view built on AbsJudgeListView that passes its scroll hooks on to an optional list of
 * AbsListView.OnScrollListener instances. Each overridden hook first runs the superclass handling,
 * then calls every listener with the same arguments.
 */
package com.dalriria.uikit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

import com.dalriria.uikit.feature.abs.judge.AbsJudgeListView;

import java.util.List;

public class FeatureListView extends AbsJudgeListView {

    public FeatureListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeatureListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Package-private and null by default; while null, both hooks skip the listener loop.
     * Listeners are called by index, so list order is call order.
     */
    List<AbsListView.OnScrollListener> scrollListeners;

    @Override
    public void onScrollStateChanged2(AbsListView view, int scrollState) {
        super.onScrollStateChanged2(view, scrollState);
        if (scrollListeners != null) {
            for (int i=0; i<scrollListeners.size(); i++) {
                scrollListeners.get(i).onScrollStateChanged(view, scrollState);
            }
        }
    }

    @Override
    public void onScroll2(AbsListView view, int firstVisibleItem,
                          int visibleItemCount, int totalItemCount) {
        super.onScroll2(view, firstVisibleItem, visibleItemCount, totalItemCount);
        if (scrollListeners != null) {
            for (int i=0; i<scrollListeners.size(); i++) {
                scrollListeners.get(i).onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }
    }
}
