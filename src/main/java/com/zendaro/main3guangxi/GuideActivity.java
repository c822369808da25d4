/*
 * Launch screen that routes the user onward. Push launches, and launches while MainActivity
 * already runs, exit at once. Otherwise it shows the splash and starts asynchronous requests for
 * an advertisement and a token refresh. After the ad reply or a 2-second fallback, it shows a
 * one-time feature guide on first use, then the ad with a countdown if one came back. Finally it
 * opens MainActivity (with a background re-login) or LoginActivity, depending on the autoLogin
 * flag. Handler message 1 starts the guide-or-ad stage; message 2 ticks the countdown.
 */
package com.zendaro.main3guangxi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.model.DS_MyInfo;
import com.zendaro.model.Welcome_Splash;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.ImgShow;
import com.zendaro.util.JSONHandler;
import com.zendaro.util.JsonUtil;
import com.zendaro.util.MyApplication;
import com.zendaro.util.SharePrefSaver;
import com.zendaro.util.jpush.JPushMsgReceiver;
import com.zendaro.util.view.BaseActivity;
import com.zendaro.util.view.MyScrollLayout;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 欢迎页
 */
public class GuideActivity extends BaseActivity {
    private Boolean firstused = false;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private ImageView[] imgs;
    private int count;
    private int currentItem;
    private Intent mJPushIntent;
    private boolean isGoToGame = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A push launch forwards the same intent, retargeted, to MainActivity. finish() does not
        // return, so onCreate returns right after it.
        if (getIntent().getBooleanExtra("fromJPush", false)){
            mJPushIntent = getIntent();
            mJPushIntent.setClass(this, MainActivity.class);
            startActivity(mJPushIntent);
            finish();
            return;
        }
        // When MainActivity is already running, the splash closes instead of stacking a second
        // launch flow over it.
        if (JPushMsgReceiver.isExistMainActivity(this, MainActivity.class)) {
            finish();
            return;
        }

