/*
 * Bitmap helpers that measure memory size, re-encode JPEGs to a size limit, crop to an aspect
 * ratio, write JPEGs to disk and pick a cache directory. Each size-limited encoder loops over
 * falling JPEG quality and keeps its last result even if that is still over the limit. Cache paths
 * are computed once and held in static fields, so the first Context passed decides them.
 */
package com.norvilia.social.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

	private static String fileCacheDir = null;
	private static String rootDir = null;

	/**
	 * Returns the bytes held in memory, using the most precise API the running SDK level offers.
	 */
	public static int getBitmapSize(Bitmap value) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			return value.getAllocationByteCount();
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			return value
					.getByteCount();
		}
		return value.getRowBytes() * value.getHeight();
	}

	/**
	 * Re-encodes as JPEG until the output is at most maxKb KB. Quality falls by 10 and stops below
	 * 30; for quality 80 it tries 80, 80, 70 … 30. Returns a decoded copy of the same size, or null
	 * for null input.
	 */
	public static Bitmap compressBitmap(Bitmap bitmap, int maxKb, int quality) {
		if (bitmap == null)
			return null;
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
		// Size is checked in whole KB by integer division, so with maxKb 100 an output of up to
		// 103423 bytes passes.
		while (quality >= 30 && output.size() / 1024 > maxKb) {
			output.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
			quality -= 10;
		}
		return decodeBytes(output.toByteArray());
	}

	private static Bitmap decodeBytes(byte[] bytes) {
		// Empty input returns null rather than reaching the decoder.
		if (bytes.length == 0) {
			return null;
		}
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	public static String getFileCacheDir(Context context) {
		// The first call picks the directory and caches it; later contexts have no effect.
		if (fileCacheDir == null) {
			initCacheDirs(context);
		}
		return fileCacheDir;
	}

	public static void writeJpeg(ByteArrayOutputStream stream, String path,
			Bitmap bitmap, int quality) {
		// Any bytes already in a passed stream are written to the file ahead of the new JPEG, so
		// the stream should be empty on entry.
		if (null == stream) {
			stream = new ByteArrayOutputStream();
		}
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
		try (BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(path))) {
			bos.write(stream.toByteArray());
			bos.flush();
			stream.reset();
			stream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void saveJpeg(String filepath, Bitmap bitmap, int maxKb) {
        File file = new File(filepath);
        if (file.exists()) {
            file.delete();
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Compares the uncompressed in-memory size, not the encoded size, with the limit. A
        // 1000×1000 ARGB_8888 bitmap counts as 4000000 bytes and takes the quality loop for any
        // maxKb below 3907.
        if (BitmapUtils.getBitmapSize(bitmap) > maxKb * 1024) {
            int quality = 95;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            while ((quality > 50) && (stream.size() / 1024 > maxKb)) {
                quality -= 5;
                // Rounds down to a multiple of ten, so the qualities tried are 95, 90, 80, 70, 60
                // and 50.
                quality = quality / 10 * 10;
                stream.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            }
            try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(filepath))) {
                bos.write(stream.toByteArray());
                bos.flush();
                stream.reset();
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Bitmaps already within the limit are written at quality 100 without checking the
            // encoded size.
            BitmapUtils.writeJpeg(stream, filepath, bitmap, 100);
        }
        try {
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }

    public static byte[] cropAndCompress(Bitmap bitmap, float aspect, int minSize, int limitKb) {
        byte[] bytes = null;
        if (bitmap != null) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            if (h == 0 || w == 0) {
                // A bitmap with a zero side is returned as a 150×150 PNG thumbnail, and that
                // thumbnail is recycled after encoding.
                bytes = BitmapUtils.toPngBytes(ThumbnailUtils.extractThumbnail(bitmap, 150, 150), true);
                return bytes;
            }
            float maxBitmapSize = 500;
            // The scale fits the image inside 500×500 unless that makes a side shorter than
            // minSize. Example: 2000×1000 with minSize 100 gives max(min(0.25, 0.5), max(0.05,
            // 0.1)) = 0.25, so 500×250.
            float scale = Math.max(Math.min(maxBitmapSize / w, maxBitmapSize / h), Math.max((float) minSize / w, (float) minSize / h));
            // only downscale; a scale above 1 leaves the bitmap as is
            float s = 1;
            if (scale < 1) {
                Matrix matrix = new Matrix();
                matrix.setScale(scale, scale);

                bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
                s = scale;
            }
            // Compound assignment truncates the scaled float sizes back to int.
            w *= s;
            h *= s;
            // Center-crops the longer dimension; with aspect 1, the 500×250 bitmap is cut from x =
            // 125 to 250×250.
            if (w > h * aspect) {
                bitmap = Bitmap.createBitmap(bitmap, (int) (w - h * aspect) / 2, 0, (int) (h * aspect), h, null, false);
            } else if (h > w / aspect) {
                bitmap = Bitmap.createBitmap(bitmap, 0, (int) ((h - w / aspect) / 2), w, (int) (w / aspect), null, false);
            }
            bytes = BitmapUtils.compressToLimit(bitmap,  limitKb);
        }
        return bytes;
    }

    public static byte[] compressToLimit(Bitmap bitmapOrg, int limitKb) {
        byte[] allbytes = null;
        int quality = 95;
        try {
            // Tries qualities 95, 85, 75, 65 and 55. The last attempt is returned even if it is
            // still above limitKb, and any exception gives null.
            do {
                ByteArrayOutputStream outstr = new ByteArrayOutputStream();
                bitmapOrg.compress(Bitmap.CompressFormat.JPEG, quality, outstr);
                allbytes = outstr.toByteArray();
                outstr.close();
                quality -= 10;
            } while (allbytes != null
                    && allbytes.length / 1024 > limitKb
                    && quality >= 50);
        } catch (Exception e) {
            e.printStackTrace();
            allbytes = null;
        }
        return allbytes;
    }

	public static byte[] toPngBytes(Bitmap bitmap, boolean recycle) {
        if (bitmap == null) {
            return null;
        }
        byte[] bytes = null;
        ByteArrayOutputStream outstr = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outstr);
        // With recycle true, the input bitmap is unusable after this call.
        if (recycle) {
            bitmap.recycle();
        }
        bytes = outstr.toByteArray();
        try {
            outstr.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

	public static String getSnapshotPath(Context context) {
		File dir = new File(BitmapUtils.getFileCacheDir(context), "snapshot");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// Only the path is built and no file is created; names differ by their millisecond
		// timestamp.
		return dir.getPath() + File.separator + "IMG_"
				+ System.currentTimeMillis() + ".jpg";
	}

	private static String initCacheDirs(Context context) {
		// Uses a fixed folder on external storage when it is mounted, otherwise the app's cache
		// directory; either way a fileCache subfolder is created.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File rootpath = new File(Environment.getExternalStorageDirectory(),
					"WithMe");
			if (!rootpath.exists()) {
				rootpath.mkdirs();
			}
			rootDir = rootpath.getPath();
			File fileCache = new File(rootDir + "/" + "fileCache");
			if (!fileCache.exists()) {
				fileCache.mkdirs();
			}
			fileCacheDir = fileCache.getPath();
		} else {
			rootDir = context.getCacheDir().getPath();
			File fileCache = new File(rootDir + "/" + "fileCache");
			if (!fileCache.exists()) {
				fileCache.mkdirs();
			}
			fileCacheDir = fileCache.getPath();
		}
		return rootDir;
	}

}
