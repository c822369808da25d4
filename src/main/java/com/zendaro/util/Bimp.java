/*
 * Decodes an image file scaled down so both sides are at most 1000 px, in two passes: one reads
 * only the bounds, the other decodes the pixels. The class also holds static state shared by every
 * caller: a counter and a list of selected images.
 */
package com.zendaro.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zendaro.four.model.ImageItem;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class Bimp {
	public static int max =0;

	/**
	 * Static, so every screen that uses it shares the same list for the life of the process.
	 */
	public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
	

	public static Bitmap revitionImageSize(String path) throws IOException {
		BufferedInputStream in = new BufferedInputStream(
				new FileInputStream(new File(path)));
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The bounds-only pass fills outWidth and outHeight without allocating any pixels. The
		// stream is then closed and reopened, because this pass has consumed it.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(in, null, options);
		in.close();

		// halve the sample size until both sides fit within 1000 px
		int i = 0;
		Bitmap bitmap = null;
		while (true) {
			if ((options.outWidth >> i <= 1000)
					&& (options.outHeight >> i <= 1000)) {
				in = new BufferedInputStream(
						new FileInputStream(new File(path)));
				// Worked example: for a 3000x2000 image, i=0 gives 3000 and i=1 gives 1500, both
				// too wide. At i=2 the sides are 750 and 500, so the sample size is 4.
				options.inSampleSize = (int) Math.pow(2.0D, i);
				options.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeStream(in, null, options);
				in.close();
				break;
			}
			i += 1;
		}
		return bitmap;
	}

}
