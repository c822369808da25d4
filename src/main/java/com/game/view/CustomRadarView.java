/*
 * Draws a radar chart centred in the view: a filled disc, mCount concentric rings, one spoke and
 * label per title, and a filled polygon for the data values. onSizeChanged fixes the centre and
 * radius, setTitles fixes how many axes there are and the angle between them, and setData supplies
 * the values as percentages of the radius. onDraw moves the canvas origin to the centre and then
 * draws in a fixed order. drawLine must run before drawGridLine and drawText because it rebuilds
 * mLastPoints, the outer-ring points both of them read. The ring and spoke steps share mLinePaint,
 * and each resets the width and colour it needs.
 */
package com.game.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.zendaro.main3guangxi.R;

import java.util.ArrayList;

public class CustomRadarView extends View {

    private int mWidth;
    private int mHeight;
    private Paint mLinePaint;
    private Paint mTextPaint;
    private Paint mValuePaint;
    private int mCenterX;
    private int mCenterY;
    private float mRadius;
    /**
     * Number of axes; setTitles replaces it with the title count, so this default only applies
     * until titles are set.
     */
    private int dataCount = 6;//多边形的变的个数，也就是几个边
    /**
     * Angle in radians between neighbouring axes; with the default 6 axes it is 2π/6 ≈ 1.047, and
     * setTitles recomputes it.
     */
    private float radian = (float) (2 * Math.PI / dataCount);

    /**
     * Number of concentric rings drawn by drawLine; the outermost one sits at mRadius.
     */
    private int mCount = 4;

    private String[] mTitles;
    /**
     * Values in percent of the radius, one per axis: 100 reaches the outer ring and 50 reaches
     * half way.
     */
    private float[] mData;


    private int mLineColor = Color.WHITE;
    private int mValueColor = Color.WHITE;
    private int mTextColor = Color.BLACK;
    /**
     * Outer-ring point of each title, relative to the centre; cleared and refilled on every
     * drawLine and read by drawGridLine and drawText.
     */
    private ArrayList<LastPoint> mLastPoints = new ArrayList<>();
    private ArrayList<LastPoint> mDataPoints = new ArrayList<>();

    public CustomRadarView(Context context) {
        super(context);
        init(context);
    }


