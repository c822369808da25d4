/*
 * Runs the game sign-in sequence. onCreate loads the stored game info, opens the "Token"
 * preferences store and posts a user sync built from the account fields in MyApplication. Any sync
 * reply that parses as JSON fires a status sync and then, without waiting on that call's result, a
 * game token request. A successful token reply saves the token and the returned user info,
 * rebuilds the theme-level preferences for that user and replaces this screen with
 * GameHomeActivity. tokenSaver must exist before the token reply arrives, which is why initview
 * opens it before starting the sync.
 */
package com.game.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;

import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.util.DeviceUtils;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.JSONHandler;
import com.zendaro.util.MyApplication;
import com.zendaro.util.SharePrefSaver;
import com.game.base.GameBaseAjaxCallBack;
import com.game.bean.GameUserInfo;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class GameInitializeActivity extends BaseGameActivity {
    public SharePrefSaver tokenSaver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_initialize_activity);
        // For API levels above Gingerbread, permitAll replaces the thread policy, so StrictMode
        // applies no penalties to network or disk work on the main thread.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        initview();
    }

    @SuppressLint("NewApi")
    private void initview() {
        MyApplication.myGameInfo.readInfo();
        // Opened before synchroUser starts, because the token callback at the end of the chain
        // writes into this store.
        tokenSaver = new SharePrefSaver(MyApplication.getContext(), "Token");
        synchroUser();
    }

    /**
     * 同步用户接口
     */
    private void synchroUser() {
        // Only the exact string "男" maps to "1". Any other value, including null (since
        // "男".equals(null) is false), maps to "0".
        String sex = "男".equals(MyApplication.myInfo.gender) ? "1" : "0";
        AjaxParams params = new AjaxParams();
        params.put("app_id", "gxzsx");
        params.put("password", MyApplication.myPassword);
        params.put("sex", sex);
        params.put("typename", MyApplication.myInfo.stnameforgame);
        params.put("useralias", MyApplication.myInfo.name);
        params.put("username", MyApplication.myUserAcount);
        FinalHttps fh = new FinalHttps();
        fh.post(HttpInterface.synchroUser.address, params, new GameBaseAjaxCallBack<Object>(this) {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    // The success, messagecode and message values are read but not checked. Any
                    // body that parses as JSON moves on to gamesync and the token request, and
                    // only a JSONException shows the toast.
                    JSONObject jsonObject = new JSONObject(t.toString());
                    String success = JSONHandler.getKeyJson("success", jsonObject.toString());
                    String messagecode = JSONHandler.getKeyJson("messagecode", jsonObject.toString());
                    String message = JSONHandler.getKeyJson("message", jsonObject.toString());

                    gamesync();

                    // Passes true, so this token request asks the base callback to show its
                    // loading state.
                    getGameToken(true);
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("同步用户失败");
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // Failure only delegates to the base callback. No toast and no navigation happen
                // here, so the screen stays open.
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    /**
     * 获取游戏Token
     */
    public void getGameToken(boolean isShowLoading) {
        // Builds the login request. The device fields come from DeviceUtils, and isShowLoading is
        // handed straight to the callback.
        AjaxParams params = new AjaxParams();
        params.put("app_id", "gxzsx");
        params.put("password", MyApplication.myPassword);
        params.put("appName", "游戏化");
        params.put("appVersion", MyApplication.versionName);
        params.put("deviceDesc", "Android" + DeviceUtils.getSystemVersion());
        params.put("deviceID", DeviceUtils.getUniqueId(this));
        params.put("deviceType", "Android");
        params.put("loginName", MyApplication.myUserAcount);
        params.put("mpp_id", "zsx_stu");
        params.put("s_client", "mpp");
        params.put("device_id", "2");
        FinalHttps fh = new FinalHttps();

        fh.post(HttpInterface.getGameToken.address, params, new GameBaseAjaxCallBack<Object>(this, isShowLoading) {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    JSONObject jsonObject = new JSONObject(t.toString());
                    String success = JSONHandler.getKeyJson("success", jsonObject.toString());
                    String message = JSONHandler.getKeyJson("message", jsonObject.toString());
                    // Only the literal string "true" counts as success. Any other value, including
                    // a missing key, shows the server's message.
                    if ("true".equals(success)) {
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        String access_token = JSONHandler.getKeyJson("access_token", dataObj.toString());
                        // An empty or missing token leaves any earlier "game_token" value in
                        // place.
                        if (!TextUtils.isEmpty(access_token)) {
                            tokenSaver.save("game_token", access_token);
                        }
                        GameUserInfo gameUserInfo = JSONHandler.getBean(dataObj.toString(), "userinfo", GameUserInfo.class);
                        // Navigation happens only when "userinfo" parses. Otherwise this screen
                        // stays open and shows a message.
                        if (gameUserInfo != null) {
                            gameUserInfo.saveInfo();
                            // Re-read after saveInfo so that myGameInfo.userID holds the new
                            // user's ID before the next line uses it.
                            MyApplication.myGameInfo.readInfo();
                            // The file name is GAMETHEMELEVEL joined with the user ID. For
                            // example, userID "42" gives GAMETHEMELEVEL + "42", so each user's
                            // theme levels live in a separate store.
                            MyApplication.GameThemeLevelSaver = new SharePrefSaver(getApplicationContext(), MyApplication.GAMETHEMELEVEL + MyApplication.myGameInfo.userID);
                            gotoGameHomeActivity();
                        } else {
                            showToast("获取用户信息失败");
                        }
                    } else {
                        showToast(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("获取用户信息失败");
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    /**
     * 跳转到游戏化大厅
     */
    private void gotoGameHomeActivity() {
        startActivity(new Intent(this, GameHomeActivity.class));
        // finish removes this screen from the back stack, so pressing back on the home screen does
        // not return here.
        finish();
    }

    /**
     * 状态同步
     */
    private void gamesync() {
        // Unlike the other requests in this class, it uses NewBaseAjaxParams with a plain
        // AjaxCallBack, so no loading state is tied to this activity.
        NewBaseAjaxParams params = new NewBaseAjaxParams();
        params.put("userID", MyApplication.myUserID);
        FinalHttps fh = new FinalHttps();
        fh.get(HttpInterface.gamesync.address, params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    // The reply is parsed only as a JSON check. The object is discarded and a
                    // parse error is only printed.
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

}
