/*
 * Shows the personal-centre page: a header with the user's avatar, name and this year's
 * accumulated study hours, above a grid of tiles that each open another screen. The view is
 * inflated and wired once, in initview and Initialize, and then reused across onCreateView calls.
 * The study hours come from getYearLearnTime, which posts to the server and writes the label on
 * success. It runs once when the view is built and again on every local broadcast with
 * RECIVER_SCHEDULEALL_ACTION, until onDestroy unregisters the receiver. When the profile screen
 * opened from the header returns OK, the avatar and name are refreshed from MyApplication.myInfo.
 */
package com.zendaro.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendaro.communityStudy.Question_answerAty;
import com.zendaro.course.StudyHistoryActivity;
import com.zendaro.dangxiao.view.QRCodeDialog;
import com.zendaro.download.DownlaodActivity;
import com.zendaro.footprint.CertificateActivity;
import com.zendaro.footprint.SettingActivity;
import com.zendaro.four.APP_addressbook;
import com.zendaro.four.APP_operation;
import com.zendaro.four.SearchCent;
import com.zendaro.four.StatementActivity01;
import com.zendaro.four.TopicStudyActivity3;
import com.zendaro.four.YiJianFanKuiActivity;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.message.MessageActivity;
import com.zendaro.personalCenter.MoreActivity;
import com.zendaro.teacherLibrary.TeacherListActivty;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.ImgShow;
import com.zendaro.util.JSONHandler;
import com.zendaro.util.MyApplication;
import com.nordevan.sdk.view.CircleImageView;
import com.tallalix.zxing.activity.CaptureActivity;

