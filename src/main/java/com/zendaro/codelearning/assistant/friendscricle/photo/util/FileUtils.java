package com.zendaro.codelearning.assistant.friendscricle.photo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files of the photo picker: pictures saved under a name (no extension) as
 * &lt;photo dir&gt;/&lt;name&gt;.JPEG. The photo dir is the app's own picture folder on external
 * storage ("photo" below Android/data/&lt;package&gt;/files/Pictures), which needs no storage
 * permission, or its internal files folder when there is no external storage.
 */
public class FileUtils {

	private static final String TAG = "FileUtils";
	private static final String EXTENSION = ".JPEG";

	/** Full path the picture "picName" is saved at by saveBitmap. */
	public static String getFileDir(String picName) {
		return new File(getPhotoDir(), picName + EXTENSION).getAbsolutePath();
	}

	/**
	 * Saves bm as a JPEG (quality 90) at getFileDir(picName), replacing an older file of that name.
	 *
	 * @return false when bm is null or the file cannot be written
	 */
	public static boolean saveBitmap(Bitmap bm, String picName) {
		if (bm == null || bm.isRecycled()) {
			return false;
		}
		File file = new File(getFileDir(picName));
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			if (!bm.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
				throw new IOException("compress returned false");
			}
			out.flush();
			return true;
		} catch (IOException e) {
			Log.e(TAG, "saveBitmap " + file, e);
			file.delete();
			return false;
		} finally {
			close(out);
		}
	}

	/**
	 * Copies a picture stream to getFileDir(picName) and closes the stream.
	 *
	 * @return the path written, or null on failure
	 */
	public static String saveStream(InputStream in, String picName) {
		if (in == null) {
			return null;
		}
		File file = new File(getFileDir(picName));
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8 * 1024];
			int length;
			while ((length = in.read(buffer)) != -1) {
				out.write(buffer, 0, length);
			}
			out.flush();
			return file.getAbsolutePath();
		} catch (IOException e) {
			Log.e(TAG, "saveStream " + file, e);
			file.delete();
			return null;
		} finally {
			close(out);
			close(in);
		}
	}

	/** The folder pictures are kept in; created if missing. */
	private static File getPhotoDir() {
		File dir = null;
		Context context = Res.getContext();
		if (context != null) {
			File pictures = null;
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				pictures = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
			}
			if (pictures == null) {
				pictures = context.getFilesDir();
			}
			dir = new File(pictures, "photo");
		} else {
			dir = new File(Environment.getExternalStorageDirectory(), "brkj/photo");
		}
		if (!dir.exists() && !dir.mkdirs()) {
			Log.e(TAG, "cannot create " + dir);
		}
		return dir;
	}

	private static void close(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
