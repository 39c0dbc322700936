/*
 * Puts one fixed internal scroll listener on the list in both constructors and sends every scroll
 * event through two overridable methods, onScrollStateChanged2 and onScroll2. The caller's
 * listener is held in a field and reached only from those methods. A subclass that overrides them
 * and calls super keeps the caller informed, while one that skips super hides the event from it.
 */
package com.dalriria.uikit.feature.abs.judge;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * ListView that routes every scroll event through onScrollStateChanged2 and onScroll2; by default
 * they hand the event to the listener given to setOnScrollListener.
 */
public class AbsJudgeListView extends ListView {

    private AbsListView.OnScrollListener scrollListener;

    public AbsJudgeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listenToScroll();
    }

    public AbsJudgeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        listenToScroll();
    }

    /**
     * The internal listener stays installed; setOnScrollListener only stores the caller's one.
     */
    private void listenToScroll() {
        // This must go through super, since this class's setOnScrollListener only stores into the
        // field and would leave the list with no listener at all.
        super.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                onScrollStateChanged2(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                onScroll2(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        // Passing null stops forwarding; the internal listener still runs.
        this.scrollListener = l;
    }

    public void onScrollStateChanged2(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    public void onScroll2(AbsListView view, int firstVisibleItem,
                          int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
