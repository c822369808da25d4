/*
 * Builds the main screen as a TabHost whose five tabs each embed a full activity through a
 * LocalActivityManager, with an icon, a label and a count badge on every tab indicator. Badge
 * counts come from a server request that runs once in onCreate and again whenever the
 * permission-guarded "dangxiao_main_update_receiver" broadcast reaches the registered receiver,
 * which posts message 0 to the handler. This activity sends that broadcast itself on every tab
 * change and in onResume, so both refresh the badges. A self-rescheduling runnable refreshes the
 * stored login tokens hourly, starting 10 seconds after creation, and onDestroy removes it along
 * with the receiver. Activity results and resume events are forwarded to the current tab's
 * activity when it implements OnTabActivityResultListener.
 */
package com.zendaro.main3guangxi;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.zendaro.dangxiao.BadgeViewBean;
import com.zendaro.dangxiao.DangXiaoMainActivity;
import com.zendaro.four.ClassCenter;
import com.zendaro.four.InformationCenter;
import com.zendaro.four.LearningCenter2;
import com.zendaro.four.MeasurementCenter;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.model.ZxTitleBadge;
import com.zendaro.search.SearchActivity;
import com.zendaro.util.CheckUpdate;
import com.zendaro.util.ConstAnts;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.MyApplication;
import com.zendaro.util.SharePrefSaver;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.readystatesoftware.viewbadger.BadgeView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class MainTabActivity extends Activity {
    /**
     * Hosts the tab activities in single-activity mode; it must get dispatchCreate before
     * tabHost.setup(lam), and dispatchDestroy when this screen is torn down.
     */
    private LocalActivityManager lam;
    TabHost tabHost;
    View courseTab;
    View searrchTab;
    View downloadTab;
    View testTab;
    /** 更多 */
    View moreTab;
    ActivityManager aManager;
    private BroadcastReceiver broadcastReceiver;
    private UpdateBrocastReceiver brocastReceiver;
    /**
     * Shared static copy of the latest badge counts; each successful updateCourseNum response
     * replaces it before SetTabbadge reads it.
     */
    public static BadgeViewBean badgeviewbean = new BadgeViewBean();
    public static List<ZxTitleBadge> listTitleBadge = new ArrayList<ZxTitleBadge>();
    private String Nowtabid;
    /**
     * Tab tags and labels, in the same order as the intents, icons and badges built in onCreate;
     * onTabChanged compares tab ids against these strings.
     */
    String[] title = new String[] { "网上党校", "资讯中心", "学习中心", "班级中心", "考评中心" };
    /**
     * Built from fields that are still null at this point; onCreate fills the array slots, not
     * those fields, so courseTab and the other four fields stay null.
     */
    View tabs[] = new View[] { courseTab, searrchTab, downloadTab, testTab,
            moreTab };

    /** 退出时的时间 */
    private long exitTime;

    TextView newActions_1;
    TextView newActions_2;
    TextView newActions_3;
    TextView newActions_4;
    TextView newActions_5;
    /**
     * Like tabs, this array copies five field values that are null when it is built.
     */
    TextView newActions[] = new TextView[] { newActions_1, newActions_2,
            newActions_3, newActions_4, newActions_5 };
    MainTabActivity main;
    /**
     * Badges in tab order 0 to 4; SetTabbadge addresses them by these indexes, so it relies on the
     * loop in onCreate having added all five.
     */
    List<BadgeView> listview = new ArrayList<BadgeView>();
    /**
     * Index of the tab shown at start; 2 selects the third entry of title and intents.
     */
    int tadid = 2;

    /**
     * Message 0 runs updateCourseNum; the broadcast receiver only posts this message, so every
     * qualifying broadcast sends a new request.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 0) {
                updateCourseNum();
            }
        };
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_content);
        // The request is asynchronous; its callback writes to the badges in listview, which the
        // tab loop below fills.
        updateCourseNum();
        main = this;
        tabHost = (TabHost) findViewById(R.id.tabhost);
        tabHost.setup();
        lam = new LocalActivityManager(this, true);
        lam.dispatchCreate(savedInstanceState);
        // This overload is needed because each tab's content is given as an intent, which TabHost
        // launches through the local activity manager.
        tabHost.setup(lam);
        tokenSaver = new SharePrefSaver(MyApplication.getContext(), "Token");
        // First token refresh after 10 s (10 * 1000 ms); the runnable then reschedules itself
        // every HEART_BEAT_RATE.
        mHandler.postDelayed(heartBeatRunnable, 10 * 1000);

        Intent[] intents = new Intent[] {
                new Intent(this, DangXiaoMainActivity.class),//党校
                new Intent(this, InformationCenter.class),//资讯
                new Intent(this, LearningCenter2.class), //学习中心
                new Intent(this, ClassCenter.class),//班级中心
                new Intent(this, MeasurementCenter.class)};//考评中心
        Drawable[] draws = new Drawable[] {
                this.getResources().getDrawable(R.drawable.maintab_selector_0),
                this.getResources().getDrawable(R.drawable.maintab_selector_1),
                this.getResources().getDrawable(R.drawable.maintab_selector_2),
                this.getResources().getDrawable(R.drawable.maintab_selector_3),
                this.getResources().getDrawable(R.drawable.maintab_selector_4)
        };

        // Setting the private mCurrentTab to -2 stops TabHost.addTab, which auto-selects tab 0
        // only while mCurrentTab is -1, from launching the first tab's activity as tabs are added;
        // any reflection failure is printed and ignored.
        try {
            Field field = tabHost.getClass().getDeclaredField("mCurrentTab");
            field.setAccessible(true);
            field.setInt(tabHost, -2);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each pass inflates one indicator, registers the tab with its intent, sets the icon and
        // label, and attaches a BadgeView to the tab_forcusbg view; the index i ties title,
        // intents, draws and listview together.
        for (int i = 0; i < tabs.length; i++) {
            tabs[i] = LayoutInflater.from(this).inflate(R.layout.tabmini, null);
            tabHost.addTab(tabHost.newTabSpec(title[i]).setIndicator(tabs[i])
                    .setContent(intents[i]));
            TextView c_tabLable = (TextView) tabs[i].findViewById(R.id.tab_label);
            tabs[i].findViewById(R.id.tab_bg);
            View c_forceBg= tabs[i].findViewById(R.id.tab_forcusbg);
            ImageView c_icon = (ImageView) tabs[i].findViewById(R.id.tab_icon);
            c_icon.setBackgroundDrawable(draws[i]);
            c_tabLable.setText(title[i]);

            BadgeView badge = new BadgeView(MainTabActivity.this, c_forceBg);
            badge.setTextColor(Color.WHITE);
            badge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
            badge.setAlpha(1f);
            badge.setBadgeMargin(0, 0);
            listview.add(badge);
        }
        // Moves mCurrentTab to a value other than tadid (1 when tadid is 0, otherwise 0) so
        // setCurrentTab(tadid) is not skipped as a reselect and actually launches that tab; with
        // tadid 2 it is set to 0.
        try {
            Field field = tabHost.getClass().getDeclaredField("mCurrentTab");
            field.setAccessible(true);
            if (tadid == 0) {
                field.setInt(tabHost, 1);
            } else {
                field.setInt(tabHost, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        tabHost.setCurrentTab(tadid);
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabid) {
                // Sends the badge-refresh action under the app permission; the receiver registered
                // in UpdateBrocastReceiver() picks it up and triggers updateCourseNum.
                MainTabActivity.this
                        .sendBroadcast(new Intent("dangxiao_main_update_receiver"),
                                "com.zendaro.main3guangxi.permissions.broadcast");
                idtrued = false;
                // The shake listener runs only while the tab tagged title[1] is selected; tabid is
                // the tag given to newTabSpec.
                if (SearchActivity.shakeListener != null) {
                    if (tabid.equals(title[1])) {
                        SearchActivity.shakeListener.start();
                    } else {
                        SearchActivity.shakeListener.stop();
                    }
                }

            }
        });
        new CheckUpdate(MainTabActivity.this, "main").StartUpdate();
        saver = new SharePrefSaver(MainTabActivity.this, "checkupdateVison");
        PWDSaver = new SharePrefSaver(MainTabActivity.this, "isNeedChangePWD");
        // Stored notice version, defaulting to "0" when absent or empty so the parse below
        // succeeds; a non-numeric stored value makes Integer.parseInt throw.
        checkupdateVison = saver.readStr("checkupdateVison");
        if (checkupdateVison == null || checkupdateVison.equals("")) {
            checkupdateVison = "0";
        }

        // The notice dialog shows while the stored version is lower than ConstAnts.CHECK_VERSION;
        // e.g. stored 3 against 4 shows it, and once OK stores 4, 4 < 4 is false and it stays
        // hidden.
        if (Integer.parseInt(checkupdateVison) < Integer
                .parseInt(ConstAnts.CHECK_VERSION)) {
            dialog = new Dialog(MainTabActivity.this, R.style.MyCustomDialog);
            dialog.setContentView(R.layout.update_text);
            TextView okBtn = (TextView) dialog.findViewById(R.id.update_text_ok);
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saver.save("checkupdateVison", ConstAnts.CHECK_VERSION);
                    dialog.dismiss();

                }
            });
            dialog.show();
        }
        // Registered after the initial request; only senders holding the permission string reach
        // it, and onDestroy unregisters it.
        UpdateBrocastReceiver();
    }

    Dialog dialog;
    String checkupdateVison;
    SharePrefSaver saver;
    SharePrefSaver PWDSaver;

    /**
     * 获取新课程数并更新标签角标
     */
    private void updateCourseNum() {
        // Posts with default params to the new-lectures count endpoint; on success the "data"
        // object becomes badgeviewbean, badges are redrawn, then "dangxiao_main_update_receiver1"
        // is broadcast without a permission. A JSONException, such as a missing "data" key, is
        // printed and leaves the previous counts and badges unchanged.
        NewBaseAjaxParams params = new NewBaseAjaxParams();
        FinalHttps fh = new FinalHttps();
        fh.post(HttpInterface.DX_GetNewLecturesCount.address, params,
                new AjaxCallBack<Object>() {

                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                        Gson gson = new Gson();
                        try {
                            JSONObject jo = new JSONObject(t.toString());

                            badgeviewbean = gson.fromJson(jo.getJSONObject("data").toString(),
                                    new TypeToken<BadgeViewBean>() {
                                    }.getType());

                            SetTabbadge();
                            System.out.println("==========" + listTitleBadge);
                            MainTabActivity.this
                                    .sendBroadcast(new Intent("dangxiao_main_update_receiver1"));
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 获取考评URL
     */
    private void getEvaluationUrl() {
        // Posts the user account as "key"; the returned "object" string is read but not stored,
        // and parse errors are only printed.
        NewBaseAjaxParams params = new NewBaseAjaxParams();
        params.put("key", MyApplication.myInfo.getUserAcount());
        FinalHttps fh = new FinalHttps();
        fh.post(HttpInterface.getEvaluationUrl.address, params,
                new AjaxCallBack<Object>() {

                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                        try {
                            JSONObject jo = new JSONObject(t.toString());
                            jo.getString("object");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    private void SetTabbadge() {
        // Broadcasts "dangxiao_main_update_receiver2" under the app permission before the badges
        // are redrawn.
        this.sendBroadcast(new Intent("dangxiao_main_update_receiver2"),
                "com.zendaro.main3guangxi.permissions.broadcast");
        String onlinePartySchool = badgeviewbean.getOnlinePartySchool();
        String information = badgeviewbean.getInformation();
        String learningCenter = badgeviewbean.getLearningCenter();
        String classCenter = badgeviewbean.getClassCenter();
        String evaluationCenter = badgeviewbean.getEvaluationCenter();

        // Each of the five counts, in tab order, hides its badge when empty or exactly "0" and
        // otherwise shows the string unchanged; e.g. information "3" shows 3 on tab 1, while "00"
        // would still be shown.
        if (TextUtils.isEmpty(onlinePartySchool) || onlinePartySchool.equals("0")) {
            listview.get(0).hide();
        } else {

            listview.get(0).setText(onlinePartySchool);
            listview.get(0).show();
        }
        if (TextUtils.isEmpty(information) || information.equals("0")) {
            listview.get(1).hide();
        } else {
            listview.get(1).setText(information);
            listview.get(1).show();
        }
        if (TextUtils.isEmpty(learningCenter) || learningCenter.equals("0")) {
            listview.get(2).hide();
        } else {
            listview.get(2).setText(learningCenter);
            listview.get(2).show();
        }
        if (TextUtils.isEmpty(classCenter) || classCenter.equals("0")) {
            listview.get(3).hide();
        } else {
            listview.get(3).setText(classCenter);
            listview.get(3).show();
        }
        if (TextUtils.isEmpty(evaluationCenter) || evaluationCenter.equals("0")) {
            listview.get(4).hide();
        } else {
            listview.get(4).setText(evaluationCenter);
            listview.get(4).show();
        }


    }

    boolean idtrued = true;

    /**
     * Listens for "dangxiao_main_update_receiver" only; with a null scheduler, onReceive runs on
     * the main thread.
     */
    private void UpdateBrocastReceiver() {
        brocastReceiver = new UpdateBrocastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("dangxiao_main_update_receiver");
        registerReceiver(brocastReceiver, intentFilter,
                "com.zendaro.main3guangxi.permissions.broadcast", null);
    }

    class UpdateBrocastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(brocastReceiver);
        // The hourly token refresh and the hosted tab activities end with this screen.
        mHandler.removeCallbacks(heartBeatRunnable);
        // Destroys the embedded tab activities; isFinishing() tells the manager whether this
        // screen is really finishing.
        lam.dispatchDestroy(isFinishing());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("======MainTabActivity=");
        Log.v("MainTabActivity", "onActivityResult");
        // Results go only to the tab activity currently shown; other tabs' activities never see
        // them, and super still runs afterwards.
        Activity subActivity = lam.getCurrentActivity();
        if (subActivity instanceof OnTabActivityResultListener) {
            // 调用子控件来处理
            OnTabActivityResultListener listener = (OnTabActivityResultListener) subActivity;
            listener.onTabActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground sends the refresh broadcast, so badge counts are requested
        // again; the current tab's activity then gets onTabOnResume.
        this.sendBroadcast(new Intent("dangxiao_main_update_receiver"),
                "com.zendaro.main3guangxi.permissions.broadcast");

        Activity subActivity = lam.getCurrentActivity();
        if (subActivity instanceof OnTabActivityResultListener) {
            // 调用子控件来处理
            ((OnTabActivityResultListener) subActivity).onTabOnResume();
        }
    }

    /**
     * 60 * 60 * 1000 = 3,600,000 ms, one hour between token refreshes.
     */
    private static final long HEART_BEAT_RATE = 60 * 60 * 1000;
    private Handler mHandler = new Handler();
    /**
     * Refreshes, then posts itself again, so it repeats until onDestroy removes it from mHandler.
     */
    private Runnable heartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            RefushJWT();
            mHandler.postDelayed(this, HEART_BEAT_RATE);// 每隔1小时重新获取
        }
    };
    SharePrefSaver tokenSaver;
    private long sendTime = 0L;

    /**
     * Sends the stored "refreshtoken"; on success each non-empty new value overwrites its stored
     * key, and MyApplication.updateToken() runs even if both were empty. A response missing either
     * key throws JSONException before anything is saved, leaving the old tokens in place.
     */
    private void RefushJWT() {
        NewBaseAjaxParams params = new NewBaseAjaxParams();
        params.put("token", tokenSaver.readStr("refreshtoken"));
        FinalHttps fh = new FinalHttps();
        fh.post(HttpInterface.RefushJWT.address, params,
                new AjaxCallBack<Object>() {
                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                        try {
                            JSONObject jsonObject = new JSONObject(t.toString());
                            String token = jsonObject.getString("token");
                            String refreshToken = jsonObject
                                    .getString("refreshtoken");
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
}
