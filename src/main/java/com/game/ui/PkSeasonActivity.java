/*
 * Shows a PK season screen: it fetches the user's season record, then that season's level list,
 * and renders the levels in a ListView with a share button and a rules link. The two requests must
 * run in that order, because the level request reads the season id from the season record. When a
 * game ends and this activity is brought back with a new intent, a Handler plays animations on the
 * tapped row before the list is reloaded. The flash can lead to an unlock, or the row can be
 * locked. The mIsRefreshData flag stops initdata from reloading while an animation is still
 * pending.
 */
package com.game.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.main3guangxi.R;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.JSONHandler;
import com.game.adapter.PkSeasonAdapter2;
import com.game.base.GameBaseAjaxCallBack;
import com.game.base.GameBaseAjaxParams;
import com.game.bean.PkLevelInfo;
import com.game.bean.UserPkInfo;
import com.game.ui.dialog.GameBatteryLowDialog;
import com.game.ui.pk.SearchRivalActivity;
import com.game.utils.RefreshToken;
import com.game.utils.SharePopupWindow;
import com.game.utils.SoundPoolUtil;
import com.game.view.FlashStarView;
import com.game.view.PKSeasonItemView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener only for the rules text; the share icon and the list rows use
 * their own anonymous listeners.
 */
public class PkSeasonActivity extends BaseGameActivity implements View.OnClickListener {
    /**
     * Holds the most recently created instance until it is destroyed.
     */
    public static PkSeasonActivity activity = null;
    private ListView myListView;
    private PkSeasonAdapter2 pkSeasonAdapter;
    /**
     * Taken from userPkInfo.getId() on each successful season response, and passed to the adapter
     * and to the rival search screen.
     */
    private String season_id;

    private TextView tv_season_name, tv_season_numbar, tv_battery, tv_game_PK_rule, tv_time;
    private LinearLayout ll1;
    private View mFooterView;
    /**
     * Null until the first successful season response; gradeList, notifyList and row taps read it.
     */
    private UserPkInfo userPkInfo;
    private RelativeLayout ll_home;
    private SoundPoolUtil soundPoolUtil;
    private ImageView iv_share;
    private Bitmap bitmap;
    private SharePopupWindow sharePopup;
    /**
     * The same list instance is handed to the adapter and is never reassigned, so clearing or
     * filling it and then calling notifyDataSetChanged updates the rows.
     */
    private List<PkLevelInfo> pkLevelInfoList = new ArrayList<PkLevelInfo>();
    private LocalBroadcastManager mLocalBroadcastManager;
    /**
     * initdata reloads the level list only while this is true. onNewIntent and the animation
     * starters set it false, and gradeList sets it back to true.
     */
    private boolean mIsRefreshData = true;// 判断是否进行刷新动画ui
    /**
     * Set on a row tap when the tapped level equals the user's current game level; onNewIntent
     * plays animations only when it is true.
     */
    private boolean mIsHightLevel = false;// 判断是否是最高级别
    /**
     * Cleared the first time the scroll message is handled, so only the first list load scrolls to
     * the bottom.
     */
    private boolean mIsNeedScroll = true;// 判断是否需要滚动到列表底部

    /**
     * The row tapped most recently; the flash and lock animations run on it, and its data supplies
     * the star counts.
     */
    private PKSeasonItemView current_view;
    /**
     * The adapter's last view, captured when a row is tapped; the unlock animation plays on this
     * view.
     */
    private PKSeasonItemView mLockItemView;

    private long mLastClickTime = 0; // 上次点击的时间
    // 滑动到列表底部
    public static final int MSG_WHAT_SLIDE = 0;
    // 开始闪动
    public static final int MSG_WHAT_START_FLASH_ANIMA = 1;
    // 开始锁
    public static final int MSG_WHAT_LOCK_ANIMA = 2;

    // 闪动结束，arg1 表示是否点亮了新的星
    public static final int MSG_WHAT_FLASHD_ANIMA_END = 3;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_WHAT_SLIDE: {
                mIsNeedScroll = false;
                int count = pkSeasonAdapter.getCount();
                // An empty adapter would give position -1, so scrolling is skipped.
                if (count > 0) {
                    myListView.smoothScrollToPosition(pkSeasonAdapter.getCount() - 1);
                }
            }
                break;
            // 开始闪动
            case MSG_WHAT_START_FLASH_ANIMA: {
                startFlashAnima(msg.arg1);
            }
                break;
            // 开始锁
            case MSG_WHAT_LOCK_ANIMA:
                // The lock animation is played on the tapped row, and the list is only reloaded
                // from the server in its end callback.
                current_view.starLockAnima(new PKSeasonItemView.LockAnimaListener() {

                    @Override
                    public void onEnd() {
                        gradeList();
                    }
                });

