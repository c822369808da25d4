/*
 * Gives callers one download interface over two engines chosen by fixed flags: afinal's FinalHttp
 * or the multi-threaded MultiFileDownloader, and the flags as set select the latter. download
 * builds the chosen engine, passes start, progress, completion and error events to the caller's
 * DownloadCallback, and starts it. setRun pauses or resumes, reDownLoad restarts, and delete
 * removes the saved download. stop and setRun use the engine that download creates, so download
 * must run before them.
 */
package com.nordevan.sdk.util;

import android.content.Context;
import android.os.Message;

import com.nordevan.sdk.MultiDownloader.MultiFileDownloader;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.tsz.afinal.http.HttpHandler;

public class FileDownloader {
	public static final int CONNECT_FAILE = 5;
	public static final int OPEN_SD_FAILE = 6;
	public static final int CREATE_FILE_FAILE = 7;

	private boolean USE_AFINAL_DOWNLOAD = false;
	private boolean USE_MULTI_DOWNLOAD = true;
	/**
	 * Set by download; reDownLoad reads it to choose between restarting the existing engine and a
	 * first download.
	 */
	private boolean haveStartDownload = false;

	private MultiFileDownloader fd;
	private FinalHttp fh;
	private Context mContext;
	private String url;

	private int threadNum;
	private String saveDir;
	private String fileName;
	HttpHandler<File> handler;

	private DownloadCallback downloadCallback;


	public FileDownloader(Context context, String url, String saveDir,
						  String fileName, int threadNum, DownloadCallback downloadCallback) {
		this.mContext = context;
		this.url = url;
		this.saveDir = saveDir;
		this.fileName = fileName;
		this.threadNum = threadNum;
		this.downloadCallback = downloadCallback;
	}

	/**
	 * Only the multi engine is stopped, and fd stays null until download has run.
	 */
	public void stop() {
		fd.stop();
	}


	public void download() {
		haveStartDownload = true;
		if (USE_AFINAL_DOWNLOAD) {
			fh = new FinalHttp();
			finalDownload();
		} else if (USE_MULTI_DOWNLOAD) {
			fd = new MultiFileDownloader(mContext, url, saveDir, fileName,threadNum,
					new com.nordevan.sdk.MultiDownloader.MultiFileDownloader.DownloadCallback() {

						@Override
						public void onStart() {
							downloadCallback.onStart();
						}

						@Override
						public void onProgress(int percent) {
							downloadCallback.onProgress(percent);

						}

						@Override
						public void onComplete(String path) {
							downloadCallback.onComplete(path);

						}

						@Override
						public void onError(Message msg) {
							downloadCallback.onError(msg);

						}
					});
			multiDownload();

		}
	}

	private void multiDownload() {
		fd.download();
	}

	private void finalDownload() {
		// The target is saveDir + fileName joined as plain strings, so saveDir needs its trailing
		// separator.
		handler = fh.download(url, new AjaxParams(), saveDir + fileName, true,
				new AjaxCallBack<File>() {
					@Override
					public void onStart() {
						super.onStart();
						downloadCallback.onStart();
					}

					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
						// For example, 250 of 1000 bytes gives 250*100/1000 = 25. The multiply is
						// done in long before the int cast, so large files do not overflow.
						downloadCallback.onProgress((int)((current*100)/count));
					}

					@Override
					public void onSuccess(File t) {
						super.onSuccess(t);
						downloadCallback.onComplete(t.getAbsolutePath());
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
										  String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// Failures reach the caller as a Message with what 0 and the failure text
						// in obj.
						Message msg = new Message();
						msg.what = 0;
						msg.obj = strMsg;
						downloadCallback.onError(msg);
					}
				}.progress(true, 500));

	}

	/**
	 * On the afinal path only pausing is possible, by stopping its handler, so isRun true does
	 * nothing there.
	 */
	public void setRun(boolean isRun) {
		if (USE_AFINAL_DOWNLOAD) {
			if (!isRun)
				handler.stop();
		} else if (USE_MULTI_DOWNLOAD) {
			fd.setRun(isRun);
		}

	}

	/**
	 * On the multi path this reuses the existing fd once download has run; otherwise it starts a
	 * new download.
	 */
	public void reDownLoad() {
		if (USE_AFINAL_DOWNLOAD) {
			if (haveStartDownload)
				finalDownload();
		} else if (USE_MULTI_DOWNLOAD) {
			if (haveStartDownload)
				fd.download();
			else
				download();
		}
	}

	public void delete() {
		if (USE_AFINAL_DOWNLOAD) {
			if (saveDir != null && fileName != null) {
				File file = new File(saveDir, fileName);
				if (file.exists()) {
					file.delete();
				}
			}
		} else if (USE_MULTI_DOWNLOAD) {
			// delete may run without a prior download, so an engine with no callback is built just
			// to remove it.
			if (fd == null) {
				fd = new MultiFileDownloader(mContext, url, saveDir, fileName,threadNum,
						null);
			}
			fd.delete();
		}

	}

	public interface DownloadCallback {
		public void onStart();

		public void onProgress(int percent);

		public void onComplete(String path);

		public void onError(Message msg);

	}

}
