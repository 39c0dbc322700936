/*
 * Checks that isBlank counts null, whitespace only, and the word null in any letter case as blank,
 * but not text with spaces around it.
 */
package wills.example.com.weixintool.base;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

    @Test
    public void blankIsNullEmptySpacesOrTheWordNull() {
        assertTrue(StringUtils.isBlank(null));
        assertTrue(StringUtils.isBlank(" \t"));
        assertTrue(StringUtils.isBlank("NuLl"));
        assertFalse(StringUtils.isBlank(" a "));
    }
}