                break;
            case MSG_WHAT_FLASHD_ANIMA_END:
                // arg1 was worked out in startFlashAnima before the flash began: 1 when the win
                // lit the last star, otherwise 0.
                boolean isAddNewStar = msg.arg1 == 1;
                if (isAddNewStar) {
                    startDeLockAnima();
                } else {
                    gradeList();
                }

                break;
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pk_season_activity);
        // Stored in the static field so other code can reach the live instance; onDestroy clears
        // it.
        activity = this;
        setActivityTitle("PK赛");
        setReturnBtn();
        initview();
    }

    private void initview() {
        ll1 = (LinearLayout) findViewById(R.id.ll1);
        myListView = (ListView) findViewById(R.id.myListView);
        addFooter();
        tv_game_PK_rule = (TextView) findViewById(R.id.tv_game_PK_rule);
        tv_season_name = (TextView) findViewById(R.id.tv_season_name);
        tv_season_numbar = (TextView) findViewById(R.id.tv_season_numbar);
        tv_battery = (TextView) findViewById(R.id.tv_battery);
        tv_time = (TextView) findViewById(R.id.tv_time);
        ll_home = (RelativeLayout) findViewById(R.id.ll_home);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        iv_share.setVisibility(View.VISIBLE);
        iv_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The screenshot is taken before the popup is shown, so the popup itself is not in
                // the bitmap.
                onScreenshot();
                // The popup is created once and reused on later taps. The share URL is set only
                // after the season info has loaded.
                if (sharePopup == null) {
                    sharePopup = new SharePopupWindow(PkSeasonActivity.this);
                }
                if (userPkInfo != null) {
                    sharePopup.setData(userPkInfo.shareUrl);
                }
                sharePopup.setBitmap(bitmap);
                // 显示窗口
                sharePopup.showAtLocation(ll1, Gravity.BOTTOM, 0, 0); // 设置layout在PopupWindow中显示的位置
            }
        });
        soundPoolUtil = SoundPoolUtil.getInstance(this);
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        pkSeasonAdapter = new PkSeasonAdapter2(this, pkLevelInfoList, soundPoolUtil);
        myListView.setAdapter(pkSeasonAdapter);
        tv_game_PK_rule.setOnClickListener(this);
        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to the list size is the footer view added in addFooter;
                // returning here avoids an out-of-range get.
                if (position >= pkLevelInfoList.size()) {
                    return;
                }

                PkLevelInfo pkLevelInfo = pkLevelInfoList.get(position);
                // 如果锁
                if (pkLevelInfo.getLocked() == 1) {
                    return;
                }

                if (!GameHomeActivity.isSoundOff) {
                    SoundPoolUtil.getInstance(PkSeasonActivity.this).play(SoundPoolUtil.SOUND_NUM_CLICK);
                }
                // 如果电量不足
                if (userPkInfo.getIntegral_total() < pkLevelInfo.getCostPoint()) {
                    new GameBatteryLowDialog(PkSeasonActivity.this).show();
                    return;
                } else {
                    // The row and the high-level flag are recorded before the debounce check, so a
                    // tap that is ignored still updates them.
                    current_view = (PKSeasonItemView) view;

                    mLockItemView = pkSeasonAdapter.getLastView();
                    if (userPkInfo != null) {
                        // 检测下是否最高级,若是最高级 就不进行刷新数据
                        mIsHightLevel = pkLevelInfoList.get(position).getLevel() == userPkInfo.getGame_level();
                    }

                    // Taps within 300 ms of the last accepted tap are dropped, for example a last
                    // tap at 1000 and a new tap at 1200 gives 1200 < 1300, which is ignored.
                    if (System.currentTimeMillis() < mLastClickTime + 300) {
                        return;
                    } else {
                        mLastClickTime = System.currentTimeMillis();
                    }

                    Intent intent = new Intent();
                    intent.setClass(PkSeasonActivity.this, SearchRivalActivity.class);
                    intent.putExtra("app_id", "gxzsx");
                    // 对手请求参数
                    intent.putExtra("season_id", season_id);
                    intent.putExtra("pkLevelInfo", pkLevelInfo);
                    intent.putExtra("level_id", pkLevelInfo.getId());
                    intent.putExtra("game_level", pkLevelInfo.getLevel());
                    // 填充个人信息
                    intent.putExtra("gradeName", userPkInfo.getGradeName());
                    intent.putExtra("winNum", userPkInfo.getChallengeWinNum());
                    intent.putExtra("trainNum", userPkInfo.getTotalTrainNum());
                    // The level, season and player figures travel as extras so the search screen
                    // can build its rival request.
                    PkSeasonActivity.this.startActivityForResult(intent, 1);
                }

            }
        });
        // The first load passes true, which is handed to GameBaseAjaxCallBack as needNotify;
        // onRestart reloads with false.
        getUserPlayLevel(true);
    }

    /** 屏幕截图 */
    public void onScreenshot() {
        // The drawing cache of the whole home layout is reused as the share bitmap.
        ll_home.buildDrawingCache();
        bitmap = ll_home.getDrawingCache();
    }

    private void addFooter() {
        // Inflated with a null parent so the ListView supplies the footer's layout params when it
        // is added.
        mFooterView = LayoutInflater.from(this).inflate(R.layout.game_pk_season_footer, null);
        myListView.addFooterView(mFooterView);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        if (v.getId() == R.id.tv_game_PK_rule) {
            intent.setClass(this, GameRuleActivity.class);
            // Rule type "4" tells GameRuleActivity which rules to show.
            intent.putExtra("ruleType", "4");
            startActivity(intent);
        }

    }

    /**
     * 获取赛季信息
     */
    private void getUserPlayLevel(final boolean needNotify) {
        GameBaseAjaxParams params = new GameBaseAjaxParams();
        FinalHttps fh = new FinalHttps();
        // The empty params object is posted to the season endpoint, and the response is parsed in
        // onSuccess.
        fh.post(HttpInterface.getUserPlayLevel.address, params, new GameBaseAjaxCallBack<Object>(this, needNotify) {

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    JSONObject json = new JSONObject(t.toString());
                    String bool = JSONHandler.getKeyJson("success", json.toString());
                    String messagecode = JSONHandler.getKeyJson("messagecode", json.toString());
                    String message = JSONHandler.getKeyJson("message", json.toString());
                    if ("true".equals(bool)) {
                        // The record is replaced on every success, and the UI is filled only when
                        // the "data" bean parses.
                        userPkInfo = JSONHandler.getBean(json.toString(), "data", UserPkInfo.class);
                        if (userPkInfo != null) {
                            season_id = userPkInfo.getId();
                            initdata();
                        }
                    } else if ("900".equals(messagecode)) {
                        // On message code "900" a game token is fetched, and the season request is
                        // then retried with needNotify true.
                        new RefreshToken(PkSeasonActivity.this, new RefreshToken.RefreshTokenListener() {

                            @Override
                            public void RefreshData() {
                                getUserPlayLevel(true);
                            }
                        }).getGameToken(true);
                    } else {
                        showToast(message);
                    }
                } catch (JSONException e) {
                    // Parse failures are only logged; the screen keeps whatever it showed before.
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    private void initdata() {
        // While an animation is pending this is false, so the season refresh from onRestart does
        // not reload the list and interrupt it.
        if (mIsRefreshData) {
            gradeList();
        }
        // The font is loaded from assets on each call, because initdata runs again after every
        // season refresh.
        Typeface fontFace = Typeface.createFromAsset(getAssets(), "gongfangyueyuan.otf");
        tv_season_name.setTypeface(fontFace);
        tv_time.setTypeface(fontFace);
        // The adapter gets the same integral total that the tap handler compares with each level's
        // cost.
        pkSeasonAdapter.setBatteryNumber(userPkInfo.getIntegral_total());
        ll1.setVisibility(View.VISIBLE);
        tv_season_name.setText(userPkInfo.getSeasonName());
        tv_time.setText(userPkInfo.getStartDate() + "—" + userPkInfo.getEndDate());
        tv_battery.setText(userPkInfo.getIntegral_total() + "");
    }

    /**
     * 获取关卡列表
     */
    private void gradeList() {
        // Reloading always re-arms the flag, so the next initdata reloads the list again.
        mIsRefreshData = true;
        GameBaseAjaxParams params = new GameBaseAjaxParams();
        // Needs userPkInfo to be set; it is first called only after a successful season response.
        params.put("season_id", userPkInfo.getId());
        FinalHttps fh = new FinalHttps();
        // A plain AjaxCallBack is used here, with no needNotify argument, unlike the season
        // request.
        fh.post(HttpInterface.gradeList.address, params, new AjaxCallBack<Object>() {

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    // Re-enabled on any successful HTTP response, whatever the JSON says.
                    myListView.setEnabled(true);
                    JSONObject json = new JSONObject(t.toString());
                    String bool = JSONHandler.getKeyJson("success", json.toString());
                    String messagecode = JSONHandler.getKeyJson("messagecode", json.toString());
                    String message = JSONHandler.getKeyJson("message", json.toString());
                    if ("true".equals(bool)) {
                        System.out.println("===yy====");
                        JSONObject jsonobj = json.getJSONObject("data");
                        List<PkLevelInfo> itemlist = JSONHandler.getBeanList(jsonobj.toString(), "items", PkLevelInfo.class);
                        // Cleared here so a successful response replaces the levels instead of
                        // appending to them.
                        pkLevelInfoList.clear();
                        if (itemlist != null) {
                            pkLevelInfoList.addAll(itemlist);
                        }
                        // The adapter gets the season id again on each reload.
                        pkSeasonAdapter.setSeason_id(season_id);
                        notifyList();
                        if (mIsNeedScroll) {
                            // The scroll is posted 200 ms later through the handler, after
                            // notifyList has refreshed the adapter.
                            handler.sendEmptyMessageDelayed(MSG_WHAT_SLIDE, 200);
                        }
                    } else if ("900".equals(messagecode)) {
                        // 登录失效时不提示
                    } else {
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

    private synchronized void notifyList() {
        // Returning here keeps the views of a closing activity from being updated after a late
        // response.
        if (isFinishing()) {
            return;
        }

        // The footer is hidden when the user's game level is 11 and shown for any other level.
        if (userPkInfo.getGame_level() == 11) {
            mFooterView.setVisibility(View.INVISIBLE);
        } else {
            mFooterView.setVisibility(View.VISIBLE);
        }
        pkSeasonAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // 重新获取赛季信息并通知首页刷新
        getUserPlayLevel(false);
        Intent intent = new Intent(GameHomeActivity.GAME_HOME_INFO_ACTION);
        mLocalBroadcastManager.sendBroadcast(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {

        // isWind 0 does nothing, and neither does a win or loss on a level other than the highest.
        // On the highest level with a tapped row, a loss on a row whose stars are -1 starts the
        // lock animation, and other cases start the flash 300 ms later.
        if (intent.getBooleanExtra("isFromGameEnd", false)) {
            int isWind = intent.getIntExtra("isWind", 0);
            if (isWind == 0) {
                super.onNewIntent(intent);
                return;
            }

            if (mIsHightLevel) {
                if (current_view == null || current_view.getData().getStars() == 0 && isWind == -1) {
                    super.onNewIntent(intent);
                    return;
                } else {
                    // Cleared before onRestart's season refresh reaches initdata, so the animation
                    // can finish before the list reloads.
                    mIsRefreshData = false;
                    if (current_view.getData().getStars() == -1 && isWind == -1) {
                        startLockAnima();
                    } else {
                        Message msg = new Message();
                        msg.what = MSG_WHAT_START_FLASH_ANIMA;
                        msg.arg1 = isWind;
                        handler.sendMessageDelayed(msg, 300);
                    }
                }

            }
          
        }
        super.onNewIntent(intent);
    }

    /**
     * 开始闪动动画
     * 
     * @param isWind 1 为赢，-1 为输
     */
    private void startFlashAnima(int isWind) {
        // Example: stars 2, star_num 3 and a win give 2 + 1 == 3, so arg1 is 1 and an unlock
        // follows. With stars 1 the result is 0, and only the list is reloaded.
        int stars = current_view.getData().getStars();
        int star_num = current_view.getData().getStar_num();

        // 在闪动结束之前就标识是否有新增的星，免得最后再去等
        Message msg = new Message();
        msg.what = MSG_WHAT_FLASHD_ANIMA_END;
        // 赢且点亮最后一颗星时需要解锁下一关
        msg.arg1 = (isWind == 1 && stars + 1 == star_num) ? 1 : 0;
        // Posted on a fixed 1000 ms timer rather than from the animation listener, whose onEnd
        // does nothing.
        handler.sendMessageDelayed(msg, 1000);
        current_view.startAnima(isWind == 1, new FlashStarView.AnimaListener() {

            @Override
            public void onEnd() {

            }
        });
    }

    /**
     * 上锁动画
     */
    private void startLockAnima() {
        // With exactly two levels or no tapped row, the flag is re-armed and nothing is animated
        // or reloaded here.
        if (pkLevelInfoList.size() == 2 || current_view == null) {
            mIsRefreshData = true;
            return;
        }

        // 如果最后一关是锁定状态，先移除，免得最后的动画放到后面了
        if (pkLevelInfoList.get(pkLevelInfoList.size() - 1).getLocked() == 1) {
            pkLevelInfoList.remove(pkLevelInfoList.size() - 1);
            notifyList();
        }
        mIsRefreshData = false;
        // After 900 ms the handler plays the lock animation on the tapped row.
        handler.sendEmptyMessageDelayed(MSG_WHAT_LOCK_ANIMA, 900);

    }

    /** 开始解锁动画 */
    private void startDeLockAnima() {
        // With no captured last view there is nothing to unlock, so the list is reloaded at once.
        if (mLockItemView == null) {
            gradeList();
            return;
        }

        mIsRefreshData = false;
        // The list reloads only once the unlock animation reports its end.
        mLockItemView.startDeLockAnima(new PKSeasonItemView.LockAnimaListener() {

            @Override
            public void onEnd() {
                gradeList();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // 移除所有未处理的动画消息
        handler.removeCallbacksAndMessages(null);
        // The static field is cleared only if it still points to this instance, so a newer
        // instance's reference is kept.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }
}
