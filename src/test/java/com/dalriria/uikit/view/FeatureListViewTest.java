/*
 * Flings the home screen's list and records what the listener set on it receives. State changes
 * must come with the list itself as their source, and scroll calls must report the full item
 * count.
 */
package com.dalriria.uikit.view;

import android.os.Looper;
import android.widget.AbsListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import wills.example.com.weixintool.R;
import wills.example.com.weixintool.TestApp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeatureListViewTest {

    @Test
    public void homeListHandsScrollEventsToItsListener() {
        final FeatureListView list = (FeatureListView) TestApp.home().findViewById(R.id.listview);
        final List<Integer> states = new ArrayList<>();
        final List<Integer> firsts = new ArrayList<>();
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView v, int s) {
                assertSame(list, v);
                states.add(s);
            }

            public void onScroll(AbsListView v, int first, int visible, int total) {
                // Every onScroll must report all nine items of the home list.
                assertEquals(9, total);
                firsts.add(first);
            }
        });
        list.fling(5000);
        // Idling the main looper plays out the whole fling, so the first recorded state must be
        // FLING and the last first-visible index must be past zero, showing the list moved.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AbsListView.OnScrollListener.SCROLL_STATE_FLING, (int) states.get(0));
        assertTrue(firsts.get(firsts.size() - 1) > 0);
    }
}
