/*
 * Keeps the user's own profile. It exposes a fixed head image location on external storage, and
 * getInfoFromNet fetches the profile for MyApplication.myUserID, parses it into DS_MyInfo, saves
 * it, has MyApplication reload it, clears the head image cache and broadcasts
 * "com.zendaro.myInfoUpdate" under the app permission. The constructor's context is used only to
 * send that broadcast.
 */
package com.zendaro.main3guangxi;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.model.DS_MyInfo;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.ImgShow;
import com.zendaro.util.JsonUtil;
import com.zendaro.util.MyApplication;

import java.io.File;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 缓存本人信息
 */
public class MyInfo extends DS_MyInfo {
    /** 头像保存目录 */
    public static String MY_HEAD_IMG_PATH = Environment
            .getExternalStorageDirectory().toString() + "/brkj/MyHeadImg/";
    /** 头像图片名字 */
    public static String MY_HEAD_IMG_NAME = "my.jpg";
    private DS_MyInfo myInfo;
    /** 我的头像 路径 */
    private String MY_HEAD_IMG = Environment
            .getExternalStorageDirectory().toString() + "/brkj/MyHeadImg/my.jpg";

    private Context context;

    public MyInfo(Context context) {
        this.context = context;
    }

    /**
     * 获得我的头像 路径
     */
    public String getMyHeadImgPath() {
        return MY_HEAD_IMG;
    }

    /**
     * 获得我的头像 File
     */
    public File getMyHeadImg() {
        return new File(MY_HEAD_IMG);
    }

    /**
     * 网络请求获取个人信息，如果成功则缓存到本地
     */
    public void getInfoFromNet() {
        // An empty user id skips the request entirely, so nothing is fetched or broadcast.
        if ("".equals(MyApplication.myUserID)) {
            return;
        }
        NewBaseAjaxParams params = new NewBaseAjaxParams();
        params.put("UserID", MyApplication.myUserID);
        FinalHttps fh = new FinalHttps();
        fh.post(HttpInterface.HIF_GetPersnalInfo.address, params,
                new AjaxCallBack<Object>() {
                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                        // The response is cast to String; when parsing yields null, nothing is
                        // saved, reloaded or broadcast.
                        myInfo = JsonUtil.fromJson((String) t, DS_MyInfo.class);
                        if (myInfo != null) {
                            myInfo.saveInfo();
                            MyApplication.updateMyinfo();
                            if (ImgShow.headFb != null) {
                                ImgShow.headFb.clearCache();
                            }
                            Intent intent = new Intent();
                            intent.setAction("com.zendaro.myInfoUpdate");
                            context.sendBroadcast(intent,
                                    "com.zendaro.main3guangxi.permissions.broadcast");
                        }
                    }
                });
    }
}
