/*
 * Renders one PK level entry with an icon, name, reward and cost text, a star strip and a lock
 * overlay. setData binds a PkLevelInfo and shows or hides the overlay based on its locked flag.
 * The lock and unlock methods each start a one-loop GIF on the lock image plus a shrink-and-return
 * pulse of the layout, then post a delayed message. mHandlerAnima handles that message to finish
 * the state change and call the stored LockAnimaListener.
 */
package com.game.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;
import com.zendaro.util.GlideUtil;
import com.bumptech.glide.Glide;
import com.game.bean.PkLevelInfo;

import io.vov.vitamio.utils.Log;

public class PKSeasonItemView extends RelativeLayout {


    private ImageView iv_icon;
    private TextView tv_name;
    private TextView tv_blitz_number;
    private TextView tv_battery_numbar;
    private TextView tv_remuneration;
    private FlashStarView ll1;
    private ItemClick mItemClick;
    private Context mContext;
    private LinearLayout ll_suo;
    private TextView dx_courseTime;

    private ImageView iv_blitz_1;
    private ImageView iv_blitz_2;
    private ImageView iv_blitz_3;
    private ImageView iv_blitz_4;
    private ImageView iv_blitz_5;
    private ImageView iv_blitz_6;
    private ImageView iv_blitz_7;
    private LinearLayout ll_buttom;


    private int mPosition;
    private PkLevelInfo mData;
    int mBatteryNumber;
    private ImageView mImgSuo;
    private String mSeason_id;

    /**
     * Yields a decimal number from 1 to 10000 followed by a space: a random value of 0.5 gives
     * 0.5*9999+1 = 5000.5, which rounds to 5001 and becomes "5001 ".
     */
    private String getUUID() {
        String uuidKey = String.valueOf(Math.round(Math.random() * 9999 + 1)) + " ";
        return uuidKey.replace("-", "");
    }

    private String id;

    public String gettID() {
        return id;
    }

    public PKSeasonItemView(Context context) {
        super(context);
        init(context);
    }

    public PKSeasonItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PKSeasonItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * All constructors route here, and the layout is inflated into this view itself. Later methods
     * use the views found below without null checks, except ll1 in startAnima.
     */
    private void init(Context context) {
        mContext = context;
        inflate(context, R.layout.pk_season_list_item_2, this);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_remuneration = (TextView) findViewById(R.id.tv_remuneration);
        ll1 = (FlashStarView) findViewById(R.id.ll1);
        ll_suo = (LinearLayout) findViewById(R.id.ll_suo);
        mImgSuo = (ImageView) findViewById(R.id.img_suo);
        tv_blitz_number = (TextView) findViewById(R.id.tv_blitz_number);
        tv_battery_numbar = (TextView) findViewById(R.id.tv_battery_numbar);
        mRlLayout = findViewById(R.id.layout);
        id = getUUID();

    }

    public PKSeasonItemView setClickListener(ItemClick mItemClick) {
        this.mItemClick = mItemClick;
        return this;
    }

    public int getPosition() {
        return mPosition;
    }

    public void startAnima(boolean isOpen, FlashStarView.AnimaListener listener) {
        if (ll1 != null) {
            ll1.startAnima(isOpen, listener);
        }
    }

    public PkLevelInfo getData() {
        return mData;
    }

    public void setLockAnimaType(int mLockType) {
        this.mLockType = mLockType;
    }

