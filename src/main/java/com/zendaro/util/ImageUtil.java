/*
 * Caches bitmaps as PNG files named by the key's hashCode. When external storage is mounted they
 * go to the configured image directory, and otherwise to the app's private data directory. save
 * and read build the same file name and choose the directory by the same mount check. A bitmap
 * written while storage was unmounted is therefore not found by read once storage is mounted
 * again. The constructor creates the image directory up front.
 */
package com.zendaro.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件保存类
 * 
 */
public class ImageUtil
{
	protected Context mContext;
	protected String savePath, reserveSavePath;

	public ImageUtil(Context cxt)
	{
		this.mContext = cxt;
		this.savePath = ConstAnts.IMG_DIR;
		// This is the fallback directory when external storage is not mounted; the trailing slash
		// lets a file name be appended directly.
		this.reserveSavePath = "/data/data/" + cxt.getPackageName() + "/";
		init();
	}

	public void init()
	{
		File file = new File(this.savePath);
		if (!file.exists())
			file.mkdirs();
	}

	/**
	 * 保存
	 */
	public boolean save(Bitmap bitmap, String key)
	{
		// Keys with equal hashCode map to one file and overwrite each other, and a negative hash
		// gives a name such as "-12345".
		int cacheName = key.hashCode();
		String fileName = String.valueOf(cacheName);
		File f = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))
		{
			f = new File(this.savePath + fileName);
		} else
		{
			f = new File(this.reserveSavePath + fileName);
		}
		FileOutputStream stream = null;
		try
		{
			// An existing file is opened and overwritten, not appended to.
			if (f.exists() || f.createNewFile())
			{
				stream = new FileOutputStream(f);
			} else
			{
				return false;
			}
			// PNG is lossless, so the quality value 90 is ignored by the compressor.
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, stream);
			stream.flush();
			stream.close();
			return true;
		} catch (Exception ex)
		{
			ex.printStackTrace();
			return false;
		} finally
		{
			try
			{
				if (stream != null)
					stream.close();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取
	 * 
	 * @param url
	 * @return
	 */
	public Bitmap read(String url)
	{
		FileInputStream inputStream = null;
		try
		{
			File f = null;
			int cacheName = url.hashCode();
			String fileName = String.valueOf(cacheName);
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED))
			{
				f = new File(this.savePath + fileName);
				if (f.exists())
				{
					inputStream = new FileInputStream(f);
					// decodeStream returns null if the file does not hold a decodable image; the
					// finally block closes the stream after the result is built.
					return BitmapFactory.decodeStream(inputStream);
				} else
				{
					return null;
				}
			} else
			{
				f = new File(this.reserveSavePath + fileName);
				if (!f.exists())
				{
					return null;
				}
				inputStream = new FileInputStream(f);
				return BitmapFactory.decodeStream(inputStream);
			}
		} catch (Exception ex)
		{
			ex.printStackTrace();
			return null;
		} finally
		{
			try
			{
				if (inputStream != null)
					inputStream.close();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}
}
