/*
 * Drives SocialShareApi through a share to the com.sina.weibo package. Setup registers the app key
 * and installs that package. sent() checks that the outgoing intent targets the package and
 * carries the key. answer() plays back a response by launching WBCallBackActivity with an error
 * code and message. The tests check how text, a large bitmap and a video land in intent extras.
 * They also check that answer codes 0, 1 and 2 reach the callback as results 200, 0 and -1.
 */
package com.norvilia.social;

import android.content.Intent;
import android.graphics.Bitmap;

import com.norvilia.social.share.SHARE_MEDIA;
import com.norvilia.social.share.SSMedia;
import com.norvilia.social.share.weibo.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeiboShareTest extends ShareTestBase {

    @Before
    public void register() {
        new WBSdkRegistrar(home, "wb-key").register();
        install("com.sina.weibo");
    }

    Intent sent() {
        Intent out = shadowOf(home).getNextStartedActivity();
        assertEquals("com.sina.weibo", out.getPackage());
        assertEquals("wb-key", out.getStringExtra("_weibo_appkey"));
        return out;
    }

    void answer(int code, String msg) {
        WBCallBackActivity back = Robolectric.buildActivity(WBCallBackActivity.class, new Intent(home, WBCallBackActivity.class)
                .putExtra("_weibo_resp_errcode", code).putExtra("_weibo_resp_errstr", msg)).setup().get();
        // The callback screen must close itself after it passes the answer on.
        assertTrue(back.isFinishing());
    }

    @Test
    public void textAndLargeImageByPathThenDone() {
        api.setContent("hello");
        api.setThumbnail(Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888));
        api.share(SHARE_MEDIA.WEIBO, callback);
        Intent out = sent();
        assertEquals("hello", out.getStringExtra("_weibo_message_text"));
        // The 1000x1000 thumbnail goes out as a file path instead of inline bytes, and that file
        // must not be empty.
        assertNull(out.getByteArrayExtra("_weibo_message_image_data"));
        assertTrue(new File(out.getStringExtra("_weibo_message_image_path")).length() > 0);

        answer(0, "ok");
        assertArrayEquals(new Object[]{SHARE_MEDIA.WEIBO, "ok", 200}, last());
    }

    @Test
    public void videoMedia() {
        WBMedia video = new WBMedia();
        video.dataUrl = "http://v.example/a.mp4";
        video.setThumbBitmap(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));
        SSMedia media = new SSMedia();
        media.setWbMedia(video);
        api.shareMedia(SHARE_MEDIA.WEIBO, media, callback);
        Intent out = sent();
        assertEquals("http://v.example/a.mp4", out.getStringExtra("_weibo_message_video_url"));
        assertNotNull(out.getByteArrayExtra("_weibo_message_video_thumbdata"));
    }

    @Test
    public void cancelIsZeroFailureIsMinusOneAndAnswersAreHandledOnce() {
        api.setContent("x");
        api.share(SHARE_MEDIA.WEIBO, callback);
        answer(1, "c");
        assertArrayEquals(new Object[]{SHARE_MEDIA.WEIBO, "c", 0}, last());
        api.share(SHARE_MEDIA.WEIBO, callback);
        answer(2, "f");
        assertArrayEquals(new Object[]{SHARE_MEDIA.WEIBO, "code:2;msg:f", -1}, last());
        // This third answer has no share waiting for it, so it must not reach the callback and the
        // count stays at two.
        answer(0, "late");
        assertEquals(2, results.size());
    }
}
