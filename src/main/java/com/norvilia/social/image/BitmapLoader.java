/*
 * Fetches an image over HTTP and decodes it into a Bitmap, either blocking on the calling thread
 * or on an AsyncTask background thread that hands the result to a callback. Any failure yields a
 * null bitmap rather than an exception.
 */
package com.norvilia.social.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapLoader {

    public interface BitmapCallback {
        public void onLoaded(Bitmap bitmap);
    }

    /**
     * Blocks on the network, so it must not run on the main thread; any exception, or a stream
     * BitmapFactory cannot decode, gives null.
     */
    public static Bitmap downloadBitmap(String url) {
        Bitmap bitmap = null;
        try {
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            if (httpURLConnection == null) {
                return null;
            }
            httpURLConnection.setDoInput(true);

            httpURLConnection.connect();

            InputStream inputStream = httpURLConnection.getInputStream();
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return bitmap;
    }

    public static void loadBitmapAsync(final String url, final BitmapCallback callback) {
        Log.d("LoadUtils", "" + url);
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = downloadBitmap(url);
                if (callback != null) {
                    // Runs on the background thread and receives null on failure, so callers must
                    // switch threads themselves before touching views.
                    callback.onLoaded(bitmap);
                }
            }
        });
    }
}
