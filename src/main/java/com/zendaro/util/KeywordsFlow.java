package com.zendaro.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Keyword cloud of the search screen: up to MAX words are scattered over the view, one per
 * horizontal band, in random sizes and colours, and fly in with an animation. Each word is a
 * TextView whose click goes to the listener set with setOnItemClickListener.
 * <p>
 * Use: feedKeywordsFlow (or feedKeyword) queues words, go2Show lays them out and animates them in
 * (the words shown before fly away), rubKeywords empties the queue. go2Show before the view has a
 * size waits for the first layout.
 */
public class KeywordsFlow extends FrameLayout {
	/** Words fly out of the centre. */
	public static final int ANIMATION_IN = 1;
	/** Words fly in from beyond the edges. */
	public static final int ANIMATION_OUT = 2;
	/** Most words shown at once. */
	public static final int MAX = 10;

	private static final long DEFAULT_DURATION = 800L;
	private static final int TEXT_SIZE_MIN = 14;
	private static final int TEXT_SIZE_MAX = 22;
	private static final int[] COLORS = { Color.parseColor("#4A81D1"),
			Color.parseColor("#E5533D"), Color.parseColor("#2E9E5B"),
			Color.parseColor("#F08A24"), Color.parseColor("#8E44AD"),
			Color.parseColor("#1E8BA6"), Color.parseColor("#C0392B"),
			Color.parseColor("#5D6D7E") };

	private final Random random = new Random();
	/** Words waiting for the next go2Show. */
	private final List<String> vecKeywords = new ArrayList<String>();
	private long animDuration = DEFAULT_DURATION;
	private OnClickListener itemClickListener;
	/** Animation type of a go2Show that came before the view had a size; 0 when none. */
	private int pendingAnimType;

	public KeywordsFlow(Context context) {
		super(context);
	}

	public KeywordsFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KeywordsFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Length of the fly-in and fly-away animations in ms.
	 */
	public void setDuration(long duration) {
		this.animDuration = duration > 0 ? duration : DEFAULT_DURATION;
	}

	/**
	 * Listener for taps on a word; the View passed to it is the word's TextView.
	 */
	public void setOnItemClickListener(OnClickListener listener) {
		this.itemClickListener = listener;
	}

	/**
	 * Queues up to MAX distinct words picked at random from keywords, so each call shows another
	 * selection when there are more than MAX. Null and empty entries are skipped.
	 */
	public static void feedKeywordsFlow(KeywordsFlow keywordsFlow, String[] keywords) {
		if (keywordsFlow == null || keywords == null) {
			return;
		}
		List<String> candidates = new ArrayList<String>();
		for (String keyword : keywords) {
			if (!TextUtils.isEmpty(keyword) && !candidates.contains(keyword)) {
				candidates.add(keyword);
			}
		}
		Collections.shuffle(candidates, keywordsFlow.random);
		for (String keyword : candidates) {
			if (!keywordsFlow.feedKeyword(keyword)) {
				break;
			}
		}
	}

	/**
	 * Queues one word. Returns false when MAX words are already queued; an empty or already
	 * queued word is ignored (true).
	 */
	public boolean feedKeyword(String keyword) {
		if (vecKeywords.size() >= MAX) {
			return false;
		}
		if (!TextUtils.isEmpty(keyword) && !vecKeywords.contains(keyword)) {
			vecKeywords.add(keyword);
		}
		return true;
	}

	/**
	 * Empties the queue of words (the words on screen stay until the next go2Show).
	 */
	public void rubKeywords() {
		vecKeywords.clear();
	}

	/**
	 * Replaces the words on screen with the queued ones, animated as animType (ANIMATION_IN or
	 * ANIMATION_OUT; any other value is taken as ANIMATION_IN), and empties the queue. Returns
	 * false when nothing is queued.
	 */
	public boolean go2Show(int animType) {
		if (vecKeywords.isEmpty()) {
			return false;
		}
		if (getWidth() <= 0 || getHeight() <= 0) {
			// Laid out later: onSizeChanged shows the words then.
			pendingAnimType = animType == 0 ? ANIMATION_IN : animType;
			return true;
		}
		show(animType);
		return true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (pendingAnimType != 0 && w > 0 && h > 0) {
			final int type = pendingAnimType;
			pendingAnimType = 0;
			// Adding views during layout is not allowed; do it right after.
			post(new Runnable() {
				@Override
				public void run() {
					if (!vecKeywords.isEmpty()) {
						show(type);
					}
				}
			});
		}
	}

