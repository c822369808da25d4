package com.zendaro.util;

import android.widget.ImageView;

import com.nordevan.sdk.util.ImageShow;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import net.tsz.afinal.FinalBitmap;

public class ImgShow {
	public static FinalBitmap headFb;

	/**
	 * 加载头像
	 * 
	 * @param iv
	 * @param url
	 */
	public static void displayHead(ImageView iv, String url) {
		if(url==null)
			return;
		// Every call builds a new FinalBitmap and overwrites headFb.
		headFb = FinalBitmap.create(MyApplication.getContext());
		headFb.display(iv , url);
	}

	/**
	 * 加载图片
	 * 
	 * @param iv
	 * @param url
	 */
	public static void display(ImageView iv, String url) {
		if(url==null)
			return;
		System.out.println(url);
		// The token is always joined with "?", which assumes url has no query string of its own.
		url = url + "?token=" + MyApplication.refreshtoken;
		ImageShow.display(iv, url);
	}

	/**
	 * 加载图片
	 * 
	 * @param iv
	 * @param url
	 * @param loadingRes
	 */
	public static void display(ImageView iv, String url, int loadingRes) {
		if(url==null)
			return;
		// Same token rule as above. A null url returns without touching the view.
		url = url + "?token=" + MyApplication.refreshtoken;		
		ImageShow.display(iv, url, loadingRes);
	}

	/**
	 * 加载图片
	 * 
	 * @param iv
	 * @param url
	 * @param listener
	 */
	public static void display(ImageView iv, String url,
			ImageLoadingListener listener) {
		if(url==null)
			return;
		// Same token rule as above. A null url returns without touching the view.
		url += "?token=" + MyApplication.refreshtoken;
		ImageShow.display(iv, url, listener);
	}

	/**
	 * 加载图片，不附加token
	 * 
	 * @param iv
	 * @param url
	 * @param flist
	 *            未使用
	 */
	public static void display(ImageView iv, String url, boolean flist) {
		// flist is ignored, and no token is appended.
		ImageShow.display(iv, url);
	}

	/**
	 * No token is appended, and flist is ignored.
	 */
	public static void display(ImageView iv, String url, int loadingRes,
			boolean flist) {
		ImageShow.display(iv, url, loadingRes);
	}

	/**
	 * 功能描述：加载图片，不附加token
	 * 输入参数：iv 图片控件
	 *          url 图片地址
	 *          loadingRes 占位图片
	 *          flist 未使用
	 *          
	 */
	public static void displayWhitGlide(ImageView iv, String url,
			int loadingRes, boolean flist) {
		ImageShow.display(iv, url, loadingRes);
	}
}