        setContentView(R.layout.welcome_splash);
        // tokenSaver must be set here, before RefushJWT and any later loginClick reply, because
        // both use it.
        tokenSaver = new SharePrefSaver(MyApplication.getContext(),
                "Token");
        iv_img = (ImageView) findViewById(R.id.iv_img);
        tv_time = (TextView) findViewById(R.id.tv_time);
        ll_pass = (LinearLayout) findViewById(R.id.ll_pass);
        GetData();
        // Fallback trigger: if the advertisement request has not sent message 1 within 2 seconds,
        // this one moves the flow on.
        handler.sendEmptyMessageDelayed(1, 2000);
        RefushJWT();
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getBooleanExtra("fromJPush", false)){
            mJPushIntent = intent;
            mJPushIntent.setClass(this, MainActivity.class);
            startActivity(mJPushIntent);
            finish();
        }
    }

    private ImageView iv_img;
    private TextView tv_time;
    private LinearLayout ll_pass;
    private boolean isShowAdvertising=false;
    List<Welcome_Splash> Listdata = new ArrayList<Welcome_Splash>();
    /**
     * Countdown length in seconds; it stays 5 unless the advertisement reply supplies its own
     * value.
     */
    private int TIMEKEEPING = 5 ;
    /**
     * Stays null unless the user taps the advertisement image; it is passed to the next screen as
     * the splashBean extra.
     */
    private  Welcome_Splash splashBean=null;
    /**
     * Shows the advertisement only when one with an image path arrived and the guide is not
     * pending; otherwise it goes straight to Enter.
     */
    private void ShowAdvertising()
    {
        if(isShowAdvertising&&!firstused){
            // The guide may have replaced the content view, so the splash layout is restored and
            // its views are looked up again before use.
            if (findViewById(R.id.iv_img) != iv_img) {
                setContentView(R.layout.welcome_splash);
                iv_img = (ImageView) findViewById(R.id.iv_img);
                tv_time = (TextView) findViewById(R.id.tv_time);
                ll_pass = (LinearLayout) findViewById(R.id.ll_pass);
            }
            ImgShow.display(iv_img, Listdata.get(0).getIocpath());
            // Removing any queued tick first keeps a second call from running two countdowns at
            // once.
            handler.removeMessages(2);
            handler.sendEmptyMessageDelayed(2, 1000);
            tv_time.setText(TIMEKEEPING+"");
            ll_pass.setVisibility(View.VISIBLE);
            ll_pass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Enter();

                }
            });
            iv_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    splashBean = Listdata.get(0);
                    Enter();
                }
            });
        } else
        {
            Enter();
        }
    }
    @SuppressLint("HandlerLeak")
    private Handler handler= new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==1)
            {
                // Drops any other message 1 still queued, such as the 2-second fallback when the
                // advertisement reply arrives first.
                handler.removeMessages(1);
                ShowFirst();
            }else if(msg.what==2)
            {
                // Each tick lowers the count by one and reschedules. With 3 seconds the view shows
                // 3, then 2, 1 and 0 at one-second steps, and Enter runs on the tick after 0,
                // about 4 seconds in.
                if(TIMEKEEPING>0)
                {
                    TIMEKEEPING--;
                    tv_time.setText(TIMEKEEPING+"");
                    handler.sendEmptyMessageDelayed(2, (long)1000);
                }else{
                    Enter();
                }
            }
        }
    };
    /**
     * Single exit from the splash: the skip button, an image tap, the end of the countdown and the
     * no-ad path all arrive here.
     */
    private void Enter()
    {
        // Stops the countdown so it cannot call Enter again after navigation has started.
        handler.removeMessages(2);
        // The autoLogin flag decides between MainActivity with a background re-login and the login
        // screen.
        if (new SharePrefSaver(this,"autoLogin").readBool("ifAutoLogin")) {
            ShowMain();
        }else {
            ShowLogin();
        }
    }
    private void GetData()
    {
        AjaxParams params = new AjaxParams();
        new FinalHttps().get(HttpInterface.GetAdvertisementPager.address, params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    JSONObject jb = new JSONObject(t.toString());
                    // When result is not "1", no message 1 is sent from here, and the 2-second
                    // fallback moves the flow on.
                    if ("1".equals(jb.getString("result"))){
                        try {
                            Listdata = JSONHandler.getBeanList(t.toString(), "data", Welcome_Splash.class);

                            // An empty data list makes get(0) throw. The inner catch swallows it
                            // and message 1 is skipped, leaving the fallback to continue.
                            if (!TextUtils.isEmpty(Listdata.get(0).getIocpath()))
                            {
                                isShowAdvertising=true;
                                TIMEKEEPING=Listdata.get(0).getSeconds();
                                tv_time.setText(TIMEKEEPING+"");
                            }
                            handler.sendEmptyMessageDelayed(1, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessageDelayed(1, 0);
                }
            }
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                handler.sendEmptyMessageDelayed(1, 0);
            }
        });

    }
    /**
     * Decides whether to show the feature guide; the firstused preference defaults to true, so a
     * fresh install sees it once.
     */
    private void ShowFirst()
    {
        sharedPreferences = getSharedPreferences("firstused", Context.MODE_PRIVATE);
        firstused = sharedPreferences.getBoolean("firstused", true);
        if (firstused) {
            editor = sharedPreferences.edit();
            // The flag is committed as false before the guide appears, so leaving partway through
            // does not bring the guide back.
            editor.putBoolean("firstused", false);
            firstused = false;
            editor.commit();
            setContentView(R.layout.whats_new);
            MyScrollLayout ScrollLayout = (MyScrollLayout) findViewById(R.id.ScrollLayout);
            LinearLayout llayout = (LinearLayout) findViewById(R.id.llayout);
            count = ScrollLayout.getChildCount();
            imgs = new ImageView[count];
            for (int i = 0; i < count; i++) {
                imgs[i] = (ImageView) llayout.getChildAt(i);
                imgs[i].setEnabled(true);
                imgs[i].setTag(i);
            }

            currentItem = 0;
            imgs[currentItem].setEnabled(false);
            ScrollLayout.SetOnViewChangeListener(new MyScrollLayout.OnViewChangeListener() {

                public void OnViewChange(int viewIndex) {
                    // An index past the last page means the user scrolled beyond the guide, which
                    // ends it the same way as the goLogin button.
                    if (viewIndex > count - 1) {
                        ShowAdvertising();
                        return;
                    }
                    if (viewIndex >= 0 && viewIndex <= count - 1) {
                        if (currentItem == viewIndex)
                            return;
                        imgs[currentItem].setEnabled(true);
                        imgs[viewIndex].setEnabled(false);
                        currentItem = viewIndex;
                        return;
                    }
                }
            });

            Button goLogin = (Button)findViewById(R.id.goLogin);
            goLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShowAdvertising();
                }
            });
        }
        else //不是第一次用
        {
            ShowAdvertising();
        }
    }
    /**
     * The isFinishing check stops a second navigation if Enter is reached twice before this
     * activity closes.
     */
    private void ShowLogin() {
        if (isFinishing()){
            return;
        }
        Intent intent = new Intent(GuideActivity.this,LoginActivity.class);
        intent.putExtra("splashBean",splashBean);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
    private SharePrefSaver tokenSaver ;
    /**
     * Wipes the stored user info and the autoLogin flag, then opens the login screen in a cleared
     * task. A rejected background re-login lands here even after MainActivity has opened.
     */
    public void loginOut() {
        new DS_MyInfo().deleteInfo();
        new SharePrefSaver(this, "autoLogin").save("ifAutoLogin", false);
        Intent intent = new Intent(GuideActivity.this,LoginActivity.class);
        intent.putExtra("splashBean",splashBean);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
    private void ShowMain() {
        if (isFinishing()){
            return;
        }
        // The re-login runs asynchronously, and MainActivity starts without waiting for its reply.
        loginClick();
        Intent intent = new Intent(GuideActivity.this,MainActivity.class);
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            intent.putExtra("isGame", true);
        }else if (isGoToGame){
            intent.putExtra("isGame",true);
        }
        intent.putExtra("splashBean",splashBean);
        startActivity(intent);
        finish();
    }

    /**
     * Logs in again with the account and password held in MyApplication, refreshing the saved
     * tokens and user info on success.
     */
    public void loginClick() {
        NewBaseAjaxParams params = new NewBaseAjaxParams();
        params.put("UserName", MyApplication.myUserAcount);
        params.put("PWD",MyApplication.myPassword);
        new FinalHttps().post(HttpInterface.HIF_Login.address, params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                HttpInterface.HIF_Login.result result = JsonUtil.fromJson((String) t,
                        HttpInterface.HIF_Login.result.class);
                if (result == null) {
                    return;
                }

                // Result 1 stores both tokens and the user info, then reloads MyApplication's
                // copies; any exception there is only printed. Any other result signs the user
                // out.
                if (result.result == 1) {
                    try {
                        tokenSaver.save("token", result.token);
                        tokenSaver.save("refreshtoken", result.refreshtoken);
                        result.userInfo.saveInfo();
                        MyApplication.updateMyinfo();
                        MyApplication.updateToken();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    loginOut();
                }

            }

            // Network failures are ignored, so the user stays signed in with the existing tokens.
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
            }
        });
    }
    /**
     * Exchanges the saved refresh token for new tokens at startup.
     */
    private void RefushJWT()
    {
        NewBaseAjaxParams params = new NewBaseAjaxParams();
        // The refresh token is sent in the token field, where the common parameters had put the
        // access token.
        params.put("token",tokenSaver.readStr("refreshtoken"));
        new FinalHttps().post(HttpInterface.RefushJWT.address, params, new AjaxCallBack<Object>() {

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    JSONObject jsonObject= new JSONObject(t.toString());
                    // getString throws when a key is missing, so a reply without token or
                    // refreshtoken saves nothing and only prints the error.
                    String result = jsonObject.getString("result");
                    if ("1".equals(result)){
                        String token = jsonObject.getString("token");
                        String refreshtoken = jsonObject.getString("refreshtoken");
                        // Empty values are skipped, so a blank field in the reply never overwrites
                        // a stored token.
                        if (!TextUtils.isEmpty(token)) {
                            tokenSaver.save("token",token);
                        }
                        if (!TextUtils.isEmpty(refreshtoken)) {
                            tokenSaver.save("refreshtoken",refreshtoken);
                        }
                    }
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
}
