package com.zendaro.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Bitmap loading helpers: a local image file as a Drawable, and an image downloaded from a URL.
 */
public class BitmapUtil {
	private static final int CONNECT_TIMEOUT = 10000;
	private static final int READ_TIMEOUT = 15000;

	private BitmapUtil() {
	}

	/**
	 * Decodes the image file at path into a Drawable. Returns null when the path is empty, the
	 * file is missing or it is not an image.
	 */
	public static Drawable FiletoDrawable(String path) {
		if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
			return null;
		}
		return Drawable.createFromPath(path);
	}

	/**
	 * Downloads the image at url and decodes it. This does network I/O, so call it off the main
	 * thread. Returns null for an empty url, a non-200 reply, a network error or data that is not
	 * an image.
	 */
	public static Bitmap returnBitMap(String url) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		HttpURLConnection conn = null;
		InputStream is = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setDoInput(true);
			conn.connect();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			is = conn.getInputStream();
			return BitmapFactory.decodeStream(is);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (RuntimeException e) {
			// A malformed url (e.g. no scheme) or a non-HTTP scheme ends up here.
			e.printStackTrace();
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