import java.util.Calendar;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class My extends Fragment implements OnClickListener {
	private final int TAB_NUM = 3;
	public static String cent = new String();

	private ImageView iv_setting; // 设置
	private ImageView iv_message; // 消息
	private CircleImageView iv_icon; // 头像
	private TextView tv_department; // 姓名
	private TextView tv_studyTime; // 学习时间
	private RelativeLayout rl_head; // 头像+姓名
	private IntentFilter mIntentFilter;
	/**
	 * Static, so the field holds whichever receiver the latest initview created; onDestroy
	 * unregisters that one through lbm.
	 */
	private static BroadcastReceiver mReceiver;
	private LocalBroadcastManager mLocalBroadcastManager;
	/**
	 * Action name for app-local broadcasts; any broadcast with it sent through
	 * LocalBroadcastManager makes this page request the yearly study hours again.
	 */
	public static String RECIVER_SCHEDULEALL_ACTION = "RECIVER_SCHEDULEALL_ACTION";
	private ImageView iv_code; // 二维码

	private LinearLayout app_discuss; // 主题研讨
	private LinearLayout app_knowledge;// 知识讨论
	private LinearLayout app_user;
	private LinearLayout app_learning;// 学习记录
	private LinearLayout app_sign;// 签到通道
	private LinearLayout app_download;// 离线下载
	private LinearLayout app_operation;// 操作指南
	private LinearLayout app_seach;// 资源搜索
	private LinearLayout app_more;// 更多
	private LinearLayout app_evaluation;// 意见反馈
	private LinearLayout app_addressbook;// 通讯录
	private LinearLayout app_statement;// 免责声明
	private LinearLayout app_answer; // 有问必答
	private LinearLayout app_QRcode; // 我的二维码
	private LinearLayout app_teacher; // 师资库
	private LinearLayout app_message; // 通告
	private LinearLayout app_zhengshu; // 证书
	/**
	 * Current calendar year as text, set once in initview before the first request, and used as
	 * the prefix of the study-hours label.
	 */
	public String year;
	private FrameLayout fl_content;
	private long exitTime;
	View view;
	LocalBroadcastManager lbm;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated only once per fragment instance; later onCreateView calls return the same view,
		// so the bindings, click listeners and receiver registration in initview are not repeated.
		if (null == view) {
			view = inflater.inflate(R.layout.my_main, null);
			initview();
		}
		// A reused view may still be attached to the container of an earlier onCreateView, and
		// Android refuses to add a view that already has a parent, so it is detached before being
		// returned.
		ViewGroup p = (ViewGroup) view.getParent();
		if (p != null) {
			p.removeView(view);
		}
		return view;
	}

	/**
	 * Binds the header and fills it from the cached profile in MyApplication.myInfo. It then
	 * registers the refresh receiver, starts the first study-hours request and wires the tiles
	 * through Initialize. Requires view to be inflated already.
	 */
	private void initview() {
		iv_setting = (ImageView) view.findViewById(R.id.iv_setting);
		iv_message = (ImageView) view.findViewById(R.id.iv_message);
		iv_icon = (CircleImageView) view.findViewById(R.id.iv_icon);
		tv_department = (TextView) view.findViewById(R.id.tv_department);
		tv_studyTime = (TextView) view.findViewById(R.id.tv_studyTime);
		rl_head = (RelativeLayout) view.findViewById(R.id.rl_head);
		// Loads the avatar from the profile's head URL, with note_head_small as the placeholder
		// image.
		ImgShow.display(iv_icon, MyApplication.myInfo.getHeadUrl(),
				R.drawable.note_head_small);
		// A null name is replaced by an empty string before it reaches the label.
		tv_department
				.setText((MyApplication.myInfo.getName()) == null ? "" : MyApplication.myInfo.getName());
		iv_setting.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), MoreActivity.class);
				startActivity(intent);
			}
		});

		iv_message.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), MessageActivity.class);
				startActivity(intent);
			}
		});
		// Opened with request code 1 so that onActivityResult can reload the avatar and name after
		// the profile screen returns OK.
		rl_head.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), SettingActivity.class);
				startActivityForResult(intent, 1);
			}
		});
		
		// Registered with the app-local broadcast manager, so only broadcasts sent through
		// LocalBroadcastManager inside this app reach the receiver.
		lbm = LocalBroadcastManager.getInstance(getActivity());
		mIntentFilter = new IntentFilter(RECIVER_SCHEDULEALL_ACTION);
		mReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				getYearLearnTime();
			}
		};

		lbm.registerReceiver(mReceiver, mIntentFilter);
		// year has to be set before getYearLearnTime so that the label it writes carries the year.
		year = Calendar.getInstance().get(Calendar.YEAR) + "";
		getYearLearnTime();
		Initialize();

	}

	/**
	 * Binds the seventeen tiles and gives each this fragment as its click listener, so every tap
	 * ends in onClick, which picks the target by view id.
	 */
	private void Initialize() {
		app_discuss = (LinearLayout) view.findViewById(R.id.app_discuss);
		app_knowledge = (LinearLayout) view.findViewById(R.id.app_knowledge);
		app_user = (LinearLayout) view.findViewById(R.id.app_user);
		app_learning = (LinearLayout) view.findViewById(R.id.app_learning);
		app_sign = (LinearLayout) view.findViewById(R.id.app_sign);
		app_download = (LinearLayout) view.findViewById(R.id.app_download);
		app_operation = (LinearLayout) view.findViewById(R.id.app_operation);
		app_seach = (LinearLayout) view.findViewById(R.id.app_seach);
		app_more = (LinearLayout) view.findViewById(R.id.app_more);
		app_evaluation = (LinearLayout) view.findViewById(R.id.app_evaluation);
		app_addressbook = (LinearLayout) view
				.findViewById(R.id.app_addressbook);
		app_statement = (LinearLayout) view.findViewById(R.id.app_statement);
		app_answer = (LinearLayout) view.findViewById(R.id.app_answer);
		app_QRcode = (LinearLayout) view.findViewById(R.id.app_QRcode);
		app_teacher = (LinearLayout) view.findViewById(R.id.app_teacher);
		app_message = (LinearLayout) view.findViewById(R.id.app_message);
		app_zhengshu = (LinearLayout) view.findViewById(R.id.app_zhengshu);

		app_discuss.setOnClickListener(this);
		app_knowledge.setOnClickListener(this);
		app_user.setOnClickListener(this);
		app_learning.setOnClickListener(this);
		app_sign.setOnClickListener(this);
		app_download.setOnClickListener(this);
		app_operation.setOnClickListener(this);
		app_seach.setOnClickListener(this);
		app_more.setOnClickListener(this);
		app_evaluation.setOnClickListener(this);
		app_addressbook.setOnClickListener(this);
		app_statement.setOnClickListener(this);
		app_answer.setOnClickListener(this);
		app_QRcode.setOnClickListener(this);
		app_teacher.setOnClickListener(this);
		app_message.setOnClickListener(this);
		app_zhengshu.setOnClickListener(this);

	}

	/**
	 * Builds one Intent and sets its target class from the tapped tile's id; the QR-code tile
	 * shows a QRCodeDialog instead, and any other id falls to default and does nothing. Several
	 * targets are shared: knowledge and answer both open Question_answerAty, and more opens the
	 * same screen as the settings icon.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.app_discuss: // 主题研讨
			intent.setClass(getActivity(), TopicStudyActivity3.class);
			startActivity(intent);
			break;

		case R.id.app_knowledge: // 知识讨论
			intent.setClass(getActivity(), Question_answerAty.class);
			startActivity(intent);
			break;
		// Opens the same screen as the header, but through startActivity, so returning from it
		// does not refresh the header here.
		case R.id.app_user:
			intent.setClass(getActivity(), SettingActivity.class);
			startActivity(intent);
			break;
		case R.id.app_learning: // 学习记录
			intent.setClass(getActivity(), StudyHistoryActivity.class);
			startActivity(intent);
			break;
		case R.id.app_sign: // 签到通道
			// Opens the scanning screen from the zxing package for the sign-in channel.
			intent.setClass(getActivity(), CaptureActivity.class);
			startActivity(intent);
			break;
		case R.id.app_download: // 离线下载
			intent.setClass(getActivity(), DownlaodActivity.class);
			startActivity(intent);
			break;
		case R.id.app_operation: // 操作指南
			intent.setClass(getActivity(), APP_operation.class);
			startActivity(intent);
			break;
		case R.id.app_seach: // 资源搜索
			intent.setClass(getActivity(), SearchCent.class);
			startActivity(intent);
			break;
		case R.id.app_more: // 更多
			intent.setClass(getActivity(), MoreActivity.class);
			startActivity(intent);
			break;
		case R.id.app_evaluation: // 意见反馈
			intent.setClass(getActivity(), YiJianFanKuiActivity.class);
			startActivity(intent);
			break;
		case R.id.app_addressbook:// 通讯录
			intent.setClass(getActivity(), APP_addressbook.class);
			startActivity(intent);
			break;
		case R.id.app_statement: // 免责声明
			intent.setClass(getActivity(), StatementActivity01.class);
			startActivity(intent);
			break;

		case R.id.app_answer: // 有问必答
			intent.setClass(getActivity(), Question_answerAty.class);
			startActivity(intent);
			break;

		case R.id.app_QRcode: // 我的二维码
			new QRCodeDialog(getActivity()).show();
			break;
		case R.id.app_teacher: // 师资库
			intent.setClass(getActivity(), TeacherListActivty.class);
			startActivity(intent);
			break;
		case R.id.app_message: // 通告
			intent.setClass(getActivity(), MessageActivity.class);
			startActivity(intent);
			break;
		case R.id.app_zhengshu: // 证书
			intent.setClass(getActivity(), CertificateActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Runs for any request code. On RESULT_OK the avatar and name are reloaded from
	 * MyApplication.myInfo; any other result code leaves the header unchanged.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		getActivity();
		// RESULT_OK is the static Activity constant, read here through the instance.
		if (resultCode == getActivity().RESULT_OK) {
			ImgShow.display(iv_icon, MyApplication.myInfo.getHeadUrl(),
					R.drawable.note_head_small);
			tv_department
					.setText((MyApplication.myInfo.getName()) == null ? "" : MyApplication.myInfo.getName());
		}
	}

	/**
	 * 获取年学时
	 */
	private void getYearLearnTime() {
		// Posts the default NewBaseAjaxParams to the yearly-study-time endpoint; on success the
		// reply is parsed and written into tv_studyTime.
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		FinalHttps http = new FinalHttps();
		http.post(HttpInterface.getYearLearnTime.address, params,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						// The response text is parsed as a JSON object; a JSONException from a
						// missing key is printed and the label is left unchanged.
						JSONTokener parser = new JSONTokener(t.toString());
						try {
							JSONObject jo = (JSONObject) parser.nextValue();
							// Only result 1 updates the label and any other value is ignored. With
							// scoreTime "12" the label reads the year, then 年累计学时：12.
							if (jo.getInt("result") == 1) {
								JSONObject data = jo
										.getJSONObject("data");
								String time = JSONHandler
										.getKeyJson(
												"scoreTime",
												data.toString());
								// A null time leaves the previous label text in place.
								if (time != null) {
									tv_studyTime.setText(year
											+ "年累计学时："
											+ time);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					// Failure only reaches the superclass; the label keeps its previous text and
					// no retry is made.
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}

	/**
	 * Unregisters the receiver from initview so that later broadcasts no longer start requests for
	 * this fragment.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		lbm.unregisterReceiver(mReceiver);
	}
}
