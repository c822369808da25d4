package com.zendaro.four.model;

import android.graphics.Bitmap;

import com.zendaro.util.Bimp;

import java.io.IOException;

/**
 * A picture picked for upload: its file path and, once loaded, its bitmap. Held in
 * Bimp.tempSelectBitmap.
 */
public class ImageItem {

	public String imagePath;
	private Bitmap bitmap;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	/**
	 * An item picked from the album may carry only its path, so the bitmap is then decoded from
	 * imagePath on first use (scaled by Bimp.revitionImageSize to fit 1000 px). null when there is
	 * no path or the file cannot be read.
	 */
	public Bitmap getBitmap() {
		if (bitmap == null && imagePath != null && imagePath.length() > 0) {
			try {
				bitmap = Bimp.revitionImageSize(imagePath);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
