/*
 * Lists the question types of one exam paper, one row each, showing the type name, the number of
 * questions available, and an input for how many to attempt. Each row's count is kept in two
 * places under the same position key: the map returned by getMap, and SharePreStore under position
 * concatenated with the paper id. While isoneNace is true, getView restores a row's text from
 * storage, so counts survive the list being rebuilt. Edits are capped at the type's NUM and
 * written back to both places on every change.
 */
package com.zendaro.test;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;
import com.nordevan.sdk.util.SharePreStore;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.List;

/**
* @ClassName: ExamdetailTypeAdpter
* @Description: 试卷详情试题类型的适配器（选择几道几道题）
* 
*/
public class ExamDetailTypeAdpter extends BaseAdapter {

	private LayoutInflater inflat;
	private Context context;
	private List<ExamDetailTypeBean> listdata;
	/**
	 * Chosen count per row, keyed by the row position as a string; getMap hands this same instance
	 * to callers.
	 */
	HashMap<String, Integer> map = new HashMap<String, Integer>();
	Boolean isoneNace = true;
	private String exampaperid;

	public ExamDetailTypeAdpter(Context context,
			List<ExamDetailTypeBean> listdata, String id) {
		this.listdata = listdata;
		this.context = context;
		this.exampaperid = id;
		this.inflat = LayoutInflater.from(context);
	}

	public void setItem(List<ExamDetailTypeBean> listdata) {
		this.listdata = listdata;
	}

	public int getCount() {
		return listdata.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return 0;
	}

	public HashMap<String, Integer> getMap() {
		return map;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v;
		// A new row is inflated on every call and convertView is ignored, so each call also
		// attaches a fresh watcher to a fresh EditText.
		v = inflat.inflate(R.layout.examdetailtype_listview_item, null);
		TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
		TextView tv_num = (TextView) v.findViewById(R.id.tv_num);
		final EditText et = (EditText) v.findViewById(R.id.et);
		if (isoneNace) {
			// The storage key is plain string concatenation, e.g. position 2 and paper id "15"
			// give "215".
			et.setText(SharePreStore.readString(position + exampaperid));
			System.out.println("---map--"+String.valueOf(map.get(position+"")));
		}
		// Seeds the map from restored text so a count shows up before the user edits anything.
		if (!et.getText().toString().trim().equals("")) {
			map.put(position + "", Integer.parseInt(et.getText().toString()));
		}
		tv_name.setText(listdata.get(position).getTXNAME() + "：");
		tv_num.setText("/" + listdata.get(position).getNUM());
		final int num = listdata.get(position).getNUM();
		et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!s.toString().trim().equals("")) {
					// BigInteger lets an over-long entry such as "99999999999" be compared without
					// int overflow. With NUM 10, typing "25" gives a result above 0, so the text
					// becomes "10". That setText fires this watcher again with "10", which passes
					// the check.
					if (new BigInteger(s.toString()).compareTo(BigInteger.valueOf(num)) > 0) {
						et.setText(num + "");
					}
					map.put(position + "",
							Integer.parseInt((et.getText().toString())));
					SharePreStore.save(position+exampaperid, et.getText().toString());
				} else {
					SharePreStore.save(position+exampaperid, "0");
          map.put(position + "",0);
				}
			}
		});
		return v;
	}



}
