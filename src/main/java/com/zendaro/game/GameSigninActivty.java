/*
 * Shows a seven-day sign-in grid built from the shared GameHome.userGameInfo, and lets the user
 * claim today's reward from the server. initview marks one cell per signed day, sets the reward
 * button's look from issign, and only makes the seventh cell clickable once seven days are
 * reached. A click on the reward button posts to the server through SignUpForGame. On success it
 * shows a declineDoDialog, locks the button, sets issign on the shared info and sends an
 * "update_userGameInfo" broadcast. A click on the seventh cell opens LuckyDrawActivity with the
 * same gameid extra.
 */
package com.zendaro.game;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.JSONHandler;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.WindowUtil;
import com.zendaro.util.view.BaseActionBarActivity;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * The activity is its own click listener, and onClick tells the reward button and the seventh cell
 * apart by view id.
 */
public class GameSigninActivty extends BaseActionBarActivity implements View.OnClickListener {
    @ViewInject(id = R.id.text1)
    TextView text1;
    @ViewInject(id = R.id.text2)
    TextView text2;
    @ViewInject(id = R.id.text3)
    TextView text3;
    @ViewInject(id = R.id.text4)
    TextView text4;
    @ViewInject(id = R.id.text5)
    TextView text5;
    @ViewInject(id = R.id.text6)
    TextView text6;
    @ViewInject(id = R.id.text7)
    TextView text7;
    @ViewInject(id = R.id.img1)
    ImageView img1;
    @ViewInject(id = R.id.img2)
    ImageView img2;
    @ViewInject(id = R.id.img3)
    ImageView img3;
    @ViewInject(id = R.id.img4)
    ImageView img4;
    @ViewInject(id = R.id.img5)
    ImageView img5;
    @ViewInject(id = R.id.img6)
    ImageView img6;
    @ViewInject(id = R.id.img7)
    ImageView img7;
    @ViewInject(id = R.id.iv1)
    ImageView iv1;
    @ViewInject(id = R.id.iv2)
    ImageView iv2;
    @ViewInject(id = R.id.iv3)
    ImageView iv3;
    @ViewInject(id = R.id.iv4)
    ImageView iv4;
    @ViewInject(id = R.id.iv5)
    ImageView iv5;
    @ViewInject(id = R.id.iv6)
    ImageView iv6;
    @ViewInject(id = R.id.iv7)
    ImageView iv7;
    @ViewInject(id = R.id.iv_jiangli)
    ImageView iv_jiangli;
    @ViewInject(id = R.id.textView1)
    TextView textView1;
    @ViewInject(id = R.id.ll7)
    LinearLayout ll7;
    /**
     * Each list holds the seven day views in order, index 0 for day one, so a day index from the
     * sign-in count can address all three lists alike.
     */
    private List<ImageView> imageViewList = new ArrayList<ImageView>();
    private List<ImageView> guoViewList = new ArrayList<ImageView>();
    private List<TextView> textViewList = new ArrayList<TextView>();
    private int hight;
    private int width;
    private Typeface type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen flags are set before setContentView, and initview runs after it because it
        // reads the injected views.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.game_signin_main);
        setReturnBtn();
        initview();
    }

    private int day;
    private int year;
    private int month;
    private Long currentTime;
    private long dayTime;

    private void initview() {
        // 24 * 60 * 60 * 1000 = 86,400,000 milliseconds, one day; the int product fits without
        // overflow before it widens to long.
        dayTime = 24 * 60 * 60 * 1000;

        imageViewList.add(img1);
        imageViewList.add(img2);
        imageViewList.add(img3);
        imageViewList.add(img4);
        imageViewList.add(img5);
        imageViewList.add(img6);
        imageViewList.add(img7);
        guoViewList.add(iv1);
        guoViewList.add(iv2);
        guoViewList.add(iv3);
        guoViewList.add(iv4);
        guoViewList.add(iv5);
        guoViewList.add(iv6);
        guoViewList.add(iv7);
        textViewList.add(text1);
        textViewList.add(text2);
        textViewList.add(text3);
        textViewList.add(text4);
        textViewList.add(text5);
        textViewList.add(text6);
        textViewList.add(text7);
        // The listener is attached before the issign check because setOnClickListener makes a view
        // clickable again; setClickable(false) further down must come after it to stick.
        iv_jiangli.setOnClickListener(this);
        type = Typeface.createFromAsset(getAssets(), "HuaKang.ttf");
        textView1.setTypeface(type);
        // width is half of what is left of the window after 100 times the dimension; for example,
        // a 1080 px window and a 5 px dimension give (1080 - 500) / 2 = 290.
        int overHeadx = getResources().getDimensionPixelSize(
                R.dimen.auto_scroll_distance);
        int linearwidth = overHeadx * 100;
        int Windowwidth = WindowUtil.getWindowWidth(this);
        width =  (Windowwidth-linearwidth)/2;
        // With no shared info, the grid, title and button keep their layout defaults.
        if (GameHome.userGameInfo != null) {
            textView1.setText("已连续签到第 " + GameHome.userGameInfo.signdayes
                    + " 天");
            // For signdayes = 3, cells 0 to 2 get the selected icon and border and their iv
            // overlays are hidden. At 7, index 6 instead gets the lottery art, and ll7 gets its
            // click listener, which is registered only here. Indexes of 7 and above match neither
            // branch, so counts over seven never read past the lists.
            for (int i = 0; i < GameHome.userGameInfo.signdayes; i++) {
                if (i == 6) {
                    imageViewList.get(i).setImageResource(R.drawable.signin_lottery_selected);
                    ll7.setBackgroundResource(R.drawable.signin_goldenlottery_border_selected);
                    ll7.setOnClickListener(this);
                    guoViewList.get(i).setVisibility(View.INVISIBLE);
                } else if (i < 6){
                    imageViewList.get(i).setImageResource(R.drawable.signin_goldenicon_button_selected);
                    imageViewList.get(i).setBackgroundResource(R.drawable.signin_goldenicon_border_selected);
                    guoViewList.get(i).setVisibility(View.INVISIBLE);
                }
            }
            // "1" shows the selected reward image with the button disabled; any other value, null
            // included, shows the normal image and enables it.
            if ("1".equals(GameHome.userGameInfo.issign)) {
                iv_jiangli
                        .setImageResource(R.drawable.signin_getreward_button_selected);
                iv_jiangli.setClickable(false);
            } else {
                iv_jiangli.setImageResource(R.drawable.signin_getreward_button_normal);
                iv_jiangli.setClickable(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The intent is created on every click but is used only by the ll7 case.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.iv_jiangli:
                SignUpForGame();
                break;
            case R.id.ll7:
                intent.setClass(GameSigninActivty.this, LuckyDrawActivity.class);
                // The gameid extra this activity was started with is passed on unchanged, so the
                // lottery screen works on the same game.
                intent.putExtra("gameid", getIntent().getStringExtra("gameid"));
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Sends gameid and, when the shared info exists, the current day count as a string. The
     * response is handled on the callback, not here.
     */
    public void SignUpForGame() {
        NewBaseAjaxParams params = new NewBaseAjaxParams();
        params.put("gameid", getIntent().getStringExtra("gameid"));
        if(GameHome.userGameInfo!=null){
            params.put("signdayes", GameHome.userGameInfo.signdayes+"");
        }
        new FinalHttps().post(HttpInterface.SignUpForGame.address, params,
                new MyAjaxCallBack<Object>(this) {

                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                        try {
                            // 获取服务器传回正确的String类型结果
                            if ("1".equals(JSONHandler.getKeyJson("result",
                                    (String) t))) {
                                String reason = JSONHandler.getKeyJson(
                                        "reason", (String) t);
                                declineDoDialog dd = new declineDoDialog(reason);
                                dd.show();
                                iv_jiangli
                                        .setImageResource(R.drawable.signin_getreward_button_selected);
                                iv_jiangli.setClickable(false);
                                if (GameHome.userGameInfo != null) {
                                    // Updating the shared object keeps other screens that read
                                    // GameHome.userGameInfo in step without a refetch.
                                    GameHome.userGameInfo.setIssign("1");
                                }
                                // The broadcast goes out with a receiver permission, so only
                                // receivers holding that permission get it.
                                sendBroadcast(new Intent("update_userGameInfo"),
                                        "com.zendaro.main3guangxi.permissions.broadcast");
                            } else {
                                GameSigninActivty.this.showToast(JSONHandler.getKeyJson("reason",
                                        (String) t));
                            }

                        } catch (Exception e) {
                            // A cast or JSON error is only printed, and the screen stays as it was
                            // before the request.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String arg2) {
                        // Failure handling is left to MyAjaxCallBack; the button stays enabled, so
                        // the user can try again.
                        super.onFailure(t, errorNo, arg2);

                    }
                });
    }

    /**
     * Consumes BACK events whose repeat count is zero and passes other keys on, so a plain back
     * press does not close the dialog.
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {

                return true;
            }
            return false;
        }
    };

    /**
     * Wraps the success dialog. Its own textView1 refers to the dialog's title view, not the
     * activity field of the same name.
     */
    public class declineDoDialog {
        protected Dialog dialog;
        protected Button button1;
        protected Button button2;
        protected TextView tv_content;
        protected TextView textView1;
        protected ImageView iv_dismisscross;
        protected ImageView iv_state;

        public declineDoDialog(String reason) {
            dialog = new Dialog(GameSigninActivty.this, R.style.MyGameDialog);
            dialog.setContentView(R.layout.game_decline_dialog);
            button2 = (Button) dialog.findViewById(R.id.button2);
            tv_content = (TextView) dialog.findViewById(R.id.tv_content);
            // The server's reason text is appended to a fixed congratulation prefix.
            tv_content.setText("恭喜您获得" + reason);
            textView1 = (TextView) dialog.findViewById(R.id.textView1);
            textView1.setText("领取成功");
            // Uses the typeface loaded in initview, so the dialog must only be built after
            // initview has run.
            textView1.setTypeface(type);
            iv_dismisscross = (ImageView) dialog
                    .findViewById(R.id.iv_dismisscross);
            // Outside touches are ignored, and keylistener blocks back, which leaves the cross as
            // the way to close the dialog.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(keylistener);
            iv_dismisscross.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        public void show() {

            dialog.show();

        }
    }


}
