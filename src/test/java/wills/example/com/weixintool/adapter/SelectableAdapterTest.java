/*
 * Checks that the home list's selection decides what a share row sends. A tapped row's text goes
 * out as the location extra. Tapping the same row again clears the selection, so the next share
 * shows a prompt instead of starting a screen.
 */
package wills.example.com.weixintool.adapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import wills.example.com.weixintool.R;
import wills.example.com.weixintool.TestApp;
import wills.example.com.weixintool.module.MainActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static wills.example.com.weixintool.module.MainActivityTest.row;

@RunWith(RobolectricTestRunner.class)
public class SelectableAdapterTest {

    @Test
    public void selectionFollowsTheLastTapAndIsGoneOnceCleared() {
        MainActivity a = TestApp.home();
        // Row 2 starts unselected, so this tap selects it and the second tap below clears it.
        row(a, 2).performClick();
        row(a, 2); // redraw binds the selection
        a.findViewById(R.id.text_to_chat).performClick();
        assertEquals("天线宝宝的天线上", shadowOf(a).getNextStartedActivity().getStringExtra("location"));

        row(a, 2).performClick();
        row(a, 2); // redraw binds the selection
        a.findViewById(R.id.text_to_circle).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(a.getString(R.string.first_add_location), ShadowToast.getTextOfLatestToast());
    }
}
