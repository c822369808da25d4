/*
 * Static helpers that load images into ImageView widgets. init and the two-argument display
 * forward to ImageShow, while the three-argument display calls the shared ImageLoader directly and
 * reports successful loads through IImageLoadComplete.
 */
package com.nordevan.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nordevan.sdk.util.ImageShow;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class LoadImage {
	/**
	 * 用于控件对图片的加载
	 * @param context
	 */
	public static void init(Context context){
		ImageShow.init(context);
	}
	
	public static void display(ImageView imageView,String url){
		ImageShow.display(imageView, url);
	}
	public static void display(final ImageView imageView,String url,final IImageLoadComplete loadComplete){
		// A null url returns without changing the view or calling back.
		if(url == null) return;
		// Backslashes become forward slashes before loading, so a\b.png is requested as a/b.png.
		ImageLoader.getInstance().displayImage(url.replace('\\', '/'), imageView,new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String arg0, View arg1) {}
			@Override
			public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {}
			@Override
			public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
				// Failures and cancellations do nothing, so loadComplete runs only after a
				// successful load.
				loadComplete.onComplete((ImageView)arg1,arg2);
			}
			@Override
			public void onLoadingCancelled(String arg0, View arg1) {}
		});
	}
	
	public interface IImageLoadComplete
	{
		public abstract void onComplete(ImageView imageView,Bitmap bitmap);
	}
}