	private void show(int animType) {
		clearOldWords(animType);

		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		int count = vecKeywords.size();
		int bandHeight = height / count;
		int centerX = getPaddingLeft() + width / 2;
		int centerY = getPaddingTop() + height / 2;

		// One word per band, bands handed out in random order.
		List<Integer> bands = new ArrayList<Integer>();
		for (int i = 0; i < count; i++) {
			bands.add(i);
		}
		Collections.shuffle(bands, random);

		for (int i = 0; i < count; i++) {
			TextView tv = createWord(vecKeywords.get(i), width);
			tv.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int tw = tv.getMeasuredWidth();
			int th = tv.getMeasuredHeight();

			int x = getPaddingLeft() + random.nextInt(Math.max(1, width - tw + 1));
			int freeY = Math.max(0, bandHeight - th);
			int y = getPaddingTop() + bands.get(i) * bandHeight
					+ random.nextInt(freeY + 1);

			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.LEFT | Gravity.TOP;
			lp.leftMargin = x;
			lp.topMargin = y;
			addView(tv, lp);

			int dx = centerX - (x + tw / 2);
			int dy = centerY - (y + th / 2);
			tv.startAnimation(inAnimation(animType, dx, dy, tw, th));
		}
		vecKeywords.clear();
	}

	private TextView createWord(String keyword, int maxWidth) {
		TextView tv = new TextView(getContext());
		tv.setText(keyword);
		tv.setSingleLine(true);
		tv.setEllipsize(TextUtils.TruncateAt.END);
		tv.setMaxWidth(maxWidth);
		tv.setGravity(Gravity.CENTER);
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
				getResources().getDisplayMetrics());
		tv.setPadding(pad, pad, pad, pad);
		tv.setTextColor(COLORS[random.nextInt(COLORS.length)]);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_MIN
				+ random.nextInt(TEXT_SIZE_MAX - TEXT_SIZE_MIN + 1));
		tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null) {
					itemClickListener.onClick(v);
				}
			}
		});
		return tv;
	}

	/**
	 * The words on screen fly away (towards the centre for ANIMATION_OUT, outwards otherwise) and
	 * are removed when their animation is over. They no longer react to taps.
	 */
	private void clearOldWords(int animType) {
		int centerX = getWidth() / 2;
		int centerY = getHeight() / 2;
		final List<View> old = new ArrayList<View>();
		for (int i = 0; i < getChildCount(); i++) {
			old.add(getChildAt(i));
		}
		for (View v : old) {
			v.clearAnimation();
			v.setOnClickListener(null);
			v.setClickable(false);
			int dx = centerX - (v.getLeft() + v.getWidth() / 2);
			int dy = centerY - (v.getTop() + v.getHeight() / 2);
			AnimationSet set = new AnimationSet(true);
			set.addAnimation(new AlphaAnimation(1f, 0f));
			if (animType == ANIMATION_OUT) {
				set.addAnimation(new ScaleAnimation(1f, 0f, 1f, 0f,
						v.getWidth() / 2f, v.getHeight() / 2f));
				set.addAnimation(new TranslateAnimation(0, dx, 0, dy));
			} else {
				set.addAnimation(new ScaleAnimation(1f, 2f, 1f, 2f,
						v.getWidth() / 2f, v.getHeight() / 2f));
				set.addAnimation(new TranslateAnimation(0, -dx, 0, -dy));
			}
			set.setDuration(animDuration);
			set.setFillAfter(true);
			v.startAnimation(set);
		}
		if (!old.isEmpty()) {
			postDelayed(new Runnable() {
				@Override
				public void run() {
					for (View v : old) {
						v.clearAnimation();
						removeView(v);
					}
				}
			}, animDuration);
		}
	}

	/**
	 * ANIMATION_IN: from the centre of the view, small, fading in. ANIMATION_OUT: from beyond the
	 * word's own side of the view, large, fading in.
	 */
	private AnimationSet inAnimation(int animType, int dx, int dy, int tw, int th) {
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(new AlphaAnimation(0f, 1f));
		if (animType == ANIMATION_OUT) {
			set.addAnimation(new ScaleAnimation(2f, 1f, 2f, 1f, tw / 2f, th / 2f));
			set.addAnimation(new TranslateAnimation(-dx, 0, -dy, 0));
		} else {
			set.addAnimation(new ScaleAnimation(0f, 1f, 0f, 1f, tw / 2f, th / 2f));
			set.addAnimation(new TranslateAnimation(dx, 0, dy, 0));
		}
		set.setInterpolator(new DecelerateInterpolator());
		set.setDuration(animDuration);
		return set;
	}
}
