/*
 * Draws a countdown ring: a stroked outer circle, a wide background band, and an arc that shrinks
 * as time passes, with the remaining whole seconds in the middle. A Handler ticks every 100 ms.
 * Each tick adds 100 to mProgress, then refreshProgress turns the remainder into text and posts a
 * redraw. onDraw maps mProgress to the arc's start angle and sweep. Callers call reset(totalMs)
 * and then start(). stop() cancels pending ticks, and when progress reaches the total the chain
 * stops and TimerListener.onEnd is called.
 */
package com.game.ui.pk.custioniew;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.zendaro.main3guangxi.R;

public class TimeProgressbarView extends View {

    private final static int INTERVAL_TIME = 100;//进度更新时间间隔
    private final static int MSG_TYPE_REFRESH = 0;

    /**
     * Serves as both the arc's denominator and the base of the countdown; it holds 100 only until
     * reset() replaces it.
     */
    private long mTotalProgress = 100; // 总进度 (ms)
    private long mProgress = 0; // 当前进度(ms)
    /**
     * Shown until the first refreshProgress call replaces it.
     */
    private String mText = "10";

    private float mRadius; // 外圆半径
    private float mStrokeWidth; // 画笔宽度
    private float mRingRadius; // 圆环半径
    private int mRingColor; // 当前进度环的颜色
    private int mRingStrokeColor; // 圆环的颜色
    private int mCircleColor; // 内圆的颜色

    private Paint mOutRingPaintStroke;
    private Paint mRingPaint;
    private Paint mRingPaintBg;
    private Paint mCirclePaint;
    private Paint mTextPaint;

    private int mXCenter; // 圆心x坐标
    private int mYCenter; // 圆心y坐标
    private float mTxtWidth;
    private float mTxtHeight;
    /**
     * Set by stop() and cleared only by reset(). So if start() follows stop() with no reset()
     * between them, one tick runs and the chain then halts.
     */
    private boolean mIsStop = false;// 是否终止计时

    /**
     * Read only for the log line and getStartTime(); the countdown itself counts ticks, not this
     * clock.
     */
    private long startTimer = 0; // 记录计时开始时间

    private TimerListener mListener;

