/*
 * Shows operation-log records in the same row layout as the login history. The operation remark
 * goes in the status field, with the user IP and device type below it. Rows are reused through a
 * ViewHolder stored in each view's tag.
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

public class App_syslonginAdpter extends BaseAdapter {
	protected List<App_syslogin> mlistview;
	protected LayoutInflater inflater;

	public App_syslonginAdpter(Context mcontext, List<App_syslogin> mlistview) {
		this.mlistview = mlistview;
		this.inflater = LayoutInflater.from(mcontext);
	}

	@Override
	public int getCount() {
		return this.mlistview.size();
	}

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
		if (view == null) {
			// This is the same layout file as the login-history adapter, so tv_logintime and
			// tv_logstatus here hold the operation time and remark.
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

		viewHolder.tv_logintime.setText("时间:  " + mlistview.get(position).getOpertime());
		// The remark is shown as given, with no code-to-label mapping.
		viewHolder.tv_logstatus.setText("操作:  " + mlistview.get(position).getRemark());

		viewHolder.tv_ip.setText("登陆IP:  " + mlistview.get(position).getUserip());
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
