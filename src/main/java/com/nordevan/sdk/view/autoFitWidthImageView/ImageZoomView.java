/*
 * Shows a bitmap that the user can pan and zoom by touch, loaded from a file or from a URL through
 * a file cache and a downloader. Every load goes through setImageBitmap, which stores the bitmap,
 * computes the aspect quotient, and installs a new ZoomState together with a touch listener that
 * edits it. This view observes the state, so a change calls update, which invalidates, and onDraw
 * turns the pan and zoom into a source rectangle of the bitmap and a destination rectangle in the
 * view. Separate methods shrink large image files by sampling.
 */
package com.nordevan.sdk.view.autoFitWidthImageView;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.nordevan.sdk.util.FileCache;
import com.nordevan.sdk.util.FileDownloader;
import com.zendaro.util.view.MysimpleZoomListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Observable;
import java.util.Observer;

public class ImageZoomView extends View implements Observer {
	private Bitmap mBitmap;
	/**
	 * initToShow creates mZoomState and passes it to setZoomState, so after a load both fields
	 * point to the same object.
	 */
	private ZoomState mState,mZoomState;//自定义 控制缩放状态的类  
	/**
	 * Bitmap width-to-height ratio divided by the view's ratio; it is recomputed on layout and for
	 * each new bitmap, and getImgWidth reads it.
	 */
	private float mAspectQuotient;

