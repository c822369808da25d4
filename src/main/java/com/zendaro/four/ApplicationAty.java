/*
 * Serves as a launcher screen: a grid of tiles, each looked up by id in application_main and given
 * this activity as its click listener. onClick maps the tapped tile's id to a target activity and
 * starts it through one Intent; the survey tile also sets the static cent flag. A QR code button
 * and a back arrow are bound through ViewInject annotations to public handler methods. A helper
 * downloads an APK through a DownloadDialog into a file cache directory and then opens the file at
 * the path the constructor set.
 */
package com.zendaro.four;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendaro.communityStudy.Question_answerAty;
import com.zendaro.course.StudyHistoryActivity;
import com.zendaro.dangxiao.DangXiaoCollectionActivity;
import com.zendaro.dangxiao.view.QRCodeDialog;
import com.zendaro.download.DownlaodActivity;
import com.zendaro.footprint.SettingActivity;
import com.zendaro.main3guangxi.R;
import com.zendaro.message.MessageActivity;
import com.zendaro.personalCenter.MoreActivity;
import com.zendaro.util.ConstAnts;
import com.zendaro.util.view.BaseActionBarActivity;
import com.zendaro.util.view.DownloadDialog;
import com.nordevan.sdk.util.FileCache;
import com.tallalix.zxing.activity.CaptureActivity;

import java.io.File;

import net.tsz.afinal.annotation.view.ViewInject;

/************************************************************
 * 说明： 应用主界面
 *************************************************************/
