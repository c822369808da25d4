/*
 * Backs a list of attached files, where each row shows a title, a bracketed creation date and an
 * HTML-rendered remark, and gets click handlers bound to that row's AffiliatedFile. Tapping a row
 * either opens ClassWebInfoAty with the file URL, after setClass(true), or opens the file locally.
 * If the file's ifFinish flag is not yet set, it is first downloaded through DownloadDialog. The
 * download icon asks for confirmation before running the same download. getView, both listeners
 * and checkIsDownload share the ifFinish flag and a local path built as ConstAnts.DOWNLOAD_DIR
 * plus the name FileCache.urlToFileName derives from the URL.
 */
package com.zendaro.course;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaro.course.model.AffiliatedFile;
import com.zendaro.main3guangxi.R;
import com.zendaro.model.MimeType;
import com.zendaro.util.ConstAnts;
import com.zendaro.util.MyApplication;
import com.zendaro.util.view.CommonDialog2Btn;
import com.zendaro.util.view.DownloadDialog;
import com.nordevan.sdk.util.FileCache;

import java.io.File;
import java.util.List;

/**
 * 功能：附加文件
 */
class AttachAffiliatedFileListViewAdapter extends BaseAdapter {
	/**
	 * Read at click time rather than at bind time, so calling setClass after rows are shown still
	 * changes what a row tap does.
	 */
	boolean isClass = false;
	List<AffiliatedFile> mAttachFiles;
	LayoutInflater inflater;
	/**
	 * Reassigned on every getView call, so it only refers to the row being bound during that call.
	 */
	ListItemView listItemView;
	Context mContext;

	public AttachAffiliatedFileListViewAdapter(Context mContext,
			List<AffiliatedFile> mAttachFiles) {
		this.mAttachFiles = mAttachFiles;
		this.mContext = mContext;
		inflater = LayoutInflater.from(mContext);
	}

	public void setClass(boolean isClass) {
		this.isClass = isClass;
	}

