/*
 * Confirms that a BaseFragment given a layout id creates its view when added to the home screen.
 * commitNow runs the transaction at once, so the view exists before the check.
 */
package wills.example.com.weixintool.base;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import wills.example.com.weixintool.R;
import wills.example.com.weixintool.TestApp;
import wills.example.com.weixintool.module.MainActivity;

import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    @Test
    public void fragmentShowsItsLayout() {
        MainActivity home = TestApp.home();
        BaseFragment fragment = new BaseFragment();
        fragment.setLayoutId(R.layout.item_list_view);
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertNotNull(fragment.getView());
    }
}
