/*
 * Lets the user pick device pictures and appends them to the shared Bimp.tempSelectBitmap.
 * onCreate works out how many more may be picked, builds the grid, and loads the list once read
 * permission is held. The MediaStore query runs on a worker thread, and its result is swapped into
 * photoList on the main thread. Taps edit selectedList, which both the adapter (tick marks) and
 * the OK button (count) read. confirm snapshots the ticks and resolves a readable path for each on
 * another thread. It then appends them to the shared list on the main thread, so photoList,
 * selectedList and that list are only changed there.
 */
package com.zendaro.codelearning.assistant.friendscricle.photo.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zendaro.codelearning.assistant.friendscricle.photo.util.FileUtils;
import com.zendaro.codelearning.assistant.friendscricle.photo.util.PublicWay;
import com.zendaro.codelearning.assistant.friendscricle.photo.util.Res;
import com.zendaro.four.model.ImageItem;
import com.zendaro.main3guangxi.R;
import com.zendaro.util.Bimp;
import com.zendaro.util.view.BaseCoreActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Picture picker: shows the device's pictures (newest first) in a grid of three columns; a tap
 * ticks or unticks one. At most PublicWay.num pictures may be picked in all, counting those
 * already in Bimp.tempSelectBitmap; when only one may be picked a tap moves the tick. "完成" adds
 * the ticked pictures to Bimp.tempSelectBitmap as ImageItems with a readable file path and
 * finishes with RESULT_OK (pictures that are not readable by path are first copied with
 * FileUtils); Back finishes with RESULT_CANCELED and leaves the list as it was.
 * <p>
 * Needs the permission to read pictures (READ_MEDIA_IMAGES from Android 13, READ_EXTERNAL_STORAGE
 * before), which it asks for when missing.
 */
public class AlbumActivity extends BaseCoreActivity {

	/**
	 * Matched in onRequestPermissionsResult to tell this request's answer from others.
	 */
	private static final int REQUEST_READ_IMAGES = 0x5A1;

	private GridView gridView;
	private TextView tv_tip;
	private Button okButton;
	private AlbumAdapter adapter;

