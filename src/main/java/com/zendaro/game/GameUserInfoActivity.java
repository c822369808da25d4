/*
 * Full-screen page showing the current player's avatar, alias, organisation, rank and points,
 * taken from the shared GameHome.userGameInfo. Tapping the introduction panel opens
 * GameIntroduceActivty with this activity's gameid extra. initview must run after setContentView
 * because it looks up views in that layout.
 */
package com.zendaro.game;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;
import com.zendaro.util.ImgShow;
import com.zendaro.util.view.BaseActionBarActivity;
import com.zendaro.util.view.PullListView;

import net.tsz.afinal.annotation.view.ViewInject;

public class GameUserInfoActivity extends BaseActionBarActivity {
    @ViewInject(id = R.id.game_introduce)
    RelativeLayout game_introduce;
    private TextView tv12;
    private TextView tv22;
    private TextView tv32;
    private TextView tv42;
    private TextView tv_win;
    private TextView tv_lose;
    private TextView tv_title;
    private TextView tv_odds;
    private ImageView iv_icon;
    private PullListView puListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.game_user_info);
        setReturnBtn();
        initview();
    }

    private void initview() {
        tv12 = (TextView) findViewById(R.id.tv12);
        tv22 = (TextView) findViewById(R.id.tv22);
        tv32 = (TextView) findViewById(R.id.tv32);
        tv42 = (TextView) findViewById(R.id.tv42);
        tv_win = (TextView) findViewById(R.id.tv_win);
        tv_lose = (TextView) findViewById(R.id.tv_lose);
        tv_odds = (TextView) findViewById(R.id.tv_odds);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        puListView = (PullListView) findViewById(R.id.puListView);
        // If the shared info is null, the avatar and text fields keep their layout defaults, while
        // the click listener and title typeface are still set.
        if (GameHome.userGameInfo != null) {
            ImgShow.display(iv_icon, GameHome.userGameInfo.getIocpath());
            tv12.setText(GameHome.userGameInfo.getUseralias());
            tv22.setText("(所属单位)：" + GameHome.userGameInfo.getOrganname());
            // Rank and points are numbers appended as text after a fixed label.
            tv32.setText("排名名次：" + GameHome.userGameInfo.getNum());
            tv42.setText("积分：" + GameHome.userGameInfo.getIntegral());
        }
        game_introduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(GameUserInfoActivity.this,
                        GameIntroduceActivty.class);
                // Passes the incoming gameid on, so the introduction screen refers to the same
                // game.
                intent.putExtra("gameid", getIntent().getStringExtra("gameid"));
                startActivity(intent);
            }
        });
        // The font is read from assets each time the screen is created and applied only to the
        // title.
        tv_title.setTypeface(Typeface.createFromAsset(getAssets(),
                "HuaKang.ttf"));
    }

}
