/*
 * Custom View that draws a prize wheel: setText stores the labels, computes each sector's angle
 * and start angles, and redraws. onDraw paints one filled sector per label, in the colour list's
 * order, and writes each label along its sector's arc. Drawing starts so the first sector is
 * centred on 270 degrees, straight up in canvas angles. getMyRadios, getRadioList and
 * getStartRadios expose the sector size, centre angles and start angle to a caller, for example
 * one that works out where a spin lands.
 */
package com.zendaro.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.zendaro.main3guangxi.R;

import java.util.ArrayList;
import java.util.List;

public class Turnplate extends View {

	// 作图画笔
	private Paint paint;
	// 圆盘上奖品(文字)个数
	private int mCount;
	// 圆盘奖品颜色
	private List<Integer> listColor;
	// 上下文
	private Context context;
	// 中奖奖品列表
	private List<String> listText;
	// 没一项文字的范围起始点位置
	private List<Float> listRadios;
	// 每个奖项所占的角度
	private float mRadios;
	// 转盘开始的位置
	private final float StartLocation = 270;

	/**
	 * Delegates to the attribute constructor, which creates paint and the lists.
	 */
	public Turnplate(Context context) {
		this(context, null);
	}

	/**
	 * The colour list has nine entries, matched to sectors by index. The other lists start empty,
	 * so nothing is drawn until setText is called.
	 */
	public Turnplate(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.paint = new Paint();
		// 抗锯齿
		paint.setAntiAlias(true);
		Path path = new Path();
		listText = new ArrayList<String>();
		listRadios = new ArrayList<Float>();
		// 各扇形的颜色
		listColor = new ArrayList<Integer>();
		listColor.add(0xff0b87f4);
		listColor.add(0xffc316de);
		listColor.add(0xffcbce25);
		listColor.add(0xfff47378);
		listColor.add(0xff18dfd8);
		listColor.add(0xff7d1ed1);
		listColor.add(0xffe6a1ef);
		listColor.add(0xfffdd700);
		listColor.add(0xfba0ec25);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 画盘块
		if (listText != null) {
			if (listText.size() > 0) {
				Paint paint1 = new Paint();

				paint1.setColor(Color.WHITE);
				paint1.setAntiAlias(true);
				paint1.setDither(true);

				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
					paint1.setLetterSpacing(0.1f);
				}

				paint1.setTextAlign(Paint.Align.CENTER);
				paint1.setTextSize(getResources().getDimension(
						R.dimen.textSize));
				paint1.setTypeface(Typeface.create(Typeface.MONOSPACE,
						Typeface.NORMAL));
				// Backing up half a sector centres sector 0 on 270 degrees; with four labels,
				// mRadios is 90 and drawing starts at 225.
				float degrees = StartLocation - mRadios / 2;
				// The oval fills the whole canvas, so a view that is not square draws an
				// elliptical wheel.
				RectF rectF = new RectF(0, 0, canvas.getWidth(),
						canvas.getHeight());
				for (int i = 0; i < listText.size(); i++) {
					// Only indices 0 to 8 take a listed colour. Sector 9 and later are drawn
					// white.
					if (i < listColor.size()) {
						paint.setColor(listColor.get(i)); // 设置扇形对应的颜色
					} else {
						paint.setColor(Color.WHITE);
					}
					Path path = new Path();
					// The text path follows the same arc as the sector, clockwise from degrees.
					path.addArc(rectF, degrees, mRadios); // 文字沿扇形弧线绘制的路径
					float textWidth = paint1.measureText(listText.get(i)); // 得出所写文字的宽度
					Paint.FontMetrics fm = paint1.getFontMetrics();
					float bottom = fm.descent;// 基线到描述线的跳渐高度
					float top = fm.ascent;// 基线到顶格的距离
					float textHeight = bottom - top;
					canvas.drawArc(rectF, degrees, mRadios, true, paint); // 画扇形
					// A vertical offset of one text height moves the label off the arc line toward
					// the centre, so it sits inside the sector.
					canvas.drawTextOnPath(listText.get(i), path, 0, textHeight,
							paint1);
					// Advances to the next sector, so the sectors tile the full 360 degrees in
					// label order.
					degrees += mRadios;
				}

				if (listRadios != null && listRadios.size() > 0) {
					for (int i = 0; i < listRadios.size(); i++) {
						Log.i("listRadios--i--"+i, "==="+listRadios.get(i));
					}
				}

			}
		}

	}

	/**
	 * Replaces any earlier prizes and angles with the new ones. An empty array keeps mCount at 1 to
	 * avoid dividing by zero,
	 * and a null array is caught and logged.
	 */
	public void setText(String[] strings) {
		try {
			// A null array throws here, before the lists are cleared, so the old labels stay.
			this.mCount = strings.length;
			if (mCount < 1) {
				mCount = 1;
			}

			listText.clear();
			listRadios.clear();
			for (int i = 0; i < strings.length; i++) {
				listText.add(strings[i]);
			}
			// For example, five labels give 72 degrees per sector.
			mRadios = 360f / mCount;
			Log.i("mRadios===", mRadios+"");
			Log.i("mCount===", mCount+"");

			// Stores each sector's centre angle, folded into 0 to 359; with four labels: 270, 360
			// becomes 0, 450 becomes 90, and 540 becomes 180.
			for (int i = 0; i < listText.size(); i++) {
				float sl = StartLocation + mRadios * i;
				if (sl < 360) {
					listRadios.add(sl);
				}else{
					listRadios.add(sl-360);
				}
			}

			// Requests a redraw so onDraw picks up the new labels and angles.
			this.invalidate();
		} catch (Exception e) {
			Log.e("Turnplate-setText-", "传入的字符串数组为空，请确认");
		}
	}

	public float getMyRadios() {
		return mRadios;
	}

	/**
	 * Returns the internal list itself, so a later setText changes what a caller already holds.
	 */
	public List<Float> getRadioList(){
		return listRadios;
	}


	/**
	 * Always 270, the angle sector 0 is centred on.
	 */
	public float getStartRadios() {
		return StartLocation;
	}

}
