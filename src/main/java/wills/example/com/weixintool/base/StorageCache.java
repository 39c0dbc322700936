/*
 * Lazily created singleton that chooses a root folder for cached files. It uses a WithMe folder on
 * mounted external storage, or the app's internal cache directory otherwise, each with a fileCache
 * subfolder. Folders are created when missing, and the image loader cache goes in
 * fileCache/imageLoader. Only the context from the first getInstance call is used; contexts passed
 * later are ignored.
 */
package wills.example.com.weixintool.base;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;

public class StorageCache {

    private static StorageCache instance;
    private String fileCacheDir = null;
    private String rootDir = null;


    private StorageCache(Context context) {
        String sdState = Environment.getExternalStorageState();
        if (sdState.equals(Environment.MEDIA_MOUNTED)) {
            File sdDir = Environment.getExternalStorageDirectory();
            File dir = new File(sdDir, "WithMe");
            if (!dir.exists()) {
                dir.mkdirs();
            }

            rootDir = dir.getPath();
            dir = new File(rootDir, "fileCache");
            if (!dir.exists()) {
                dir.mkdirs();
            }

            fileCacheDir = dir.getPath();
        } else {
            File cacheDir = context.getCacheDir();
            rootDir = cacheDir.getPath();

            File dir = new File(rootDir, "fileCache");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            fileCacheDir = dir.getPath();
        }
    }


    /**
     * Returns 0 for a blank path, a missing file or any exception. Otherwise it uses the stream's
     * available() count as the size.
     */
    public static long getFileSize(String filePathName) {
        long length = 0;
        try {
            if (!StringUtils.isBlank(filePathName)) {
                File file = new File(filePathName);
                if (file.exists()) {
                    FileInputStream fis = new FileInputStream(filePathName);
                    long available = fis.available();
                    fis.close();
                    length = available;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return length;
    }

    public static StorageCache getInstance(Context context) {
        // Checks again while holding the class lock, so two threads making the first call at the
        // same time create only one instance.
        if (instance == null) {
            synchronized (StorageCache.class) {
                if (instance == null) {
                    instance = new StorageCache(context);
                }
            }
        }
        return instance;
    }


    public File getImageLoaderDir() {
        File imageLoaderDir = new File(fileCacheDir, "imageLoader");
        if (!imageLoaderDir.exists()) {
            imageLoaderDir.mkdirs();
        }
        return imageLoaderDir;
    }
}
