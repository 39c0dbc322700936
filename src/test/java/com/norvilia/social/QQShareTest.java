/*
 * Checks QQ and QQ Zone sharing through SocialShareApi. It covers what goes into the intent
 * started for a result, how the answer delivered to the home activity becomes a callback result,
 * and what happens when QQ is missing or the api was released first.
 */
package com.norvilia.social;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.norvilia.social.share.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.FileInputStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QQShareTest extends ShareTestBase {

    /**
     * Runs queued main-thread work so the share actually starts, then takes the started intent and
     * requires it to target the QQ package.
     */
    IntentForResult sent() {
        shadowOf(Looper.getMainLooper()).idle();
        IntentForResult out = shadowOf(home).getNextStartedActivityForResult();
        assertEquals("com.tencent.mobileqq", out.intent.getPackage());
        return out;
    }

    @Test
    public void qqGetsTitleSummaryImageUrlAndItsAnswer() {
        install("com.tencent.mobileqq");
        api.setTitle("T");
        api.setContent("S");
        api.setSource("http://img.example/a.jpg");
        api.share(SHARE_MEDIA.QQ, callback);
        IntentForResult out = sent();
        assertEquals(10103, out.requestCode);
        assertEquals("T", out.intent.getStringExtra("title"));
        assertEquals("S", out.intent.getStringExtra("summary"));
        assertEquals("http://img.example/a.jpg", out.intent.getStringExtra("imageUrl"));

        // RESULT_OK with ret 0 must reach the callback as 200.
        shadowOf(home).receiveResult(out.intent, Activity.RESULT_OK, new Intent().putExtra("ret", 0));
        assertEquals(200, last()[2]);
    }

    @Test
    public void qzoneBitmapGoesAsSavedJpegAndCancelIsZero() throws Exception {
        install("com.tencent.mobileqq");
        // "text" clears the image URL, so the thumbnail bitmap alone supplies the image. It must
        // arrive as a local file whose first two bytes the test reads to confirm it is a JPEG.
        api.setSource("text");
        api.setThumbnail(Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888));
        api.share(SHARE_MEDIA.QQ_ZONE, callback);
        IntentForResult out = sent();
        assertEquals(10104, out.requestCode);
        assertNull(out.intent.getStringExtra("imageUrl"));
        try (FileInputStream in = new FileInputStream(out.intent.getStringExtra("imageLocalUrl"))) {
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }

        shadowOf(home).receiveResult(out.intent, Activity.RESULT_CANCELED, null);
        // A cancel with no data must report QQ_ZONE, a null message and 0.
        assertArrayEquals(new Object[]{SHARE_MEDIA.QQ_ZONE, null, 0}, last());
    }

    @Test
    public void missingQqFailsWithCodeAndMsg() {
        // Without QQ installed, the failure comes back at once and no activity is started.
        api.share(SHARE_MEDIA.QQ, callback);
        assertArrayEquals(new Object[]{SHARE_MEDIA.QQ, "code:-1;msg:QQ is not installed", -1}, last());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void answerAfterReleaseIsDropped() {
        install("com.tencent.mobileqq");
        api.share(SHARE_MEDIA.QQ, callback);
        IntentForResult out = sent();
        // release resets the shared manager before the answer arrives, so the answer reaches no
        // callback.
        api.release();
        shadowOf(home).receiveResult(out.intent, Activity.RESULT_OK, new Intent());
        assertTrue(results.isEmpty());
    }
}
