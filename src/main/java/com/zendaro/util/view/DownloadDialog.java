/*
 * Shows a progress dialog while FileDownloader fetches a URL into savePath under fileName. show
 * opens the dialog and starts the download. Progress callbacks move the bar and the percent text,
 * an error shows a toast and closes the dialog, and completion closes it and passes the saved path
 * to the optional CallBack. The cancel button and dismiss both stop the downloader, which exists
 * only after show has run.
 */
package com.zendaro.util.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaro.main3guangxi.R;
import com.nordevan.sdk.util.FileDownloader;

public class DownloadDialog {
	private Dialog dialog;
	private TextView tv_progress;
	private ProgressBar progressBar;
	private Context mContext;
	private Button cancel;
	private String downloadUrl;
	private String savePath;
	private String fileName;
	private CallBack mCallBack;
	private FileDownloader fileDownloader;

	public DownloadDialog(Context mContext, String url, String savePath,
			String fileName, CallBack callBack) {
		this.mContext = mContext;
		mCallBack = callBack;
		this.downloadUrl = url;
		this.savePath = savePath;
		this.fileName = fileName;
		dialog = new Dialog(mContext, R.style.MyCustomDialog);
		dialog.setContentView(R.layout.download_dialog_view);

		tv_progress = (TextView) dialog.findViewById(R.id.progress);
		progressBar = (ProgressBar) dialog.findViewById(R.id.progressbar);
		// With a max of 100, the value from onProgress maps straight onto the bar and is shown as
		// a percent, so 42 gives 42%.
		progressBar.setMax(100);
		cancel = (Button) dialog.findViewById(R.id.cancel);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.cancel();
				fileDownloader.stop();
			}
		});
		// Back cannot close the dialog; only the cancel button, an error or completion does.
		dialog.setCancelable(false);
	}

	private void download() {
		fileDownloader = new FileDownloader(mContext, downloadUrl,savePath, fileName, 2,
		    new FileDownloader.DownloadCallback() {
				@Override
				public void onStart() {}

				@Override
				public void onProgress(int currProgress) {
					progressBar.setProgress(currProgress);
					tv_progress.setText(currProgress + "%");
				}

				@Override
				public void onError(Message msg) {
					// On error the dialog closes directly, without stopping the downloader, and
					// CallBack is not called.
					Toast.makeText(mContext, "下载错误", Toast.LENGTH_SHORT).show();
					dialog.dismiss();
				}

				@Override
				public void onComplete(String path) {
					// Goes through dismiss, which also stops the downloader, before handing the
					// saved path to the caller.
					DownloadDialog.this.dismiss();
					if (mCallBack != null) {
						mCallBack.onComplete(path);
					}
				}
			});
		fileDownloader.download();
	}

	public void show() {
		dialog.show();
		download();
	}

	public void dismiss() {
		dialog.dismiss();
		fileDownloader.stop();
	}

	public interface CallBack {
		public void onComplete(String path);
	}
}
