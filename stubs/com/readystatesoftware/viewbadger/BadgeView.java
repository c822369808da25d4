// Small replacement for the BadgeView count badge (not served): a TextView with a red rounded
// background and white text, placed over a target view by wrapping that view in a FrameLayout in
// its parent. Hidden until show() is called.
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class BadgeView extends TextView {

	public static final int POSITION_TOP_LEFT = 1;
	public static final int POSITION_TOP_RIGHT = 2;
	public static final int POSITION_BOTTOM_LEFT = 3;
	public static final int POSITION_BOTTOM_RIGHT = 4;
	public static final int POSITION_CENTER = 5;

	private int position = POSITION_TOP_RIGHT;
	private int horizontalMargin;
	private int verticalMargin;

	/**
	 * Makes a badge for target. If target has a parent, the target is replaced there by a
	 * FrameLayout that takes over its layout params and holds the target and then the badge.
	 */
	public BadgeView(Context context, View target) {
		super(context);
		float density = getResources().getDisplayMetrics().density;
		int pad = (int) (5 * density);
		setPadding(pad, 0, pad, 0);
		setMinWidth((int) (18 * density));
		setMinHeight((int) (18 * density));
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		setTypeface(Typeface.DEFAULT_BOLD);
		GradientDrawable bg = new GradientDrawable();
		bg.setShape(GradientDrawable.RECTANGLE);
		bg.setCornerRadius(9 * density);
		bg.setColor(Color.RED);
		setBackgroundDrawable(bg);
		horizontalMargin = verticalMargin = (int) (4 * density);
		setVisibility(View.GONE);
		if (target != null) {
			attachTo(target);
		}
	}

	/** One of the POSITION_ constants. */
	public void setBadgePosition(int position) {
		this.position = position;
		applyLayout();
	}

	/** Horizontal and vertical distance in pixels from the chosen corner. */
	public void setBadgeMargin(int horizontal, int vertical) {
		this.horizontalMargin = horizontal;
		this.verticalMargin = vertical;
		applyLayout();
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	private void attachTo(View target) {
		if (!(target.getParent() instanceof ViewGroup)) {
			return;
		}
		ViewGroup parent = (ViewGroup) target.getParent();
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams targetParams = target.getLayoutParams();
		parent.removeViewAt(index);

		FrameLayout container = new FrameLayout(getContext());
		container.setClipChildren(false);
		container.setClipToPadding(false);
		if (parent instanceof RelativeLayout && target.getId() != View.NO_ID) {
			// Siblings placed relative to the target now refer to the container instead.
			int containerId = View.generateViewId();
			container.setId(containerId);
			for (int i = 0; i < parent.getChildCount(); i++) {
				ViewGroup.LayoutParams lp = parent.getChildAt(i).getLayoutParams();
				if (lp instanceof RelativeLayout.LayoutParams) {
					RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) lp;
					int[] rules = rlp.getRules();
					for (int verb = 0; verb < rules.length; verb++) {
						if (rules[verb] == target.getId()) {
							rlp.addRule(verb, containerId);
						}
					}
				}
			}
		}
		if (targetParams != null) {
			parent.addView(container, index, targetParams);
		} else {
			parent.addView(container, index);
		}
		container.addView(target, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		container.addView(this, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		applyLayout();
	}

	private void applyLayout() {
		if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)) {
			return;
		}
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
		lp.setMargins(0, 0, 0, 0);
		switch (position) {
		case POSITION_TOP_LEFT:
			lp.gravity = Gravity.LEFT | Gravity.TOP;
			lp.setMargins(horizontalMargin, verticalMargin, 0, 0);
			break;
		case POSITION_BOTTOM_LEFT:
			lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
			lp.setMargins(horizontalMargin, 0, 0, verticalMargin);
			break;
		case POSITION_BOTTOM_RIGHT:
			lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			lp.setMargins(0, 0, horizontalMargin, verticalMargin);
			break;
		case POSITION_CENTER:
			lp.gravity = Gravity.CENTER;
			break;
		case POSITION_TOP_RIGHT:
		default:
			lp.gravity = Gravity.RIGHT | Gravity.TOP;
			lp.setMargins(0, verticalMargin, horizontalMargin, 0);
			break;
		}
		setLayoutParams(lp);
	}
}