	@Override
	public int getCount() {
		return mAttachFiles.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 自定义视图
		if (convertView == null) {
			// First use of this row view: the holder is stored in the view's tag so recycled rows
			// skip the findViewById lookups.
			listItemView = new ListItemView();
			// 获取列表项布局文件的视图
			convertView = inflater.inflate(R.layout.t_class_attach_item, null);
			listItemView.attachTitle = (TextView) convertView
					.findViewById(R.id.attachTitle);
			listItemView.attachTime = (TextView) convertView
					.findViewById(R.id.attachTime);
			listItemView.attachRemark = (TextView) convertView
					.findViewById(R.id.attachRemark);
			listItemView.download = (ImageView) convertView
					.findViewById(R.id.download);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		// The tag carries the current file; DownloadOnClickListener reads it back from the view
		// when the user confirms, so it follows whichever file the recycled view now shows.
		listItemView.download.setTag(mAttachFiles.get(position));
		listItemView.download.setOnClickListener(new DownloadOnClickListener(
				mAttachFiles.get(position)));
		convertView.setOnClickListener(new OpenFileOnClickListener(mAttachFiles
				.get(position)));
		listItemView.download.setVisibility(View.GONE);
		// An existing file at DOWNLOAD_DIR plus the URL-derived name marks the entry finished, so
		// a later row tap opens it directly instead of downloading again.
		if (checkIsDownload(mAttachFiles.get(position))) {
			listItemView.download.setVisibility(View.GONE);
			mAttachFiles.get(position).setIfFinish(true);
		}
		listItemView.attachTitle.setText(mAttachFiles.get(position).getTitle());
		// The date is shown wrapped in square brackets, as "[" + createdate + "]".
		listItemView.attachTime.setText("["
				+ mAttachFiles.get(position).getCreatedate() + "]");
		// A null remark still sets empty text, because a recycled view would otherwise keep the
		// previous row's remark.
		if (mAttachFiles.get(position).getRemark() != null) {
			listItemView.attachRemark.setText(Html
					.fromHtml(mAttachFiles.get(position).getRemark()));
		} else {
			listItemView.attachRemark.setText("");
		}
		return convertView;
	}

	/**
	 * View holder caching the row's child views so they are looked up once per inflated view.
	 */
	class ListItemView {
		ImageView download;
		TextView attachTitle;
		TextView attachTime;
		TextView attachRemark;
	}

	/**
	 * Handles the download icon: it confirms with the user, downloads the file, then hides the
	 * icon and opens the result.
	 */
	class DownloadOnClickListener implements View.OnClickListener {

		AffiliatedFile classAttach;

		public DownloadOnClickListener(AffiliatedFile classAttach) {
			this.classAttach = classAttach;
		}

		@Override
		public void onClick(final View view) {
			CommonDialog2Btn mCommonDialog = new CommonDialog2Btn(mContext,
					"是否下载", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Takes the file from the clicked view's tag, not from the classAttach
							// field, so the two could differ on a recycled view.
							final AffiliatedFile classAttach = (AffiliatedFile) view
									.getTag();
							FileCache downLoadFileCache = new FileCache(
									mContext, ConstAnts.DOWNLOAD_DIR);
							// The token is only added to the request URL; the local file name is
							// derived from the bare URL, so it stays the same whatever the token
							// is.
							String url = classAttach.getUrl() + "?token="
									+ MyApplication.refreshtoken;
							DownloadDialog downDialog = new DownloadDialog(
									mContext, url, downLoadFileCache
											.getFileCacheDir(), FileCache
											.urlToFileName(classAttach.getUrl()),
									new DownloadDialog.CallBack() {

										@Override
										public void onComplete(String path) {
											// Hiding the icon and setting ifFinish make later row
											// taps open the local copy rather than start another
											// download.
											view.setVisibility(View.GONE);
											classAttach.setIfFinish(true);
											File file = new File(
													ConstAnts.DOWNLOAD_DIR
															+ FileCache
																	.urlToFileName(classAttach
																			.getUrl()));
											Intent intent = new Intent();
											intent.setAction(Intent.ACTION_VIEW);
											// NEW_TASK is required when startActivity is called
											// from a Context that is not an Activity.
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											intent.setDataAndType(
													Uri.fromFile(file),
													MimeType.matchType(FileCache
															.getExtension(classAttach
																	.getUrl())));
											mContext.startActivity(intent);
										}

									});
							downDialog.show();
						}

					});
			mCommonDialog.show();
		}
	}

	/**
	 * Handles a row tap: it opens the web page in class mode, and otherwise downloads the file if
	 * needed and then opens it with an external viewer.
	 */
	class OpenFileOnClickListener implements View.OnClickListener {
		AffiliatedFile classAttach;

		public OpenFileOnClickListener(AffiliatedFile classAttach) {
			this.classAttach = classAttach;
		}

		@Override
		public void onClick(View view) {
			if (isClass) {
				Intent intent = new Intent();
				intent.setClass(mContext, ClassWebInfoAty.class);
				intent.putExtra("url", classAttach.getUrl());
				mContext.startActivity(intent);
			} else {
				Log.v("", "open file");
				// Not yet marked finished: download first and open only from the completion
				// callback.
				if (!classAttach.ifFinish) {
					FileCache downLoadFileCache = new FileCache(mContext,
							ConstAnts.DOWNLOAD_DIR);
					String url = classAttach.getUrl() + "?token="
							+ MyApplication.refreshtoken;
					DownloadDialog downDialog = new DownloadDialog(
							mContext, url, downLoadFileCache.getFileCacheDir(),
							FileCache.urlToFileName(classAttach.getUrl()),
							new DownloadDialog.CallBack() {

								@Override
								public void onComplete(String path) {

									// Marked finished before opening, so even if no app can show
									// the file, the next tap skips the download.
									classAttach.setIfFinish(true);
									try {
										File file = new File(
												ConstAnts.DOWNLOAD_DIR
														+ FileCache
																.urlToFileName(classAttach
																		.getUrl()));
										Intent intent = new Intent();
										intent.setAction(Intent.ACTION_VIEW);
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										intent.setDataAndType(
												Uri.fromFile(file),
												MimeType.matchType(FileCache
														.getExtension(classAttach
																.getUrl())));
										mContext.startActivity(intent);
									} catch (ActivityNotFoundException e) {
										e.printStackTrace();
										Toast.makeText(mContext, "没有打开此类文件的应用",
												Toast.LENGTH_SHORT).show();
									}
								}

							});
					downDialog.show();
				} else
					try {
						File file = new File(ConstAnts.DOWNLOAD_DIR
								+ FileCache.urlToFileName(classAttach.getUrl()));
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setDataAndType(
								Uri.fromFile(file),
								MimeType.matchType(FileCache
										.getExtension(classAttach.getUrl())));
						mContext.startActivity(intent);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
						Toast.makeText(mContext, "没有打开此类文件的应用",
								Toast.LENGTH_SHORT).show();
					}
			}
		}
	}

	/**
	 * Returns true whenever any file with the URL-derived name exists under DOWNLOAD_DIR, whatever
	 * its size or content.
	 */
	public boolean checkIsDownload(AffiliatedFile classAttach) {
		File file = new File(ConstAnts.DOWNLOAD_DIR
				+ FileCache.urlToFileName(classAttach.getUrl()));
		if (file.exists())
			return true;
		return false;
	}
}
