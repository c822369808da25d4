package com.zendaro.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.JSONHandler;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.MyApplication;
import com.zendaro.util.SharePrefSaver;
import com.zendaro.util.view.BaseActionBarActivity;

import net.tsz.afinal.FinalDb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 消息中心: the user's messages grouped by type (refen), one row per type with its number of unread
 * messages and its newest message; a row opens MessageListActivty on that type.
 * <p>
 * The messages live in the FinalDb table msg_tab of brkj_message_db&lt;uid&gt;, where
 * MessageListActivty also keeps the pushed ones. On opening, the messages published since the
 * last fetch are asked from getdxMsgList (param date = the datestr of the previous reply, "" the
 * first time); the reply is an FBMesggs (one list per type, at the top or under "data"), and the
 * messages not stored yet (by msgid) are added unread. The unread number of each type is also kept
 * in the prefs messageNumber&lt;uid&gt; as c_&lt;refen&gt;, which MessageListActivty counts down.
 */
public class MessageActivity extends BaseActionBarActivity {

	private static final String TABLE = "msg_tab";
	private static final String KEY_DATE = "datestr";

	private ListView listView;
	private LinearLayout noLayout;
	private TextView noContent;
	private FinalDb messageDb;
	private SharePrefSaver numberSaver;
	private final List<MessageType> types = new ArrayList<MessageType>();
	private TypeAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_main);
		setActivityTitle("消息中心");
		setReturnBtn();
		messageDb = FinalDb.create(this, "brkj_message_db" + MyApplication.myUserID);
		numberSaver = new SharePrefSaver(this, "messageNumber" + MyApplication.myUserID);

		listView = (ListView) findViewById(R.id.listview);
		noLayout = (LinearLayout) findViewById(R.id.noData_layout);
		noContent = (TextView) findViewById(R.id.noData_tv);
		ImageView noImage = (ImageView) findViewById(R.id.noData_img);
		noImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fetchMessages();
			}
		});
		adapter = new TypeAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openType(types.get(position));
			}
		});
		showTypes();
		fetchMessages();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Messages read in the list since: the unread numbers went down.
		showTypes();
	}

	/** Opens the messages of one type. */
	private void openType(MessageType type) {
		Intent intent = new Intent(this, MessageListActivty.class);
		String key;
		if (type.refen == null) {
			key = "refen IS NULL";
		} else {
			// The list takes its condition as SQL text: quotes in the type are doubled.
			key = "refen='" + type.refen.replace("'", "''") + "'";
		}
		intent.putExtra("key", key);
		startActivity(intent);
	}

	/** Asks the server for the messages published since the last fetch. */
	private void fetchMessages() {
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		String date = numberSaver.readStr(KEY_DATE);
		params.put("date", date == null ? "" : date);
		new FinalHttps().post(HttpInterface.getdxMsgList.address, params,
				new MyAjaxCallBack<Object>(this, false) {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							saveMessages(t == null ? "" : t.toString());
						} catch (Exception e) {
							e.printStackTrace();
						}
						showTypes();
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// The stored messages stay on screen.
						showTypes();
					}
				});
	}

	/** Stores the messages of the reply that are not stored yet. */
	private void saveMessages(String reply) {
		String data = JSONHandler.getKeyJson("data", reply);
		String json = data != null && data.trim().startsWith("{") ? data : reply;
		FBMesggs received = new Gson().fromJson(json, FBMesggs.class);
		if (received == null) {
			return;
		}
		Map<String, List<MgsNews>> lists = new LinkedHashMap<String, List<MgsNews>>();
		lists.put("news", received.news);
		lists.put("encyclopedias", received.encyclopedias);
		lists.put("courseware", received.courseware);
		lists.put("examination", received.examination);
		lists.put("exercises", received.exercises);
		lists.put("questionnaire", received.questionnaire);
		lists.put("test_before_training", received.test_before_training);
		lists.put("test_after_training", received.test_after_training);
		lists.put("training_notice", received.training_notice);
		lists.put("training_questionnaire", received.training_questionnaire);
		lists.put("test_before_class", received.test_before_class);
		lists.put("test_after_class", received.test_after_class);
		lists.put("class_questionnaire", received.class_questionnaire);
		lists.put("training_signup_info", received.training_signup_info);
		lists.put("class_interaction", received.class_interaction);

		Set<Integer> stored = new HashSet<Integer>();
		for (MgsNews m : messageDb.findAllWithTableName(MgsNews.class, TABLE)) {
			stored.add(m.getMsgid());
		}
		List<MgsNews> fresh = new ArrayList<MgsNews>();
		for (Map.Entry<String, List<MgsNews>> entry : lists.entrySet()) {
			if (entry.getValue() == null) {
				continue;
			}
			for (MgsNews m : entry.getValue()) {
				if (m == null || stored.contains(m.getMsgid())) {
					continue;
				}
				stored.add(m.getMsgid());
				if (m.refen == null || m.refen.length() == 0) {
					m.refen = entry.getKey();
				}
				if (m.isLook == null) {
					m.isLook = "0";
				}
				m.id = 0;
				fresh.add(m);
			}
		}
		messageDb.saveListWithTableName(fresh, TABLE);
		if (received.datestr != null && received.datestr.length() > 0) {
			numberSaver.save(KEY_DATE, received.datestr);
		}
	}

	/** Groups the stored messages by type, newest type first. */
	private void showTypes() {
		List<MgsNews> all = messageDb.findAllWithTableName(MgsNews.class, TABLE);
		Collections.sort(all, new Comparator<MgsNews>() {
			@Override
			public int compare(MgsNews a, MgsNews b) {
				return b.id < a.id ? -1 : (b.id == a.id ? 0 : 1);
			}
		});
		Map<String, MessageType> byType = new LinkedHashMap<String, MessageType>();
		for (MgsNews m : all) {
			String key = m.refen == null ? "\u0000" : m.refen;
			MessageType type = byType.get(key);
			if (type == null) {
				type = new MessageType();
				type.refen = m.refen;
				type.newest = m;
				byType.put(key, type);
			}
			if (type.name == null && m.refcn != null && m.refcn.length() > 0) {
				type.name = m.refcn;
			}
			if (!"1".equals(m.isLook)) {
				type.unread++;
			}
		}
		types.clear();
		for (MessageType type : byType.values()) {
			if (type.name == null) {
				type.name = defaultName(type.refen);
			}
			if (type.refen != null) {
				numberSaver.save("c_" + type.refen, type.unread);
			}
			types.add(type);
		}
		adapter.notifyDataSetChanged();
		boolean empty = types.isEmpty();
		listView.setVisibility(empty ? View.GONE : View.VISIBLE);
		noLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
		if (empty) {
			noContent.setText("暂无消息");
		}
	}

	/** Name of a message type whose messages carry none (refcn). */
	private static String defaultName(String refen) {
		if (refen == null) {
			return "其他通知";
		}
		if (refen.contains("courseware")) {
			return "课件通知";
		}
		switch (refen) {
		case "news":
			return "资讯";
		case "dx_news":
			return "党校资讯";
		case "encyclopedias":
			return "百科";
		case "examination":
			return "模拟考试";
		case "exercises":
			return "在线考试";
		case "questionnaire":
			return "课程问卷调查";
		case "test_before_training":
			return "培训前测试";
		case "test_after_training":
			return "培训后测试";
		case "training_notice":
			return "班级公告";
		case "training_signup_info":
			return "完善报名信息";
		case "training_questionnaire":
			return "培训结束问卷";
		case "test_before_class":
			return "课前测试";
		case "test_after_class":
			return "课后测试";
		case "class_questionnaire":
			return "课程评价问卷";
		case "class_interaction":
			return "课程互动";
		default:
			return refen;
		}
	}

	/** One message type: its name, unread number and newest message. */
	private static class MessageType {
		String refen;
		String name;
		int unread;
		MgsNews newest;
	}

	private class TypeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return types.size();
		}

		@Override
		public Object getItem(int position) {
			return types.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(MessageActivity.this).inflate(R.layout.messge_item,
						parent, false);
				holder = new ViewHolder();
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			MessageType type = types.get(position);
			holder.tv_title.setText(type.unread > 0 ? type.name + " (" + type.unread + ")" : type.name);
			holder.tv_title.setTextColor(type.unread > 0 ? 0xFF0A84E4 : 0xFF8D8D8D);
			holder.tv_content.setText(type.newest.getTitle() == null ? "" : type.newest.getTitle());
			holder.tv_time.setText(type.newest.getDatemodefy() == null ? "" : type.newest.getDatemodefy());
			return convertView;
		}
	}

	private static class ViewHolder {
		TextView tv_title;
		TextView tv_content;
		TextView tv_time;
	}
}
