/*
 * Decodes image files at a reduced size, corrects their rotation from EXIF data and writes JPEG
 * copies to external storage. decodeSampledBitmap reads the image bounds first, gets a
 * power-of-two sample factor from computeSampleSize, decodes and rotates. For a full-size decode
 * it also saves a copy in a temp folder and records that path in the static savedPath. Because
 * that field is shared, getSavedPath returns the path from the most recent full-size decode.
 */
package wills.example.com.weixintool.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {
	static String savedPath;

	public static int computeSampleSize(BitmapFactory.Options options, int minSideLength,int maxNumOfPixels) {
		int inSampleSize = calculateSampleSize(options, minSideLength, maxNumOfPixels);

		int roundedSize = 1;
		// Rounds the raw factor up to a power of two. For example, 5 and 7 both become 8, and 0 or
		// 1 stay at 1.
		while (roundedSize < inSampleSize) {
			roundedSize <<= 1;
		}

		Log.i("test", "before bitmap inSampleSize=" + roundedSize + ",w="
				+ options.outWidth + ",h=" + options.outHeight);

		return roundedSize;
	}

	/**
	 * maxNumOfPixels is a pixel-count budget. Example: 4000x3000 with a budget of 480*480 = 230400
	 * gives ceil(sqrt(12000000 / 230400)) = ceil(7.22) = 8. The upper bound divides both sides by
	 * minSideLength. If the bounds do not overlap, the lower bound wins.
	 */
	private static int calculateSampleSize(BitmapFactory.Options options, int minSideLength,int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;

		// A value of -1 turns a bound off: no pixel budget gives a lower bound of 1, and no
		// minimum side gives an upper bound of 32.
		int lower_bound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h/ maxNumOfPixels));

		int upper_bound = (minSideLength == -1) ? 32: (int) Math.min(Math.floor(w / minSideLength),Math.floor(h / minSideLength));

		if (upper_bound < lower_bound) {
			// return the larger one when there is no overlapping zone.
			return lower_bound;
		}

		// When both limits are set, the upper bound is returned, which is the largest factor that
		// keeps both sides at least minSideLength.
		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			return 1;
		} else if (minSideLength == -1) {
			return lower_bound;
		} else {
			return upper_bound;
		}
	}

	public static int readExifRotation(String path) {
		// Starts from normal, so an unreadable file or a missing tag gives 0 degrees. Any
		// orientation other than the three plain rotations, such as a mirrored one, also maps to
		// 0.
		int rotation = ExifInterface.ORIENTATION_NORMAL;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			rotation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
		} catch (IOException e) {
			e.printStackTrace();
		}

		int rotateAngle = 0;
		switch (rotation) {
		case ExifInterface.ORIENTATION_ROTATE_90:
			rotateAngle = 90;
			break;
		case ExifInterface.ORIENTATION_ROTATE_180:
			rotateAngle = 180;
			break;
		case ExifInterface.ORIENTATION_ROTATE_270:
			rotateAngle = 270;
			break;
		}
		return rotateAngle;
	}

	public static Bitmap rotateBitmap(String filePath, Bitmap bmp) {
		if (bmp == null) {
			return null;
		}

		int degree = readExifRotation(filePath);
		if (degree != 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(degree);
			// The final true turns on filtering during rotation. The rotated copy replaces bmp and
			// is what the caller gets back.
			bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
					bmp.getHeight(), matrix, true);
			ByteArrayOutputStream bos = null;
			try {
				bos = new ByteArrayOutputStream();
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);

			} finally {
				if (bos != null) {
					try {
						bos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return bmp;
	}

	public static Bitmap decodeSampledBitmap(String pathName, boolean isThumb) {
		Bitmap bitmap = null;
		if (!TextUtils.isEmpty(pathName)) {
			final BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only outWidth and outHeight without allocating pixels. The flag
			// is then cleared so the second pass decodes the image.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(pathName, options);
			options.inJustDecodeBounds = false;
			// Thumbnails get a budget of 230400 pixels and full images 25000000.
			int maxSize = isThumb ? 480 * 480 : 5000 * 5000;
			// With minSideLength -1, only the pixel budget applies. Example: 4000x3000 against 5000*5000
			// gives a factor of 1.
			options.inSampleSize = computeSampleSize(options,-1, maxSize);
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			options.inDither = false;
			options.inPurgeable = true;
			options.inInputShareable = true;
			// If an OutOfMemoryError occurs, bitmap stays null, rotateBitmap returns null and the
			// method returns null.
			try {
				bitmap = BitmapFactory.decodeFile(pathName, options);
			} catch (OutOfMemoryError error) {
				error.printStackTrace();
			}
			bitmap = rotateBitmap(pathName, bitmap);
			if (bitmap == null) {
				return null;
			}
			if (isThumb) {
				Log.i("test", "after thumb bitmap inSampleSize="
						+ options.inSampleSize + ",w=" + bitmap.getWidth()
						+ ",h=" + bitmap.getHeight());
			} else {
				String dir = getTempDir();
				// Builds a timestamped name such as weixinTool_<millis>.jpg inside the temp
				// folder. Because replace is true, the file is created if it does not exist.
				String filePathName = dir
						+ File.separatorChar
						+ "weixinTool_"
						+ String.valueOf(System.currentTimeMillis())
						+ ".jpg";
				savedPath = saveBitmap(filePathName, bitmap, true);
				Log.i("test", "after bitmap size="
						+ StorageCache.getFileSize(getSavedPath())
						+ ",inSampleSize=" + options.inSampleSize + ",w="
						+ bitmap.getWidth() + ",h=" + bitmap.getHeight());
			}
		}
		return bitmap;
	}


	public static String getSavedPath() {
		return savedPath;
	}


	/**
	 * Creates weixinTool and then weixinTool/temp under the external storage root when they are
	 * missing, and returns the inner path.
	 */
	public static String getTempDir() {
		String path = null;
		File dir = new File(Environment.getExternalStorageDirectory(),
				"weixinTool");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		path = dir.getPath();

		dir = new File(path, "temp");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getPath();
	}

	public static String saveBitmap(String path, Bitmap bitmap, boolean replace) {
		String result = null;
		// A null bitmap gives an empty string, a failed write gives null, and a successful write
		// gives the file path.
		if (bitmap == null)
			result = "";
		else {
			File file = new File(path);
			if (replace) {
				if (!file.exists()) {
					File parent = file.getParentFile();
					parent.mkdirs();
					try {
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			} else {
				// When replace is false, an existing file is kept and its path is returned without
				// writing.
				if (file.exists()) {
					return file.getPath();
				}
			}

			// The try-with-resources block closes the stream whether the write succeeds or fails.
			try (BufferedOutputStream bos = new BufferedOutputStream(
						new FileOutputStream(file))) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				bos.flush();
				result = file.getPath();
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}
		}

		return result;
	}
}
