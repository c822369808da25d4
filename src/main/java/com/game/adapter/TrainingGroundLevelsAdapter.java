/*
 * Lists a training theme's levels from ThemeLevelInfo records. Each row shows the title in an
 * asset font, a progress fraction and bar, a background alternating in pairs, and either a
 * progress block or a lock icon. Progress comes from MyApplication.GameThemeLevelSaver when it
 * holds a positive value for the level id, else from the record. Unlocked rows record their
 * position in lockPosition. Locked rows add their lock icon, lock layout and row view to three
 * lists whose first entries the getters return, and notifyDataSetChanged empties those lists.
 * Clicks play a sound, notify ItemClick and start GameClearedCustomsActivity for a result.
 */
package com.game.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;
import com.zendaro.util.MyApplication;
import com.game.bean.ThemeLevelInfo;
import com.game.ui.GameClearedCustomsActivity;
import com.game.ui.GameHomeActivity;
import com.game.utils.SoundPoolUtil;

import java.util.ArrayList;
import java.util.List;

public class TrainingGroundLevelsAdapter extends BaseAdapter {

	private List<ThemeLevelInfo> themeLevelInfoList;
	private Context context;
	/**
	 * Rows whose index is below this value get the "off" background. getView sets it from each
	 * row's position while binding rows.
	 */
	private int label = 2;

	private int lockPosition;
	private SoundPoolUtil soundPoolUtil;
	private Typeface typeFace;

	// 记录第一把锁
	private List<ImageView> lockViewList = new ArrayList<ImageView>();
	// 记录锁所在的布局
	private List<LinearLayout> lockLayoutList = new ArrayList<LinearLayout>();
	// 记录锁Item
	private List<View> itemViewList = new ArrayList<View>();

	private ItemClick mItemClick;

	public TrainingGroundLevelsAdapter(Context context,
			SoundPoolUtil soundPoolUtil) {
		this.context = context;
		this.soundPoolUtil = soundPoolUtil;
		// Loaded once here and applied to every title in getView, instead of reading the asset
		// font for each row.
		typeFace = Typeface
				.createFromAsset(context.getAssets(), "gongfangyueyuan.otf");
	}

	/**
	 * Does not refresh the list; call notifyDataSetChanged, which also empties the lock lists.
	 */
	public void setData(List<ThemeLevelInfo> themeLevelInfoList) {
		this.themeLevelInfoList = themeLevelInfoList;
	}

