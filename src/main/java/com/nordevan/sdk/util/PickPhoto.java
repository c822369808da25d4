package com.nordevan.sdk.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Lets the user take a photo or choose one from the gallery, then cuts it to the aspect ratio
 * and size given to setPickParam (centre crop), saves it as a JPEG in the folder given to the
 * constructor and hands it to the callback. The activity must pass its onActivityResult on to
 * this class; results of other request codes are ignored.
 */
public class PickPhoto {
	private static final int REQUEST_CAMERA = 0x3A01;
	private static final int REQUEST_ALBUM = 0x3A02;
	private static final int REQUEST_CAMERA_PERMISSION = 0x3A03;
	/** Longest side of the saved picture when setPickParam gave no output size. */
	private static final int DEFAULT_MAX_SIDE = 1280;

	private final Activity mActivity;
	private final String mDir;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private int mAspectX = 1;
	private int mAspectY = 1;
	private int mOutputX;
	private int mOutputY;
	private PickPhotoCallback mCallback;
	private File mImageFile;
	/** The MediaStore entry the camera app writes into; removed once read. */
	private Uri mCameraUri;

	public PickPhoto(Activity activity, String dir) {
		this.mActivity = activity;
		this.mDir = dir;
	}

	/**
	 * @param aspectX
	 *            with aspectY, the shape the picture is cut to (4, 3 is landscape 4:3); 0 keeps
	 *            the shape
	 * @param outputX
	 *            with outputY, the pixel size of the saved picture; 0 keeps the cut size (at
	 *            most 1280 on the long side)
	 */
	public void setPickParam(int aspectX, int aspectY, int outputX, int outputY) {
		mAspectX = aspectX;
		mAspectY = aspectY;
		mOutputX = outputX;
		mOutputY = outputY;
	}

	/**
	 * Asks "拍照" or "从相册选择"; onStart runs when the camera or gallery is opened, onComplete
	 * once the picture is saved.
	 */
	public void pick(PickPhotoCallback callback) {
		mCallback = callback;
		new AlertDialog.Builder(mActivity).setTitle("选择图片")
				.setItems(new String[] { "拍照", "从相册选择" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (which == 0) {
							openCamera();
						} else {
							openAlbum();
						}
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * The last picture delivered to onComplete, or null if none was picked (or after Clear).
	 */
	public File GetImageFile() {
		return mImageFile;
	}

	private void openCamera() {
		deleteCameraEntry();
		try {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DISPLAY_NAME, "pick_" + System.currentTimeMillis()
					+ ".jpg");
			values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
			mCameraUri = mActivity.getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		} catch (Exception e) {
			// No shared storage access: the camera then returns only a small preview bitmap.
			mCameraUri = null;
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (mCameraUri != null) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION
					| Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		try {
			notifyStart();
			mActivity.startActivityForResult(intent, REQUEST_CAMERA);
		} catch (ActivityNotFoundException e) {
			deleteCameraEntry();
			toast("没有可用的相机");
		} catch (SecurityException e) {
			// The app declares the camera permission and it is not granted yet.
			deleteCameraEntry();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				mActivity.requestPermissions(new String[] { Manifest.permission.CAMERA },
						REQUEST_CAMERA_PERMISSION);
			}
			toast("请允许使用相机后重试");
		}
	}

	private void openAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		try {
			notifyStart();
			mActivity.startActivityForResult(intent, REQUEST_ALBUM);
		} catch (ActivityNotFoundException e) {
			Intent content = new Intent(Intent.ACTION_GET_CONTENT);
			content.setType("image/*");
			content.addCategory(Intent.CATEGORY_OPENABLE);
			try {
				mActivity.startActivityForResult(content, REQUEST_ALBUM);
			} catch (ActivityNotFoundException e1) {
				toast("没有可用的相册");
			}
		}
	}

	private void notifyStart() {
		if (mCallback != null) {
			mCallback.onStart();
		}
	}

	/**
	 * Handles the camera and gallery results; anything else is ignored. The picture is
	 * processed off the main thread and onComplete follows on the main thread.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_ALBUM) {
			return;
		}
		if (resultCode != Activity.RESULT_OK) {
			if (requestCode == REQUEST_CAMERA) {
				deleteCameraEntry();
			}
			return;
		}
		final Uri source;
		Bitmap preview = null;
		if (requestCode == REQUEST_CAMERA) {
			source = mCameraUri;
			mCameraUri = null;
			if (data != null && data.getExtras() != null) {
				Object extra = data.getExtras().get("data");
				if (extra instanceof Bitmap) {
					preview = (Bitmap) extra;
				}
			}
		} else {
			source = data == null ? null : data.getData();
		}
		if (source == null && preview == null) {
			toast("图片读取失败");
			return;
		}
		final Bitmap fallback = preview;
		final boolean fromCamera = requestCode == REQUEST_CAMERA;
		final PickPhotoCallback callback = mCallback;
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap picked = null;
				if (source != null) {
					picked = readUri(source);
					if (fromCamera) {
						try {
							mActivity.getContentResolver().delete(source, null, null);
						} catch (Exception e) {
							// left in the gallery
						}
					}
				}
				if (picked == null) {
					picked = fallback;
				}
				final Bitmap result = picked == null ? null : cropAndScale(picked);
				final File file = result == null ? null : save(result);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (file == null) {
							toast("图片读取失败");
							return;
						}
						// Dropped if Clear ran or another pick started meanwhile.
						if (callback == null || callback != mCallback) {
							return;
						}
						mImageFile = file;
						callback.onComplete(result, file);
					}
				});
			}
		}).start();
	}

	/**
	 * Forgets the callback and the picked file (the file stays in the cache folder) and removes
	 * an unused camera entry. Call when the activity finishes.
	 */
	public void Clear() {
		mCallback = null;
		mImageFile = null;
		deleteCameraEntry();
	}

	private void deleteCameraEntry() {
		if (mCameraUri != null) {
			try {
				mActivity.getContentResolver().delete(mCameraUri, null, null);
			} catch (Exception e) {
				// nothing to do
			}
			mCameraUri = null;
		}
	}

	/**
	 * Decodes the picture, sampled down to about twice the needed size, and turned upright
	 * according to its EXIF orientation.
	 */
	private Bitmap readUri(Uri uri) {
		ContentResolver resolver = mActivity.getContentResolver();
		InputStream in = null;
		try {
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			in = resolver.openInputStream(uri);
			if (in == null) {
				return null;
			}
			BitmapFactory.decodeStream(in, null, bounds);
			closeQuietly(in);
			if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
				return null;
			}
			int need = Math.max(mOutputX, mOutputY);
			if (need <= 0) {
				need = DEFAULT_MAX_SIDE;
			}
			int sample = 1;
			while (Math.min(bounds.outWidth, bounds.outHeight) / (sample * 2) >= need * 2) {
				sample *= 2;
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = sample;
			in = resolver.openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			closeQuietly(in);
			in = null;
			if (bitmap == null) {
				return null;
			}
			int degrees = rotation(resolver, uri);
			if (degrees != 0) {
				Matrix m = new Matrix();
				m.postRotate(degrees);
				Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
						bitmap.getHeight(), m, true);
				if (rotated != bitmap) {
					bitmap.recycle();
				}
				bitmap = rotated;
			}
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (SecurityException e) {
			e.printStackTrace();
			return null;
		} catch (OutOfMemoryError e) {
			return null;
		} finally {
			closeQuietly(in);
		}
	}

	private static int rotation(ContentResolver resolver, Uri uri) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			return 0;
		}
		InputStream in = null;
		try {
			in = resolver.openInputStream(uri);
			if (in == null) {
				return 0;
			}
			int orientation = new ExifInterface(in).getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (Exception e) {
			return 0;
		} finally {
			closeQuietly(in);
		}
	}

