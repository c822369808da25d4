/*
 * Resizes bitmaps to a target size and computes how much an image must be shrunk to fit a target
 * box. The two PicZoom overloads scale each axis separately to the exact width and height, so the
 * aspect ratio is kept only if the target has the same one. reckonThumbnail gives an integer
 * divisor, and reckonThumbnailScale gives a float ratio. None of the methods share state.
 */
package com.zendaro.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 缩略图的创建处理类
 * 
 */
public class ImageThumbnail
{
	/**
	 * 放大缩小图片
	 * 
	 * @param bitmap
	 * @param w
	 * @param h
	 * @return
	 */
	public static Bitmap PicZoom(Bitmap bitmap, float w, float h)
	{
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		// Each factor is target over source, so 200x100 into 100x100 gives 0.5 across and 1.0
		// down, squeezing the image.
		matrix.postScale(w / width, h / height);
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	}

	public static Bitmap PicZoom(Bitmap bitmap, int w, int h)
	{
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		// Without the float casts, integer division would make every downscale factor 0.
		matrix.postScale((float) w / width, (float) h / height);
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	}

	/**
	 * 计算缩放比例
	 * 
	 * @param oWidth
	 * @param oHeight
	 * @param tWidth
	 * @param tHeight
	 * @return
	 */
	public static int reckonThumbnail(int oWidth, int oHeight, int tWidth,
			int tHeight)
	{
		int scale = 1;
		// Width wins whenever it exceeds the target: 800x600 into 200x400 gives 800/200 = 4.
		if ((oHeight > tHeight && oWidth > tWidth)
				|| (oHeight <= tHeight && oWidth > tWidth))
		{
			// The result is truncated, so 500/200 = 2.5 becomes 2.
			scale = (int) ((float) oWidth / tWidth);
			if (scale <= 1)
				scale = 1;
		} else if (oHeight > tHeight && oWidth <= tWidth)
		{
			scale = (int) ((float) oHeight / tHeight);
			if (scale <= 1)
				scale = 1;
		}
		return scale;
	}

	public static float reckonThumbnailScale(int oWidth, int oHeight,
			int tWidth, int tHeight)
	{
		float scale = 1f;
		if (oHeight > tHeight && oWidth > tWidth)
		{
			float w = (float) oWidth / tWidth;
			float h = (float) oHeight / tHeight;
			// The larger ratio is used so both sides fit: 800x600 into 200x200 gives w=4 and h=3,
			// so the scale is 4.
			if (w >= h)
				scale = w;
			else
				scale = h;
			if (scale <= 1f)
				scale = 1f;
		} else if (oHeight <= tHeight && oWidth > tWidth)
		{
			scale = (float) oWidth / tWidth;
			if (scale <= 1f)
				scale = 1f;
		} else if (oHeight > tHeight && oWidth <= tWidth)
		{
			scale = (float) oHeight / tHeight;
			if (scale <= 1f)
				scale = 1f;
		}
		return scale;
	}
}