    public CustomRadarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomRadarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        mCenterX = mWidth / 2;
        mCenterY = mHeight / 2;
        // Integer division happens before the scale, so odd sizes lose half a pixel: a 301 x 400
        // view gives 301 / 2 = 150, times 0.7 = 105.
        mRadius = Math.min(mWidth, mHeight) / 2 * 0.7f;
        postInvalidate();
    }

    private void init(Context context) {
        mLinePaint = new Paint();
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(getResources().getDimensionPixelOffset(R.dimen.x1));
        mLinePaint.setColor(mLineColor);
        mLinePaint.setAntiAlias(true);
        mLinePaint.setDither(true);

        mValuePaint = new Paint();
        mValuePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mValuePaint.setStrokeWidth(getResources().getDimensionPixelOffset(R.dimen.x1));
        mValuePaint.setColor(mValueColor);
        mValuePaint.setAntiAlias(true);

        mTextPaint = new Paint();
        mTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mTextPaint.setStrokeWidth(getResources().getDimensionPixelOffset(R.dimen.x2) / 3);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(getResources().getDimensionPixelOffset(R.dimen.x30));
        mTextPaint.setAntiAlias(true);
        mTextPaint.setDither(true);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // From here on all coordinates are relative to the view centre, which is why getPoint
        // returns offsets from (0, 0).
        canvas.translate(mCenterX, mCenterY);
        drawLineBg(canvas);
        drawLine(canvas);
        drawGridLine(canvas);
        drawText(canvas);
        drawDataLine(canvas);
    }

    private void drawLineBg(Canvas canvas) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(Color.parseColor("#FF7E64"));
        // Disc behind the rings, larger than the outer ring by the x20 dimension so a coloured
        // border shows around it.
        canvas.drawCircle(0, 0, mRadius + getResources().getDimensionPixelOffset(R.dimen.x20), paint);

    }

    private void drawLine(Canvas canvas) {
        // Resets the width and colour because the previous draw left the paint at the x6 or x2
        // width and white.
        mLinePaint.setStrokeWidth(getResources().getDimensionPixelOffset(R.dimen.x1));
        mLinePaint.setColor(mLineColor);
        mLastPoints.clear();
        if (mTitles != null && mTitles.length != 0) {
            // One point per title, on the outer ring. The list is emptied first and refilled only
            // when titles are present.
            for (int j = 0; j < mTitles.length; j++) {
                mLastPoints.add(getPoint(j));
            }
        }
        Path path = new Path();
        // Rings are evenly spaced: with mRadius 105 and mCount 4 the radii are 26.25, 52.5, 78.75
        // and 105.
        float r = mRadius / mCount;
        for (int i = 1; i <= mCount; i++) {
            float curR = r * i;
            // Only the outermost ring gets the thick x6 width and white colour; the inner rings
            // keep the line colour.
            if (i == mCount) {
                mLinePaint.setStrokeWidth(getResources().getDimensionPixelOffset(R.dimen.x6));
                mLinePaint.setColor(Color.WHITE);
            }
            canvas.drawCircle(0, 0, curR, mLinePaint);
        }

    }

    private void drawGridLine(Canvas canvas) {
        if (mLastPoints == null || mLastPoints.size() == 0) {
            return;
        }
        mLinePaint.setStrokeWidth(getResources().getDimensionPixelOffset(R.dimen.x2));
        mLinePaint.setColor(Color.WHITE);
        // Alpha is set after setColor because setColor replaces the alpha as well.
        mLinePaint.setAlpha(200);
        Path path = new Path();
        for (int i = 0; i < mLastPoints.size(); i++) {
            // The path is reset without a moveTo, so each lineTo starts at (0, 0), the translated
            // centre, giving one spoke per title.
            path.reset();
            LastPoint lastPoint = mLastPoints.get(i);
            path.lineTo(lastPoint.x, lastPoint.y);
            canvas.drawPath(path, mLinePaint);
        }

    }


    private void drawText(Canvas canvas) {
        // mLastPoints was built from mTitles in drawLine earlier in the same onDraw, so index i is
        // valid for both.
        for (int i = 0; i < mLastPoints.size(); i++) {
            float measureText = mTextPaint.measureText(mTitles[i]);
            LastPoint currentLastPoint = mLastPoints.get(i);
            float currentX = currentLastPoint.x;
            float currentY = currentLastPoint.y;
            // On the left half the text is moved left by its width so it ends at the axis point
            // instead of starting there.
            if (currentX < 0) {
                //左边
                currentX -= measureText;

            }
            float realityX;
            float realityY;
            // Two thresholds on |y|, where positionAngle85 is the larger because its angle is
            // smaller. A point with |y| below positionAngle30 lies near the horizontal axis, one
            // above positionAngle85 lies near the top or bottom, and the rest fall between.
            float positionAngle30 = (float) (mRadius * Math.cos(1.3089969389957472));
            float positionAngle85 = (float) (mRadius * Math.cos(0.08726646259971647));
            // Positive y is below the centre because the canvas y axis points down; each quadrant
            // then picks its offsets by the band the point falls in.
            if (currentX < 0) {
                //左边
                if (currentY > 0) {
                    //左 下部
                    if (Math.abs(currentY) < Math.abs(positionAngle30)) {
                        realityX = currentX - getResources().getDimensionPixelOffset(R.dimen.x32);
                        realityY = currentY + getResources().getDimensionPixelOffset(R.dimen.y10);
                    } else if (Math.abs(currentY) > Math.abs(positionAngle85)) {
                        realityY = currentY + getResources().getDimensionPixelOffset(R.dimen.y52);
                        // Adds back half of the width subtracted above, so text near the top or
                        // bottom is centred on the axis point.
                        realityX = currentX + (measureText) / 2;
                    } else {
                        realityY = currentY + getResources().getDimensionPixelOffset(R.dimen.y45);
                        realityX = currentX - getResources().getDimensionPixelOffset(R.dimen.y18);
                    }
                } else {
                    //左 上部
                    if (Math.abs(currentY) < Math.abs(positionAngle30)) {
                        realityX = currentX - getResources().getDimensionPixelOffset(R.dimen.x32);
                        realityY = currentY + getResources().getDimensionPixelOffset(R.dimen.y13);
                    } else if (Math.abs(currentY) > Math.abs(positionAngle85)) {
                        realityY = currentY - getResources().getDimensionPixelOffset(R.dimen.y35);
                        realityX = currentX + (measureText) / 2;
                    } else {
                        realityY = currentY - getResources().getDimensionPixelOffset(R.dimen.y28);
                        realityX = currentX - getResources().getDimensionPixelOffset(R.dimen.y18);
                    }
                }

            } else {
                //右边
                if (currentY > 0) {
                    //右 下部
                    if (Math.abs(currentY) < Math.abs(positionAngle30)) {
                        realityX = currentX + getResources().getDimensionPixelOffset(R.dimen.x32);
                        realityY = currentY + getResources().getDimensionPixelOffset(R.dimen.y15);
                    } else if (Math.abs(currentY) > Math.abs(positionAngle85)) {
                        realityY = currentY + getResources().getDimensionPixelOffset(R.dimen.y52);
                        // Right-hand text starts at the point, so subtracting half its width
                        // centres it.
                        realityX = currentX - (measureText) / 2;
                    } else {
                        realityY = currentY + getResources().getDimensionPixelOffset(R.dimen.y50);
                        realityX = currentX + getResources().getDimensionPixelOffset(R.dimen.y15);

                    }
                } else {
                    //右 上部
                    if (Math.abs(currentY) < Math.abs(positionAngle30)) {
                        realityX = currentX + getResources().getDimensionPixelOffset(R.dimen.x32);
                        realityY = currentY + getResources().getDimensionPixelOffset(R.dimen.y13);

                    } else if (Math.abs(currentY) > Math.abs(positionAngle85)) {
                        realityY = currentY - getResources().getDimensionPixelOffset(R.dimen.y35);
                        realityX = currentX - (measureText) / 2;
                    } else {
                        realityY = currentY - getResources().getDimensionPixelOffset(R.dimen.y32);
                        realityX = currentX + getResources().getDimensionPixelOffset(R.dimen.y15);

                    }
                }
            }
            canvas.drawText(mTitles[i], realityX, realityY, mTextPaint);
        }

    }

    private void drawDataLine(Canvas canvas) {

        if (mData == null || mData.length == 0) {
            return;
        }

        Path rPath = new Path();

        for (int i = 0; i < mData.length; i++) {
            // mData[i] / 100 scales the radius: a value of 40 with mRadius 105 puts the vertex 42
            // px from the centre along axis i. The angle comes from radian, so values beyond the
            // title count wrap round the circle.
            float x = getPoint(i, 0, mData[i] / 100).x;
            float y = getPoint(i, 0, mData[i] / 100).y;
            if (i == 0) {
                rPath.moveTo(x, y);
            } else {
                rPath.lineTo(x, y);
            }

            mValuePaint.setAlpha(230);

        }

        // Closing joins the last vertex back to the first, and the shape is both filled and
        // stroked since mValuePaint uses FILL_AND_STROKE.
        rPath.close();

        // Alpha is applied here on every draw because setValueColor calls setColor, which would
        // overwrite it.
        mValuePaint.setAlpha(230);
        canvas.drawPath(rPath, mValuePaint);

    }

    public float getRadius() {
        return mRadius;
    }

    public void setData(ArrayList<LastPoint> dataPoints) {
        mDataPoints = dataPoints;
        invalidate();
    }

    public void setData(float[] data) {
        mData = data;
        invalidate();
    }

    public void setTitles(String[] titles) {
        mTitles = titles;
        if (mTitles != null) {
            // A null array keeps the previous axis count; otherwise there is one axis per title,
            // e.g. 5 titles give radian = 2π/5 ≈ 1.257.
            dataCount = mTitles.length;
        }
        System.out.println("=====dataCount==" + dataCount);
        radian = (float) (2 * Math.PI / dataCount);
        invalidate();
    }

    public void setCount(int count) {
        mCount = count;
        invalidate();
    }


    public void setLineColor(int lineColor) {
        mLineColor = lineColor;
        // drawLine restores mLineColor at the start of every draw, so this colour shows on the
        // inner rings; the outer ring and spokes are drawn white.
        mLinePaint.setColor(mLineColor);
        invalidate();
    }

    public void setValueColor(int valueColor) {
        mValueColor = valueColor;
        mValuePaint.setColor(mValueColor);
        invalidate();
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
        mTextPaint.setColor(mTextColor);
        invalidate();
    }

    /**
     * Point on the outer ring for the given axis, used for spokes and labels.
     */
    private LastPoint getPoint(int position) {
        return getPoint(position, 0, 1);
    }

    private LastPoint getPoint(int position, int r, float percent) {
        // Axes start at angle π/2, with x from sin and y from cos, so position 0 lies at (mRadius,
        // 0), straight right. With 6 axes, position 1 is at (0.5R, -0.866R), up and right, and
        // position 3 is at (-R, 0), so the axes run counter-clockwise on screen.
        float h = radian * position + (float) (Math.PI / 2);
        // r adds pixels to the radius before percent scales it: the distance is (mRadius + r) *
        // percent.
        float posX = (float) ((mRadius + r) * Math.sin(h) * percent + 0);
        float posY = (float) ((mRadius + r) * Math.cos(h) * percent + 0);
        System.out.println("===p=" + position + "===h=" + h + "====x=" + posX + "===y=" + posY);
        return new LastPoint(posX, posY);
    }

    /**
     * Coordinate pair relative to the view centre; the fields are private, so only code inside
     * CustomRadarView can read them.
     */
    public static class LastPoint {
        private float x;
        private float y;

        public LastPoint(float x, float y) {
            this.x = x;
            this.y = y;
        }

    }
}
