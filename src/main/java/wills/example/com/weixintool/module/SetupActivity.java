/*
 * Settings screen with a rating entry, a feedback entry, a back button and a banner. The banner
 * image is loaded from the network into the ImageView. When the bitmap arrives it is shown and
 * resized by fitBanner to the screen width, capped at maxBannerHeight. Both rating and feedback
 * open FeedbackActivity, and only the rating entry passes its own title. Tapping the banner opens
 * WebViewActivity with a page address and show_feedback set.
 */
package wills.example.com.weixintool.module;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;

import wills.example.com.weixintool.R;
import wills.example.com.weixintool.base.BaseActivity;
import wills.example.com.weixintool.base.ImageLoaderHelper;

public class SetupActivity extends BaseActivity {

    ImageView banner;
    /**
     * In pixels, since it is compared with layout heights computed from the display width in
     * pixels.
     */
    final int maxBannerHeight = 500;

    /**
     * resId names an included layout whose item_icon and item_text children receive the image and
     * the label.
     */
    private void setItem(int resId,int imgRes,int textRes){
        ((ImageView)findViewById(resId).findViewById(R.id.item_icon)).setImageResource(imgRes);
        ((TextView)findViewById(resId).findViewById(R.id.item_text)).setText(textRes);
    }

    // Fit the banner to the screen width, shrinking it if it gets taller than maxBannerHeight
    private void fitBanner(ImageView imageView,Bitmap bitmap){
        // A null bitmap leaves the layout unchanged.
        if(bitmap != null){
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            int sw = getResources().getDisplayMetrics().widthPixels;
            params.width = sw;
            // Keeps the bitmap's aspect ratio: a 720x400 bitmap on a 1080-pixel-wide screen gives
            // 400 * 1080 / 720 = 600.
            params.height = (int)(((float)(bitmap.getHeight() * sw))/bitmap.getWidth());
            if(params.height > maxBannerHeight){
                // Scales the width by the same factor to keep the ratio: for the 600 above, width
                // becomes 1080 * 500 / 600 = 900 and height 500.
                params.width = sw * maxBannerHeight / params.height;
                params.height = maxBannerHeight;
            }
            // Needed so the changed layout params take effect.
            imageView.requestLayout();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);

        setItem(R.id.good_layout, R.mipmap.good, R.string.good_appraise);
        setItem(R.id.feedback_layout, R.mipmap.message, R.string.feedback);

        banner = (ImageView)findViewById(R.id.banner);
        // Until a bitmap arrives, the R.mipmap.banner placeholder from the display options is
        // used. Only the callback that receives the bitmap acts; the others do nothing.
        ImageLoaderHelper.displayImage("http://cdn.example/banner-image", banner, ImageLoaderHelper.buildDisplayOptions(R.mipmap.banner), new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Made visible here, once a bitmap has loaded.
                banner.setVisibility(View.VISIBLE);
                banner.setImageBitmap(loadedImage);
                fitBanner(banner, loadedImage);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });

        findViewById(R.id.good_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SetupActivity.this,FeedbackActivity.class);
                // The rating entry passes a title. The plain feedback entry below passes none, so
                // FeedbackActivity keeps its layout title.
                intent.putExtra("title", getString(R.string.good));
                startActivity(intent);
            }
        });

        findViewById(R.id.feedback_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SetupActivity.this, FeedbackActivity.class));
            }
        });

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.banner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SetupActivity.this, WebViewActivity.class);
                intent.putExtra("show_feedback", true);
                intent.putExtra("url", "http://www.app.example/");
                startActivity(intent);
            }
        });
    }
}
