/*
 * Lets the user type text and send it through ShareHelper, as a chat message when the intent's
 * type is 1 and to the circle otherwise, under the location and app id passed in by the caller.
 * The location is only shown as a label. The app id picks the ShareHelper, which is created in
 * onCreate, used by the send button and released in onDestroy. The send button is disabled while
 * the input is blank, and a successful send closes the screen.
 */
package wills.example.com.weixintool.module;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norvilia.social.callback.ShareCallback;
import com.norvilia.social.share.SHARE_MEDIA;

import wills.example.com.weixintool.R;
import wills.example.com.weixintool.analytics.EventTracker;
import wills.example.com.weixintool.base.BaseActivity;
import wills.example.com.weixintool.base.ShareHelper;
import wills.example.com.weixintool.base.StringUtils;

public class EditTextActivity extends BaseActivity {

    private EditText input;
    private TextView rightAction;
    private TextView leftAction;
    private ShareHelper shareHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_text);

        final String location = getIntent().getStringExtra("location");
        final String appId =  getIntent().getStringExtra("appId");
        // A missing type extra falls back to 1, the chat path.
        final int type = getIntent().getIntExtra("type", 1);

        input = (EditText) findViewById(R.id.input);
        rightAction = (TextView) findViewById(R.id.action_right_text);
        leftAction = (TextView)findViewById(R.id.action_left_text);
        ((TextView)findViewById(R.id.location)).setText(location);

        shareHelper = ShareHelper.create(EditTextActivity.this, appId);
        findViewById(R.id.action_right_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(type == 1){
                    // Event names join a prefix for the type with the app id; a null app id
                    // becomes "S_T_null" through String.valueOf.
                    EventTracker.trackEvent("S_T_"+String.valueOf(appId));
                }else{
                    EventTracker.trackEvent("P_T_"+String.valueOf(appId));
                }
                // Passes the typed text with no image path; the picture screen passes an image
                // path and no text.
                shareHelper.share(type, input.getText().toString(), null, new ShareCallback() {
                    @Override
                    public void onResult(SHARE_MEDIA media, Object message, int result) {
                        // 200 means sent: confirm and close. Otherwise a non-blank message is shown
                        // and the screen stays open for another try. message is cast to String, so
                        // it must be a String or null.
                        if(result == 200){
                            Toast.makeText(EditTextActivity.this,"发送成功", Toast.LENGTH_SHORT).show();
                            EditTextActivity.this.finish();
                        }else if(!StringUtils.isBlank((String) message)){
                            Toast.makeText(EditTextActivity.this, (String) message, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });

        leftAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on every edit, so the button's enabled state follows the text as it
                // changes.
                rightAction.setEnabled(!StringUtils.isBlank(editable.toString()));
            }
        });

        // Setting the text fires afterTextChanged once at start, which disables the send button
        // before the user types anything; without it the button would keep whatever state the
        // layout gives it.
        input.setText("");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulled after release so the helper is released at most once.
        if(shareHelper != null){
            shareHelper.release();
            shareHelper = null;
        }
    }
}
