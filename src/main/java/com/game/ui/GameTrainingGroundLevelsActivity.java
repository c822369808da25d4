/*
 * Shows the levels of one training theme in a grid and scrolls the page toward the first locked
 * level. It posts the theme id from the launching intent to the level-list endpoint, loads a
 * header image and refills the shared level list and its adapter from the reply. The adapter's
 * click callback records the tapped position. When a result comes back as RESULT_OK, that level's
 * progress is raised, an unlock GIF plays on the adapter's lock view, the lock is hidden and the
 * list reloaded. Any other result just reloads quietly.
 */
package com.game.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.main3guangxi.R;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.GlideUtil;
import com.zendaro.util.JSONHandler;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.game.adapter.TrainingGroundLevelsAdapter;
import com.game.base.GameBaseAjaxCallBack;
import com.game.base.GameBaseAjaxParams;
import com.game.bean.ThemeLevelInfo;
import com.game.utils.RefreshToken;
import com.game.utils.SoundPoolUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 训练场关卡
 */
public class GameTrainingGroundLevelsActivity extends BaseGameActivity {

    private GridView gridView;
    /**
     * Shared by the adapter and the scroll handler; each successful load clears and refills this
     * same instance.
     */
    private List<ThemeLevelInfo> themeLevelInfoList = new ArrayList<>();
    private TrainingGroundLevelsAdapter trainingGroundLevelsAdapter;
    private ScrollView scrollView;
    private ImageView iv_view;
    /**
     * Set only by the adapter's click callback and later used as an index in onActivityResult,
     * which checks it against the list size first.
     */
    private int lockPosition;
    private String mainProgress;
    private IntentFilter mIntentFilter;
    private BroadcastReceiver mReceiver;
    LocalBroadcastManager lbm;
    /**
     * Action matched by the local receiver's filter.
     */
    public static String GAME_THEME_LEVEL_ACTION = "GAME_THEME_LEVEL_ACTION";
    private SoundPoolUtil soundPoolUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_training_ground_levels_activity);
        setActivityTitle(getIntent().getStringExtra("title"));
        setReturnBtn();
        initview();


    }

    private void initview() {
        gridView = (GridView) findViewById(R.id.gridView);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        iv_view = (ImageView) findViewById(R.id.iv_view);

        soundPoolUtil = SoundPoolUtil.getInstance(this);
        trainingGroundLevelsAdapter = new TrainingGroundLevelsAdapter(GameTrainingGroundLevelsActivity.this, soundPoolUtil);
        gridView.setAdapter(trainingGroundLevelsAdapter);
        trainingGroundLevelsAdapter.setItemClick(new TrainingGroundLevelsAdapter.ItemClick() {
            @Override
            public void onClick(ImageView iv_locke, int position) {
                // Only records the position; the unlock handling in onActivityResult relies on
                // this value.
                lockPosition = position;

            }
        });

        lbm = LocalBroadcastManager.getInstance(this);
        mIntentFilter = new IntentFilter(GAME_THEME_LEVEL_ACTION);
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            }
        };
        // Registered through LocalBroadcastManager, so only in-process broadcasts reach it;
        // onDestroy unregisters it.
        lbm.registerReceiver(mReceiver, mIntentFilter);

        // The first load scrolls toward the first locked level and passes isShow as true to the
        // callback.
        getPassList(true, true);

    }

    /**
     * 列表
     */
    private void getPassList(final boolean isScroll, final boolean isShow) {
        // The theme id is reread from the intent on every call, so token-refresh retries and
        // reloads query the same theme.
        GameBaseAjaxParams params = new GameBaseAjaxParams();
        params.put("themeId", getIntent().getStringExtra("themeId"));
        FinalHttps finalHttp = new FinalHttps();
        finalHttp.post(HttpInterface.passList.address, params, new GameBaseAjaxCallBack<Object>(this, isShow) {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                // Cleared before the reply is checked, so only a success reply puts items back.
                themeLevelInfoList.clear();
                try {
                    JSONObject object = new JSONObject(t.toString());
                    String success = JSONHandler.getKeyJson("success", object.toString());
                    String messagecode = JSONHandler.getKeyJson("messagecode", object.toString());
                    String message = JSONHandler.getKeyJson("message", object.toString());

                    // The success flag is compared as the string "true", not as a JSON boolean.
                    if ("true".equals(success)) {
                        JSONObject dataObject = object.getJSONObject("data");
                        String imagePath = JSONHandler.getKeyJson("imagePath", dataObject.toString());
                        mainProgress = JSONHandler.getKeyJson("mainProgress", dataObject.toString());
                        GlideUtil.getInstance().load(GameTrainingGroundLevelsActivity.this, imagePath, R.drawable.tu1, iv_view);

                        List<ThemeLevelInfo> list = JSONHandler.getBeanList(dataObject.toString(), "items", ThemeLevelInfo.class);
                        // A null bean list leaves the list empty, but the adapter is still given
                        // it and refreshed.
                        if (list != null) {
                            themeLevelInfoList.addAll(list);
                        }
                        trainingGroundLevelsAdapter.setData(themeLevelInfoList);
                        trainingGroundLevelsAdapter.notifyDataSetChanged();

                        if (isScroll) {
                            // The scroll is queued 700 ms later on the handler below instead of
                            // running at once.
                            handler.sendEmptyMessageDelayed(0, 700);
                        }

                    } else if ("900".equals(messagecode)) {
                        // Message code 900 triggers a token refresh; its callback repeats this
                        // request with the same isScroll and isShow flags.
                        new RefreshToken(GameTrainingGroundLevelsActivity.this, new RefreshToken.RefreshTokenListener() {
                            @Override
                            public void RefreshData() {
                                getPassList(isScroll, isShow);
                            }
                        }).getGameToken(true);
                    } else {
                        // Any other failure just shows the server's message.
                        showToast(message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        // Takes the index of the first level whose isLocked is 1, steps back one, halves it with
        // integer division and multiplies by the y196 dimension. For example, a first lock at
        // index 5 gives 4, then 2, so it scrolls 2 × y196 pixels. With no locked level, or a lock
        // at index 0 (-1 / 2 is 0 in Java), it scrolls to the top.
        public void handleMessage(android.os.Message msg) {
            int location = 0;
            for (int i = 0; i < themeLevelInfoList.size(); i++) {
                if (themeLevelInfoList.get(i).isLocked == 1) {
                    location = i - 1;
                    break;
                }
            }
            location = location / 2;
            System.out.println("====location==" + location);
            location = location * getResources().getDimensionPixelOffset(R.dimen.y196);
            scrollView.smoothScrollTo(0, location);
        }

        ;
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        //-1解开了锁
        if (resultCode == RESULT_OK) {
            //解锁动画
            if (themeLevelInfoList != null && themeLevelInfoList.size() > lockPosition) {
                // Progress is raised locally so the grid redraws at once, before the reload in the
                // animation handler confirms it.
                themeLevelInfoList.get(lockPosition).setMaxProgress();
                trainingGroundLevelsAdapter.notifyDataSetChanged();
                startDeLockAnima();
            }
        } else {
            // Other results reload without scrolling and pass isShow as false.
            getPassList(false, false);
        }

    }


    /**
     * After 500 ms the unlock GIF is loaded into the adapter's current lock view with a loop count
     * of 1. Message 1 follows 1300 ms later to finish the unlock.
     */
    public void startDeLockAnima() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Glide.with(GameTrainingGroundLevelsActivity.this)
                        .load(R.drawable.game_pk_deblocking_gif).diskCacheStrategy(
                        DiskCacheStrategy.SOURCE).into(
                        new GlideDrawableImageViewTarget(trainingGroundLevelsAdapter.getlockView(), 1));
                mHandlerAnima.sendEmptyMessageDelayed(1, 1300);
            }
        }, 500);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandlerAnima = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Only touches the views if the adapter still holds a lock view, but the list is
                // reloaded either way.
                if (trainingGroundLevelsAdapter.getlockView() != null) {
                    trainingGroundLevelsAdapter.getItemView().setClickable(true);
                    trainingGroundLevelsAdapter.getlockView().setVisibility(View.GONE);
                    Animation shakeAnimation = AnimationUtils.loadAnimation(GameTrainingGroundLevelsActivity.this, R.anim.game_question_alpha_in);
                    trainingGroundLevelsAdapter.getLockLayout().startAnimation(shakeAnimation);
                }

                getPassList(false, false);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initview.
        lbm.unregisterReceiver(mReceiver);
    }
}
