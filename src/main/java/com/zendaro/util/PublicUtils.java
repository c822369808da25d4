/*
 * Opens documents for the user. PDFs go to a PDF viewer and other files go to whatever installed
 * app handles their MIME type. Each open first checks local cache directories; if the file is
 * missing, it is downloaded into a cache behind a progress dialog and the viewer is launched from
 * the download callback. The PDF overloads funnel into two workers; in MuPDF mode one of them also
 * passes the refid, cwid, lmode, kmode and position extras. downloadFileAndOpenBySys hands its
 * file to openFile, and every launch casts the Context to Activity with request code 1, so callers
 * must pass an Activity and expect results under that code.
 */
package com.zendaro.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.artifex.mupdfdemo.CustomMuPDFActivity;
import com.zendaro.model.MimeType;
import com.nordevan.sdk.util.FileCache;
import com.nordevan.sdk.util.FileDownloader;
import com.nordevan.sdk.util.FileDownloader.DownloadCallback;

import java.io.File;

/**
 * All members are static and the class keeps no state between calls.
 */
public class PublicUtils {

	/**
	 * 获取状态栏高度
	 * 
	 * @param context
	 * @return
	 */
	public static int getStatusHeight(Context context) {
		// -1 is what callers get when the reflective lookup fails, so it marks "unknown" rather
		// than a real height.
		int statusHeight = -1;
		try {
			// Reads the platform's internal dimen class by reflection to get the resource id of
			// status_bar_height, then resolves that id against this app's resources to get pixels;
			// any exception along the way is printed and swallowed.
			Class<?> clazz = Class.forName("com.android.internal.R$dimen");
			Object object = clazz.newInstance();
			int height = Integer.parseInt(clazz.getField("status_bar_height")
					.get(object).toString());
			statusHeight = context.getResources().getDimensionPixelSize(height);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusHeight;
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to nearest for positive values: with density 2.0,
		// 10.3 dp gives 20.6 + 0.5 = 21.1, cast to 21, where plain truncation would give 20.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 不发表讨论MuPdf模式
	 * 
	 * @param context
	 * @param url
	 */
	public static void downloadPDF(final Context context, final String url) {
		// Defaults to MuPDF mode, so the in-app CustomMuPDFActivity opens the file.
		downloadPDF(context, url, true);
	}

	/**
	 * 发表讨论muPdf模式
	 * 
	 * @param context
	 * @param url
	 */
	public static void downloadPDF(final Context context, final String url,
			String refid, String cwid, String lmode, String kmode,
			final int position) {
		// Also defaults to MuPDF mode, the only mode in which the extras given here reach the
		// reader.
		downloadPDF(context, url, refid, cwid, lmode, kmode, position, true);

	}

	/**
	 * 发表讨论muPdf模式
	 * 
	 * @param context
	 * @param url
	 * @param isOpenMuPdf
	 *            - 发表讨论MuPdf模式
	 */
	public static void downloadPDF(final Context context, final String url,
			final String refid, final String cwid, final String lmode,
			final String kmode, final int position, final boolean isOpenMuPdf) {
		Log.v("--downloadPDF--", "--url-->" + url);
		// A null or empty URL does nothing at all: no toast, no dialog.
		if (TextUtils.isEmpty(url))
			return;
		// The test is a substring match for lower- or upper-case ".pdf" anywhere in the URL, not
		// only at its end; every other URL falls through to the unsupported-file toast at the
		// bottom.
		if (url.contains(".pdf") || url.contains(".PDF")) {
			// Two caches are searched in order: the PDF cache, which is also where downloads are
			// written, then the course download directory.
			final FileCache fileCache = new FileCache(context,
					ConstAnts.PDF_CACHE_DIR);
			final FileCache courseFileCache = new FileCache(context,
					ConstAnts.DOWNLOAD_COURSE__DIR);
			// Both lookups use the same name from FileCache.urlToFileName(url), so a file stored
			// once is found again by the same URL.
			final File file = new File(fileCache.getFileCacheDir(),
					FileCache.urlToFileName(url));
			final File courseFile = new File(
					courseFileCache.getFileCacheDir(),
					FileCache.urlToFileName(url));
			// These string paths become the Intent data, while the File objects above serve only
			// for exists().
			final String path = fileCache.getFileCacheDir()
					+ FileCache.urlToFileName(url);
			final String coursePath = courseFileCache.getFileCacheDir()
					+ FileCache.urlToFileName(url);
			System.out.println(path);
			final Intent intent = new Intent();
			// In MuPDF mode the explicit class set here stays on the intent in every branch;
			// otherwise the intent stays implicit and the system picks a PDF app by action,
			// category and MIME type.
			if (isOpenMuPdf) {
				intent.setClass(context, CustomMuPDFActivity.class);
			}
			if (file.exists()) {
				// 文件存在直接调用手机pdf阅读器
				if (!isOpenMuPdf) {
					intent.setAction(Intent.ACTION_VIEW);
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Uri uri = Uri.parse(path);
					intent.setDataAndType(uri, "application/pdf");
				} else {
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(path));
					intent.putExtra("refid", refid);
					intent.putExtra("cwid", cwid);
					intent.putExtra("lmode", lmode);
					intent.putExtra("kmode", kmode);
					intent.putExtra("position", position);
				}
				((Activity) context).startActivityForResult(intent, 1);
			} else if (courseFile.exists()) {
				// 本地有，直接打开
				if (!isOpenMuPdf) {
					intent.setAction(Intent.ACTION_VIEW);
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Uri uri = Uri.parse(coursePath);
					intent.setDataAndType(uri, "application/pdf");
				} else {
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(coursePath));
					intent.putExtra("refid", refid);
					intent.putExtra("cwid", cwid);
					intent.putExtra("lmode", lmode);
					intent.putExtra("kmode", kmode);
					intent.putExtra("position", position);
				}
				((Activity) context).startActivityForResult(intent, 1);
			} else {
				// Reached only when neither cache has the file; the dialog is dismissed in both
				// onError and onComplete so it never outlives the download.
				final ProgressDialog progressDialog = new ProgressDialog(
						context);
				progressDialog.setMessage("正在加载");
				progressDialog.show();
				// The token is appended only to the request URL; the saved name still comes from
				// the bare url, so the cache check on the next call finds the file.
				String surl = url + "?token=" + MyApplication.refreshtoken;
				// The download target is the PDF cache directory, which is why onComplete opens
				// path rather than coursePath.
				new FileDownloader(context, surl, fileCache.getFileCacheDir(),
						FileCache.urlToFileName(url), 1,
						new DownloadCallback() {

							@Override
							public void onStart() {

							}

							@Override
							public void onProgress(int progress) {
								// Rewrites the dialog text on each progress report, so a report of
								// 42 shows the loading text followed by "42%".
								progressDialog.setMessage("正在加载"
										+ progress + "%");
							}

							@Override
							public void onError(Message message) {
								// On failure nothing is launched and the intent is left unused.
								progressDialog.dismiss();
								Toast.makeText(context, "下载失败",
										Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onComplete(String savedPath) {
								// The intent is filled only now, after the file exists; it is the
								// same final object captured from the enclosing method, so the
								// MuPDF class set earlier is kept.
								progressDialog.dismiss();
								if (!isOpenMuPdf) {
									intent.setAction(Intent.ACTION_VIEW);
									intent.addCategory(Intent.CATEGORY_DEFAULT);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									// Uses path in the PDF cache, not savedPath, matching the
									// directory and name this downloader was given.
									Uri uri = Uri.parse(path);
									intent.setDataAndType(uri,
											"application/pdf");
								} else {
									intent.setAction(Intent.ACTION_VIEW);
									intent.setData(Uri.parse(path));
									intent.putExtra("refid", refid);
									intent.putExtra("cwid", cwid);
									intent.putExtra("lmode", lmode);
									intent.putExtra("kmode", kmode);
									intent.putExtra("position", position);
								}
								((Activity) context)
										.startActivityForResult(intent, 1);
							}

						}).download();// 下载文件
			}
		} else {
			// Non-PDF URLs are refused here; downloadFileAndOpenBySys is the route for other
			// types.
			Toast.makeText(context, "不能打开未知文件", Toast.LENGTH_SHORT).show();
		}
		return;

	}

	/**
	 * 发表讨论muPdf模式
	 * 
	 * @param context
	 * @param url
	 * @param isOpenMuPdf
	 *            - 发表讨论MuPdf模
	 */
	public static void downloadPDF(final Context context, final String url,
			final boolean isOpenMuPdf) {
		// Same flow as the eight-argument worker, except that MuPDF mode receives only the file
		// path as data, with no extras.
		Log.v("--downloadPDF--", "--url-->" + url);
		if (TextUtils.isEmpty(url))
			return;
		if (url.contains(".pdf") || url.contains(".PDF")) {
			final FileCache fileCache = new FileCache(context,
					ConstAnts.PDF_CACHE_DIR);
			final FileCache courseFileCache = new FileCache(context,
					ConstAnts.DOWNLOAD_COURSE__DIR);
			final File file = new File(fileCache.getFileCacheDir(),
					FileCache.urlToFileName(url));
			final File courseFile = new File(
					courseFileCache.getFileCacheDir(),
					FileCache.urlToFileName(url));
			final String path = fileCache.getFileCacheDir()
					+ FileCache.urlToFileName(url);
			final String coursePath = courseFileCache.getFileCacheDir()
					+ FileCache.urlToFileName(url);
			System.out.println(path);
			final Intent intent = new Intent();
			if (isOpenMuPdf) {
				intent.setClass(context, CustomMuPDFActivity.class);
			}
			if (file.exists()) {
				// 文件存在直接调用手机pdf阅读器
				if (!isOpenMuPdf) {
					intent.setAction(Intent.ACTION_VIEW);
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Uri uri = Uri.parse(path);
					intent.setDataAndType(uri, "application/pdf");
				} else {
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(path));
				}
				((Activity) context).startActivityForResult(intent, 1);
			} else if (courseFile.exists()) {
				// 本地有，直接打开
				if (!isOpenMuPdf) {
					intent.setAction(Intent.ACTION_VIEW);
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Uri uri = Uri.parse(coursePath);
					intent.setDataAndType(uri, "application/pdf");
				} else {
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(coursePath));
				}
				((Activity) context).startActivityForResult(intent, 1);
			} else {
				final ProgressDialog progressDialog = new ProgressDialog(
						context);
				progressDialog.setMessage("正在加载");
				progressDialog.show();
				// As in the other worker, only the request carries the token while the cache name
				// comes from the bare url.
				String surl = url + "?token=" + MyApplication.refreshtoken;
				new FileDownloader(context, surl, fileCache.getFileCacheDir(),
						FileCache.urlToFileName(url), 1,
						new DownloadCallback() {

							@Override
							public void onStart() {

							}

							@Override
							public void onProgress(int progress) {
								progressDialog.setMessage("正在加载"
										+ progress + "%");
							}

							@Override
							public void onError(Message message) {
								progressDialog.dismiss();
								Toast.makeText(context, "下载失败",
										Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onComplete(String savedPath) {
								progressDialog.dismiss();
								if (!isOpenMuPdf) {
									intent.setAction(Intent.ACTION_VIEW);
									intent.addCategory(Intent.CATEGORY_DEFAULT);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									Uri uri = Uri.parse(path);
									intent.setDataAndType(uri,
											"application/pdf");
								} else {
									intent.setAction(Intent.ACTION_VIEW);
									intent.setData(Uri.parse(path));
								}
								((Activity) context)
										.startActivityForResult(intent, 1);
							}

						}).download();// 下载文件
			}
		} else {
			Toast.makeText(context, "不能打开未知文件", Toast.LENGTH_SHORT).show();
		}
		return;

	}

	// 下载并且打开其他文件 by系统
	public static void downloadFileAndOpenBySys(final Context context,
			final String url) {

		Log.v("--downloadFileAndOpenBySys--", "--url-->" + url);
		if (TextUtils.isEmpty(url))
			return;
		// The MIME type comes from MimeType.matchType on the URL's extension including its dot; it
		// is computed once before the cache check and reused for both the cached and downloaded
		// cases.
		String type = MimeType.matchType(FileCache
				.getExtensionWithPoint(url));
		System.out.println("---------type-----"
				+ FileCache.getExtensionWithPoint(url));

		// Non-PDF files use their own cache directory, separate from the two PDF ones.
		final FileCache fileCache = new FileCache(context,
				ConstAnts.FILE_CACHE_DIR);
		final File file = new File(fileCache.getFileCacheDir(),
				FileCache.urlToFileName(url));
		final String path = fileCache.getFileCacheDir()
				+ FileCache.urlToFileName(url);
		System.out.println(path);

		final Intent intent = new Intent();
		if (file.exists()) {

			// A cached file opens at once, with no dialog and no network access.
			openFile(context, file, type);

		} else {
			final ProgressDialog progressDialog = new ProgressDialog(context);
			progressDialog.setMessage("正在加载");
			progressDialog.show();

			// Unlike the PDF workers, this request sends the URL as given, without a token.
			new FileDownloader(context, url, fileCache.getFileCacheDir(),
					FileCache.urlToFileName(url),
					1,
					new DownloadCallback() {

						@Override
						public void onStart() {

						}

						@Override
						public void onProgress(int progress) {

							progressDialog.setMessage("正在加载" + progress + "%");
						}

						@Override
						public void onError(Message message) {

							progressDialog.dismiss();
							Toast.makeText(context, "下载失败",
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onComplete(String savedPath) {

							progressDialog.dismiss();

							// Opens the File computed before the download, which names the same
							// directory and file name the downloader was given.
							openFile(context, file, type);

						}

					}).download();// 下载文件
		}
		return;

	}

	/**
	 * Launches an external app with ACTION_VIEW on a file-scheme Uri and the given MIME type; when
	 * no installed app matches, the ActivityNotFoundException is caught and a toast tells the user
	 * no app can open this kind of file.
	 */
	public static void openFile(Context context, File file, String type) {
		try {
			Intent intent = new Intent();
			intent.setAction(android.content.Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Uri uri = Uri.fromFile(file);
			intent.setDataAndType(uri, type);
			((Activity) context).startActivityForResult(intent, 1); /*
																	 * 调用外部应用
																	 */
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(context, "没有打开此类文件的应用", Toast.LENGTH_SHORT).show();
		}
	}

	public static boolean isSupportFileType(String path) {
		// Lowercasing makes the match case-insensitive, so "A.PDF" matches "pdf".
		path = path.toLowerCase();
		// Each test is a substring match anywhere in the path, not an extension check; "docx",
		// "pptx" and "xlsx" are already covered by "doc", "ppt" and "xls".
		if (path.contains("doc") || path.contains("docx") || path.contains("ppt")
				|| path.contains("pptx") || path.contains("xls") || path.contains("xlsx")
				|| path.contains("zip") || path.contains("rar") || path.contains("pdf")
				|| path.contains("jpg") || path.contains("jpeg") || path.contains("png")
				|| path.contains("gif") || path.contains("bmp") || path.contains("txt")) {
			return true;
		} else {
			return false;
		}
	}

}
