package wills.example.com.weixintool.module;

import android.os.Bundle;
import android.view.View;

import wills.example.com.weixintool.R;
import wills.example.com.weixintool.base.BaseActivity;

/**
 * Shows a preview picture of a shared message with its location line; back closes it.
 */
public class PreviewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