	private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);//位图过滤
	private final Rect mRectSrc = new Rect();
	private final Rect mRectDst = new Rect();
	
	private Context mContext;

	public ImageZoomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	/**
	 * Stops observing any earlier state, so only the current one triggers redraws.
	 */
	public void setZoomState(ZoomState state) {
		if (mState != null) {
			mState.deleteObserver(this);
		}
		mState = state;
		mState.addObserver(this);
		invalidate();//刷新ImageZoomView组件
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn until both a bitmap and a zoom state exist.
		if (mBitmap == null || mState == null) {
			return;
		}
		
		final int vWidth = getWidth();
		final int vHeight = getHeight();
		final int bWidth = mBitmap.getWidth();
		final int bHeight = mBitmap.getHeight();
		// At state zoom 1 the bitmap width fills the view width; a 500 px bitmap in a 1000 px view
		// at state zoom 2 gives 4 screen pixels per bitmap pixel.
		final float zoom = mState.getZoom() * vWidth / bWidth;
		// force panX == 0.5f when zooming out to aspect quotient is 1f
		if (mRectSrc.right >= bWidth && mRectSrc.left <= 0) {
			mState.setPanX(0.5f);
		}
		if (mRectSrc.bottom >= bHeight && mRectSrc.top <= 0) {
			mState.setPanY(0.5f);
		}
		// determine source rectangle
		final float panX = mState.getPanX();
		final float panY = mState.getPanY();
		// Pan is the bitmap fraction at the view centre: with bWidth 1000, panX 0.5, vWidth 800
		// and zoom 2, left is 500 − 200 = 300 and right is 700.
		mRectSrc.left = (int) (bWidth * panX - vWidth / (zoom * 2));
		mRectSrc.top = (int) (bHeight * panY - vHeight / (zoom * 2));
		mRectSrc.right = (int) (mRectSrc.left + vWidth / zoom);
		mRectSrc.bottom = (int) (mRectSrc.top + vHeight / zoom);
		mRectDst.left = getLeft();
		mRectDst.top = getTop();
		mRectDst.right = getRight();
		mRectDst.bottom = getBottom();

		// Any part of the source outside the bitmap is cut off, and the matching destination edge
		// moves inward by that overhang times zoom, so bitmap pixels keep their screen position.
		if (mRectSrc.left < 0) {
			mRectDst.left += -mRectSrc.left * zoom;
			mRectSrc.left = 0;
		}
		if (mRectSrc.right > bWidth) {
			mRectDst.right -= (mRectSrc.right - bWidth) * zoom;
			mRectSrc.right = bWidth;
		}
		if (mRectSrc.top < 0) {
			mRectDst.top += -mRectSrc.top * zoom;
			mRectSrc.top = 0;
		}
		if (mRectSrc.bottom > bHeight) {
			mRectDst.bottom -= (mRectSrc.bottom - bHeight) * zoom;
			mRectSrc.bottom = bHeight;
		}

		// If the left of the imageview is covered by empty space after scale,
		// we need to align the image left with this control.
		// Same for all 3 direction.
		if (mRectDst.left > 0 && mRectDst.right == vWidth) {
			mRectDst.left = 0;
			mRectSrc.right = (int) (vWidth / zoom);
			// vWidth / (zoom*2) is half the visible width in bitmap pixels, so this pan puts the
			// next frame's source left edge at bitmap x 0.
			mState.setPanX(vWidth / (zoom * 2) / bWidth);
		}

		if (mRectDst.right < vWidth && mRectDst.left == 0) {
			mRectDst.right = vWidth;
			mRectSrc.left = bWidth - (int) (vWidth / zoom);
			// Same as above for the right side: the pan places the visible source's right edge on
			// the bitmap's right edge.
			mState.setPanX(1f - vWidth / (bWidth * (zoom * 2)));
		}

		if (mRectDst.top > 0 && mRectDst.bottom == vHeight) {
			mRectDst.top = 0;
			mRectSrc.bottom = (int) (vHeight / zoom);
			mState.setPanY(vHeight / (zoom * 2) / bHeight);
		}

		if (mRectDst.bottom < vHeight && mRectDst.top == 0) {
			mRectDst.bottom = vHeight;
			mRectSrc.top = bHeight - (int) (vHeight / zoom);
			mState.setPanY(1f - vHeight / ((zoom * 2) * bHeight));
		}
		
		canvas.drawBitmap(mBitmap, mRectSrc, mRectDst, mPaint);
	}

	public float getImgWidth(){
		return mBitmap.getWidth() * mState.getZoomX(mAspectQuotient);
	}
	
	public float getImgHeight(){
		return mBitmap.getHeight();
	}
	
	@Override
	public void update(Observable observable, Object data) {
		invalidate();
	}

	private void calculateAspectQuotient() {
		if (mBitmap != null) {
			// For example, a 2000×1000 bitmap in a 1000×1000 view gives 2 / 1 = 2. Before layout
			// the view size can be 0, so onLayout computes it again once the size is known.
			mAspectQuotient = (((float) mBitmap.getWidth()) / mBitmap.getHeight())
					/ (((float) getWidth()) / getHeight());
		}
	}

	private void setImageBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
		calculateAspectQuotient();
		invalidate();
		// Each new bitmap gets a new ZoomState and touch listener, so pan and zoom start over from
		// resetZoomState.
		initToShow();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		calculateAspectQuotient();
	}
	
	private void initToShow() {
		mZoomState = new ZoomState();
		setZoomState(mZoomState);
		// The listener and this view share mZoomState, so touch changes reach onDraw through
		// update.
		SimpleZoomListener listener = new MysimpleZoomListener();
		listener.setZoomState(mZoomState);
		setOnTouchListener(listener);
		resetZoomState();
	}
	
	//直接显示
	public void show(final File file){
		// Decoding runs on the calling thread; a failed decode leaves mBitmap null and onDraw
		// draws nothing.
		setImageBitmap(getLocalBitmap(file));
	}
	public void show(final String url,final String fileCacheDir) {
		show(url,fileCacheDir,false);
	}
	//加载显示图片
	public void show(final String url,final String fileCacheDir,final boolean showProgress) {
		// The dialog is created in every case but shown only when showProgress is true.
		final ProgressDialog dlg = new ProgressDialog(mContext);
		if (showProgress) {
			dlg.setMessage("正在加载");
			dlg.show();
		}
		FileCache fc = new FileCache(mContext, fileCacheDir);
		// The cache maps the URL to a file. If that file exists it is decoded at once; otherwise
		// the downloader saves to that cache file name and onComplete decodes the saved path.
		File f = fc.getFromFileCache(url);
		if (f.exists()) {
			setImageBitmap(getLocalBitmap(new File(f.getAbsolutePath())));
			if (showProgress) 
				dlg.dismiss();
		} else {
			FileDownloader fd = new FileDownloader(mContext, url,
					fc.getFileCacheDir(), f.getName(), 1,
					new FileDownloader.DownloadCallback() {
						@Override
						public void onStart() {
						}

						@Override
						public void onError(Message msg) {
							dlg.dismiss();
						}

						@Override
						public void onComplete(String filePath) {
							setImageBitmap(getLocalBitmap(new File(filePath)));
							if (showProgress) 
								dlg.dismiss();
						}

						@Override
						public void onProgress(int progress) {
							if (showProgress) 
								dlg.setMessage("正在加载" + progress + "%");
						}
					});
			fd.download();
		}
	}
	
	/**
	 * 将sd卡中保存的大尺寸图片读入成小尺寸的bitmap
	 */
	public Bitmap getSmallLocalBitmap(String path,Context context){
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode only fills outWidth and outHeight; the second, with inSampleSize set,
		// returns the reduced bitmap.
		options.inJustDecodeBounds = true;
		Bitmap img = BitmapFactory.decodeFile(path, options);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
	    // The display's height and width are the targets, so the image is sampled down toward
	    // screen size.
	    options.inSampleSize = calculateInSampleSize(
	            options, dm.heightPixels, dm.widthPixels);
		options.inJustDecodeBounds = false;
		img = BitmapFactory.decodeFile(path, options);
		return img;
	}
	public  int calculateInSampleSize(
            BitmapFactory.Options options, int reqHeight, int reqWidth) {
    // 源图片的高度和宽度
    final int height = options.outHeight;
    final int width = options.outWidth;
    int inSampleSize = 1;
    // This yields 1 when the image fits the screen, and otherwise the smaller of the two ratios. A
    // 4000×3000 image on a 1080×1920 screen gives 2.
    if (height > reqHeight || width > reqWidth) {
        // 计算出实际宽高和目标宽高的比率
        final int heightRatio = Math.round((float) height / (float) reqHeight);
        final int widthRatio = Math.round((float) width / (float) reqWidth);
        // Math.max keeps the result at 1 or more: a 1100×900 image on a 1080×1920 screen gives
        // ratios 0 and 1, min 0, result 1.
        inSampleSize = Math.max(1, Math.min(heightRatio, widthRatio));
    }
    return inSampleSize;
}
	
	/**
	 * Returns null when the file cannot be opened or read, and the stream is closed in every case;
	 * decodeFileDescriptor also returns null for data it cannot decode.
	 */
	private  Bitmap getLocalBitmap(File f) { 
	        FileInputStream fis = null;
	        try {  
	            BitmapFactory.Options opts = new BitmapFactory.Options();  
	            opts.inDither = false;     //Disable Dithering mode
	            opts.inPurgeable = true;   //Tell to gc that whether it needs free memory, the Bitmap can be cleared
	            opts.inTempStorage = new byte[12 * 1024]; //Allocate some temporary memory for decoding
	            System.out.println("options.inSampleSize=" + opts.inSampleSize);
	            fis = new FileInputStream(f);  
	            return BitmapFactory.decodeFileDescriptor(fis.getFD(), null, opts);  
	        } catch (FileNotFoundException e) {  
	            e.printStackTrace();  
	        } catch (IOException e) {  
	            e.printStackTrace();  
	        } finally {  
	            if (fis != null) {  
	                try {  
	                    fis.close();  
	                } catch (IOException e) {  
	                    e.printStackTrace();  
	                }  
	            }  
	        }  
	        return null;  
	}  
	
	 /** 
	   * @Title: convertBitmap		
	   * @Description: 将一个大的Bitmap转换成小Bitmap保存在SD卡中
	   * 			   //实际上是通过InSampleSize,先将一个大Bitmap读入内存，再通过InSampleSize将其转换成一个小Bitmap，然后再压缩成文件保存在SD卡中。
	   * @param  f	 		   路径+文件名称
	   * @param  quality		   图片质量，1~100 最高质量为100 最低质量为1
	   * @return Bitmap          
	 */  
	public static Bitmap convertBitmap(File f,int quality) throws IOException{  
		        BitmapFactory.Options opts = new BitmapFactory.Options();  
		        opts.inJustDecodeBounds = true;  
		        // The first pass reads only the image bounds, and this stream is closed before a
		        // new one is opened for the second pass.
		        FileInputStream fis = new FileInputStream(f.getAbsolutePath());  
		        BitmapFactory.decodeStream(fis,null,opts);  
		        fis.close();  
		        int IMAGE_MAX_SIZE = 100;   //要求的图片尺寸  
		        //计算缩放比例  
		        int scale = 1;  
		        int width_tmp = opts.outWidth, height_tmp = opts.outHeight;  
		        // The loop stops as soon as half of either tracked size falls below
		        // IMAGE_MAX_SIZE, and scale doubles on each pass; a 400×400 image makes one pass
		        // and ends with scale 2.
		        while (true) {  
		            if (width_tmp / 2 < IMAGE_MAX_SIZE || height_tmp / 2 < IMAGE_MAX_SIZE) {  
		                break;  
		            }  
		            width_tmp /= 3;  
		            height_tmp /= 2;  
		            scale *= 2;  
		        }  
		        //按照缩放比例从文件中生成bitmap  
		        opts = new BitmapFactory.Options();  
		        opts.inSampleSize = scale;  
		        fis = new FileInputStream(f.getAbsolutePath());  
		        Bitmap bmp = BitmapFactory.decodeStream(fis, null, opts);  
		        fis.close();  
		        // A file that cannot be decoded raises IOException before it is opened for
		        // writing, so it is left unchanged.
		        if (bmp == null) {
		            throw new IOException("Cannot decode " + f.getAbsolutePath());
		        }
		        // The JPEG output overwrites the source file, and a quality of 0 is treated as
		        // 100.
		        FileOutputStream out = new FileOutputStream(f);  
		        try {
		            if (bmp.compress(Bitmap.CompressFormat.JPEG, quality == 0?100:quality, out)) {  
		                out.flush();  
		            }  
		        } finally {
		            out.close();  
		        }  
		        // The returned bitmap is the sampled one, not read back from the compressed file.
		        return bmp;  
	}  
	
	private void resetZoomState() {
		mZoomState.setPanX(0.5f);
		mZoomState.setZoom(1f);
		// If the bitmap, scaled to the view width, is taller than the view, panY aligns its top
		// with the view's top; otherwise it is centred. Example: a 1000×2000 bitmap in a 500×800
		// view scales by 0.5, is 1000 tall, gives bottom 800 and panY 0.4.
		if(mBitmap != null && ((float) getWidth() / mBitmap.getWidth()) * mBitmap.getHeight() > getHeight()){
			float bottom = getHeight()/((float) getWidth() / mBitmap.getWidth() * 2);
			float panY = bottom/mBitmap.getHeight();
			mZoomState.setPanY(panY);
		}else{
			mZoomState.setPanY(0.5f);
		}
		mZoomState.notifyObservers();
	}

	public void recycleBitmap(){
		// Nothing happens without a bitmap or when it is already recycled, so a second call does
		// nothing.
		if(mBitmap != null && !mBitmap.isRecycled()){
			mBitmap.recycle();
			System.gc();
		}
	}
	
}
