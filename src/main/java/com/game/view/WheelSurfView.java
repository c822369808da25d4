package com.game.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.game.utils.RotateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Lucky-draw wheel: a square view with mTypeNum equal sectors, each painted in its colour from
 * mColors with its text from mDeses along the rim and its picture from mIcons, and a fixed "GO"
 * button in the middle whose tip points up.
 * <p>
 * Sector 0 is centred under the pointer at the top and the others follow clockwise. Tapping GO
 * calls RotateListener.rotateBefore(goButton) (unless the wheel is turning); the caller then calls
 * startRotate(position). Position p (1..mTypeNum) turns the wheel clockwise by mMinTimes full
 * turns plus whatever brings it to a rest angle of (p - 1) sectors, so that sector
 * (mTypeNum - p + 1) % mTypeNum ends under the pointer; rotating() is called on every frame and
 * rotateEnd(p, text of that sector) at the end. The spin takes mVarTime ms per sector passed and
 * slows down towards the end.
 * <p>
 * Configure it with setConfig(new WheelSurfView.Builder()...build()). Pictures should first be
 * turned with rotateBitmaps, so that each one stands upright in its own sector.
 */
public class WheelSurfView extends FrameLayout {

    private static final int DEFAULT_COLOR_1 = Color.parseColor("#FBDB00");
    private static final int DEFAULT_COLOR_2 = Color.parseColor("#FACA00");

    private final WheelPanView mPanView;
    private final ImageView mGoImg;
    private Builder mConfig = new Builder();
    private RotateListener mRotateListener;
    private ValueAnimator mAnimator;
    private boolean isRotating;
    /** Rest angle of the wheel after the last spin, 0..360. */
    private float mCurrentAngle;

    public WheelSurfView(Context context) {
        this(context, null);
    }