	/**
	 * Centre crop to aspectX:aspectY, then scale to outputX x outputY. For 4:3 and 320x180, a
	 * 1000x1000 photo is cut to 1000x750 and scaled to 320x180.
	 */
	private Bitmap cropAndScale(Bitmap src) {
		int width = src.getWidth();
		int height = src.getHeight();
		int cropW = width;
		int cropH = height;
		if (mAspectX > 0 && mAspectY > 0) {
			if ((long) width * mAspectY > (long) height * mAspectX) {
				cropW = Math.max(1, (int) ((long) height * mAspectX / mAspectY));
			} else {
				cropH = Math.max(1, (int) ((long) width * mAspectY / mAspectX));
			}
		}
		int outW;
		int outH;
		if (mOutputX > 0 && mOutputY > 0) {
			outW = mOutputX;
			outH = mOutputY;
		} else {
			float scale = Math.min(1f, (float) DEFAULT_MAX_SIDE / Math.max(cropW, cropH));
			outW = Math.max(1, Math.round(cropW * scale));
			outH = Math.max(1, Math.round(cropH * scale));
		}
		Matrix m = new Matrix();
		m.postScale((float) outW / cropW, (float) outH / cropH);
		Bitmap out = Bitmap.createBitmap(src, (width - cropW) / 2, (height - cropH) / 2, cropW,
				cropH, m, true);
		if (out != src) {
			src.recycle();
		}
		return out;
	}

	/**
	 * Saves as a new JPEG in the folder each time, so an earlier picture still being uploaded is
	 * never overwritten.
	 */
	private File save(Bitmap bitmap) {
		File dir = mDir == null ? mActivity.getCacheDir() : new File(mDir);
		if (!dir.exists() && !dir.mkdirs()) {
			return null;
		}
		File file = new File(dir, "pick_" + System.currentTimeMillis() + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			closeQuietly(out);
		}
	}

	private void toast(String text) {
		Toast.makeText(mActivity, text, Toast.LENGTH_SHORT).show();
	}

	private static void closeQuietly(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// nothing to do
			}
		}
	}

	public interface PickPhotoCallback {
		public void onStart();

		/**
		 * @param bitmap
		 *            the picture as saved
		 * @param file
		 *            the saved JPEG, also returned by GetImageFile
		 */
		public void onComplete(Bitmap bitmap, File file);
	}
}
