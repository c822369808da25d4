/*
 * Runs the app's main screen: a three-tab bar that swaps the Home, My and Collect fragments, plus
 * the start-up work, push notifications and token refresh around it. onCreate builds the tabs
 * through initview and changeSelectState, starts the update check and badge-count fetch, and
 * schedules heartBeatRunnable to refresh the JWT every hour. When a splashBean extra is present,
 * the tab bar is hidden, IntentActivity opens the linked screen, and SetInitView's sync work waits
 * for onRestart under the IsSetinit guard; otherwise SetInitView runs at once. Push messages
 * arrive as local HEART_BEAT_ACTION broadcasts, pass through mReceiver to BarrageHandler, and
 * become system notifications. onDestroy undoes the receiver, heartbeat and service binding.
 */
package com.zendaro.main3guangxi;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPluginPlatformInterface;

import com.zendaro.course.RecodeStudyTimes;
import com.zendaro.course.RecordTime;
import com.zendaro.dangxiao.BadgeViewBean;
import com.zendaro.dangxiao.DBUtils;
import com.zendaro.dangxiao.DangXiaoCourseListActivity;
import com.zendaro.dangxiao.DangXiaoMainActivity2;
import com.zendaro.dangxiao.DangXiaoNewsInfoAty;
import com.zendaro.dangxiao.DangxiaoCourseDetailActivity;
import com.zendaro.dangxiao.DangxiaoCourseDetailSpecialActivity;
import com.zendaro.dangxiao.InfoDetailActivity;
import com.zendaro.four.APP_research;
import com.zendaro.four.InformationCenter;
import com.zendaro.four.LearningCenter2;
import com.zendaro.four.LianZhengShiChuangActivity;
import com.zendaro.four.MeasurementCenter;
import com.zendaro.four.NewsInfoAty;
import com.zendaro.four.model.MSG_NewList;
import com.zendaro.fragment.Collect;
import com.zendaro.fragment.Home;
import com.zendaro.fragment.My;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.message.MessageAdapter;
import com.zendaro.message.MessageListActivty;
import com.zendaro.message.MessageServices;
import com.zendaro.message.MgsNews;
import com.zendaro.model.DS_Course;
import com.zendaro.model.T_Class;
import com.zendaro.model.Welcome_Splash;
import com.zendaro.test.ExamDetailActivity2;
import com.zendaro.test.RealExamDetailActivity;
import com.zendaro.test.VoteDetailExtendActivity;
import com.zendaro.test.model.DS_Exam_detail_ques;
import com.zendaro.util.ActivityStackControlUtil;
import com.zendaro.util.CheckUpdate;
import com.zendaro.util.ExamDBUtils;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.JobCastielService;
import com.zendaro.util.JSONHandler;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.MyApplication;
import com.zendaro.util.SharePrefSaver;
import com.zendaro.util.WindowUtil;
import com.zendaro.util.jpush.TagAliasOperatorHelper;
import com.zendaro.util.view.BaseActivity;
import com.nordevan.sdk.util.DBStore;
import com.game.ui.GameInitializeActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity  
        implements View.OnClickListener {
    /**
     * Sets the size of ivs, lls, tvs and fragments; index 0, 1, 2 maps to ll_base/Home, ll_my/My
     * and ll_collect/Collect, so a new tab also needs initview, onClick and createFragment
     * changed.
     */
    private final int TAB_NUM = 3;// 显示几个Tab

    /**
     * Incremented before each notification, so the first push gets id 2, the next 3, and each push
     * adds a new notification instead of replacing the previous one.
     */
    private int NOTIFICATION_FLAG = 1;

    /**
     * Filled from the "splashBean" intent extra in onCreate; non-null means the launch came from a
     * splash link, and IntentActivity and IntentNewDetail read its path, refid and url.
     */
    Welcome_Splash splashBean = null;

    /**
     * One instance reused by every IntentNewDetail call; its fields are overwritten each time
     * before it is passed on.
     */
    MSG_NewList msg_newlist = new MSG_NewList();

    // --------启动加载数据跳转-------------------
    Intent intentMessage;

    private SharePrefSaver PWDSaver;
    private SharePrefSaver saver;
    /**
     * Holds "token" and "refreshtoken"; created in onCreate before heartBeatRunnable first fires
     * 10 s later, then read and rewritten by RefushJWT.
     */
    private SharePrefSaver tokenSaver;

    private FrameLayout fl_content;
    LinearLayout ll_all;

    // 退出时是否上传游戏记录
    public static boolean isSendRecord = false;
    /**
     * Public and static; read here only by SendGameRecord, which sends it as s_extid when
     * isSendRecord is true at onDestroy.
     */
    public static String extid = "0";// 调用游戏生成的id
    private JPluginPlatformInterface pHuaweiPushInterface;
    /**
     * True while the start-up sync is deferred behind a splash route; onRestart clears it and runs
     * SetInitView, so the sync runs once per deferral.
     */
    public boolean IsSetinit = false;// 控制重新进入时是否需要初始化

    private ImageView[] ivs = new ImageView[TAB_NUM];// 同时大小跟TAB_NUM常量里的数据是一致的
    private LinearLayout[] lls = new LinearLayout[TAB_NUM];// 同上
    private TextView[] tvs = new TextView[TAB_NUM];// 同上

    /**
     * -1 means no fragment is shown yet, which tells showFragment to skip the detach on the first
     * call.
     */
    private int lastIndex = -1;// 默认上一个的Index

    /**
     * Filled lazily by createFragment; fragments are detached rather than removed, so each keeps
     * its instance across tab switches.
     */
    private Fragment[] fragments = new Fragment[TAB_NUM];

    /**
     * Reassigned with a new transaction on every showFragment call and committed there.
     */
    FragmentTransaction ft;

    @Deprecated
    MessageServices bindService;
    @Deprecated
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast only holds for the binder returned by MessageServices, the service
            // bindService() targets.
            MessageServices.MyBinder myBinder = (MessageServices.MyBinder) service;
            bindService = myBinder.getService();
            flag = true;
        }
    };

    /**
     * Created on the main thread, so heartBeatRunnable and its reposts run there.
     */
    private Handler mHandler = new Handler();
    boolean isStopService = false;

    // ----------jwt刷新间隔----------------------------
    private static final long HEART_BEAT_RATE = 1 * 60 * 60 * 1000;

    /**
     * Reposts itself after each refresh, so the chain runs at 10 s after onCreate and then hourly
     * until onDestroy removes it.
     */
    private Runnable heartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            RefushJWT();
            mHandler.postDelayed(this, HEART_BEAT_RATE);
        }
    };
    // ---------JPush------------------------
    LocalBroadcastManager lbm;
    private IntentFilter mIntentFilter;
    /**
     * The only action mReceiver listens for; the broadcast carries the push payload as a JSON
     * string in its "message" extra.
     */
    public final static String HEART_BEAT_ACTION = "org.feng.heart_message_ACTIONe";
    public final static String HEART_HOT_ACTION = "org.feng.heart_redhot_ACTION";
    /**
     * Created and registered in initview; onDestroy unregisters it through lbm.
     */
    private static BroadcastReceiver mReceiver;

    public static int count = 0;
    /**
     * Bundle key shared by mReceiver, which writes the payload, and BarrageHandler, which reads
     * it.
     */
    private static String KEY_CONTENT = "MESSAGE_KEY";
    @Deprecated
    private LocalBroadcastManager mLocalBroadcastManager;
    private BarrageHandler barragehandler;

    /**
     * Created in initview on the main thread, so it handles messages there; it turns a payload's
     * "msg" object into an MgsNews and posts a notification that opens MessageListActivty.
     */
    class BarrageHandler extends Handler {
        @SuppressLint("NewApi")
        @Override
        public void handleMessage(Message msgs) {
            super.handleMessage(msgs);
            Bundle mBundle = msgs.getData();

            String message = mBundle.getString(KEY_CONTENT);

            try {
                // A payload without a usable "msg" object gives null, and then no notification is
                // shown and the counter stays the same.
                MgsNews mgsNews = JSONHandler.getBean(message, "msg",
                        MgsNews.class);
                if (mgsNews != null) {
                    NOTIFICATION_FLAG++;
                    // Notification
                    NotificationManager nm = (NotificationManager) MainActivity.this
                            .getSystemService(Context.NOTIFICATION_SERVICE);
                    Intent intent = new Intent(MainActivity.this,
                            MessageListActivty.class);

                    intent.putExtra("msgNews", mgsNews);
                    // The key extra wraps the message's refen in quotes, for example refen "abc"
                    // gives refen='abc'.
                    intent.putExtra("key", "refen='" + mgsNews.getRefen() + "'");
                    intent.putExtra("NOTIFICATION_FLAG", NOTIFICATION_FLAG + "");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    // Creates an explicit intent for an Activity in your app

                    PendingIntent pIntent = PendingIntent.getActivity(
                            MainActivity.this, mgsNews.getMsgid(), intent,
                            PendingIntent.FLAG_IMMUTABLE);

                    Notification notification3 = new Notification.Builder(
                            MainActivity.this)
                            .setSmallIcon(R.drawable.iconm)
                            .setLargeIcon(
                                    BitmapFactory.decodeResource(
                                            getResources(), R.drawable.iconm))
                            .setContentTitle(mgsNews.getTitle())
                            .setAutoCancel(true)
                            .setContentText(mgsNews.getContent())
                            .setWhen(System.currentTimeMillis())
                            .setContentIntent(pIntent).build();

                    System.out.println("===rOTIFICATION_FLAG=="
                            + NOTIFICATION_FLAG + "===" + mgsNews.getRefen());
                    notification3.icon = R.drawable.iconm;
                    notification3.flags |= Notification.FLAG_AUTO_CANCEL;

                    // Uses the counter as the notification id, so the id matches the
                    // NOTIFICATION_FLAG extra placed on the intent.
                    nm.notify(NOTIFICATION_FLAG, notification3);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        // A launch flagged fromJPush forwards the same intent, extras included, to
        // MessageListActivty, while this activity still completes its own set-up below.
        if (getIntent() != null
                && getIntent().getBooleanExtra("fromJPush", false)) {
            Intent intent = getIntent();
            intent.setClass(MainActivity.this, MessageListActivty.class);
            startActivity(intent);
        }

        // -----------允许在主线程中执行所有操作--------------------------------------------------------
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        fl_content = (FrameLayout) findViewById(R.id.fl_content);
        System.out.println("=====ScreenHeight==" + WindowUtil.getScreenHeight(this));
        System.out.println("=====WindowHeight==" + WindowUtil.getWindowHeight(this));
        System.out.println("=====WindowWidth==" + WindowUtil.getWindowWidth(this));

        // ---自动更新检测--------------------------------------------------------------
        CheckUpdate checkupdate = new CheckUpdate(MainActivity.this, "main");
        checkupdate.StartUpdate();// 应用开始时调用update
        // Runs on every launch, splash route or not, so the badge counts are ready for the
        // party-school home screen.
        updateCourseNum();
        // -学习时间存储-
        tokenSaver = new SharePrefSaver(MyApplication.getContext(), "Token");
        // The prefs file name is STUDYTIMEKEY followed by the user id, so each signed-in user gets
        // separate study-time storage.
        MyApplication.StudyTimeSaver = new SharePrefSaver(MainActivity.this,
                MyApplication.STUDYTIMEKEY + MyApplication.myUserID);
        // --------------定时刷新jwt，1小时刷新一次
        mHandler.postDelayed(heartBeatRunnable, 10000);
        // The scheduled job that starts the message service whenever it is not running.
        startService(new Intent(this, JobCastielService.class));

        // Must run before changeSelectState, which reads the view arrays this fills.
        initview();
        // The "index" extra picks the starting tab and defaults to 0 (Home); it must be 0 to 2 or
        // the array access in changeSelectState fails.
        changeSelectState(getIntent().getIntExtra("index", 0));
        // Only warns; start-up continues, and the network calls below report their own failures.
        if (!isNetworkAvailable()) {
            Toast.makeText(getApplicationContext(), "当前网络不可用，请检测网络！",
                    Toast.LENGTH_LONG).show();
        }
        // --------------------赋值splashBean-如果!=null则跳转到对应的--------------------------------------
        splashBean = (Welcome_Splash) getIntent().getSerializableExtra(
                "splashBean");
        // With a splash link the tab bar is hidden and the sync work is deferred, so the linked
        // screen opens first; onRestart shows the bar and runs the sync when the user comes back.
        if (splashBean != null) {
            ll_all.setVisibility(View.GONE);
            IsSetinit = true;
            IntentActivity();
        } else {
            IsSetinit = false;
            SetInitView();
        }
    }

    /**
     * Runs the start-up sync: the DB schema check, user and game sync, the course-record sync,
     * upload of offline study data, and the binding of the message service.
     */
    private void SetInitView() {
        // ----------同步用户登入-------------------------------------------------------

        updateDB();
        synchroUser();
        // -同步课程学习记录
        syncClassRecord();
        // the study time and visits kept while offline
        new RecordTime(this).uploadLocalData();
        new RecodeStudyTimes(this).uploadLocalData();
        // the push messages come through the message service's socket, opened when bound
        bindService();

    }

    /**
     * Makes sure the DS_Course table exists in each of the three course databases, then lets
     * DBUtils check and add columns on each.
     */
    private void updateDB() {
        FinalDb db = FinalDb.create(MainActivity.this, "brkj_db1");
        // course 无有专区学习记录
        FinalDb db2 = FinalDb.create(MainActivity.this, "brkj_downlod_course_Special_db");
        FinalDb db3 = FinalDb.create(MainActivity.this, "brkj_downlod_course_db");
        db.checkTableExist(DS_Course.class);
        db3.checkTableExist(DS_Course.class);
        db2.checkTableExist(DS_Course.class);

        DBUtils.checkAndUpdateColumn(db2.getSQLiteDatabase());
        DBUtils.checkAndUpdateColumn(db.getSQLiteDatabase());
        DBUtils.checkAndUpdateColumn(db3.getSQLiteDatabase());
    }

    private void initview() {
        ll_all = (LinearLayout) findViewById(R.id.ll_all);

        ivs[0] = (ImageView) findViewById(R.id.iv_base);
        ivs[1] = (ImageView) findViewById(R.id.iv_my);
        ivs[2] = (ImageView) findViewById(R.id.iv_collect);

        lls[0] = (LinearLayout) findViewById(R.id.ll_base);
        lls[1] = (LinearLayout) findViewById(R.id.ll_my);
        lls[2] = (LinearLayout) findViewById(R.id.ll_collect);

        tvs[0] = (TextView) findViewById(R.id.tv_base);
        tvs[1] = (TextView) findViewById(R.id.tv_my);
        tvs[2] = (TextView) findViewById(R.id.tv_collect);

        // Every tab container sends its click to onClick, which maps the view id back to a tab
        // index.
        for (int i = 0; i < TAB_NUM; i++) {
            lls[i].setOnClickListener(this);

        }
        // -----------------弹幕--动态注册---
        barragehandler = new BarrageHandler();
        // Registers the user id as the push alias before the receivers are set up.
        setJPush();

        System.out.println("打印小米rid"+MiPushClient.getRegId(getApplicationContext()));

        // 1 创建BroadcastReceiver 准备收消息
        // ----------华为推送的内容接收--------------------------------------------------
        setHuawei();

        // 2 注册广播的接受地址
        lbm = LocalBroadcastManager.getInstance(this);
        // Only HEART_BEAT_ACTION broadcasts reach mReceiver.
        mIntentFilter = new IntentFilter(HEART_BEAT_ACTION);

        // Copies the "message" extra into a Bundle and posts it to BarrageHandler, so the
        // notification is built in handleMessage rather than inside onReceive.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String message = intent.getStringExtra("message");
                Bundle mBundle = new Bundle();
                mBundle.putString(KEY_CONTENT, message);
                Message message2 = new Message();
                message2.setData(mBundle);
                System.out.println("===k==KEY_CONTENT==");
                barragehandler.sendMessage(message2);
            }
        };
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app process
        // reach it.
        lbm.registerReceiver(mReceiver, mIntentFilter);
    }

    // /--------设置JPush的别名-------------------------------------------
    private void setJPush() {
        // Alias set request using the user id, or an empty alias when the id is null; the 1 passed
        // below is the sequence number.
        TagAliasOperatorHelper.TagAliasBean bean = new TagAliasOperatorHelper.TagAliasBean();
        bean.action = TagAliasOperatorHelper.ACTION_SET;
        bean.isAliasAction = true;
        bean.alias = MyApplication.myUserID == null ? "" : MyApplication.myUserID;
        TagAliasOperatorHelper.getInstance().handleAction(
                getApplicationContext(), 1, bean);
    }

    // ------初始化华为推送-------------------------------------------------------------------------------
    private void setHuawei() {
        // The plugin created here is used by onStart, onStop and onActivityResult; onCreate runs
        // initview before onStart, so it is set by then.
        pHuaweiPushInterface = new JPluginPlatformInterface(
                getApplicationContext());
    }

    // ！判斷網絡是否連接
    public boolean isNetworkAvailable() {
        // Returns true as soon as any network reports CONNECTED; false when the manager is
        // missing, no networks are listed, or none are connected.
        ConnectivityManager mgr = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mgr == null) {
            return false;
        }
        NetworkInfo[] info = mgr.getAllNetworkInfo();
        if (info != null && info.length > 0) {
            for (int i = 0; i < info.length; i++) {
                if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Detaches the current fragment and attaches the target; for example, going from Home (0) to
     * My (1) detaches fragments[0] and, since My is still null, creates and adds it; going back
     * detaches fragments[1] and reattaches fragments[0].
     */
    private void showFragment(int index) {
        // Reselecting the shown tab does nothing, which avoids an empty transaction.
        if (index == lastIndex) {
            return;
        }
        ft = getSupportFragmentManager().beginTransaction();
        if (lastIndex != -1) {
            ft.detach(fragments[lastIndex]);
        }
        if (fragments[index] == null) {
            createFragment(index);
            System.out.println("-------index--" + index);
            ft.add(R.id.fl_content, fragments[index]);
        } else {
            ft.attach(fragments[index]);
        }
        ft.commit();
        lastIndex = index;
    }

    /**
     * Creates the fragment for a tab index; indices outside 0 to 2 leave the slot null.
     */
    private void createFragment(int index) {

        switch (index) {
            case 0:
                fragments[index] = new Home();
                break;
            case 1:
                fragments[index] = new My();
                break;
            case 2:
                fragments[index] = new Collect();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_base:
                changeSelectState(0);
                break;
            case R.id.ll_my:
                changeSelectState(1);
                break;
            case R.id.ll_collect:
                changeSelectState(2);
                break;
            default:
                break;
        }

    }

    /**
     * Resets all tabs to the grey unselected style, highlights the chosen one, then shows its
     * fragment; index must be 0 to 2.
     */
    public void changeSelectState(int index) {

        for (int i = 0; i < TAB_NUM; i++) {
            lls[i].setSelected(false);
            ivs[i].setSelected(false);
            tvs[i].setTextColor(Color.parseColor("#FF888888"));
            lls[i].setBackgroundColor(Color.parseColor("#eeeeee"));
        }
        lls[index].setSelected(true);
        ivs[index].setSelected(true);
        tvs[index].setTextColor(Color.parseColor("#80AAE1"));
        lls[index].setBackgroundColor(Color.parseColor("#E2E4E3"));

        showFragment(index);

    }

    /**
     * Time of the last Back press that showed the exit toast; it starts at 0, so the first press
     * always finds a gap over 2000 ms.
     */
    private long mExitTime;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back exits only when pressed twice within 2000 ms. The first press, or a press after a
        // longer gap, shows a toast and restarts the timer. Other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                showToast("再按一次退出"+getResources().getString(R.string.app_name));
                mExitTime = System.currentTimeMillis();
            } else {
                // A second Back within 2000 ms ends the whole program rather than just this
                // activity.
                ActivityStackControlUtil.finishProgram();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Passes the result to every fragment and its nested fragments through handleResult, then
     * hands request 10001 to the push plugin.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 应用Activity中管理的Fragment

        FragmentManager fragmentManager = getSupportFragmentManager();
        // The fragment list can hold null entries for removed fragments, which are skipped.
        for (int i = 0; i < fragmentManager.getFragments().size(); i++) {
            Fragment fragment = fragmentManager.getFragments().get(i);
            if (fragment != null) {
                handleResult(fragment, requestCode, resultCode, data);
            }
        }
        if (requestCode == 10001) {
            /*******************华为推送需要*****************************/
            pHuaweiPushInterface.onActivityResult(this, requestCode,
                    resultCode, data);
        }

    }

    /**
     * 递归调用，对所有子Fragement生效
     *
     * @param fragment
     */
    private void handleResult(Fragment fragment, int requestCode,
                              int resultCode, Intent data) {
        fragment.onActivityResult(requestCode, resultCode, data);// 调用每个Fragment的onActivityResult
        // Recurses through each child manager, so results reach fragments at any nesting depth.
        List<Fragment> childFragment = fragment.getChildFragmentManager().getFragments();
        if (childFragment != null) {
            for (Fragment f : childFragment) {
                if (f != null) {
                    handleResult(f, requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * True only between onServiceConnected and unBind; unbindService throws
     * IllegalArgumentException when not bound, so unBind checks this first.
     */
    private boolean flag;

    @Deprecated
    public void bindService() {
        // BIND_AUTO_CREATE creates MessageServices if it is not running, and conn receives its
        // binder.
        bindService(new Intent(this, MessageServices.class), conn,
                Context.BIND_AUTO_CREATE);
    }

    @Deprecated
    public void unBind() {
        if (flag) {
            unbindService(conn);
            System.out.println("====unBind=222==");
            flag = false;
        }
    }

    @Deprecated
    public void statService() {
        // Does nothing until the service has connected and bindService is set.
        if (bindService != null)
            bindService.startSocket();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStart() {
        super.onStart();
        System.out.println("===wwwwwwwwwwww=onStart");
        //----------------解决華為推送 問題---
        pHuaweiPushInterface.onStart(MainActivity.this);


    }

    @Override
    protected void onStop() {
        super.onStop();
        pHuaweiPushInterface.onStop(MainActivity.this);

    }

    /**
     * Unregisters the push receiver, stops the hourly refresh, unbinds the message service, and
     * sends the game logoff record when isSendRecord is set.
     */
    @Override
    protected void onDestroy() {
        if( lbm!=null){
            lbm.unregisterReceiver(mReceiver);
        }
        System.out.println("====onDestroy=222==");

        isStopService = true;
        mHandler.removeCallbacks(heartBeatRunnable);
        unBind();
        // --------上传游戏记录------
        if (isSendRecord) {
            SendGameRecord();
        }
        super.onDestroy();
    }

    // --------------------定时刷新jwt-----------------------------
    private void RefushJWT() {
        // Posts the stored refresh token; on success, each non-empty token in the reply replaces
        // the stored one before MyApplication.updateToken runs.
        NewBaseAjaxParams params = new NewBaseAjaxParams();
        params.put("token", tokenSaver.readStr("refreshtoken"));
        FinalHttps http = new FinalHttps();
        http.post(HttpInterface.RefushJWT.address, params,
                new AjaxCallBack<Object>() {
                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                        try {
                            JSONObject jso = new JSONObject(t.toString());
                            // A reply without "token" or "refreshtoken" throws JSONException here,
                            // which is logged and leaves both stored values unchanged.
                            String token = jso.getString("token");
                            String refreshToken = jso.getString("refreshtoken");
                            if (!TextUtils.isEmpty(token)) {
                                tokenSaver.save("token", token);
                            }
                            if (!TextUtils.isEmpty(refreshToken)) {
                                tokenSaver.save("refreshtoken", refreshToken);
                            }
                            MyApplication.updateToken();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                });

    }

    // ---------同步用户登入----------------------------------------------
    private void synchroUser() {
        // Gender "男" sends "1"; any other value, null included, sends "0".
        String sex = "男".equals(MyApplication.myInfo.gender) ? "1" : "0";
        AjaxParams params = new AjaxParams();
        params.put("app_id", "gxzsx");
        params.put("password", MyApplication.myPassword);
        params.put("sex", sex);
        params.put("typename", MyApplication.myInfo.stnameforgame);
        params.put("useralias", MyApplication.myInfo.name);
        params.put("username", MyApplication.myUserAcount);
        FinalHttps http = new FinalHttps();
        http.post(HttpInterface.synchroUser.address, params,
                new AjaxCallBack<Object>() {

                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                        try {
                            JSONObject jso = new JSONObject(t.toString());

                            JSONHandler.getKeyJson("success", jso.toString());
                            JSONHandler.getKeyJson("messagecode", jso.toString());
                            JSONHandler.getKeyJson("message", jso.toString());

                            // -------------同步游戏数据
                            gamesync();
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                    }
                });
    }

    private void gamesync() {
        // Gets the game data for the current user id; the reply is only parsed as JSON and not
        // used further.
        NewBaseAjaxParams params = new NewBaseAjaxParams();
        params.put("userID", MyApplication.myUserID);
        FinalHttps http = new FinalHttps();
        http.get(HttpInterface.gamesync.address, params,
                new AjaxCallBack<Object>() {

                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                        try {
                            new JSONObject(t.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                    }
                });
    }

    // ---------同步課程學習記錄----------------------------------------------
    private void syncClassRecord() {
        final SharePrefSaver syncClass = new SharePrefSaver(
                MyApplication.getContext(), "syncClass");
        if (syncClass.readBool("isSync")) {
            return;
        }
        FinalDb db = FinalDb.create(this, "brkj_db1");
        List<T_Class> tClasses = db.findAll(T_Class.class);
        if (null == tClasses || tClasses.size() <= 0) {
            syncClass.save("isSync", true);
            return;
        }

        // Joins the local record ids with commas; ids 3, 5 and 8 give "3,5,8".
        StringBuffer stringBuffer = new StringBuffer();
        for (T_Class tClass : tClasses) {
            stringBuffer.append(tClass.getId() + ",");
        }
        // Removes the trailing comma left by the loop.
        if (stringBuffer.length() > 0) {
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        }

        NewBaseAjaxParams params = new NewBaseAjaxParams();
        params.put("ids", stringBuffer.toString());
        FinalHttps http = new FinalHttps();
        http.get(HttpInterface.syncClassRecord.address, params,
                new AjaxCallBack<Object>() {
                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                        try {
                            JSONObject jso = new JSONObject(t.toString());
                            String result = jso.getString("result");

                            if ("1".equals(result)) {
                                syncClass.save("isSync", true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    // ---------新课程数: the party-school home reads the badge counts from MainTabActivity.badgeviewbean----
    private void updateCourseNum() {
        // Stores the reply's "data" object as a static BadgeViewBean, then broadcasts with a
        // permission so only receivers holding it are notified.
        new FinalHttps().post(HttpInterface.DX_GetNewLecturesCount.address, new NewBaseAjaxParams(),
                new AjaxCallBack<Object>() {
                    @Override
                    public void onSuccess(Object t) {
                        try {
                            MainTabActivity.badgeviewbean = new Gson().fromJson(new JSONObject(t.toString())
                                    .getJSONObject("data").toString(), BadgeViewBean.class);
                            // a home already open (the splash link "index") shows the counts now
                            sendBroadcast(new Intent("dangxiao_main_update_receiver2"),
                                    "com.zendaro.main3guangxi.permissions.broadcast");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    // ---------上传游戏记录时间---------------------------------------
    private void SendGameRecord() {
        // Tells the server the game session ended, identified by extid.
        NewBaseAjaxParams params = new NewBaseAjaxParams();
        params.put("mode", "game_loginoff");
        params.put("s_extid", extid);
        FinalHttps http = new FinalHttps();
        http.get(HttpInterface.GameRecordTime.address, params,
                new AjaxCallBack<Object>() {
                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                    }
                });
    }

    private void IntentActivity() {
        // pathmode 0 opens a section's list screen, and pathmode 1 opens the single item named by
        // refid. Any other pathmode, or an unknown pathcode, opens nothing and runs the deferred
        // start-up work at once.
        int pathmode = splashBean.getPathmode();
        // Every route that opens nothing, or fails later in a network callback, calls onRestart so
        // the deferred sync still runs.
        if (splashBean != null && splashBean.getPathcode() != null) {
            Intent intent = new Intent();
            switch (splashBean.getPathcode()) {
                case "studyCenter":
                    if (0 == pathmode) {
                        intent.setClass(MainActivity.this, LearningCenter2.class);
                        startActivity(intent);
                    } else if (1 == pathmode) {
                        IntentCourseDetail(splashBean.getRefid());
                    }
                    break;
                case "evaluateCenter":
                    intent.setClass(MainActivity.this, MeasurementCenter.class);
                    startActivity(intent);
                    break;
                case "practice":
                    getOnlineData(splashBean.getRefid());
                    break;
                case "test":
                    getExamDetail(splashBean.getRefid());
                    break;
                case "surveyCenter":
                    if (0 == pathmode) {
                        intent.setClass(MainActivity.this, APP_research.class);
                        startActivity(intent);
                    } else if (1 == pathmode) {
                        intent.setClass(MainActivity.this, VoteDetailExtendActivity.class);
                        // The refid must be numeric, or parseInt throws here.
                        intent.putExtra("votePaperID", Integer.parseInt(splashBean.getRefid()));

                        startActivity(intent);
                    }
                    break;
                case "newsCenter":
                    if (0 == pathmode) {
                        intent.setClass(MainActivity.this,
                                InformationCenter.class);
                        startActivity(intent);

                    } else if (1 == pathmode) {
                        IntentNewDetail(splashBean.getRefid(), false);
                    }
                    break;
                case "game":
                    intent.setClass(MainActivity.this, GameInitializeActivity.class);
                    startActivity(intent);
                    break;
                case "incorrupt":
                    if (0 == pathmode) {
                        intent.setClass(MainActivity.this, LianZhengShiChuangActivity.class);
                        intent.putExtra("title", "廉政视窗");
                        startActivity(intent);
                    } else if (1 == pathmode) {
                        IntentCourseDetail(splashBean.getRefid());
                    }
                    break;
                case "index":
                    intent.setClass(MainActivity.this, DangXiaoMainActivity2.class);
                    startActivity(intent);

                    break;
                case "study":
                    if (0 == pathmode) {
                        intent.setClass(MainActivity.this, DangXiaoCourseListActivity.class);
                        intent.putExtra("title", "学习专区");
                        intent.putExtra("DXMode", 5);
                        // The static MODE_NEWS is set before the list screen starts; this case
                        // passes DXMode as an int, the news cases below pass it as a String.
                        DangXiaoMainActivity2.MODE_NEWS = "5";
                        startActivity(intent);
                    } else if (1 == pathmode) {
                        IntentCourseDetail(splashBean.getRefid());
                    }
                    break;
                case "authority":
                    if (0 == pathmode) {
                        intent.setClass(MainActivity.this, InfoDetailActivity.class);
                        intent.putExtra("isShowImg", false);
                        intent.putExtra("title", "权威解读");
                        intent.putExtra("DXMode", "1");
                        DangXiaoMainActivity2.MODE_NEWS = "1";
                        startActivity(intent);
                    } else if (1 == pathmode) {
                        IntentNewDetail(splashBean.getRefid(), true);
                    }
                    break;
                case "encyclopedia":
                    if (0 == pathmode) {
                        intent.setClass(MainActivity.this, InfoDetailActivity.class);
                        intent.putExtra("title", "党的百科");
                        intent.putExtra("isBaike", true);
                        intent.putExtra("DXMode", "4");
                        DangXiaoMainActivity2.MODE_NEWS = "4";
                        startActivity(intent);
                    } else if (1 == pathmode) {
                        IntentNewDetail(splashBean.getRefid(), true);
                    }
                    break;
                case "summary":
                    if (0 == pathmode) {
                        intent.setClass(MainActivity.this, InfoDetailActivity.class);
                        intent.putExtra("isShowImg", true);
                        intent.putExtra("title", "精品心得");
                        intent.putExtra("DXMode", "3");
                        DangXiaoMainActivity2.MODE_NEWS = "3";
                        startActivity(intent);
                    } else if (1 == pathmode) {
                        IntentNewDetail(splashBean.getRefid(), true);
                    }
                    break;
                case "literature":
                    if (0 == pathmode) {
                        intent.setClass(MainActivity.this, InfoDetailActivity.class);
                        intent.putExtra("isShowImg", true);
                        intent.putExtra("title", "文献资料");
                        intent.putExtra("DXMode", "2");
                        DangXiaoMainActivity2.MODE_NEWS = "2";
                        startActivity(intent);
                    } else if (1 == pathmode) {
                        IntentNewDetail(splashBean.getRefid(), true);
                    }
                    break;
                default:
                    // An unknown pathcode opens nothing and runs the deferred start-up work now.
                    onRestart();
                    break;
            }
            // For an unknown pathcode with such a pathmode, onRestart runs twice, but IsSetinit
            // was cleared on the first call, so SetInitView runs once.
            if (pathmode != 0 && pathmode != 1) {
                onRestart();
            }
            return;
        }
    }

    private DS_Course course;
    protected List<DS_Course> courseSaveList;

    // 跳转
    private void IntentCourseDetail(String CWCID) {
        NewBaseAjaxParams params = new NewBaseAjaxParams();
        params.put("CourseID", CWCID);
        FinalHttps http = new FinalHttps();
        http.post(HttpInterface.getCWInfo.address, params,
                new MyAjaxCallBack<Object>(MainActivity.this) {
                    public void onSuccess(Object arg0) {
                        super.onSuccess(arg0);
                        try {
                            List<DS_Course> list = JSONHandler.getBeanList(arg0.toString(), "data", DS_Course.class);
                            if (list != null && list.size() > 0) {
                                course = list.get(0);
                                if (course != null) {
                                    courseware();
                                }
                            } else {
                                MainActivity.this.onRestart();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        MainActivity.this.onRestart();
                    }
                });
    }

    // 跳转课件视频音频
    private void courseware() {
        Intent intent;
        if (course.getCourseType() == 10) {
            intent = new Intent(this, DangxiaoCourseDetailSpecialActivity.class);
        } else {
            intent = new Intent(this, DangxiaoCourseDetailActivity.class);
        }
        String refCode = course.getRefCode();
        intent.putExtra("isDangXiao", TextUtils.isEmpty(refCode) ? false : refCode.equals("7"));
        if ("9".equals(refCode)) {
            intent.putExtra("isLianZheng", true);
        } else {
            intent.putExtra("isLianZheng", false);
        }
        intent.putExtra("course", course);
        startActivity(intent);
    }


    // ------------------------------------------------跳转习题开始--------------------------------------------------
    protected void getExamDetail(String examid) {
        NewBaseAjaxParams params = new NewBaseAjaxParams();
        params.put("ExamPaperID", examid);
        FinalHttps http = new FinalHttps();
        http.post(HttpInterface.HIF_GetRealExamDetail2.address, params,
                new MyAjaxCallBack<Object>(MainActivity.this) {
                    public void onSuccess(Object arg0) {
                        super.onSuccess(arg0);
                        Gson gson = new Gson();
                        try {
                            JSONObject json = new JSONObject(arg0.toString());
                            if (json.optInt("result") == 1) {
                                String jplid = json.optString("jplid");
                                JSONArray array = json.optJSONArray("Questions");
                                Type type = new TypeToken<List<DS_Exam_detail_ques>>() {
                                }.getType();
                                ArrayList<DS_Exam_detail_ques> examDetailList = gson.fromJson(array.toString(), type);
                                if (examDetailList != null) {
                                    Intent intent = new Intent(context, RealExamDetailActivity.class);
                                    intent.putParcelableArrayListExtra("quesList", examDetailList);
                                    intent.putExtra("jplid", jplid);
                                    intent.putExtra("isTest", true);
                                    context.startActivity(intent);
                                } else {
                                    MainActivity.this.onRestart();
                                    context.showToast("获取问卷失败！");
                                }
                            } else {
                                String reason = JSONHandler.getKeyJson("reason", arg0.toString());
                                MainActivity.this.onRestart();
                                context.showToast(reason);
                            }
                        } catch (JSONException e) {
                            MainActivity.this.onRestart();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        MainActivity.this.onRestart();
                        context.showToast("网络错误");
                    }
                });
    }

    // -----------------------------------------同步练习---------------------------------
    private void getOnlineData(final String refid) {
        ExamDetailList.clear();
        NewBaseAjaxParams params = new NewBaseAjaxParams();
        params.put("Tcid", refid);
        FinalHttps http = new FinalHttps();
        http.post(HttpInterface.HIF_GetExamDetail2.address, params,
                new MyAjaxCallBack<Object>(MainActivity.this) {
                    public void onSuccess(Object arg0) {
                        super.onSuccess(arg0);
                        try {
                            String success = JSONHandler.getKeyJson("success", arg0.toString());
                            if ("true".equals(success)) {
                                Gson gson = new Gson();
                                Type type = new TypeToken<Decoded_JSON_exam>() {
                                }.getType();
                                Decoded_JSON_exam examDetail = gson.fromJson(arg0.toString(), type);
                                List<DS_Exam_detail_ques> examDetailList = examDetail.data.jsonArray;
                                if (examDetailList == null || examDetailList.size() == 0) {
                                    MainActivity.this.onRestart();
                                    context.showToast("无答卷！");
                                    return;
                                }
                                ExamDetailList.addAll(examDetailList);
                                // Questions are saved in a background thread to a table named
                                // after refid. For example, refid "12" gives
                                // table_offline_ques_detail12. The exam screen opens without
                                // waiting for the save to finish. It saves a copy, since the next
                                // exam opened clears the shared list.
                                final ArrayList<DS_Exam_detail_ques> examDetailCopy = new ArrayList<DS_Exam_detail_ques>(ExamDetailList);
                                new Thread() {
                                    public void run() {
                                        ExamDBUtils.checkAndUpdateColumn(context, "table_offline_ques_detail" + refid);
                                        DBStore.saveList(examDetailCopy, "table_offline_ques_detail" + refid);
                                    }
                                }.start();
                                Intent intent = new Intent(context, ExamDetailActivity2.class);
                                // The exam paper id is the numeric refid, so refid must parse as
                                // an int.
                                intent.putExtra("exampaperid", Integer.parseInt(refid));
                                intent.putExtra("ExamPaperName", examDetail.data.ExamPaperName);
                                intent.putExtra("time", examDetail.data.time);
                                context.startActivity(intent);
                            }
                        } catch (Exception e) {
                            // Any failure after the reply arrives, parsing included, runs the
                            // deferred start-up work.
                            MainActivity.this.onRestart();
                        }
                    }
                });
    }

    // ------------------------------------------------跳转习题结束--------------------------------------------------
    private void IntentNewDetail(final String lastId, final boolean isDangXiao) {
        NewBaseAjaxParams params = new NewBaseAjaxParams();
        params.put("cmsid", lastId);
        FinalHttps http = new FinalHttps();
        http.post(HttpInterface.iscollection.address, params,
                new MyAjaxCallBack<Object>(MainActivity.this) {
                    public void onSuccess(Object arg0) {
                        super.onSuccess(arg0);
                        try {
                            String resultfromServer = JSONHandler.getKeyJson("result", arg0.toString());
                            if ("1".equals(resultfromServer))
                                msg_newlist.setCollection("1");
                            else
                                msg_newlist.setCollection("0");
                            // Callers pass splashBean's refid as lastId, so the news id here
                            // matches the cmsid sent above.
                            msg_newlist.setNewsid(Integer.parseInt(splashBean.getRefid()));
                            msg_newlist.setUrl(splashBean.getUrl());
                            msg_newlist.setTitle("");
                            msg_newlist.setPicurl("");
                            msg_newlist.setHasimg("0");
                            Intent inten = new Intent();
                            if (isDangXiao) {
                                inten.setClass(MainActivity.this, DangXiaoNewsInfoAty.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("MSG_NewList", msg_newlist);
                                inten.putExtras(bundle);
                                startActivity(inten);
                            } else {
                                inten.setClass(MainActivity.this, NewsInfoAty.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("image_url", splashBean.getUrl());
                                bundle.putString("newsid", splashBean.getRefid());
                                bundle.putString("title", "");
                                bundle.putSerializable("MSG_NewList", msg_newlist);
                                inten.putExtras(bundle);
                                startActivity(inten);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                    }

                });
    }

    /**
     * Gson target for the practice reply: a "data" object holding time, ExamPaperName and the
     * questions under "jsonArray".
     */
    class Decoded_JSON_exam {
        public Data data;

        class Data {
            public String time;
            public String ExamPaperName;
            public List<DS_Exam_detail_ques> jsonArray;
        }
    }

    /**
     * The same list object as MessageAdapter.ExamDetailList, so the clear and addAll in
     * getOnlineData change that shared list.
     */
    List<DS_Exam_detail_ques> ExamDetailList = MessageAdapter.ExamDetailList;

    /**
     * Besides the system's own calls, the routing code calls this directly; the IsSetinit check
     * makes the deferred sync and the reshown tab bar happen only once.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (IsSetinit) {
            IsSetinit = false;
            ll_all.setVisibility(View.VISIBLE);
            SetInitView();
        }
    }

}
