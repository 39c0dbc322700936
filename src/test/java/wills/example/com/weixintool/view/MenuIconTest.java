/*
 * Robolectric tests of MenuIcon: a long press toasts the icon's label, and the iconAlpha and
 * iconEnabled attributes set the alpha and enabled state of its image view.
 */
package wills.example.com.weixintool.view;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import wills.example.com.weixintool.R;
import wills.example.com.weixintool.TestApp;
import wills.example.com.weixintool.module.MainActivity;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MenuIconTest {

    @Test
    public void labelToastsOnLongPress() {
        MainActivity a = TestApp.home();
        // performLongClick returns true only when a long-click listener consumed the press.
        assertTrue(a.findViewById(R.id.setup).performLongClick());
        assertEquals(a.getString(R.string.setup), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alphaAndEnabledComeFromAttributes() {
        MenuIcon icon = new MenuIcon(TestApp.home(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.iconAlpha, "0.5")
                .addAttribute(R.attr.iconEnabled, "false").build());
        // The attribute values are given as strings and parsed into a float and a boolean.
        assertEquals(0.5f, icon.getImageView().getAlpha(), 0.001f);
        assertFalse(icon.getImageView().isEnabled());
    }
}