public class ApplicationAty extends BaseActionBarActivity implements
		View.OnClickListener {
	/**
	 * Static value shared across screens; it starts as an empty string, is set to "1" when the
	 * survey tile is tapped, and is never reset here.
	 */
	public static String cent = new String();
	private LinearLayout app_discuss; // 话题讨论
	private LinearLayout app_knowledge;// 知识问答
	private LinearLayout app_user; // 用户信息
	private LinearLayout app_learning; // 学习足迹
	private LinearLayout app_sign; // 扫一扫
	private LinearLayout app_research; // 调研中心
	private LinearLayout app_download; // 下载管理
	private LinearLayout app_collection; // 个人收藏
	private LinearLayout app_operation; // 操作指南
	private LinearLayout app_seach; // 搜索
	private LinearLayout app_more; // 更多
	private LinearLayout app_evaluation; // 评价反馈
	private LinearLayout app_addressbook; // 通讯录
	private LinearLayout app_statement; // 课堂声明
	private LinearLayout app_message; //消息

	// ----------QRCode
	@ViewInject(id= R.id.QR_Code,click="QR_Code")
	TextView QR_Code;
	/**
	 * The annotation ties this field to R.id.QR_Code and names QR_Code as its click handler, which
	 * is why the method is public and takes a View; it opens a QR code dialog.
	 */
	public void QR_Code(View view){
		new QRCodeDialog(this).show();
	}
	/**
	 * The back arrow is bound the same way; its handler just finishes this screen.
	 */
	@ViewInject(click="back",id=R.id.back)
	ImageView back;
	public void back(View view){
		finish();
	}
	// ----------QRCode

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.application_main); // 视图
		// Initialize must run after setContentView, since it looks every tile up by id in that
		// layout.
		Initialize();
	}

	/**
	 * Every tile id has to exist in application_main: a missing one returns null and its
	 * setOnClickListener call throws.
	 */
	private void Initialize() {
		app_discuss = (LinearLayout) findViewById(R.id.app_discuss);
		app_knowledge = (LinearLayout) findViewById(R.id.app_knowledge);
		app_user = (LinearLayout) findViewById(R.id.app_user);
		app_learning = (LinearLayout) findViewById(R.id.app_learning);
		app_sign = (LinearLayout) findViewById(R.id.app_sign);
		app_research = (LinearLayout) findViewById(R.id.app_research);
		app_download = (LinearLayout) findViewById(R.id.app_download);
		app_collection = (LinearLayout) findViewById(R.id.app_collection);
		app_operation = (LinearLayout) findViewById(R.id.app_operation);
		app_seach = (LinearLayout) findViewById(R.id.app_seach);
		app_more = (LinearLayout) findViewById(R.id.app_more);
		app_evaluation = (LinearLayout) findViewById(R.id.app_evaluation);
		app_addressbook = (LinearLayout) findViewById(R.id.app_addressbook);
		app_statement = (LinearLayout) findViewById(R.id.app_statement);
		app_message = (LinearLayout) findViewById(R.id.app_message);
		app_discuss.setOnClickListener(this);
		app_knowledge.setOnClickListener(this);
		app_user.setOnClickListener(this);
		app_learning.setOnClickListener(this);
		app_sign.setOnClickListener(this);
		app_research.setOnClickListener(this);
		app_download.setOnClickListener(this);
		app_collection.setOnClickListener(this);
		app_operation.setOnClickListener(this);
		app_seach.setOnClickListener(this);
		app_more.setOnClickListener(this);
		app_evaluation.setOnClickListener(this);
		app_addressbook.setOnClickListener(this);
		app_statement.setOnClickListener(this);
		app_message.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
	
		// One Intent serves every case; each branch only sets its target class before starting it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.app_discuss:		// 话题讨论
			 
			intent.setClass(ApplicationAty.this, TopicStudyActivity3.class);
			startActivity(intent);
			break;
		case R.id.app_knowledge:	// 知识问答
			intent.setClass(ApplicationAty.this, Question_answerAty.class);
			startActivity(intent);
			break;
		case R.id.app_user:			// 设置
			intent.setClass(ApplicationAty.this, SettingActivity.class);
			startActivity(intent);
			break;
		case R.id.app_learning:		// 学习足迹
			intent.setClass(ApplicationAty.this, StudyHistoryActivity.class);
			startActivity(intent);
			break;
		case R.id.app_sign:			// 扫一扫
			intent.setClass(ApplicationAty.this, CaptureActivity.class);
			startActivity(intent);
			break;
		case R.id.app_research:		// 调研中心
			intent.setClass(ApplicationAty.this, APP_research.class);
			startActivity(intent);
			// startActivity only queues the launch, so the flag is already "1" by the time the
			// survey screen is created.
			cent = "1";
			break;
		case R.id.app_download:		// 下载管理
			intent.setClass(ApplicationAty.this, DownlaodActivity.class);
			startActivity(intent);

			break;
		case R.id.app_collection:		// 个人收藏
			intent.setClass(ApplicationAty.this, DangXiaoCollectionActivity.class);
			startActivity(intent);
			break;
		case R.id.app_operation:		// 操作指南
			intent.setClass(ApplicationAty.this, APP_operation.class);
			startActivity(intent);

			break;
		case R.id.app_seach:			// 搜索
			intent.setClass(ApplicationAty.this, SearchCent.class);
			startActivity(intent);

			break;
		case R.id.app_more:				// 更多
			intent.setClass(ApplicationAty.this, MoreActivity.class);
			startActivity(intent);
			break;
		case R.id.app_evaluation:		// 评价反馈
			intent.setClass(ApplicationAty.this, YiJianFanKuiActivity.class);
			startActivity(intent);
			break;
		case R.id.app_addressbook:		// 通讯录
			intent.setClass(ApplicationAty.this, APP_addressbook.class);
			startActivity(intent);

			break;
		case R.id.app_statement:		// 课程声明
			intent.setClass(ApplicationAty.this, StatementActivity01.class);
			startActivity(intent);

			break;
		case R.id.app_message:   //消息中心
			intent.setClass(ApplicationAty.this, MessageActivity.class);
			startActivity(intent);
		default:
			break;
		}
	}

	// 要下载文件的文件名
	File wpsFile = null;
	// 下载 wps的 地址
	private final String DOWNLOAD_WPS_PATH = "http://apk.hiapk.com/appdown/cn.wps.moffice_eng";

	/**
	 * Shows a DownloadDialog that fetches DOWNLOAD_WPS_PATH into the cache directory under
	 * ConstAnts.DOWNLOAD_DIR as WPS.apk; the callback runs once the download completes.
	 */
	private void downloadWPS() {
		FileCache fileCache = new FileCache(this, ConstAnts.DOWNLOAD_DIR);
		DownloadDialog downloadDialog = new DownloadDialog(this,
				DOWNLOAD_WPS_PATH, fileCache.getFileCacheDir(), "WPS.apk",
				new DownloadDialog.CallBack() {
					@Override
					public void onComplete(String path) {
						showToast("文件下载位置:" + path);

						// 打开文件;
						Intent intent = new Intent("android.intent.action.VIEW");
						// The view intent uses wpsFile from the constructor, not the path passed
						// to onComplete, and the APK MIME type routes it to the package installer.
						intent.setDataAndType(Uri.fromFile(wpsFile),
								"application/vnd.android.package-archive");
						// NEW_TASK lets the installer start as its own task.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					}
				});
		downloadDialog.show();
	}

	public ApplicationAty() {
		super();
		// The path is built by string concatenation, so DOWNLOAD_DIR must end in a separator for
		// WPS.apk to sit inside that directory.
		this.wpsFile = new File(ConstAnts.DOWNLOAD_DIR + "WPS.apk");
	}

	private long exitTime;
}
