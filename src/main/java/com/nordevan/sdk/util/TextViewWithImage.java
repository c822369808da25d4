package com.nordevan.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.Html;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Pattern;

/**
 * Shows question text that may contain HTML with pictures (&lt;img src="http://..."&gt;, also
 * data: URIs and local paths). Pictures are kept in the cache folder, one file per URL
 * (FileCache.urlToFileName); a missing one is downloaded and the text is shown again when it
 * arrives, unless the TextView has been given another text meanwhile (recycled list rows).
 * Plain text without tags is shown as it is, line breaks included.
 * <p>
 * Use from the main thread.
 */
public class TextViewWithImage {
	/** Tags or entities that make a text HTML; a lone "<" in a formula stays plain text. */
	private static final Pattern HTML_MARK = Pattern.compile(
			"<\\s*/?\\s*(img|br|p|div|span|font|b|i|u|sub|sup|strong|em|big|small|h[1-6]|a|ul|ol|li|table|tr|td)\\b[^>]*>"
					+ "|&(nbsp|lt|gt|amp|quot|apos|#\\d+|#x[0-9a-fA-F]+);",
			Pattern.CASE_INSENSITIVE);

	/** The text last given to each TextView. */
	private static final Map<TextView, String> SHOWN = new WeakHashMap<TextView, String>();
	/** URLs being downloaded, with what to redo when each arrives. */
	private static final Map<String, List<Runnable>> PENDING = new HashMap<String, List<Runnable>>();

	private final Context mContext;
	private final String mCacheDir;
	private FileCache mFileCache;

	public TextViewWithImage(Context context, String cacheDir) {
		this.mContext = context;
		this.mCacheDir = cacheDir;
	}

	/**
	 * Sets text into tv: as HTML (with its pictures) when it contains tags, otherwise as plain
	 * text. null shows nothing.
	 */
	public void show(final TextView tv, final String text) {
		SHOWN.put(tv, text);
		if (text == null) {
			tv.setText("");
			return;
		}
		if (!HTML_MARK.matcher(text).find()) {
			tv.setText(text);
			return;
		}
		// HTML ignores raw line breaks, but question texts use them ("题型:\n\n1、...").
		String html = text.replace("\r\n", "<br>").replace("\n", "<br>");
		tv.setText(Html.fromHtml(html, new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				return loadDrawable(tv, text, source);
			}
		}, null));
	}

	private FileCache getFileCache() {
		if (mFileCache == null) {
			mFileCache = new FileCache(mContext, mCacheDir);
		}
		return mFileCache;
	}

	/**
	 * The picture for one img tag, or an empty drawable while it downloads or when it can't be
	 * read (never null, which would show the platform's broken-image box).
	 */
	private Drawable loadDrawable(final TextView tv, final String text, String source) {
		if (source == null) {
			return empty();
		}
		source = source.trim();
		Bitmap bitmap = null;
		int maxWidth = availableWidth(tv);
		if (source.startsWith("data:")) {
			int comma = source.indexOf(',');
			if (comma > 0 && source.substring(0, comma).contains(";base64")) {
				try {
					byte[] data = Base64.decode(source.substring(comma + 1), Base64.DEFAULT);
					bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
		} else if (source.startsWith("http://") || source.startsWith("https://")) {
			File file = getFileCache().getFromFileCache(source);
			if (file.isFile() && file.length() > 0) {
				bitmap = decode(file.getAbsolutePath(), maxWidth);
			} else {
				download(source, new Runnable() {
					@Override
					public void run() {
						// Only if the view still shows this text.
						if (text.equals(SHOWN.get(tv))) {
							show(tv, text);
						}
					}
				});
				return empty();
			}
		} else {
			String path = source.startsWith("file://") ? source.substring(7) : source;
			if (new File(path).isFile()) {
				bitmap = decode(path, maxWidth);
			}
		}
		if (bitmap == null) {
			return empty();
		}
		BitmapDrawable drawable = new BitmapDrawable(mContext.getResources(), bitmap);
		// Web pictures are drawn at their CSS pixel size, i.e. scaled by the screen density, and
		// never wider than the text area.
		float density = mContext.getResources().getDisplayMetrics().density;
		float width = bitmap.getWidth() * density;
		float height = bitmap.getHeight() * density;
		if (width > maxWidth) {
			height = height * maxWidth / width;
			width = maxWidth;
		}
		drawable.setBounds(0, 0, Math.max(1, Math.round(width)), Math.max(1, Math.round(height)));
		return drawable;
	}

	private void download(String url, Runnable whenDone) {
		List<Runnable> waiting = PENDING.get(url);
		if (waiting != null) {
			waiting.add(whenDone);
			return;
		}
		waiting = new ArrayList<Runnable>();
		waiting.add(whenDone);
		PENDING.put(url, waiting);
		final String key = url;
		FileCache cache = getFileCache();
		new FileDownloader(mContext, url, cache.getFileCacheDir(), FileCache.urlToFileName(url), 1,
				new FileDownloader.DownloadCallback() {
					@Override
					public void onStart() {
					}

					@Override
					public void onProgress(int percent) {
					}

					@Override
					public void onComplete(String path) {
						List<Runnable> done = PENDING.remove(key);
						if (done != null) {
							for (Runnable r : done) {
								r.run();
							}
						}
					}

					@Override
					public void onError(Message msg) {
						// The picture stays empty; the next show tries again.
						PENDING.remove(key);
					}
				}).download();
	}

	/**
	 * Width the picture may take: the TextView's content width once laid out, else the screen
	 * width less the view's padding.
	 */
	private int availableWidth(TextView tv) {
		int width = tv.getWidth() - tv.getTotalPaddingLeft() - tv.getTotalPaddingRight();
		if (width <= 0) {
			DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
			width = dm.widthPixels - tv.getTotalPaddingLeft() - tv.getTotalPaddingRight()
					- (int) (32 * dm.density);
		}
		return Math.max(width, 1);
	}

	/**
	 * Decodes a file, sampled down by powers of two while it stays at least maxWidth wide.
	 */
	private static Bitmap decode(String path, int maxWidth) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		while (options.outWidth / (sample * 2) >= maxWidth) {
			sample *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		try {
			return BitmapFactory.decodeFile(path, options);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	private static Drawable empty() {
		Drawable d = new ColorDrawable(Color.TRANSPARENT);
		d.setBounds(0, 0, 0, 0);
		return d;
	}
}
