/*
 * Shows the feedback fragment inside frame_container, under a title the caller may pass, with the
 * back button closing the screen. The fragment gets its user details as string arguments, set
 * before the transaction is committed.
 */
package wills.example.com.weixintool.module;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalriria.umeng.library.UmengFeedbackFragment;

import wills.example.com.weixintool.R;
import wills.example.com.weixintool.base.BaseActivity;
import wills.example.com.weixintool.base.StringUtils;

public class FeedbackActivity  extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_view);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String title = getIntent().getStringExtra("title");
        // Without a usable title, the layout's own title text stays.
        if(!StringUtils.isBlank(title)){
            ((TextView)findViewById(R.id.title)).setText(title);
        }

        UmengFeedbackFragment fragment = new UmengFeedbackFragment();
        Bundle bundle=new Bundle();
        bundle.putString("avatar","drawable://2130903047");
        bundle.putString("phone", "1**********");
        bundle.putString("uid", "");
        bundle.putString("nickname", getString(R.string.unknown_user));
        bundle.putString("city", "北京");
        // The time the screen was opened, in milliseconds since the epoch, sent as a string.
        bundle.putString("lunchTime", String.valueOf(System.currentTimeMillis()));
        fragment.setArguments(bundle);
        // Using replace rather than add keeps a single fragment in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container,fragment).commit();
    }
}
