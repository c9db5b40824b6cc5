package com.veltatia.avios.za.core.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.DisplayMetrics;

import com.veltatia.avios.za.core.AviosApplication;
import com.veltatia.avios.za.core.utils.L;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Image utils class: downloading images to the disk cache, decoding them sized by quality and
 * memory class, building reflected bitmaps
 */
public final class ImageUtils {

	private static final String TAG = ImageUtils.class.getSimpleName();
	/**
	 * Gap in pixels between the image and its reflection.
	 */
	private static final int REFLECTION_GAP = 4;

	public static enum ImageQuality { LOW, MEDIUM, HIGH }

	/**
	 * Stays LOW until the application sets it.
	 */
	private static AviosApplication.MemoryClass memoryClass = AviosApplication.MemoryClass.LOW;

	/**
	 * Constructor
	 */
	private ImageUtils() {
	}

	/**
	 * Setting memory class of the device
	 * @param memoryClass - AviosApplication.MemoryClass
	 */
	public static void setMemoryClass(AviosApplication.MemoryClass memoryClass) {
		ImageUtils.memoryClass = memoryClass;
	}

	/**
	 * Getting bitmap from the disk. If the file isn't there, the image is downloaded to the file path
	 * first, or into memory when the external storage is unavailable.
	 * @param imageUrl - String representing the image URL
	 * @param imageFilePath - String representing the image path on the disk
	 * @param isCanceled - flag which stops the download
	 * @param isExternalStorageAvailable - flag which indicates external storage availability
	 * @param imageQuality - ImageQuality the bitmap is decoded with
	 * @return Bitmap or null if it could not be loaded or the loading was canceled
	 */
	public static Bitmap getBitmap(String imageUrl, String imageFilePath, AtomicBoolean isCanceled,
			AtomicBoolean isExternalStorageAvailable, ImageQuality imageQuality) {
		Bitmap bitmap = null;
		try {
			if (isExternalStorageAvailable != null && isExternalStorageAvailable.get()) {
				File file = new File(imageFilePath);
				if (file.exists() || downloadToFile(imageUrl, file, isCanceled)) {
					bitmap = decodeFile(imageFilePath, imageQuality);
				}
			} else {
				byte[] data = downloadToMemory(imageUrl, isCanceled);
				if (data != null) {
					bitmap = decodeByteArray(data, imageQuality);
				}
			}
		} catch (IOException e) {
			L.e(TAG, e.getMessage(), e);
		}
		return bitmap;
	}

	/**
	 * Getting low quality bitmap. The file on the disk keeps the full image as it was downloaded, so
	 * higher quality decodes can be made from it later without downloading.
	 * @param imageUrl - String representing the image URL
	 * @param imageFilePath - String representing the image path on the disk
	 * @param isCanceled - flag which stops the download
	 * @param isExternalStorageAvailable - flag which indicates external storage availability
	 * @return Bitmap or null if it could not be loaded or the loading was canceled
	 */
	public static Bitmap getBitmapLqAndCacheHq(String imageUrl, String imageFilePath, AtomicBoolean isCanceled,
			AtomicBoolean isExternalStorageAvailable) {
		return getBitmap(imageUrl, imageFilePath, isCanceled, isExternalStorageAvailable, ImageQuality.LOW);
	}

	/**
	 * Creating bitmap with the reflection of its lower half below it
	 * @param originalImage - Bitmap
	 * @return Bitmap
	 */
	public static Bitmap getBitmapWithRefelection(Bitmap originalImage) {
		int width = originalImage.getWidth();
		int height = originalImage.getHeight();

		Matrix matrix = new Matrix();
		matrix.preScale(1, -1);
		Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0, height / 2, width, height / 2, matrix, false);

		Bitmap bitmapWithReflection = Bitmap.createBitmap(width, height + height / 2, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmapWithReflection);
		canvas.drawBitmap(originalImage, 0, 0, null);
		canvas.drawBitmap(reflectionImage, 0, height + REFLECTION_GAP, null);

		// fading the reflection out from half transparent to fully transparent
		Paint paint = new Paint();
		paint.setShader(new LinearGradient(0, height, 0, bitmapWithReflection.getHeight() + REFLECTION_GAP,
				0x70ffffff, 0x00ffffff, Shader.TileMode.CLAMP));
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawRect(0, height, width, bitmapWithReflection.getHeight() + REFLECTION_GAP, paint);

		reflectionImage.recycle();
		return bitmapWithReflection;
	}

	/**
	 * Downloading image into the file. A partially written file is deleted.
	 * @return True in case of success, False if the download was canceled
	 */
	private static boolean downloadToFile(String imageUrl, File file, AtomicBoolean isCanceled) throws IOException {
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		boolean success = false;
		InputStream input = null;
		OutputStream output = null;
		try {
			input = new URL(imageUrl).openStream();
			output = new FileOutputStream(file);
			success = IOUtils.copy(input, output, isCanceled);
		} finally {
			close(input);
			close(output);
			if (!success) {
				file.delete();
			}
		}
		return success;
	}

	/**
	 * Downloading image into memory
	 * @return image data or null if the download was canceled
	 */
	private static byte[] downloadToMemory(String imageUrl, AtomicBoolean isCanceled) throws IOException {
		InputStream input = null;
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		try {
			input = new URL(imageUrl).openStream();
			return IOUtils.copy(input, output, isCanceled) ? output.toByteArray() : null;
		} finally {
			close(input);
		}
	}

	private static void close(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				L.e(TAG, e.getMessage(), e);
			}
		}
	}

	private static Bitmap decodeFile(String imageFilePath, ImageQuality imageQuality) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imageFilePath, options);
		options.inSampleSize = getSampleSize(options.outWidth, options.outHeight, imageQuality);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(imageFilePath, options);
	}

	private static Bitmap decodeByteArray(byte[] data, ImageQuality imageQuality) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		options.inSampleSize = getSampleSize(options.outWidth, options.outHeight, imageQuality);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	/**
	 * The largest side may be as long as the longer screen side for HIGH quality, half of it for
	 * MEDIUM and a quarter for LOW; a NORMAL memory class takes three quarters of that and a LOW one
	 * half. The sample size is the largest power of two that keeps the image side at or above that
	 * limit.
	 */
	private static int getSampleSize(int width, int height, ImageQuality imageQuality) {
		DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
		float maxSide = Math.max(metrics.widthPixels, metrics.heightPixels);
		switch (imageQuality) {
		case LOW:
			maxSide /= 4;
			break;
		case MEDIUM:
			maxSide /= 2;
			break;
		default:
			break;
		}
		switch (memoryClass) {
		case LOW:
			maxSide /= 2;
			break;
		case NORMAL:
			maxSide *= 0.75f;
			break;
		default:
			break;
		}
		maxSide = Math.max(maxSide, 1);
		int imageSide = Math.max(width, height);
		int sampleSize = 1;
		while (imageSide / (sampleSize * 2) >= maxSide) {
			sampleSize *= 2;
		}
		return sampleSize;
	}
}
