/*
 * Draws outlined text by pairing this view with a hidden TextView built from the same constructor
 * arguments, whose paint strokes the glyph edges in a fixed color. Each measure pass copies this
 * view's text to the companion, and both views get the same measure specs and bounds. onDraw
 * paints the outline first and then this view's normal fill on top of it.
 */
package com.game.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;

public class StrokeTextView extends TextView {

    private TextView borderText = null;

    public StrokeTextView(Context context) {
        super(context);
        borderText = new TextView(context);
        init();
    }

    public StrokeTextView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        borderText = new TextView(context, attrs);
        init();
    }

    public StrokeTextView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        borderText = new TextView(context, attrs, defStyle);
        init();
    }

    public void init() {
        // Stroke width comes from a dimension resource. The stroke is centered on the glyph edge,
        // so the fill drawn afterwards covers its inner half and leaves a visible outline.
        TextPaint tp = borderText.getPaint();
        tp.setStrokeWidth(getResources().getDimensionPixelOffset(R.dimen.x2));// 设置描边宽度
        tp.setStyle(Paint.Style.STROKE);// 对文字只描边

        borderText.setTextColor(Color.parseColor("#3c70fc"));  // 设置描边颜色
        borderText.setGravity(getGravity());
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        borderText.setLayoutParams(params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        CharSequence tt = borderText.getText();

        // Text is synced only here, so the outline picks up a text change only once a measure pass
        // runs.
        if (tt == null || !tt.equals(this.getText())) {
            borderText.setText(getText());
            this.postInvalidate();
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        borderText.measure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        borderText.layout(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        borderText.draw(canvas);

        super.onDraw(canvas);
    }

}
