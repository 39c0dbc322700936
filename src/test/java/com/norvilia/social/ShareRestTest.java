/*
 * Covers the rest of sharing and the image helpers: an unsupported media, the three-second wait
 * for a missing bitmap, and that wait being cancelled by release. It also checks the outputs of
 * BitmapSampler, BitmapUtils and SSImage for fixed inputs.
 */
package com.norvilia.social;

import android.content.Intent;
import android.graphics.*;

import com.norvilia.social.image.*;
import com.norvilia.social.share.*;
import com.norvilia.social.share.weibo.WBSdkRegistrar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import java.io.*;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareRestTest extends ShareTestBase {

    @Test
    public void unsupportedMediaToasts() {
        // QQ_IMAGE falls to the default case of shareMedia, which only shows a toast, so no
        // callback result is recorded.
        api.share(SHARE_MEDIA.QQ_IMAGE, callback);
        assertEquals("暂不支持", ShadowToast.getTextOfLatestToast());
        assertTrue(results.isEmpty());
    }

    @Test
    public void missingBitmapWaitsThreeSecondsThenShares() {
        new WBSdkRegistrar(home, "wb-key").register();
        install("com.sina.weibo");
        api.setContent("t");
        // The thumbnail is a non-null SSImage holding no bitmap. The test expects the share to
        // wait: nothing is started at 2900 ms, and by 3100 ms the timer's finish has shared the
        // text with no image data.
        api.setThumbnail(null);
        api.share(SHARE_MEDIA.WEIBO, callback);
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(home).getNextStartedActivity());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        Intent out = shadowOf(home).getNextStartedActivity();
        assertEquals("t", out.getStringExtra("_weibo_message_text"));
        assertNull(out.getByteArrayExtra("_weibo_message_image_data"));
    }

    @Test
    public void releaseWhileWaitingForBitmapSendsNothing() {
        new WBSdkRegistrar(home, "wb-key").register();
        install("com.sina.weibo");
        api.setThumbnail(null);
        api.share(SHARE_MEDIA.WEIBO, callback);
        // release nulls the api's activity, so when the timer finishes it shares nothing.
        api.release();
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    static String file(int w, int h) throws Exception {
        File f = File.createTempFile("img", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }

    @Test
    public void samplerRoundsToPowerOfTwoCappedAtEightOrTwo() throws Exception {
        // For a 200 by 100 image, 50 gives sample size 4 and width 50, while 10 gives 8, the cap.
        // For a 3000 by 3000 image, 0 gives 2. An empty path gives null.
        String small = file(200, 100);
        BitmapFactory.Options o = new BitmapFactory.Options();
        assertEquals(50, BitmapSampler.decodeSampledBitmap(small, o, 50).getWidth());
        assertEquals(4, o.inSampleSize);
        BitmapSampler.decodeSampledBitmap(small, o = new BitmapFactory.Options(), 10);
        assertEquals(8, o.inSampleSize);
        BitmapSampler.decodeSampledBitmap(file(3000, 3000), o = new BitmapFactory.Options(), 0);
        assertEquals(2, o.inSampleSize);
        assertNull(BitmapSampler.decodeSampledBitmap("", null, 10));
    }

    static byte[] jpeg(Bitmap b, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }

    @Test
    public void compressionStopsAtItsLowestQuality() throws Exception {
        Bitmap noise = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        Random random = new Random(1);
        for (int x = 0; x < 300; x++)
            for (int y = 0; y < 300; y++) noise.setPixel(x, y, random.nextInt() | 0xFF000000);
        // compressToLimit with 0 yields the same bytes as a quality-55 JPEG, the lowest quality
        // the test's name points to.
        assertArrayEquals(jpeg(noise, 55), BitmapUtils.compressToLimit(noise, 0));

        File f = File.createTempFile("save", ".jpg");
        // With 1 as the last argument, the noise image is saved at quality 50, while the 10 by 10
        // image stays at quality 100.
        BitmapUtils.saveJpeg(f.getPath(), noise, 1);
        assertArrayEquals(jpeg(noise, 50), Files.readAllBytes(f.toPath()));
        Bitmap small = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        BitmapUtils.saveJpeg(f.getPath(), small, 1);
        assertArrayEquals(jpeg(small, 100), Files.readAllBytes(f.toPath()));

        // A null bitmap gives null bytes, and a ColorDrawable gives no bitmap.
        assertNull(new SSImage((Bitmap) null).toBytes());
        assertNull(new SSImage(new android.graphics.drawable.ColorDrawable(Color.RED)).toBitmap());
    }

    @Test
    public void tallImageIsCroppedToAspect() {
        // Aspect 0.5 on a 100 by 400 image keeps the full width and crops the height to 100 / 0.5
        // = 200.
        byte[] half = BitmapUtils.cropAndCompress(Bitmap.createBitmap(100, 400, Bitmap.Config.RGB_565), 0.5f, 0, 100);
        Bitmap b = BitmapFactory.decodeByteArray(half, 0, half.length);
        assertEquals(100, b.getWidth());
        assertEquals(200, b.getHeight());
    }
}
