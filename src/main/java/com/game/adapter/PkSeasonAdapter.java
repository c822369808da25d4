/*
 * Lists the PK levels of a season; each row shows an icon, a name, the reward and the cost in
 * battery points, a star display and a lock overlay. The hosting screen supplies the level list,
 * the season id and the player's current battery count through the setters before rows are tapped.
 * Tapping an unlocked row plays a click sound unless sound is off. It then shows
 * GameBatteryLowDialog when the battery count is below the level's cost, or starts
 * SearchRivalActivity for a result through PkSeasonActivity.activity.
 */
package com.game.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;
import com.zendaro.util.GlideUtil;
import com.game.bean.PkLevelInfo;
import com.game.ui.GameHomeActivity;
import com.game.ui.PkSeasonActivity;
import com.game.ui.dialog.GameBatteryLowDialog;
import com.game.ui.pk.SearchRivalActivity;
import com.game.utils.SoundPoolUtil;

import java.util.List;

@Deprecated
public class PkSeasonAdapter extends BaseAdapter {
	List<PkLevelInfo> pkLevelInfoList;
	Context context;
	/**
	 * The player's current battery count, compared against each level's cost on tap. It stays 0
	 * until setBatteryNumber is called, so until then any level with a positive cost opens the
	 * low-battery dialog.
	 */
	int batteryNumber;
	private SoundPoolUtil soundPoolUtil;
	/**
	 * Passed to SearchRivalActivity as the season_id extra; it is null unless setSeason_id was
	 * called first.
	 */
	private String season_id;

	public PkSeasonAdapter(Context context, List<PkLevelInfo> pkLevelInfoList, SoundPoolUtil soundPoolUtil) {
		this.context = context;
		this.pkLevelInfoList = pkLevelInfoList;
		this.soundPoolUtil = soundPoolUtil;
	}

	public Context getContext() {
		return context;
	}

	public void setData(List<PkLevelInfo> pkLevelInfoList) {
		this.pkLevelInfoList = pkLevelInfoList;
	}

	public void setSeason_id(String season_id) {
		this.season_id = season_id;
	}


	public void setBatteryNumber(int batteryNumber) {
		this.batteryNumber=batteryNumber;
	}
	@Override
	public int getCount() {
		return pkLevelInfoList == null ? 0 : pkLevelInfoList.size();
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
		System.out.println("========" + position);
		ListItemView listItemView = null;

		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = LayoutInflater.from(context).inflate(R.layout.pk_season_list_item, null);

			listItemView.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			listItemView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			listItemView.tv_remuneration = (TextView) convertView.findViewById(R.id.tv_remuneration);
			listItemView.ll1 = (LinearLayout) convertView.findViewById(R.id.ll1);
			listItemView.ll2 = (LinearLayout) convertView.findViewById(R.id.ll2);
			listItemView.ll_suo = (LinearLayout) convertView.findViewById(R.id.ll_suo);
			listItemView.tv_blitz_number = (TextView) convertView.findViewById(R.id.tv_blitz_number);
			listItemView.tv_battery_numbar = (TextView) convertView.findViewById(R.id.tv_battery_numbar);
			convertView.setTag(listItemView);
		}
		else
			listItemView = (ListItemView) convertView.getTag();

		GlideUtil.getInstance().load(context, pkLevelInfoList.get(position).getImagePath(), R.drawable.tu1, listItemView.iv_icon);
		listItemView.tv_name.setText(pkLevelInfoList.get(position).getGradeName());
		listItemView.tv_remuneration.setText("奖励电量：" + pkLevelInfoList.get(position).getRewardPoint());

		listItemView.tv_battery_numbar.setText("" + pkLevelInfoList.get(position).getCostPoint());
		listItemView.tv_name.setText(pkLevelInfoList.get(position).getGradeName());
		int star_num = pkLevelInfoList.get(position).getStar_num();
		int stars = pkLevelInfoList.get(position).getStars();
		// Levels below 11 draw star_num icons with the first stars of them lit; for example,
		// star_num 5 and stars 3 give three blitz_on icons followed by two blitz_off icons. Levels
		// 11 and above show a single counter such as "X 3" instead.
		if (pkLevelInfoList.get(position).level < 11) {
			listItemView.ll1.setVisibility(View.VISIBLE);
			listItemView.ll2.setVisibility(View.GONE);
			// The container is cleared first because a recycled row still holds the icons of the
			// level it showed before.
			listItemView.ll1.removeAllViews();
			for (int i = 0; i < star_num; i++) {
				ImageView imageView = new ImageView(context);
				// Each icon's size and left margin come from the dimension resources x30, y40 and
				// x8, converted to whole pixels.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						context.getResources().getDimensionPixelOffset(R.dimen.x30),
						context.getResources().getDimensionPixelOffset(R.dimen.y40));
				params.leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.x8);
				imageView.setLayoutParams(params);
				if (i < stars) {
					imageView.setImageResource(R.drawable.blitz_on);
				}
				else {
					imageView.setImageResource(R.drawable.blitz_off);
				}
				listItemView.ll1.addView(imageView);
			}
		}
		else {
			listItemView.ll1.setVisibility(View.GONE);
			listItemView.ll2.setVisibility(View.VISIBLE);

			listItemView.tv_blitz_number.setText("X " + stars);
		}

		// A locked value of 1 shows the lock overlay and marks the row not clickable; any other
		// value hides the overlay and attaches the tap handler.
		if (pkLevelInfoList.get(position).getLocked() == 1) {
			listItemView.ll_suo.setVisibility(View.VISIBLE);
			convertView.setClickable(false);
		}
		else {
			listItemView.ll_suo.setVisibility(View.GONE);

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The click sound plays only while GameHomeActivity.isSoundOff is false.
					if (!GameHomeActivity.isSoundOff) {
						soundPoolUtil.play(SoundPoolUtil.SOUND_NUM_CLICK);
					}
					// A battery count equal to the cost is enough: 10 points against a cost of 10
					// starts the match, while 9 shows the dialog.
					if (batteryNumber < pkLevelInfoList.get(position).getCostPoint()) {
						new GameBatteryLowDialog(context).show();
					}
					else {
						Intent intent = new Intent(context, SearchRivalActivity.class);
						intent.putExtra("app_id", "gxzsx");
						intent.putExtra("season_id", season_id);
						intent.putExtra("pkLevelInfo", pkLevelInfoList.get(position));
						intent.putExtra("level_id", pkLevelInfoList.get(position).getId());
						intent.putExtra("game_level", pkLevelInfoList.get(position).getLevel());
						// Started from the static PkSeasonActivity.activity with request code 1,
						// so that activity has to be alive, and it is the one that receives the
						// result.
						PkSeasonActivity.activity.startActivityForResult(intent, 1);
					}
				}
			});
		}
		return convertView;
	}

	protected class ListItemView {
		public TextView tv_remuneration2;
		public TextView tv_name;
		public TextView tv_remuneration;
		public ImageView iv_icon;
		public TextView dx_courseTime;
		public TextView tv_battery_numbar;
		public ImageView iv_blitz_1;
		public ImageView iv_blitz_2;
		public ImageView iv_blitz_3;
		public ImageView iv_blitz_4;
		public ImageView iv_blitz_5;
		public ImageView iv_blitz_6;
		public ImageView iv_blitz_7;
		public LinearLayout ll_buttom;
		public LinearLayout ll_suo;
		public LinearLayout ll1;
		public LinearLayout ll2;
		public TextView tv_blitz_number;
	}
}