	/**
	 * Kept in tick order, which confirm preserves. Photo does not override equals, so contains and
	 * remove match the very objects held in photoList.
	 */
	private final List<Photo> photoList = new ArrayList<Photo>();
	private final List<Photo> selectedList = new ArrayList<Photo>();
	/** How many more pictures may be picked. */
	private int maxNum;
	/**
	 * Blocks a second confirm while the worker is still resolving paths.
	 */
	private boolean isSaving;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_album);
		Res.init(this);
		// Example: PublicWay.num 9 with 7 already held gives 2. A full list gives 0, and then
		// every tap hits the limit branch in toggle.
		maxNum = Math.max(0, PublicWay.num - Bimp.tempSelectBitmap.size());
		initView();
		if (hasReadPermission()) {
			loadPhotos();
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Before M the permission is granted at install, so this branch only runs from M on.
			// The answer arrives in onRequestPermissionsResult.
			requestPermissions(new String[] { readPermission() }, REQUEST_READ_IMAGES);
		}
	}

	private void initView() {
		TextView title = (TextView) findViewById(R.id.title);
		if (title != null) {
			title.setText("选择图片");
		}
		View back = findViewById(R.id.back);
		if (back != null) {
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cancel();
				}
			});
		}
		tv_tip = (TextView) findViewById(R.id.myText);
		okButton = (Button) findViewById(R.id.ok_button);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirm();
			}
		});
		gridView = (GridView) findViewById(R.id.myGrid);
		gridView.setNumColumns(3);
		adapter = new AlbumAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				toggle(position);
			}
		});
		// Sets the starting "完成(0/n)" label and disables the button until something is ticked.
		updateOkButton();
	}

	private String readPermission() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES
				: Manifest.permission.READ_EXTERNAL_STORAGE;
	}

	private boolean hasReadPermission() {
		// checkSelfPermission exists only from M, so the short-circuit keeps older releases from
		// calling it.
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
				|| checkSelfPermission(readPermission()) == PackageManager.PERMISSION_GRANTED;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode != REQUEST_READ_IMAGES) {
			return;
		}
		// An empty result array, as for an interrupted request, counts as refused.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			loadPhotos();
		} else {
			showTip("没有读取相册的权限");
		}
	}

	/** Reads the picture list off the main thread. */
	private void loadPhotos() {
		showTip("正在加载图片…");
		new Thread() {
			@Override
			public void run() {
				final List<Photo> list = queryPhotos();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The screen may have closed while the query ran, so its views are left
						// alone.
						if (isFinishing()) {
							return;
						}
						photoList.clear();
						if (list != null) {
							photoList.addAll(list);
						}
						adapter.notifyDataSetChanged();
						// Only a SecurityException yields null. Other query errors return the rows
						// read so far, possibly none, which shows as "no pictures".
						if (list == null) {
							showTip("没有读取相册的权限");
						} else if (list.isEmpty()) {
							showTip("相册中没有图片");
						} else {
							showTip(null);
						}
					}
				});
			}
		}.start();
	}

	/** All pictures, newest first; null when reading is not allowed. */
	@SuppressWarnings("deprecation")
	private List<Photo> queryPhotos() {
		List<Photo> list = new ArrayList<Photo>();
		Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		String[] projection = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA };
		Cursor cursor = null;
		try {
			// SIZE > 0 drops empty entries and DATE_MODIFIED DESC puts the newest first. Column
			// indexes 0 and 1 follow the projection order.
			cursor = getContentResolver().query(images, projection,
					MediaStore.Images.Media.SIZE + ">0", null,
					MediaStore.Images.Media.DATE_MODIFIED + " DESC");
			if (cursor != null) {
				while (cursor.moveToNext()) {
					long id = cursor.getLong(0);
					String path = cursor.getString(1);
					// The content Uri is kept besides the DATA path: Glide always loads from it,
					// and readablePath falls back to it when the path is null or unreadable.
					list.add(new Photo(id, path, ContentUris.withAppendedId(images, id)));
				}
			}
		} catch (SecurityException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	private void toggle(int position) {
		if (position < 0 || position >= photoList.size()) {
			return;
		}
		Photo photo = photoList.get(position);
		// Four cases: untick, single pick moves the tick, limit reached, add. Example: num 9 with
		// 7 held gives maxNum 2, so a third tick shows "最多选择9张图片", naming the total rather than
		// the 2 left.
		if (selectedList.contains(photo)) {
			selectedList.remove(photo);
		} else if (maxNum == 1) {
			selectedList.clear();
			selectedList.add(photo);
		} else if (selectedList.size() >= maxNum) {
			showToast("最多选择" + PublicWay.num + "张图片");
			return;
		} else {
			selectedList.add(photo);
		}
		adapter.notifyDataSetChanged();
		updateOkButton();
	}

	private void updateOkButton() {
		// The label shows ticked against allowed, e.g. "完成(1/2)".
		okButton.setText("完成(" + selectedList.size() + "/" + maxNum + ")");
		okButton.setEnabled(!selectedList.isEmpty());
	}

	private void showTip(String tip) {
		if (tv_tip == null) {
			return;
		}
		if (tip == null) {
			tv_tip.setVisibility(View.GONE);
		} else {
			tv_tip.setText(tip);
			tv_tip.setVisibility(View.VISIBLE);
		}
	}

	/** Hands the ticked pictures over in tick order; copying may take a moment, so off the main thread. */
	private void confirm() {
		if (selectedList.isEmpty() || isSaving) {
			return;
		}
		isSaving = true;
		okButton.setEnabled(false);
		// A snapshot, so the worker never reads selectedList while taps change it.
		final List<Photo> picked = new ArrayList<Photo>(selectedList);
		new Thread() {
			@Override
			public void run() {
				final List<ImageItem> items = new ArrayList<ImageItem>();
				for (Photo photo : picked) {
					String path = readablePath(photo);
					// Unreadable pictures are skipped. Only when none remains does the screen stay
					// open with a toast, and updateOkButton re-enables the button.
					if (path != null) {
						ImageItem item = new ImageItem();
						item.setImagePath(path);
						items.add(item);
					}
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						isSaving = false;
						if (items.isEmpty()) {
							showToast("图片读取失败");
							updateOkButton();
							return;
						}
						// Appended only after every path is resolved, so a failed confirm leaves
						// the shared list as it was.
						Bimp.tempSelectBitmap.addAll(items);
						setResult(RESULT_OK);
						finish();
					}
				});
			}
		}.start();
	}

	/** The picture's own path when it can be read, else a copy made through its content Uri. */
	private String readablePath(Photo photo) {
		if (photo.path != null && new File(photo.path).canRead()) {
			return photo.path;
		}
		ContentResolver resolver = getContentResolver();
		try {
			InputStream in = resolver.openInputStream(photo.uri);
			// The copy's name comes from the MediaStore id, e.g. id 42 gives "album_42".
			return FileUtils.saveStream(in, "album_" + photo.id);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return null;
	}

	private void cancel() {
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public void onBackPressed() {
		cancel();
	}

	/**
	 * id serves as the adapter's item id and in copy names. path is the DATA column and may be
	 * null.
	 */
	private static class Photo {
		final long id;
		final String path;
		final Uri uri;

		Photo(long id, String path, Uri uri) {
			this.id = id;
			this.path = path;
			this.uri = uri;
		}
	}

	private class AlbumAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return photoList.size();
		}

		@Override
		public Object getItem(int position) {
			return photoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return photoList.get(position).id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.plugin_camera_select_imageview,
						parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.image_view);
				holder.check = (ImageView) convertView.findViewById(R.id.selectView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Square cells: as high as the column is wide.
			int side = gridView.getColumnWidth();
			// Before the grid is laid out, the column width can be 0, so a third of the screen
			// width is used instead.
			if (side <= 0) {
				side = getResources().getDisplayMetrics().widthPixels / 3;
			}
			ViewGroup.LayoutParams params = convertView.getLayoutParams();
			// A new cell has no params yet. A recycled one keeps its width and only gets the
			// height.
			if (params == null) {
				params = new AbsListView.LayoutParams(side, side);
			} else {
				params.height = side;
			}
			convertView.setLayoutParams(params);

			Photo photo = photoList.get(position);
			holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Loading by content Uri lets the grid show pictures whose file path cannot be read;
			// centerCrop fills the square cell.
			Glide.with(AlbumActivity.this).load(photo.uri).placeholder(R.drawable.tu1).centerCrop()
					.into(holder.image);
			// The tick is re-read from selectedList on every bind, which is why toggle calls
			// notifyDataSetChanged.
			holder.check.setImageResource(selectedList.contains(photo) ? R.drawable.doc_check
					: R.drawable.doc_uncheck);
			return convertView;
		}
	}

	private static class ViewHolder {
		ImageView image;
		ImageView check;
	}
}
