/*
 * Shrinks bitmaps by re-encoding them as JPEG and subsampling, and writes a bitmap to a JPEG file.
 */
package com.cb.health.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {
	
	public static Bitmap compressBitmap(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 50;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Lower the quality until the JPEG fits in 1 MB
		while (baos.toByteArray().length / 1024 > 1024 && quality > 10) {
			baos.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		// The result is a new Bitmap decoded from the JPEG bytes, so it carries the compression
		// loss.
		bitmap = BitmapFactory
				.decodeStream(new ByteArrayInputStream(baos.toByteArray()));
		return bitmap;
	}

	public static File saveBitmap(Bitmap bitmap, String cropPath,
			String PHOTO_FILE_NAME) {
		FileOutputStream fileOutputStream = null;
		// Returns null when external storage is not mounted.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File dirsDir = new File(cropPath);
			if (!dirsDir.exists()) {
				dirsDir.mkdirs();
			}
			File myCaptureFile = new File(cropPath, PHOTO_FILE_NAME + ".jpg");
			// listFiles is null for a plain file, so this does nothing unless a directory exists
			// under that name, in which case its contents are removed.
			deleteFilesExcept(myCaptureFile, null);
			try {
				fileOutputStream = new FileOutputStream(myCaptureFile);
				// A null bitmap leaves an empty file, which is still returned.
				if (bitmap != null) {
					if (bitmap.compress(Bitmap.CompressFormat.JPEG, 50,
							fileOutputStream)) {
						String path = myCaptureFile.getPath();
						fileOutputStream.flush();
					}
				}
			} catch (FileNotFoundException e) {
				myCaptureFile.delete();
				e.printStackTrace();
			} catch (IOException e) {
				myCaptureFile.delete();
				e.printStackTrace();
			} finally {
				if (fileOutputStream != null) {
					try {
						fileOutputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return myCaptureFile;
		}
		return null;
	}

	/**
	 * A null pathWithout matches no path, so everything below the directory is deleted.
	 * Subdirectories are emptied first because File.delete fails on a directory that is not empty.
	 */
	public static void deleteFilesExcept(File file, String pathWithout) {
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				if (!f.getAbsolutePath().equals(pathWithout)) {
					if (f.isDirectory()) {
						deleteFilesExcept(f, pathWithout);
						f.delete();
					} else if (f.exists()) {
						f.delete();
					}
				}
			}
		}
	}

	@SuppressWarnings("deprecation")
	public static Bitmap scaleBitmap(Bitmap bit) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 50;
		bit.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Lower the quality until the JPEG fits in 1 MB
		while (baos.toByteArray().length / 1024 > 1024 && quality > 10) {
			baos.reset();
			quality -= 10;
			bit.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		InputStream inputStream = new ByteArrayInputStream(baos.toByteArray());
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, the decode returns null and only fills outWidth and
		// outHeight.
		Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, newOpts);
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 666f;
		float ww = 666f;
		int be = 1;
		// Example: 2000x1500 gives be = (int)(2000/666f) = 3. A square image keeps be = 1 whatever
		// its size, because neither branch runs when w equals h.
		if (w > h && w > ww) {
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {
			be = (int) (newOpts.outHeight / hh);
		}
		if (be <= 0) {
			be = 1;
		}
		// RGB_565 stores 2 bytes per pixel and drops alpha.
		newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
		newOpts.inSampleSize = be;
		InputStream inputStreamNe = new ByteArrayInputStream(
				baos.toByteArray());
		bitmap = BitmapFactory.decodeStream(inputStreamNe, null, newOpts);
		// The subsampled bitmap goes through the same quality loop a second time.
		return compressBitmap(bitmap);
	}

}
