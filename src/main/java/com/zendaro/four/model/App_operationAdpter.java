/*
 * Shows login-history records, one row each with time, login status, IP and device type. Each
 * inflated row is reused through a ViewHolder kept in its tag. The status code is turned into a
 * text label: "0" for a failed login and "1" for a successful one.
 */
package com.zendaro.four.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;

import java.util.List;

public class App_operationAdpter extends BaseAdapter {
	protected List<App_OP> mlistview;
	protected LayoutInflater inflater;

	public App_operationAdpter(Context mcontext, List<App_OP> mlistview) {
		this.mlistview = mlistview;
		this.inflater = LayoutInflater.from(mcontext);
	}

	@Override
	public int getCount() {
		return mlistview.size();
	}

	/**
	 * getItem and getItemId both return the position itself, not the record.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// The layout is inflated and the four text views are looked up only for a new row; a
		// recycled row brings its holder in its tag.
		if (view == null) {
			view = this.inflater.inflate(R.layout.app_operationlistview, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_logintime = (TextView) view
					.findViewById(R.id.tv_logintime);
			viewHolder.tv_logstatus = (TextView) view
					.findViewById(R.id.tv_logstatus);
			viewHolder.tv_ip = (TextView) view.findViewById(R.id.tv_ip);
			viewHolder.tv_operatesys = (TextView) view.findViewById(R.id.tv_operatesys);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		viewHolder.tv_logintime.setText("时间:  " + mlistview.get(position).getLogintime());
		// Only "0" and "1" set a status. Any other value clears the text that a recycled view
		// already shows.
		if ("0".equals(mlistview.get(position).getLogstatus())) {
			viewHolder.tv_logstatus.setText("状态： 登陆失败");
		} else if ("1".equals(mlistview.get(position).getLogstatus())) {
			viewHolder.tv_logstatus.setText("状态： 登陆成功");
		} else {
			viewHolder.tv_logstatus.setText("");
		}

		// Every field is rewritten on each bind, so a recycled row keeps nothing from the record
		// it showed before.
		viewHolder.tv_ip.setText("登陆IP:  " + mlistview.get(position).getIp());
		viewHolder.tv_operatesys.setText("设备类型:  " + mlistview.get(position).getOperatesys());
		return view;
	}

	protected class ViewHolder {
		protected TextView tv_logintime;
		protected TextView tv_logstatus;
		protected TextView tv_ip;
		protected TextView tv_operatesys;
	}
}
