/*
 * Custom view that draws a circular progress ring with an audio icon in its centre. onDraw paints
 * a filled circle in a settable colour, then a fixed orange arc whose sweep is mProgress over
 * mMaxProgress, then the icon scaled into the middle. The setters store new values, and most of
 * them request a redraw.
 */
package com.game.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zendaro.main3guangxi.R;

/**
 * 圆形进度条
 * 
 */
public class AudioView extends View {
    
    private static final String TAG = "CircleProgressBar";
    
    private final Context mContext;
    
    /**
     * 数值最大值
     */
    private int mMaxProgress = 100;
    
    /**
     * 当前进度
     */
    private int mProgress = 0;
    
    /**
     * 圆形颜色
     */
    private String mCircleColor = "#FFFFFF";
    
    /**
     * 圆形的宽度
     */
    private final int mCircleLineStrokeWidth = getResources()
            .getDimensionPixelOffset(R.dimen.x4);
    
    /**
     * 画笔对象
     */
    private final Paint mPaint;
    
    /**
     * Bounds shared by both arcs, recomputed on each draw.
     */
    private final RectF mRectF;
    
    /**
     * 成绩评级百分制的数值画笔宽度
     */
    private final int mTxtStrokeWidth = 0;
    
    /**
     * 成绩评级百分制数值的说明文字
     */
    private String mTxtHint1;
    /**
     * 成绩评级百分制数值的说明文字
     */
    private String mTxtHint2 = "培训进度";
    
    public AudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        mRectF = new RectF();
        mPaint = new Paint();
    }
    
    @Override
    protected void onDraw(Canvas canvas1) {
        super.onDraw(canvas1);
        int width = getWidth();
        int height = getHeight();
        // Uses the shorter side so the circle stays round; for example, a 200 by 150 view draws in
        // a 150 square at the top left.
        if (width != height) {
            int min = Math.min(width, height);
            width = min;
            height = min;
        }
        
        mPaint.setAntiAlias(true); // 设置画笔为抗锯齿
        mPaint.setColor(Color.parseColor(mCircleColor)); // 设置画笔颜色
        canvas1.drawColor(Color.TRANSPARENT); // 透明背景
        mPaint.setStrokeWidth(mCircleLineStrokeWidth); // 线宽
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        
        // Insetting by half the stroke keeps the stroke inside the view; with a 4 px stroke and a
        // 150 square the bounds run from 2 to 148.
        mRectF.left = mCircleLineStrokeWidth / 2; // 左上角x
        mRectF.top = mCircleLineStrokeWidth / 2; // 左上角y
        mRectF.right = width - mCircleLineStrokeWidth / 2; // 右下角x
        mRectF.bottom = height - mCircleLineStrokeWidth / 2; // 右下角y
        canvas1.drawArc(mRectF, -90, 360, false, mPaint); // 绘制圆圈，即进度条背景
        
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.parseColor("#fead45"));
        // The sweep starts at 12 o'clock (-90 degrees) and grows clockwise, so 25 of 100 gives 90
        // degrees. The float cast stops the fraction from truncating to 0.
        canvas1.drawArc(mRectF, -90, ((float) mProgress / mMaxProgress) * 360,
                false, mPaint); // 绘制进度圆弧
        // The icon box spans the middle half horizontally and the middle third vertically; for a
        // 120 square that is 30,40 to 90,80.
        RectF srcRectf = new RectF(width / 4, height / 4 + height / 12, width
                * 3 / 4, height * 3 / 4 - height / 12);
        canvas1.drawBitmap(
                BitmapFactory.decodeResource(getResources(),
                        R.drawable.img_audio), null, srcRectf, null);
    }
    
    public int getMaxProgress() {
        return mMaxProgress;
    }
    
    /**
     * Takes effect at the next redraw, since no invalidate is requested here.
     */
    public void setMaxProgress(int maxProgress) {
        this.mMaxProgress = maxProgress;
    }
    
    public void setProgress(int progress) {
        this.mProgress = progress;
        invalidate(); // 刷新视图
    }
    
    /**
     * postInvalidate may be called from a background thread, whereas the invalidate in setProgress
     * must run on the UI thread.
     */
    public void setProgressNotInUiThread(int progress) {
        this.mProgress = progress;
        this.postInvalidate();
    }
    
    public void setmCircleColor(String mCircleColor) {
        this.mCircleColor = mCircleColor;
        this.postInvalidate();
    }
}
