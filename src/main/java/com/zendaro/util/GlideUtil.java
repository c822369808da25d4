/*
 * Wraps Glide calls behind one shared instance for loading a url, drawable resource or local file
 * into an ImageView, or into a Bitmap callback. Most overloads that take a Context return at once
 * when it is an Activity that is finishing. Every url overload replaces a null url with an empty
 * string before calling Glide. loadImage reports its result through ILoadImgCallback, while
 * loadCircleImg shows the placeholder and then sets the loaded Bitmap itself.
 */
package com.zendaro.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;

/**
 * Glide图片加载框架帮助类
 */
public class GlideUtil {

    private static GlideUtil mInstance;
    private static boolean mIsLoadImg = true;

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static GlideUtil getInstance() {
        if (mInstance == null) {
            mInstance = new GlideUtil();
        }
        return mInstance;
    }

    /**
     * 设置是否加载图片的标志
     */
    public void setIsLoadImg(boolean isLoadImg) {
        mIsLoadImg = isLoadImg;
    }

    /**
     * 加载网络图片
     */
    public void load(Activity activity, String url, int icon, ImageView imageView) {
        if (url == null) {
            url = "";
        }
        Glide.with(activity).load(url).placeholder(icon).into(imageView);
    }


    /**
     * 以Bitmap方式加载网络图片
     */
    public void loadAsBitmap(Activity activity, String url, int icon, ImageView imageView) {
        if (url == null) {
            url = "";
        }
        Glide.with(activity).load(url).asBitmap().placeholder(icon).into(imageView);
    }

    /**
     * 加载网络图片
     */
    public void load(Fragment fragment, String url, int icon, ImageView imageView) {
        if (url == null) {
            url = "";
        }
        Glide.with(fragment).load(url).placeholder(icon).into(imageView);
    }

    /**
     * 加载网络图片，Activity正在结束时不加载
     */
    public void load(Context context, String url, int icon, ImageView imageView) {
        // Stops before Glide.with when the Activity is finishing, so no load starts for a screen
        // that is closing; a context that is not an Activity passes this check.
        if (context != null && context instanceof Activity) {
            if (((Activity)context).isFinishing()){
                return;
            }
        }
        if (url == null) {
            url = "";
        }
        Glide.with(context).load(url).placeholder(icon).into(imageView);
    }

    /**
     * 加载图片资源
     */
    public void load(Context context, @DrawableRes int drawableRes, ImageView imageView) {
        if (context != null && context instanceof Activity) {
            if (((Activity)context).isFinishing()){
                return;
            }
        }
        Glide.with(context).load(drawableRes).into(imageView);
    }

    /**
     * 加载图片资源
     */
    public void load(Context context, @DrawableRes int drawableRes, @DrawableRes int icon, ImageView imageView) {
        if (context != null && context instanceof Activity) {
            if (((Activity)context).isFinishing()){
                return;
            }
        }
        Glide.with(context).load(drawableRes).placeholder(icon).into(imageView);
    }

    /**
     * 加载本地文件
     *
     * @param filePath 绝对路径
     */

    public void loadLocality(Context context, String filePath, ImageView imageView) {
        if (context != null && context instanceof Activity) {
            if (((Activity)context).isFinishing()){
                return;
            }
        }
        // A missing file returns before Glide is called, leaving whatever the ImageView already
        // showed.
        File file = new File(filePath);
        if(!file.exists()){
            return;
        }
        Glide.with(context).load(file).into(imageView);
    }

    /**
     * 加载Gif
     */
    public void loadGifWithMaxLoopCount(Context context, @DrawableRes int drawableRes, ImageView imageView, int maxLoopCount) {
        if (context != null && context instanceof Activity) {
            if (((Activity)context).isFinishing()){
                return;
            }
        }
        // DiskCacheStrategy.SOURCE keeps the undecoded source data on disk, and
        // GlideDrawableImageViewTarget plays the GIF at most maxLoopCount times.
        Glide.with(context).load(drawableRes).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new GlideDrawableImageViewTarget(imageView, maxLoopCount));
    }

    /**
     * 加载图片成为Bitmap对象
     *
     * @param callback 图片加载结果回调
     */
    public void loadImage(Context context, String url, final ILoadImgCallback callback) {
        if (url == null){
            url = "";
        }
        // Loading is asynchronous, so this returns before either callback method runs. Unlike most
        // methods here, it has no finishing-Activity check.
        Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                callback.onLoadFailure();
            }

            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                callback.loadBitmapCallback(bitmap);
            }
        });
    }

    /**
     * 加载网络图片为Bitmap并显示，加载前先显示默认图片
     *
     * @param icon      默认显示图片
     * @param imageView 显示控件
     */
    public void loadCircleImg(Context context, String url, int icon, final ImageView imageView) {
        if (context != null && context instanceof Activity) {
            if (((Activity)context).isFinishing()){
                return;
            }
        }
        if (url == null){
            url = "";
        }
        // Set directly before the request because a SimpleTarget, unlike loading into the
        // ImageView, shows no placeholder of its own.
        imageView.setImageResource(icon);
        Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                // Only success is handled, so a failed load keeps the placeholder; the bitmap is
                // set with no transformation applied here.
                imageView.setImageBitmap(bitmap);
            }
        });
    }

    /**
     * 加载图片回调，用于获取Bitmap对象
     */
    public interface ILoadImgCallback {
        /**
         * 加载图片结果回调函数
         *
         * @param bitmap 得到的图片Bitmap对象
         */
        void loadBitmapCallback(Bitmap bitmap);

        /**
         * 加载失败回调
         */
        void onLoadFailure();
    }

}
