/*
 * Binds PkLevelInfo records to PKSeasonItemView rows, passing each row the shared battery number,
 * season id and click callback. That shared state is held by setters and reaches rows only when
 * getView binds them, so callers set it before drawing or call notifyDataSetChanged afterwards.
 * getView also tracks the most recently bound row whose level reports getLocked() == 1, which
 * getLastView returns.
 */
package com.game.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.game.bean.PkLevelInfo;
import com.game.utils.SoundPoolUtil;
import com.game.view.PKSeasonItemView;

import java.util.List;

public class PkSeasonAdapter2 extends BaseAdapter {

	List<PkLevelInfo> pkLevelInfoList;
	Context context;
	int batteryNumber;

	private SoundPoolUtil soundPoolUtil;

	private String season_id;

	private PKSeasonItemView.ItemClick mItemClick;

	public PkSeasonAdapter2(Context context, List<PkLevelInfo> pkLevelInfoList,
			SoundPoolUtil soundPoolUtil) {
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
		this.batteryNumber = batteryNumber;
	}

	public void setItemClick(PKSeasonItemView.ItemClick mItemClick) {
		this.mItemClick = mItemClick;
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
	public void notifyDataSetChanged() {
		// Cleared before rows are rebound so getLastView does not return a view left over from the
		// old data; the following getView calls set it again.
		mLastView = null;
		Log.e("notifyDataSetChanged", "notifyDataSetChanged");
		super.notifyDataSetChanged();
	}

	private PKSeasonItemView mLastView;

	public PKSeasonItemView getLastView() {
		return mLastView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			PKSeasonItemView tempView = new PKSeasonItemView(context);
			// The value returned by setClickListener becomes the row, and the callback is attached
			// only when a row is created, so a later setItemClick does not reach rows already
			// built.
			convertView = tempView.setClickListener(mItemClick);
		}
		// A recycled view that was the last locked row but now shows another level is dropped, so
		// getLastView does not return a row showing an unlocked level.
		if (pkLevelInfoList.get(position).getLocked() == 1) {
			mLastView = (PKSeasonItemView) convertView;
			Log.e("getView", "getView " + position + " id="
					+ mLastView.gettID());
		} else if (convertView == mLastView) {
			mLastView = null;
		}
		((PKSeasonItemView) convertView).setData(pkLevelInfoList.get(position),
				batteryNumber, season_id, position,0);
		return convertView;
	}
}