    /**
     * Rebinds the row; data must be non-null. A locked value of 1 shows the overlay with the
     * static lock image and turns clicks off, and any other value only hides the overlay.
     */
    public void setData(PkLevelInfo data, int mBatteryNumber, String mSeason_id, int position, int gradeCount) {
        // Drops any completion message still queued from an earlier animation, so a view rebound
        // to new data gets no end callback meant for the old data.
        mHandlerAnima.removeCallbacksAndMessages(null);
        mPosition = position;
        mData = data;
        this.mBatteryNumber = mBatteryNumber;
        this.mSeason_id = mSeason_id;
        GlideUtil.getInstance().load(mContext, data.getImagePath(), R.drawable.tu1, iv_icon);
        tv_name.setText(data.getGradeName());
        tv_remuneration.setText("奖励电量：" + data.getRewardPoint());
        tv_battery_numbar.setText(data.getCostPoint() + "");
        tv_name.setText(data.getGradeName());
        ll1.setFlashStar(data);
        if (data.getLocked() == 1) {//锁定
            ll_suo.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(R.drawable.img_suo).into(mImgSuo);
            setClickable(false);
        } else {//不锁定
            setClickEnable();
        }
    }

    /**
     * Only hides the lock overlay; it does not call setClickable.
     */
    private void setClickEnable() {
        ll_suo.setVisibility(GONE);
    }

    /**
     * 解锁动画
     *
     * @param mListener
     */
    public void startDeLockAnima(LockAnimaListener mListener) {
        // setData must have run first, since the log line dereferences mData. The overlay stays
        // visible until the success message arrives after 1300 ms, which is after the 1000 ms
        // pulse has ended.
        this.mListener = mListener;
        Log.e("startDeLockAnima", "startDeLockAnima  " + mData.getLocked());
        GlideUtil.getInstance().loadGifWithMaxLoopCount(mContext, R.drawable.game_pk_deblocking_gif, mImgSuo, 1);
        startLayoutAnima();
        mHandlerAnima.sendEmptyMessageDelayed(MSG_ANIMA_SUC, 1300);
    }

    /**
     * 加锁动画
     *
     * @param mListener
     */
    public void starLockAnima(LockAnimaListener mListener) {
        // Shows the overlay and disables clicks at once. After 1000 ms, the length of the pulse,
        // the handler loads the static lock image.
        this.mListener = mListener;
        ll_suo.setVisibility(VISIBLE);
        GlideUtil.getInstance().loadGifWithMaxLoopCount(mContext, R.drawable.game_pk_lock_gif, mImgSuo, 1);
        setClickable(false);
        startLayoutAnima();
        mHandlerAnima.sendEmptyMessageDelayed(MSG_ANIMA_FAIL, 1000);
    }

    private void startLayoutAnima() {
        // 创建缩放动画
        ObjectAnimator objectAnimatorScaleX = ObjectAnimator.ofFloat(mRlLayout, "scaleX", 1f, 0.95f, 1f);
        ObjectAnimator objectAnimatorScaleY = ObjectAnimator.ofFloat(mRlLayout, "scaleY", 1f, 0.95f, 1f);
        // 创建动画合集
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(objectAnimatorScaleX).with(objectAnimatorScaleY);
        // 执行动画合集
        animatorSet.setDuration(1000);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.start();
    }

    private LockAnimaListener mListener;
    private View mRlLayout;
    /**
     * 加锁动画
     */
    private static final int MSG_ANIMA_FAIL = -1;
    /**
     * 解锁动画
     */
    private static final int MSG_ANIMA_SUC = 1;
    /**
     * 默认
     */
    private static final int TYPE_DEFALT = 0;
    private int mLockType = TYPE_DEFALT;
    @SuppressLint("HandlerLeak")
    private Handler mHandlerAnima = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mContext instanceof Activity) {
                if (((Activity) mContext).isFinishing()) {
                    return;
                }
            }
            if (msg.what == MSG_ANIMA_SUC) {//解锁动画
                setClickEnable();
                if (mListener != null) {
                    mListener.onEnd();
                }
            } else if (msg.what == MSG_ANIMA_FAIL) {//加锁动画
                mImgSuo.setVisibility(VISIBLE);
                GlideUtil.getInstance().load(mContext, R.drawable.img_suo, mImgSuo);
                if (mListener != null) {
                    mListener.onEnd();
                }
            }
        }
    };

    public interface LockAnimaListener {
        void onEnd();
    }

    public interface ItemClick {
        void onClick(PKSeasonItemView view);
    }


}
