/*
 * Draws an ImageView's content inside a circle with a white ring around it. Every constructor
 * calls init, which prepares an anti-aliased white paint and a draw filter. onSizeChanged drops
 * the cached clip path, and onDraw rebuilds it from the measured size, paints the ring, then clips
 * the canvas and lets ImageView draw inside the circle.
 */
package com.nordevan.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Region;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
*
* 类描述：圆形Imageview设有描边
*
*/
 public class CircleImageView2 extends ImageView {
    public PaintFlagsDrawFilter mPaintFlagsDrawFilter;
    Paint paint;
    Path path;
    public CircleImageView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public CircleImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public CircleImageView2(Context context) {
        super(context);
        init();
    }

    public void init(){

        mPaintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
          | Paint.FILTER_BITMAP_FLAG);
        paint = new Paint();
        paint.setAntiAlias(true);// 设置画笔为抗锯齿
        paint.setFilterBitmap(true);
        paint.setColor(Color.WHITE);// 设置颜色
    }


 @Override
 protected void onSizeChanged(int w, int h, int oldw, int oldh) {
  super.onSizeChanged(w, h, oldw, oldh);
  path = null;
 }

 @Override
 protected void onDraw(Canvas canvas) {
  // Three pixels are taken off so the ring, drawn 1.5 px beyond the clip radius, fits the view: a
  // 100×100 view gives clip radius 48.5 and ring radius 50.
  float h = this.getMeasuredHeight()-3;
  float w = this.getMeasuredWidth()-3;
  // The clip path is built from the measured size and built again after a size change.
  if (path == null) {
   Path p = new Path();
   p.addCircle(w / 2, h/2,Math.min(w / 2, h/2), Path.Direction.CCW);
   p.close();
   path = p;
  }
  float x = w / 2;
  float y = h / 2;
  canvas.drawCircle(x,y,Math.min(x,y)+1.5f, paint);
  // The count is taken before save so restoreToCount removes the clip and returns the canvas as
  // received.
  int sc = canvas.getSaveCount();
  canvas.save();
  canvas.setDrawFilter(mPaintFlagsDrawFilter);
  canvas.clipPath(path, Region.Op.REPLACE);
  canvas.setDrawFilter(mPaintFlagsDrawFilter);
  // The white fill gives transparent images a white background inside the circle.
  canvas.drawColor(Color.WHITE);
  super.onDraw(canvas);
  canvas.restoreToCount(sc);
 }
}
