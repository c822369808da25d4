/*
 * Shows the signed-in user's head image, name and points from the shared MyApplication.myInfo
 * cache, and repaints them whenever that cache may have changed. onCreate paints once through
 * initData, then registers a permission-guarded receiver for two update actions that repaints
 * again; results from SettingActivity and from the tab host repaint the same way. Logout clears
 * the stored profile and opens LoginActivity with FLAG_ACTIVITY_CLEAR_TOP. Back must be pressed
 * twice within two seconds to end the app. The receiver is released in both finish and onDestroy.
 */
package com.zendaro.footprint;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.LoginActivity;
import com.zendaro.main3guangxi.OnTabActivityResultListener;
import com.zendaro.main3guangxi.R;
import com.zendaro.model.DS_MyInfo;
import com.zendaro.util.ActivityStackControlUtil;
import com.zendaro.util.BitmapUtil;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.ImgShow;
import com.zendaro.util.JsonUtil;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.MyApplication;
import com.zendaro.util.view.BaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Shows the profile cached in MyApplication.myInfo and reloads it on a "com.zendaro.myInfoUpdate"
 * broadcast, on a tab result or on return from settings.
 */
public class MyFootPrintActivity extends BaseActivity implements OnTabActivityResultListener {
    @ViewInject(id = R.id.name)
    TextView name;
    @ViewInject(id = R.id.jifen1)
    TextView jifen;
    @ViewInject(id = R.id.grade)
    TextView grade;
    @ViewInject(id = R.id.userImg)
    ImageView userImg;
    @ViewInject(click = "click_favorite", id = R.id.favorite)
    View favorite;
    @ViewInject(click = "click_setting", id = R.id.setting)
    View setting;
    @ViewInject(click = "click_loginOut", id = R.id.loginOut)
    View loginOut;
    @ViewInject(id = R.id.progressBar)
    ProgressBar progressBar;
    /**
     * Kept so finish and onDestroy can pass it to releaseReceiver, whose return value is stored
     * back here.
     */
    private BroadcastReceiver infoUpdateReceiver;
    /**
     * Filled only by getMyInfo from the server reply; initData ignores it and reads
     * MyApplication.myInfo instead.
     */
    private DS_MyInfo myInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_footprint);
        setActivityTitle("更多");
        // Runs before the receiver exists, so the first paint uses the cache exactly as it stands
        // when the screen opens.
        initData();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zendaro.myInfoUpdate");
        // SettingActivity sends this action after a successful save, so a new head image shows up
        // here.
        filter.addAction("dgl.headimg.update");
        infoUpdateReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                initData();
            }
        };
        // Only senders holding this permission reach the receiver; it is unregistered in finish or onDestroy.
        registerReceiver(infoUpdateReceiver, filter, "com.zendaro.main3guangxi.permissions.broadcast", null);
    }

    /**
     * Reads MyApplication.myInfo afresh on each call, so whatever was last saved there is shown. A
     * local head file wins when it exists; otherwise the image is loaded from the head URL.
     */
    private void initData() {
        if (MyApplication.myInfo.getMyHeadImg().exists()) {
            userImg.setBackgroundDrawable(BitmapUtil.FiletoDrawable(MyApplication.myInfo.getMyHeadImgPath()));
        } else {
            ImgShow.displayHead(userImg, MyApplication.myInfo.getHeadUrl());
        }
        name.setText(MyApplication.myInfo.getName());
        // Points get the label prefix, so 120 points shows as "积分：120".
        jifen.setText("积分：" + MyApplication.myInfo.getJifen());
    }

    /**
     * Posts UserID to the personal-info endpoint and paints from the parsed reply. Unlike
     * initData, it always loads the head from the URL and never writes to MyApplication.myInfo. If
     * parsing yields null, the views keep their old content.
     */
    private void getMyInfo() {
        NewBaseAjaxParams params = new NewBaseAjaxParams();
        params.put("UserID", MyApplication.myUserID);
        new FinalHttps().post(HttpInterface.HIF_GetPersnalInfo.address, params, new MyAjaxCallBack<Object>(this) {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                myInfo = JsonUtil.fromJson((String) t, DS_MyInfo.class);
                if (myInfo != null) {
                    ImgShow.display(userImg, myInfo.getHeadUrl());
                    name.setText(myInfo.getName());
                    jifen.setText("积分：" + myInfo.getJifen());
                }
            }
        });
    }

    public void click_favorite(View v) {
    }

    public void click_setting(View v) { // 个人信息
        // Request code 1; onActivityResult repaints for any code or result, including a cancel.
        startActivityForResult(new Intent(this, SettingActivity.class), 1);
    }

    public void click_loginOut(View v) { // 退出登录
        // The stored profile is cleared before the login screen opens.
        new DS_MyInfo().deleteInfo();

        // 启动登录页面
        Intent intent = new Intent(this, LoginActivity.class);
        // If LoginActivity is already on the stack, the activities above it are finished instead
        // of a second copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {// 按下的如果是BACK
            // exitTime starts at 0, so the first press always shows the toast. A second press
            // within 2000 ms, e.g. 1500 ms later, ends the program. A press after 3000 ms shows
            // the toast again and restarts the window.
            if (System.currentTimeMillis() - exitTime > 2000) {
                showToast("再按一次退出掌上学苑 ");
                exitTime = System.currentTimeMillis();
            } else {
                ActivityStackControlUtil.finishProgram();
            }
            // Back is reported as handled, so the default back behaviour never runs here.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Time of the last press that showed the exit toast; it is 0 until the first press.
     */
    private long exitTime;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        initData();
    }

    @Override
    public void onTabOnResume() {
    }

    @Override
    public void onTabActivityResult(int requestCode, int resultCode, Intent data) {
        // Tab results repaint from the cache just like direct activity results.
        initData();
    }

    @Override
    public void finish() {
        // The value returned by releaseReceiver replaces the field, so a later call from onDestroy
        // sees whatever this call left behind.
        infoUpdateReceiver = releaseReceiver(infoUpdateReceiver);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        infoUpdateReceiver = releaseReceiver(infoUpdateReceiver);
        super.onDestroy();
    }
}
