/*
 * Sets up process-wide services when the app process starts and holds the signed-in user's data in
 * static fields for the rest of the app. onCreate starts push, crash reporting and sharing, then
 * reads the version, a playback flag, the user's info and tokens, configures the image loader,
 * builds per-user preference savers and opens the databases and folders. The order matters:
 * instance must be set before updateToken reaches getContext, and myUserID must be filled before
 * the per-user savers are named. updateMyinfo and updateToken are static, so the values can be
 * reloaded later, but only after onCreate has run.
 */
package com.zendaro.util;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.zendaro.core.ViewHelper;
import com.zendaro.main3guangxi.MyInfo;
import com.zendaro.main3guangxi.R;
import com.zendaro.model.DS_Course;
import com.zendaro.model.DS_OLD_Course;
import com.nordevan.sdk.util.DBStore;
import com.nordevan.sdk.util.SharePreStore;
import com.game.bean.GameUserInfo;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * Application
 */
public class MyApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();

		JPushInterface.setDebugMode(true); // 设置开启日志,发布时请关闭日志
		JPushInterface.init(this);
		// Keeps at most one push notification in the tray, so a newer one replaces the older.
		JPushInterface.setLatestNotificationNumber(this, 1);

			//初始化bugly错误上报
			CrashReport.initCrashReport(this.getApplicationContext(),
					"YOUR_BUGLY_APP_ID", false);
			String packageName = this.getApplicationContext().getPackageName();
			String processName = getProcessName(android.os.Process.myPid());
			CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(
					this.getApplicationContext());
			// Crash reports are uploaded only from the main process, whose name equals the package
			// name, or when the process name could not be read (null).
			strategy.setUploadProcess(processName == null
					|| processName.equals(packageName));
			CrashReport.initCrashReport(this.getApplicationContext(),
					"YOUR_BUGLY_APP_ID", isDebug, strategy);
		
		ShareSDK.initSDK(this);

		// If the package lookup fails, versionName stays null.
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(),
					0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// The stored flag is inverted: true saved under KEY makes isPlayMONET false, and false
		// makes it true.
		isPlayMONET = !new SharePrefSaver(this, "isMoNET").readBool(KEY);

		// Must be assigned before updateToken below, because updateToken reaches the context
		// through getContext, which dereferences instance.
		instance = this;
		ViewHelper.setContext(this);

		// Both info objects have to exist before updateMyinfo calls readInfo on them.
		myInfo = new MyInfo(this);
		myGameInfo = new GameUserInfo();
		updateMyinfo();
		updateToken();
		initImageLoader(getApplicationContext()); // 初始化图片显示的配置

		// The file name carries the user ID that updateMyinfo just set, so each user gets a
		// separate store; user 42 gives "STUDYTIMEKEY42".
		StudyTimeSaver = new SharePrefSaver(this, STUDYTIMEKEY + myUserID);

		// Named by the game user ID, which myGameInfo.readInfo loaded in updateMyinfo.
		GameThemeLevelSaver = new SharePrefSaver(this, GAMETHEMELEVEL
				+ myGameInfo.userID);

		// SharePreStore must be initialized before readInt below and before readOldCourseDb saves
		// through it.
		SharePreStore.init(this);
		
		//创建下載數據庫
		DBStore.init(this, "brkj_db1");
		
		DBStore.init(this, "brkj_downlod_course_db");
		DBStore.init(this, "brkj_downlod_course_Special_db");

		initFileDir();
		int isReadOld = SharePreStore.readInt("isReadOldDb");
	}
	
	protected FinalDb courseSave_db;
	protected FinalDb course_Special_db;
	protected FinalDb course_db;
	protected List<DS_Course> courseSaveList;

	/**
	 * Copies old-format course records from two databases into the current course model, one save
	 * per record, then stores 2 under "isReadOldDb". Null or empty lists are skipped, and the
	 * marker is written even when nothing was copied.
	 */
	private void readOldCourseDb() {
		FinalDb course_db = FinalDb.create(this, "brkj_downlod_course_db");
		FinalDb login_basse_db = FinalDb.create(this, "brkj_db1");
		List<DS_OLD_Course> list1 = course_db.findAll(DS_OLD_Course.class);
		List<DS_OLD_Course> list2 = login_basse_db
				.findAll(DS_OLD_Course.class);
		List<DS_OLD_Course> list = new ArrayList<DS_OLD_Course>();
		if (list1 != null && list1.size() > 0) {
			list.addAll(list1);
		}
		if (list2 != null && list2.size() > 0) {
			list.addAll(list2);
		}
		
		
		if (list.size() > 0) {
			List<DS_Course> courseSaveList = new ArrayList<DS_Course>();
			DS_Course c;
			FinalDb course_db1 = FinalDb.create(this,
					"brkj_downlod_course_db");
			for (DS_OLD_Course c1 : list) {
				c = new DS_Course();
				c.CourseID = c1.CourseID;
				c.CourseImg = c1.CourseImg;
				c.Content = c1.Content;
				c.Title = c1.Title;
				c.Time = c1.Time;
				c.StudyCount = c1.StudyCount;
				c.VideoAdress = c1.VideoAdress;
				c.studyTime = c1.studyTime;
				c.SubmitTime = c1.SubmitTime;
				c.Teacher = c1.Teacher;
				c.CommnetNum = c1.CommnetNum;
				c.FavoriteNum = c1.FavoriteNum;
				
				course_db1.save(c);
			}
		}
		
		SharePreStore.save("isReadOldDb", 2);
	}
	
	
	/**
	 * mkdirs also creates missing parent folders; folders that already exist are left as they are.
	 */
	private void initFileDir() {

		File f = new File(ConstAnts.IMG_CATCH_DIR);
		if (!f.exists()) {
			f.mkdirs();
		}
		
		File iconf = new File(MyInfo.MY_HEAD_IMG_PATH);
		if (!iconf.exists()) {
			iconf.mkdirs();
		}
	}

	/**
	 * 根据Pid获取当前进程的名字，一般就是当前app的包名
	 * 
	 * @param pid
	 *            进程的id
	 * @return 返回进程的名字
	 */
	private static String getProcessName(int pid) {
		BufferedReader reader = null;
		try {
			// /proc/<pid>/cmdline starts with the process name followed by NUL bytes, which trim
			// strips because it removes every character at or below a space. An empty file makes
			// readLine return null, and any error also ends in null; the reader is closed in both
			// cases.
			reader = new BufferedReader(new FileReader("/proc/" + pid + "/"
					+ "cmdline"));
			String processName = reader.readLine();
			if (!TextUtils.isEmpty(processName)) {
				processName = processName.trim();
			}
			return processName;
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException exception) {
				exception.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Configures the global ImageLoader singleton, which must be done before any image is shown
	 * through it. With LIFO ordering the most recently requested image loads first, and the disk
	 * cache is capped at 100 files.
	 */
	public static void initImageLoader(Context context) {

		// 使用DisplayImageOptions.Builder()创建DisplayImageOptions
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.showImageForEmptyUri(R.drawable.tu1) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.tu1)
				// 设置图片加载/解码过程中错误时候显示的图片
				.build();
		// 使用ImageLoaderConfiguration.Builder()创建配置，并设置ImageLoader的配置
		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(
				context)
				.defaultDisplayImageOptions(options)
				.threadPriority(3)
				// 设置线程的优先级
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				// 将保存的时候的URI名称用MD5 加密
				.discCacheFileCount(100)
				// 缓存的文件数量
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				// 设置图片下载和显示的工作队列排序
				.build();

		ImageLoader.getInstance().init(configuration);// 全局初始化此配置
	}
	
	/**
	 * Reads both tokens from the "Token" store into the static fields; it needs instance to be
	 * set, so it cannot run before onCreate.
	 */
	public static void updateToken()
	{
		SharePrefSaver sp = new SharePrefSaver(getContext(), "Token");
		token = sp.readStr("token");
		refreshtoken = sp.readStr("refreshtoken");
	}
	
	/**
	 * Returns true only when the stored value is exactly "1"; any other value, or none at all,
	 * gives false.
	 */
	public static boolean isNeedChangePWD()
	{
		String isNeed = new SharePrefSaver(getContext(), "isNeedChangePWD").readStr("NeedChangePWD");
		if ("1".equals(isNeed))
		{
			return true;
		}else {
			isNeed = null ;
			return false;
		}
		
	}

	/**
	 * Reloads both info objects, then copies the user's ID (as decimal text, so 42 becomes "42"),
	 * account and password into the static fields. myInfo and myGameInfo must already exist.
	 */
	public static void updateMyinfo() {
		myInfo.readInfo();
		myGameInfo.readInfo();
		myUserID = Integer.toString(myInfo.getUserID());
		myUserAcount = myInfo.getUserAcount();
		myPassword = myInfo.readInfo("password");
	}

	/**
	 * Null until onCreate runs.
	 */
	private static MyApplication instance;

	public static MyInfo myInfo;
	public static GameUserInfo myGameInfo;
	public static String myUserID;
	public static String myUserAcount;
	public static String myPassword;
	public static String token;
	public static String refreshtoken;
	public static String UserPassword;
	public static String NeedChangePWD;
	public static SharePrefSaver StudyTimeSaver;
	public static SharePrefSaver GameThemeLevelSaver;

	/**
	 * Starts as an empty string, not null.
	 */
	public static String classification = new String();

	public static String versionName;
	/**
	 * The default is replaced in onCreate from the stored flag.
	 */
	public static boolean isPlayMONET = true;
	private static String KEY = "useMoNET";
	public static String STUDYTIMEKEY = "STUDYTIMEKEY";
	public static String GAMETHEMELEVEL = "GAMETHEMELEVEL_CODE";
	
	public static Boolean downloaddelet = false;
	public static boolean isDebug = false;

	public static MyApplication getInstance() {
		return instance;
	}

	/**
	 * Throws NullPointerException if called before onCreate has assigned instance.
	 */
	public static Context getContext() {
		return instance.getApplicationContext();
	}

	@Override
	public void onTerminate() {
		System.out.println("====onTerminate===");
		super.onTerminate();
	}

	@Override
	public void onTrimMemory(int level) {
		System.out.println("====onTrimMemory===");
		super.onTrimMemory(level);
	}

}
