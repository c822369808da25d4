/*
 * Loads the user's full profile from the server, fills an editable form and posts edits back.
 * getData stores the parsed reply in myInfo_setting and only then calls initData. initData fills
 * the views, copies the course-key list into MyApplication.myInfo, saves it and shows the keys. A
 * new head image is picked through PickPhoto, which receives activity results and is cleared in
 * finish. On a successful submit the local head file is replaced, the global profile is refreshed
 * and the "dgl.headimg.update" broadcast is sent.
 */
package com.zendaro.footprint;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.MyInfo;
import com.zendaro.main3guangxi.R;
import com.zendaro.model.DS_MyInfo_setting;
import com.zendaro.model.Key;
import com.zendaro.util.ConstAnts;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.ImgShow;
import com.zendaro.util.JsonUtil;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.MyApplication;
import com.zendaro.util.view.BaseActionBarActivity;
import com.nordevan.sdk.util.PickPhoto;
import com.nordevan.sdk.util.Utils;
import com.nordevan.sdk.view.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;

import net.tsz.afinal.annotation.view.ViewInject;

public class SettingActivity extends BaseActionBarActivity {
    /**
     * Stays null until a server reply parses; initData is only reached after a non-null parse.
     */
    private DS_MyInfo_setting myInfo_setting;
    @ViewInject(click = "click_changeHeadImg", id = R.id.personal_userImg)
    CircleImageView userImg;
    @ViewInject(id = R.id.personal_name)
    TextView name;
    @ViewInject(id = R.id.personal_company)
    TextView company;
    @ViewInject(id = R.id.personal_department)
    TextView department;
    @ViewInject(id = R.id.personal_mobile)
    EditText mobile;
    @ViewInject(id = R.id.personal_phone)
    EditText phone;
    @ViewInject(id = R.id.personal_officeaddress)
    EditText officeaddress;
    @ViewInject(id = R.id.personal_email)
    EditText email;
    @ViewInject(id = R.id.personal_jifen)
    TextView jifen;
    @ViewInject(id = R.id.personal_sex)
    ImageView sex;
    @ViewInject(click = "click_submit", id = R.id.personal_submit)
    Button submit;
    @ViewInject(id = R.id.personal_changeHeadImg)
    View changeHeadImg;
    @ViewInject(click = "keysOnClick", id = R.id.ll_key)
    LinearLayout ll_key;
    @ViewInject(id = R.id.tv_key)
    TextView tv_key;
    @ViewInject(click="keysOnClick",id=R.id.keys)
    TextView keys;
    @ViewInject(id=R.id.ll_studyTime)
    LinearLayout ll_studyTime;
    @ViewInject(id=R.id.tv_studyTime_all)
    TextView tv_studyTime_all;
    @ViewInject(id=R.id.tv_studyTime_must)
    TextView tv_studyTime_must;
    @ViewInject(id=R.id.tv_studyTime_own)
    TextView tv_studyTime_own;
    private PickPhoto pickPhoto;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setAnimType(0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_info_set);
        setActivityTitle("个人信息");
        setReturnBtn();
        getData();
        pickPhoto = new PickPhoto(this, ConstAnts.IMG_CATCH_DIR);
        pickPhoto.setPickParam(1, 1, 100, 100);
        ll_studyTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent=new Intent(SettingActivity.this,StudyTimeActivity.class);
                startActivity(intent);
            }
        });
    }
    /**
     * 修改关注课程
     */
    public void keysOnClick(View v){
    	// Request code 2; onActivityResult rebuilds the key label when this returns.
    	startActivityForResult(new Intent(this, CourseKeyActivity.class), CourseKeyActivity.REQUEST_CODE);
    }

    /**
     * Posts UserID to the same personal-info endpoint. A failure only runs the base callback, and
     * a null parse leaves the form as laid out.
     */
    private void getData() {
        NewBaseAjaxParams params = new NewBaseAjaxParams();
        params.put("UserID", MyApplication.myUserID);
        new FinalHttps().post(HttpInterface.HIF_GetPersnalInfo.address, params, new MyAjaxCallBack<Object>(this) {

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                myInfo_setting = JsonUtil.fromJson((String) t, DS_MyInfo_setting.class);
                if (myInfo_setting != null) {
                    initData();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }

        });
    }

    private void initData() {
        // note_head_small is shown as the default image for the head.
        ImgShow.display(userImg, myInfo_setting.getHeadUrl(), R.drawable.note_head_small);

        // Only the exact string "女" picks the woman icon; null or any other value gets the man
        // icon.
        if ("女".equals(myInfo_setting.getGender())) {
            sex.setBackgroundDrawable(getResources().getDrawable(R.drawable.signs_woman));
        } else {
            sex.setBackgroundDrawable(getResources().getDrawable(R.drawable.signs_man));
        }
        // toString is called on each of these getters' results, so each must be non-null when
        // initData runs.
        name.setText("" + myInfo_setting.getUserAlias().toString());

        jifen.setText("" + myInfo_setting.getJifen());

        company.setText("" + myInfo_setting.getCompany().toString());
        department.setText("" + myInfo_setting.getDepartment().toString());
        mobile.setText("" + myInfo_setting.getMobile().toString());
        phone.setText("" + myInfo_setting.getPhone().toString());
        officeaddress.setText("" + myInfo_setting.getOfficeaddress().toString());
        email.setText("" + myInfo_setting.getEmail().toString());
        tv_studyTime_all.setText("总学时："+myInfo_setting.getTotalHour());
        tv_studyTime_must.setText("必修学时："+myInfo_setting.getBxHour());
        tv_studyTime_own.setText("自学学时："+myInfo_setting.getSelfHour());
        
        // The global cache takes this reply's key list and is saved at once. showKeys reads from
        // the cache, so it shows these keys.
        MyApplication.myInfo.array = myInfo_setting.array;
        MyApplication.myInfo.saveInfo();
        showKeys();
    }

    /**
     * Joins key names with ";" and no trailing separator: A, B, C gives "A;B;C"; an empty list
     * gives "". Keys from the profile reply carry KEYNAME; keys picked in CourseKeyActivity come
     * from the keyword list, which fills keyname.
     */
    private void showKeys() {
        String str="";
        for(int i=0;i<MyApplication.myInfo.getKeys().size();i++){
        	Key key = MyApplication.myInfo.getKeys().get(i);
        	str = str + (i > 0 ? ";" : "") + (key.KEYNAME != null ? key.KEYNAME : key.keyname);
        }
        tv_key.setText(str);
    }

    /**
     * Only previews the picked image. The upload happens in click_submit, which asks PickPhoto for
     * the same file.
     */
    public void click_changeHeadImg(View v) {
        pickPhoto.pick(new PickPhoto.PickPhotoCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(Bitmap image, File img) {
                System.out.println("==file1==" + img.getAbsolutePath());
                userImg.setImageBitmap(image);
            }
        });
    }

    /**
     * Sends the displayed text of each view, so the shown alias goes out as UserAcount and points
     * as their text. Gender, company and department are not sent.
     */
    public void click_submit(View v) {
        NewBaseAjaxParams params = new NewBaseAjaxParams();
        params.put("UserAcount", name.getText().toString());
        params.put("jifen", jifen.getText().toString());
        params.put("mobile", "" + mobile.getText().toString());
        params.put("phone", "" + phone.getText().toString());
        params.put("officeaddress", "" + officeaddress.getText().toString());
        params.put("email", email.getText().toString());
        // The image is attached only when PickPhoto holds one. If the file cannot be opened, the
        // trace is printed and the profile is still submitted without it.
        File file = pickPhoto.GetImageFile();
        if (file != null) {
            try {
                params.put("headUrl", file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        new FinalHttps().post(HttpInterface.HIF_SetPersnalInfo.address, params, new MyAjaxCallBack<Object>(this) {
            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                showToast("保存失败");
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                HttpInterface.HIF_SetPersnalInfo.result saveResult = JsonUtil.fromJson((String) t, HttpInterface.HIF_SetPersnalInfo.result.class);
                if (saveResult != null) {
                    // A result of 1 means saved; any other value shows the server's reason.
                    if (saveResult.result == 1) {
                        showToast("保存成功！");
                        setResult(RESULT_OK);
                        // The old local head file is deleted before any copy. When no photo was
                        // picked, the file stays gone and MyFootPrintActivity falls back to the
                        // head URL.
                        File myHeadImg = new MyInfo(SettingActivity.this).getMyHeadImg();
                        if (myHeadImg.exists()) {
                            myHeadImg.delete();
                        }
                        File file = pickPhoto.GetImageFile();
                        if (file != null) {
                            Utils.copyFile(file.getAbsolutePath(), MyApplication.myInfo.getMyHeadImgPath());
                        }
                        MyApplication.myInfo.getInfoFromNet();
                        Intent intent = new Intent();
                        // MyFootPrintActivity shows the new head file on this action.
                        intent.setAction("dgl.headimg.update");
                        sendBroadcast(intent, "com.zendaro.main3guangxi.permissions.broadcast");
                    } else {
                        showToast(saveResult.reason);
                    }
                } else {
                    showToast("保存失败");
                }
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode,
    		int resultCode, Intent data) {
    	// PickPhoto gets every result first so its own pick requests can complete; the key label
    	// is then rebuilt only for the course-key request.
    	pickPhoto.onActivityResult(requestCode, resultCode, data);
    	if (requestCode == CourseKeyActivity.REQUEST_CODE) {
    		showKeys();
    	}
    }
    @Override
    public void finish() {
    	// PickPhoto is cleared before the screen closes.
    	pickPhoto.Clear();
    	super.finish();
    }
}