    public WheelSurfView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelSurfView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPanView = new WheelPanView(context);
        addView(mPanView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mGoImg = new ImageView(context);
        mGoImg.setAdjustViewBounds(true);
        mGoImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(mGoImg, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        mGoImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isRotating && mRotateListener != null) {
                    mRotateListener.rotateBefore(mGoImg);
                }
            }
        });
    }

    /**
     * Turns picture i of the list by i sectors clockwise (360 / size degrees each), so that drawn
     * in sector i it stands upright as seen from the centre. Null entries stay null.
     */
    public static List<Bitmap> rotateBitmaps(List<Bitmap> source) {
        List<Bitmap> result = new ArrayList<Bitmap>();
        if (source == null || source.isEmpty()) {
            return result;
        }
        float sweep = 360f / source.size();
        for (int i = 0; i < source.size(); i++) {
            Bitmap bitmap = source.get(i);
            if (bitmap == null || bitmap.isRecycled() || i == 0) {
                result.add(bitmap);
                continue;
            }
            Matrix matrix = new Matrix();
            matrix.setRotate(i * sweep);
            result.add(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                    matrix, true));
        }
        return result;
    }

    /** Applies the sectors, texts, pictures, GO button and timing of the builder. */
    public void setConfig(Builder builder) {
        if (builder == null) {
            return;
        }
        mConfig = builder;
        if (builder.mGoImgRes != 0) {
            mGoImg.setImageResource(builder.mGoImgRes);
        }
        mPanView.invalidate();
        requestLayout();
    }

    public void setRotateListener(RotateListener rotateListener) {
        this.mRotateListener = rotateListener;
    }

    /**
     * Spins the wheel to position (1..mTypeNum, see the class comment). Ignored while a spin runs
     * or when the wheel has no sectors.
     */
    public void startRotate(final int position) {
        final int num = mConfig.mTypeNum;
        if (num <= 0 || isRotating) {
            return;
        }
        float sweep = 360f / num;
        final int steps = ((position - 1) % num + num) % num;
        float target = steps * sweep;
        float delta = ((target - mCurrentAngle) % 360f + 360f) % 360f;
        float total = Math.max(0, mConfig.mMinTimes) * 360f + delta;
        final float from = mCurrentAngle;
        final float to = mCurrentAngle + total;
        long duration = (long) (Math.max(1, mConfig.mVarTime) * (total / sweep));

        isRotating = true;
        mAnimator = ValueAnimator.ofFloat(from, to);
        mAnimator.setDuration(Math.max(duration, 300));
        mAnimator.setInterpolator(new DecelerateInterpolator(1.5f));
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPanView.setRotation((Float) animation.getAnimatedValue() % 360f);
                if (mRotateListener != null) {
                    mRotateListener.rotating(animation);
                }
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mCurrentAngle = to % 360f;
                mPanView.setRotation(mCurrentAngle);
                isRotating = false;
                if (!canceled && mRotateListener != null) {
                    int sector = (num - steps) % num;
                    String des = null;
                    if (mConfig.mDeses != null && sector < mConfig.mDeses.length) {
                        des = mConfig.mDeses[sector];
                    }
                    mRotateListener.rotateEnd(position, des);
                }
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int size;
        if (widthMode == MeasureSpec.UNSPECIFIED && heightMode == MeasureSpec.UNSPECIFIED) {
            size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300,
                    getResources().getDisplayMetrics());
        } else if (widthMode == MeasureSpec.UNSPECIFIED) {
            size = height;
        } else if (heightMode == MeasureSpec.UNSPECIFIED) {
            size = width;
        } else {
            size = Math.min(width, height);
        }
        // The GO button takes about a quarter of the wheel's width.
        LayoutParams goParams = (LayoutParams) mGoImg.getLayoutParams();
        int goWidth = (int) (size * 0.28f);
        if (goParams.width != goWidth) {
            goParams.width = goWidth;
            goParams.height = LayoutParams.WRAP_CONTENT;
            mGoImg.setMaxHeight(size / 2);
        }
        int exact = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        super.onMeasure(exact, exact);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    /** The turning disc. */
    private class WheelPanView extends View {
        private final Paint mSectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        private final RectF mRect = new RectF();
        private final RectF mIconRect = new RectF();
        private final Path mPath = new Path();

        WheelPanView(Context context) {
            super(context);
            mSectorPaint.setStyle(Paint.Style.FILL);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            Builder config = mConfig;
            int num = config.mTypeNum;
            if (num <= 0) {
                return;
            }
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            float radius = Math.min(getWidth(), getHeight()) / 2f;
            if (radius <= 0) {
                return;
            }
            mRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
            float sweep = 360f / num;
            float start = -90f - sweep / 2f;

            float textSize = config.mTextSize > 0 ? config.mTextSize : TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
            mTextPaint.setTextSize(textSize);
            mTextPaint.setColor(config.mTextColor);
            float arcLength = (float) (Math.PI * 2 * radius * sweep / 360f);

            for (int i = 0; i < num; i++) {
                float sectorStart = start + i * sweep;

                int color = (i % 2 == 0) ? DEFAULT_COLOR_1 : DEFAULT_COLOR_2;
                if (config.mColors != null && i < config.mColors.length && config.mColors[i] != null) {
                    color = config.mColors[i];
                }
                mSectorPaint.setColor(color);
                canvas.drawArc(mRect, sectorStart, sweep, true, mSectorPaint);

                if (config.mDeses != null && i < config.mDeses.length && config.mDeses[i] != null) {
                    String text = fitText(config.mDeses[i], arcLength * 0.8f);
                    mPath.reset();
                    mPath.addArc(mRect, sectorStart, sweep);
                    float hOffset = (arcLength - mTextPaint.measureText(text)) / 2f;
                    float vOffset = textSize + radius / 12f;
                    canvas.drawTextOnPath(text, mPath, hOffset, vOffset, mTextPaint);
                }

                if (config.mIcons != null && i < config.mIcons.size()) {
                    Bitmap icon = config.mIcons.get(i);
                    if (icon != null && !icon.isRecycled()) {
                        double angle = Math.toRadians(sectorStart + sweep / 2f);
                        float distance = radius * 0.55f;
                        float ix = cx + (float) (Math.cos(angle) * distance);
                        float iy = cy + (float) (Math.sin(angle) * distance);
                        float iconSize = Math.min(radius * 0.3f, arcLength * 0.55f);
                        float scale = iconSize / Math.max(icon.getWidth(), icon.getHeight());
                        float halfW = icon.getWidth() * scale / 2f;
                        float halfH = icon.getHeight() * scale / 2f;
                        mIconRect.set(ix - halfW, iy - halfH, ix + halfW, iy + halfH);
                        canvas.drawBitmap(icon, null, mIconRect, mBitmapPaint);
                    }
                }
            }
        }

        /** Shortens text with "…" until it fits maxWidth. */
        private String fitText(String text, float maxWidth) {
            if (mTextPaint.measureText(text) <= maxWidth) {
                return text;
            }
            String shortened = text;
            while (shortened.length() > 1 && mTextPaint.measureText(shortened + "…") > maxWidth) {
                shortened = shortened.substring(0, shortened.length() - 1);
            }
            return shortened + "…";
        }
    }

    /** Settings of the wheel, applied by setConfig. */
    public static class Builder {
        private Integer[] mColors;
        private String[] mDeses;
        private List<Bitmap> mIcons;
        /** 1 = sectors painted in mColors, the kind this view draws. */
        private int mType = 1;
        /** ms per sector passed during a spin. */
        private int mVarTime = 75;
        /** Full turns before the wheel stops. */
        private int mMinTimes = 3;
        private int mGoImgRes;
        private float mTextSize;
        private int mTextColor = Color.BLACK;
        /** Number of sectors. */
        private int mTypeNum;

        /** Colour of each sector; missing ones alternate between two yellows. */
        public Builder setmColors(Integer[] colors) {
            this.mColors = colors;
            return this;
        }

        /** Text of each sector, written along the rim. */
        public Builder setmDeses(String[] deses) {
            this.mDeses = deses;
            return this;
        }

        /** Picture of each sector, best turned with rotateBitmaps first. */
        public Builder setmIcons(List<Bitmap> icons) {
            this.mIcons = icons;
            return this;
        }

        public Builder setmType(int type) {
            this.mType = type;
            return this;
        }

        public Builder setmVarTime(int varTime) {
            this.mVarTime = varTime;
            return this;
        }

        public Builder setmMinTimes(int minTimes) {
            this.mMinTimes = minTimes;
            return this;
        }

        /** Drawable of the GO button in the middle. */
        public Builder setmGoImgRes(int goImgRes) {
            this.mGoImgRes = goImgRes;
            return this;
        }

        /** Text size in px. */
        public Builder setmTextSize(float textSize) {
            this.mTextSize = textSize;
            return this;
        }

        public Builder setmTextColor(int textColor) {
            this.mTextColor = textColor;
            return this;
        }

        public Builder setmTypeNum(int typeNum) {
            this.mTypeNum = typeNum;
            return this;
        }

        public Builder build() {
            return this;
        }
    }
}