	@Override
	public int getCount() {
		return themeLevelInfoList == null ? 0 : themeLevelInfoList.size();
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
	public void notifyDataSetChanged() {
		// Emptied so the first-lock getters report rows bound after the refresh.
		lockViewList.clear();
		lockLayoutList.clear();
		itemViewList.clear();
		super.notifyDataSetChanged();
	}

	public int getLockPosition() {
		return lockPosition;
	}

	public void setItemClick(ItemClick mItemClick) {
		this.mItemClick = mItemClick;
	}

	// 第一把锁
	public ImageView getlockView() {
		// Returns the lock icon of the first locked row bound since the last notifyDataSetChanged,
		// or null when no locked row has been bound.
		if (lockViewList.size() == 0) {
			return null;
		} else {
			return lockViewList.get(0);
		}
	}

	// 返回第一把锁所在的布局
	public LinearLayout getLockLayout() {
		if (lockLayoutList.size() == 0) {
			return null;
		} else {
			return lockLayoutList.get(0);
		}
	}

	// 返回锁Item
	public View getItemView() {
		if (itemViewList.size() == 0) {
			return null;
		} else {
			return itemViewList.get(0);
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ListItemView listItemView = null;
		if (convertView == null) {

			listItemView = new ListItemView();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.training_ground_levels_list_item, null);
			listItemView.tv_levels = (TextView) convertView
					.findViewById(R.id.tv_levels);
			listItemView.progressbar = (ProgressBar) convertView
					.findViewById(R.id.progressbar);
			listItemView.iv_lock = (ImageView) convertView
					.findViewById(R.id.iv_lock);
			listItemView.progressNumbar = (TextView) convertView
					.findViewById(R.id.progressNumbar);
			listItemView.rl1 = (RelativeLayout) convertView
					.findViewById(R.id.rl1);
			listItemView.ll2 = (LinearLayout) convertView
					.findViewById(R.id.ll2);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		int progress = 0;
		// 读取闯关页面的进度
		if (MyApplication.GameThemeLevelSaver
				.readInt(themeLevelInfoList.get(position).getLevelId()) > 0) {
			progress = MyApplication.GameThemeLevelSaver
					.readInt(themeLevelInfoList.get(position).getLevelId());
		} else {
			progress = themeLevelInfoList.get(position).progress;
		}

		int questionNum = themeLevelInfoList.get(position).questionNum;
		listItemView.progressNumbar
				.setText(progress + "/" + questionNum);
		// Zero questions would divide by zero, so the bar is set to 0. Otherwise, e.g. 3 of 8
		// gives 3/8*100 = 37.5, truncated to 37.
		if (questionNum == 0) {
			listItemView.progressbar.setProgress(0);
		} else {
			listItemView.progressbar
					.setProgress((int) ((float) progress / (float) questionNum * 100));
		}

		listItemView.tv_levels.setText(themeLevelInfoList.get(position).title);
		listItemView.tv_levels.setTypeface(typeFace);

		// Backgrounds alternate in pairs. label starts at 2, so rows 0-1 are off and rows 2-3 are
		// no. Rows 4-7 use label 6, making rows 4-5 off and 6-7 no. label is set from the
		// position first, so rows may be bound in any order.
		label = position / 4 * 4 + 2;
		if (position < label) {
			listItemView.rl1
					.setBackgroundResource(R.drawable.training_ground_levels_bg_off);
		} else {
			listItemView.rl1
					.setBackgroundResource(R.drawable.training_ground_levels_bg_no);
			if (position % 2 == 1) {
				label = position + 3;
			}
		}

		// Copied into finals so the click listeners capture the values from this bind; a click
		// sends this progress without re-reading the saver.
		final int progress2 = progress;
		final ImageView imageView = listItemView.iv_lock;
		if (themeLevelInfoList.get(position).isLocked == 0) {
			listItemView.ll2.setVisibility(View.VISIBLE);
			listItemView.iv_lock.setVisibility(View.GONE);
			// Ends as the position of the last unlocked row passed to getView. That depends on
			// which rows were drawn and in what order, not on list order.
			lockPosition = position;

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Sound plays only while GameHomeActivity.isSoundOff is false.
					if (!GameHomeActivity.isSoundOff) {
						soundPoolUtil.play(SoundPoolUtil.SOUND_NUM_CLICK);
					}
					if (mItemClick != null) {
						mItemClick.onClick(imageView, position);
					}
					// The context is cast to Activity to start for a result with request code 1,
					// so the adapter needs an Activity context or the click throws
					// ClassCastException.
					Intent intent = new Intent(context,
							GameClearedCustomsActivity.class);
					intent.putExtra("levelId",
							themeLevelInfoList.get(position).levelId);
					intent.putExtra("progress", progress2);
					intent.putExtra("title", themeLevelInfoList.get(position)
							.getTitle());
					intent.putExtra("integral_total",
							themeLevelInfoList.get(position).passIntegral);
					((Activity) context).startActivityForResult(intent, 1);
				}
			});

		} else {
			listItemView.ll2.setVisibility(View.GONE);
			listItemView.iv_lock.setVisibility(View.VISIBLE);
			// These lists grow with every bind of a locked row, scrolling included, until
			// notifyDataSetChanged clears them, so entry 0 is the first locked row bound since
			// then.
			lockViewList.add(listItemView.iv_lock);
			lockLayoutList.add(listItemView.ll2);
			itemViewList.add(convertView);
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!GameHomeActivity.isSoundOff) {
						soundPoolUtil.play(SoundPoolUtil.SOUND_NUM_CLICK);
					}
					if (mItemClick != null) {
						mItemClick.onClick(imageView, position);
					}
					Intent intent = new Intent(context,
							GameClearedCustomsActivity.class);
					intent.putExtra("levelId",
							themeLevelInfoList.get(position).levelId);
					intent.putExtra("progress", progress2);
					intent.putExtra("title", themeLevelInfoList.get(position)
							.getTitle());
					intent.putExtra("integral_total",
							themeLevelInfoList.get(position).passIntegral);
					((Activity) context).startActivityForResult(intent, 1);
				}
			});
			// Comes after setOnClickListener, which makes the view clickable, so touches on a
			// locked row do not run the listener; a direct performClick call still does.
			convertView.setClickable(false);
		}

		return convertView;
	}

	protected class ListItemView {
		public TextView tv_levels;
		public ProgressBar progressbar;
		public TextView tv_department_number;
		public TextView tv_pk_number;
		public ImageView iv_lock;
		public RelativeLayout rl1;
		public LinearLayout ll2;
		public ImageView iv_blitz;
		public TextView progressNumbar;
	}

	/**
	 * Called on each row click before the activity starts, with the row's lock icon and its
	 * position.
	 */
	public interface ItemClick {
		void onClick(ImageView imageView, int position);
	}

}
