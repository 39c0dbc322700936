/*
 * Walks a picture through the share flow. A home row starts a pick with request code 17, and the
 * picked URI is fed back as the result. The picture screen that follows saves the image and sends
 * it. Tests cover a file URI and a media-store row, a row with no file, and a save directory
 * blocked by a plain file. They also cover the screen closing after sending, either on a
 * two-second timer or on returning to it. Native graphics mode makes PNG and JPEG encoding produce
 * real bytes.
 */
package wills.example.com.weixintool.module;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;

import wills.example.com.weixintool.R;
import wills.example.com.weixintool.TestApp;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static wills.example.com.weixintool.module.TextShareTest.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureShareTest {

    static void png(OutputStream o) throws IOException {
        Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        o.close();
    }

    /**
     * Writes a 60x40 PNG named p.png to the cache dir and returns its file URI, overwriting any
     * earlier one.
     */
    static Uri png() throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.png");
        png(new FileOutputStream(f));
        return Uri.fromFile(f);
    }

    /**
     * Tapping the row must start a pick for result. Answering that pick with RESULT_OK and the URI
     * makes home start the picture screen, which is then brought up.
     */
    static PictureActivity pick(MainActivity home, int row, Uri uri) {
        home.findViewById(row).performClick();
        Intent i = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, i.getAction());
        assertEquals(17, shadowOf(home).getNextStartedActivityForResult().requestCode);
        shadowOf(home).receiveResult(i, Activity.RESULT_OK, new Intent().setData(uri));
        return TestApp.follow(home, PictureActivity.class);
    }

    @Test
    public void fileToChat() throws IOException {
        installWx();
        PictureActivity pic = pick(TestApp.home(), R.id.pic_to_chat, png());
        assertTrue(logged("event S_P_YOUR_WECHAT_APP_ID_1"));
        Intent i = sent(pic, 0, "YOUR_WECHAT_APP_ID_1");
        File jpg = new File(i.getStringExtra("_wxmessage_image_path"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "weixinTool/temp"), jpg.getParentFile());
        try (FileInputStream in = new FileInputStream(jpg)) {
            // The saved file begins with the JPEG start-of-image marker FF D8, so the PNG was
            // re-encoded as JPEG.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
        assertNotNull(i.getByteArrayExtra("_wxmessage_thumbdata"));
        answer(0, null);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertTrue(pic.isFinishing());
    }

    @Test
    public void galleryToMomentsClosesAfterTwoSeconds() throws IOException {
        installWx();
        MainActivity home = TestApp.home();
        // Inserts a media-store row, reads the file path assigned to it, and writes the PNG there,
        // so the picked content URI resolves to a real file.
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DISPLAY_NAME, "q.png");
        Uri u = home.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        Cursor c = home.getContentResolver().query(u, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        c.moveToFirst();
        File f = new File(c.getString(0));
        c.close();
        f.getParentFile().mkdirs();
        png(new FileOutputStream(f));
        PictureActivity pic = pick(home, R.id.pic_to_circle, u);
        assertTrue(logged("event P_P_YOUR_WECHAT_APP_ID_1"));
        Intent i = sent(pic, 1, "YOUR_WECHAT_APP_ID_1");
        assertNotNull(i.getStringExtra("_wxmessage_image_path"));
        // Sending from the circle row carries the image path but no thumbnail bytes, unlike the
        // chat send.
        assertNull(i.getByteArrayExtra("_wxmessage_thumbdata"));
        // The screen closes two seconds after sending: at 1.9 s it is still open, and at 2.0 s it
        // is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertFalse(pic.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(pic.isFinishing());
    }

    @Test
    public void galleryRowWithoutPathSendsNothing() {
        installWx();
        MainActivity home = TestApp.home();
        // Row 999 was never inserted, so no path comes back and nothing is sent.
        PictureActivity pic = pick(home, R.id.pic_to_chat, Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "999"));
        assertNull(shadowOf(pic).getNextStartedActivity());
    }

    @Test
    public void returningClosesInsteadOfTimer() throws IOException {
        installWx();
        PictureActivity pic = pick(TestApp.home(), R.id.pic_to_chat, png());
        // While the screen is paused, three seconds pass without it closing. Resuming closes it at
        // once.
        getInstrumentation().callActivityOnPause(pic);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(pic.isFinishing());
        getInstrumentation().callActivityOnResume(pic);
        assertTrue(pic.isFinishing());
    }

    @Test
    public void unsavablePictureToastsAndSendsNothing() throws IOException {
        installWx();
        File dir = new File(Environment.getExternalStorageDirectory(), "weixinTool");
        dir.mkdirs();
        // A plain file named temp where the save directory belongs makes the save fail, which
        // shows the failure toast and sends nothing.
        new File(dir, "temp").createNewFile();
        PictureActivity pic = pick(TestApp.home(), R.id.pic_to_circle, png());
        assertEquals("获取内容失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pic).getNextStartedActivity());
    }
}