    public TimeProgressbarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttrs(context, attrs);
        initVariable();
    }

    /**
     * 开始计时
     */
    public void start() {
        // Clearing queued ticks first means calling start() twice does not run two tick chains at
        // once.
        startTimer = System.currentTimeMillis();
        mTimerHandler.removeMessages(MSG_TYPE_REFRESH);
        mTimerHandler.sendEmptyMessageDelayed(MSG_TYPE_REFRESH, INTERVAL_TIME);
    }

    /**
     * @param totalTime 总时间 单位毫秒
     */
    public void reset(final int totalTime) {
        // Negative totals clamp to 0. Pending ticks are not removed here, so a countdown already
        // running carries on from 0 against the new total.
        int time = totalTime;
        if (totalTime < 0) {
            time = 0;
        }
        mIsStop = false;
        mTotalProgress = time;
        mProgress = 0;
        refreshProgress();
    }

    /**
     * 设置监听
     * @param listener
     */
    public void setListener(TimerListener listener){
        mListener = listener;
    }
    /**
     * 停止计时 
     */
    public void stop(){
        mIsStop = true;
        mTimerHandler.removeMessages(MSG_TYPE_REFRESH);
    }
    @SuppressLint("HandlerLeak")
    private Handler mTimerHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == MSG_TYPE_REFRESH) {
                // Drops any duplicate tick, so at most one stays queued after this handler
                // reschedules.
                mTimerHandler.removeMessages(MSG_TYPE_REFRESH);
                // Progress advances by the nominal interval, not by measured time. Any message
                // delay therefore stretches the countdown past the wall-clock total.
                mProgress += INTERVAL_TIME;
                if (mProgress >= mTotalProgress) { //计时结束
                    stop();
                    Log.e("测试时间间隔 " + (System.currentTimeMillis()-startTimer), ""+(System.currentTimeMillis()-startTimer));
                    if(mListener!=null){
                        mListener.onEnd();
                    }
                }else if(!mIsStop){ // 循环计时
                    mTimerHandler.sendEmptyMessageDelayed(MSG_TYPE_REFRESH, INTERVAL_TIME);
                }
                // Also runs after stop(), so the final tick still redraws with the text at 0.
                refreshProgress();
            }

        }
    };

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.TimeProgressbarView, 0, 0);

        // Defaults are in pixels.
        mRadius = typedArray.getDimension(R.styleable.TimeProgressbarView_innerradius, 80);
        mStrokeWidth = typedArray.getDimension(R.styleable.TimeProgressbarView_radiusstrokeWidth,
                10);

        mCircleColor = typedArray.getColor(R.styleable.TimeProgressbarView_circleColor,
                Color.WHITE);
        mRingColor = typedArray.getColor(R.styleable.TimeProgressbarView_ringColor,
                Color.BLACK);
        mRingStrokeColor = typedArray.getColor(R.styleable.TimeProgressbarView_ringstrokeColor,
                Color.WHITE);
        typedArray.recycle();
        // The midline of a stroke that starts at mRadius: with the defaults 80 and 10 it is 85.
        mRingRadius = mRadius + mStrokeWidth / 2.0f;

    }

    private void initVariable() {

        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setColor(mCircleColor);
        mCirclePaint.setStyle(Paint.Style.STROKE);

        mOutRingPaintStroke = new Paint();
        mOutRingPaintStroke.setAntiAlias(true);
        mOutRingPaintStroke.setColor(mRingStrokeColor);
        mOutRingPaintStroke.setStyle(Paint.Style.STROKE);
        mOutRingPaintStroke.setStrokeWidth(mStrokeWidth);

        mRingPaint = new Paint();
        mRingPaint.setAntiAlias(true);
        mRingPaint.setColor(mRingColor);
        mRingPaint.setStyle(Paint.Style.STROKE);
        // Twice the border width. onDraw centres this stroke at mRadius + 1.5 × mStrokeWidth (95
        // with the defaults), so the arc covers radii 85 to 105.
        mRingPaint.setStrokeWidth(mStrokeWidth * 2);

        mRingPaintBg = new Paint();
        mRingPaintBg.setAntiAlias(true);
        mRingPaintBg.setColor(mRingStrokeColor);
        mRingPaintBg.setStyle(Paint.Style.STROKE);
        mRingPaintBg.setStrokeWidth(mStrokeWidth * 2);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(Color.parseColor("#222a79"));
        // The text size is 90% of mRadius, which is 72 px with the default radius. mTxtHeight is
        // measured once from it here, so a later size change would need it measured again.
        mTextPaint.setTextSize(mRadius / 10 * 9);
        // 获取文本高度
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        mTxtHeight = (int) Math.ceil(fm.descent - fm.ascent);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The centre is recomputed on every draw, so it follows size changes. The first circle
        // sits mStrokeWidth inside the half-width.
        mXCenter = getWidth() / 2;
        mYCenter = getHeight() / 2;

        canvas.drawCircle(mXCenter, mYCenter, mXCenter - mStrokeWidth, mOutRingPaintStroke);
        canvas.drawCircle(mXCenter, mYCenter, mRadius, mOutRingPaintStroke);

        // 绘制圆环
        mRingPaintBg.setStrokeWidth(mXCenter - mRadius - mStrokeWidth); //设置圆环的宽度
        // The band's width fills the space from the inner circle outward. For example, a width of
        // 240 gives mXCenter 120 and a stroke of 30 around radius 90, covering 75 to 105 with the
        // defaults.
        canvas.drawCircle(mXCenter, mYCenter, mRadius + mStrokeWidth, mRingPaintBg); //画出圆环

        RectF oval = new RectF(); //用于定义的圆弧的形状和大小的界限
        // These bounds reduce to a square of half-side mRingRadius + mStrokeWidth about the
        // centre, which is 95 with the defaults.
        oval.left = mXCenter - mRingRadius - mStrokeWidth;  //左上角x
        oval.top = mYCenter - mRingRadius - mStrokeWidth;  //左上角y
        oval.right = mXCenter - mRingRadius + mStrokeWidth + mRingRadius * 2; //右下角x
        oval.bottom = mYCenter - mRingRadius + mStrokeWidth + mRingRadius * 2;//右下角y
        float progress = getProgress();
        // The start angle runs from -90 (top) to 270 while the sweep shrinks from 360 to 0, so the
        // arc always ends at the top. Halfway through, start 90 and sweep 180 leave the left half
        // drawn.
        canvas.drawArc(oval, progress, 270 - progress, false, mRingPaint);

        // 绘制文本
        mTxtWidth = mTextPaint.measureText(mText, 0, mText.length());
        // 在圆周内水平居中显示
        canvas.drawText(mText, mXCenter - mTxtWidth / 2.0f, mYCenter + mTxtHeight / 4.0f,
                mTextPaint);
    }

    /**
     * Converts the elapsed fraction into a start angle: 0 of 10000 gives -90, and 2500 of 10000
     * gives 0.
     */
    private float getProgress() {
        // 1.进度比例 2.旋转角度(缺失了90°)
        return (float) mProgress / (float) mTotalProgress * 360.0f - 90;
    }

    private void refreshProgress() {
        // Rounds the remainder up to whole seconds. A total of 10000 with 9100 elapsed leaves 900
        // ms, shown as 1, so the text reaches 0 only at the end.
        int num = (int) (long) Math.ceil((mTotalProgress - mProgress) / 1000.0);
        mText = num+"";
        // postInvalidate requests the redraw and may be called from any thread.
        postInvalidate();
    }

    /**
     * 计时器 监听器
     * 
     */
    public interface TimerListener {
        public void onEnd();
    }

    /**
     * Holds 0 until start() is first called.
     */
    public long getStartTime() {
        return startTimer;
    }
}
