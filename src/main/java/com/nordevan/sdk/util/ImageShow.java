/*
 * Static helpers that load an image from a URI into a view. Universal Image Loader serves
 * ImageView targets and afinal's FinalBitmap serves plain View targets. init must be called first.
 * It sets up the loader's global instance with memory-only caching by default, last-in-first-out
 * task order so the newest request runs first, a 100-file disk cache with MD5 file names, and it
 * keeps the context that FinalBitmap needs. Each display method turns backslashes into forward
 * slashes before loading.
 */
package com.nordevan.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.L;

import net.tsz.afinal.FinalBitmap;

public class ImageShow {
	public static FinalBitmap fb;
	public static FinalBitmap headFb;
	private static Context mContext;
	public static ImageLoader imageLoader;
	
	public static void init(Context context) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(false).build();

		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(
				context).defaultDisplayImageOptions(options).threadPriority(3)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.discCacheFileCount(100).tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		ImageLoader.getInstance().init(configuration);
		L.disableLogging();
		mContext = context;
	}
	
	

	/**
	 * A null URI is ignored, and the loader is fetched lazily from the singleton set up in init.
	 */
	public static void display(ImageView imageView, String uri) {
		if (null == uri) {
			return;
		}
		if (imageLoader == null) {
			imageLoader = ImageLoader.getInstance();
			L.disableLogging();
		}
		imageLoader.displayImage(uri.replace('\\', '/'), imageView);
	}

	public static void display(View view, String uri) {
		if (null == uri) {
			return;
		}
		// A new FinalBitmap is created on every call and stored in fb; mContext is null unless
		// init ran.
		fb = FinalBitmap.create(mContext);
		fb.display(view, uri.replace('\\', '/'));
	}

	/**
	 * Like the two-argument ImageView form, but a failed load shows the given drawable resource in
	 * place of the image.
	 */
	public static void display(ImageView imageView, String uri,
			final int loadfailBitmapID) {

		if (null == uri) {
			return;
		}
		if (imageLoader == null) {
			imageLoader = ImageLoader.getInstance();
			L.disableLogging();
		}
		imageLoader.displayImage(uri.replace('\\', '/'), imageView,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						((ImageView) view).setImageResource(loadfailBitmapID);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});

	}

	public static void display(ImageView imageView, String uri,
			ImageLoadingListener loadingListener) {
		if (imageLoader == null) {
			imageLoader = ImageLoader.getInstance();
			L.disableLogging();
		}
		imageLoader.displayImage(uri.replace("\\", "/"), imageView,
				loadingListener);
	}

}
