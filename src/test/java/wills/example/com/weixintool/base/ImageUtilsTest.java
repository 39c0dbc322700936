/*
 * Checks image sampling. computeSampleSize picks a power-of-two step for a pixel budget, and
 * decodeSampledBitmap decodes a file at full or sampled size while keeping one saved path.
 */
package wills.example.com.weixintool.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ImageUtilsTest {

    /**
     * Fills in only the dimensions a bounds-only decode would report.
     */
    static int size(int w, int h, int budget) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.outWidth = w;
        o.outHeight = h;
        return ImageUtils.computeSampleSize(o, -1, budget);
    }

    @Test
    public void sampleSizeRoundsUpToPowerOfTwo() {
        assertEquals(1, size(100, 100, 10000));
        // 300x300 is 90000 pixels, nine times the budget. The result is 4, the smallest power of
        // two whose square (16) covers nine; 500x500 needs 25, so 8.
        assertEquals(4, size(300, 300, 10000));
        assertEquals(8, size(500, 500, 10000));
        assertEquals(8, size(4000, 3000, 480 * 480));
    }

    @Test
    public void thumbnailIsSampledAndKeepsSavedPath() throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.png");
        try (FileOutputStream o = new FileOutputStream(f)) {
            Bitmap.createBitmap(700, 700, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        assertEquals(700, ImageUtils.decodeSampledBitmap(f.getPath(), false).getWidth());
        String saved = ImageUtils.getSavedPath();
        assertTrue(new File(saved).isFile());
        // Sampling the 700-pixel-wide image halves it to 350, and the saved path stays the one
        // from the first decode.
        assertEquals(350, ImageUtils.decodeSampledBitmap(f.getPath(), true).getWidth());
        assertEquals(saved, ImageUtils.getSavedPath());
    }
}
