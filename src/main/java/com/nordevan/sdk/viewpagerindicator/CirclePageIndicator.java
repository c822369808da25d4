/*
 * Keeps a row of page dots in step with a ViewPager. The pager's callbacks store three things in
 * fields: the page being scrolled, the drag fraction and the last selected page. Each callback
 * then redraws and forwards the event. onDraw reads those fields, plus the adapter's count, to
 * place one outline dot per page and then the filled dot on top. onMeasure sizes the view from the
 * same count, radius and spacing. All geometry is written as "long" (along the row) and "short"
 * (across it), so one code path serves both orientations.
 */
package com.nordevan.sdk.viewpagerindicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zendaro.main3guangxi.R;

/**
 * A row (or column) of dots, one per page of a ViewPager, with the current page filled. Set up
 * with setViewPager; page changes are passed on to the listener given to setOnPageChangeListener,
 * so the pager's own listener slot stays free.
 * <p>
 * XML attributes (styleable CirclePageIndicator): radius, spacingWidth (gap between dots),
 * fillColor (current page), pageColor (other pages), strokeColor, strokeWidth (outline of the
 * other pages), centered, snap, android:orientation.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
	/**
	 * These reuse LinearLayout's constants so the android:orientation value read from XML can be
	 * stored in mOrientation unchanged.
	 */
	private static final int HORIZONTAL = LinearLayout.HORIZONTAL;
	private static final int VERTICAL = LinearLayout.VERTICAL;

	/**
	 * The page fill paints every dot's background and the stroke paints its outline. The fill
	 * paints the current page's dot, which is drawn last on top of the others.
	 */
	private final Paint mPaintPageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mRadius;
	private float mSpacing;
	private int mOrientation = HORIZONTAL;
	private boolean mCentered = true;
	private boolean mSnap = false;

	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	/**
	 * mCurrentPage + mPageOffset is the scroll position as a float: page 2 dragged 40% toward page
	 * 3 is 2.4. mSnapPage is the last selected page, used instead when mSnap is set.
	 */
	private int mCurrentPage;
	private int mSnapPage;
	private float mPageOffset;
	/**
	 * Tracked so onPageSelected can tell a selection made during a drag from one made while idle.
	 */
	private int mScrollState = ViewPager.SCROLL_STATE_IDLE;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		final float density = context.getResources().getDisplayMetrics().density;
		// The defaults are scaled by density: at density 3 they give a 9 px radius and a 3 px
		// stroke.
		float radius = 3 * density;
		// A negative value marks "no spacingWidth given"; it is resolved into mSpacing below.
		float spacing = -1;
		// The default page colour has zero alpha, so drawDot skips the page fill and only the
		// outline shows.
		int pageColor = 0x00000000;
		int fillColor = 0xFFFFFFFF;
		int strokeColor = 0xFFDDDDDD;
		float strokeWidth = 1 * density;
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CirclePageIndicator,
					defStyle, 0);
			mCentered = a.getBoolean(R.styleable.CirclePageIndicator_centered, mCentered);
			mOrientation = a.getInt(R.styleable.CirclePageIndicator_android_orientation,
					mOrientation);
			pageColor = a.getColor(R.styleable.CirclePageIndicator_pageColor, pageColor);
			fillColor = a.getColor(R.styleable.CirclePageIndicator_fillColor, fillColor);
			strokeColor = a.getColor(R.styleable.CirclePageIndicator_strokeColor, strokeColor);
			strokeWidth = a.getDimension(R.styleable.CirclePageIndicator_strokeWidth, strokeWidth);
			radius = a.getDimension(R.styleable.CirclePageIndicator_radius, radius);
			spacing = a.getDimension(R.styleable.CirclePageIndicator_spacingWidth, spacing);
			mSnap = a.getBoolean(R.styleable.CirclePageIndicator_snap, mSnap);
			a.recycle();
		}
		mRadius = radius;
		// Without spacingWidth the gap is one radius, so dot centres are 3 radii apart.
		mSpacing = spacing >= 0 ? spacing : radius;
		mPaintPageFill.setStyle(Paint.Style.FILL);
		mPaintPageFill.setColor(pageColor);
		mPaintStroke.setStyle(Paint.Style.STROKE);
		mPaintStroke.setColor(strokeColor);
		mPaintStroke.setStrokeWidth(strokeWidth);
		mPaintFill.setStyle(Paint.Style.FILL);
		mPaintFill.setColor(fillColor);
	}

	/**
	 * true moves the filled dot only when a page is selected; false slides it with the drag.
	 */
	public void setSnap(boolean snap) {
		mSnap = snap;
		invalidate();
	}

	/**
	 * Call after the pager has its adapter (and again after replacing the adapter): the dot count
	 * is the adapter's count and the filled dot starts at the pager's current item.
	 */
	public void setViewPager(ViewPager view) {
		// Listeners are rewired only when the pager differs. Calling again with the same pager
		// just re-reads the current item and re-measures, and does not register a second time.
		if (mViewPager != view) {
			if (mViewPager != null) {
				mViewPager.removeOnPageChangeListener(this);
			}
			mViewPager = view;
			mViewPager.addOnPageChangeListener(this);
		}
		mCurrentPage = mSnapPage = mViewPager.getCurrentItem();
		mPageOffset = 0;
		// The dot count may have changed, and with it the wrap_content size.
		requestLayout();
		invalidate();
	}

	/**
	 * Receives the pager's page events after the indicator has updated itself.
	 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	private int getPageCount() {
		if (mViewPager == null) {
			return 0;
		}
		PagerAdapter adapter = mViewPager.getAdapter();
		return adapter == null ? 0 : adapter.getCount();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		final int count = getPageCount();
		if (count == 0) {
			return;
		}
		// If the adapter shrank since the last page event, the stored page could lie past the last
		// dot, so both positions are clamped to count - 1.
		if (mCurrentPage >= count) {
			mCurrentPage = mSnapPage = count - 1;
		}

		int longSize, longPaddingBefore, longPaddingAfter, shortPaddingBefore;
		if (mOrientation == HORIZONTAL) {
			longSize = getWidth();
			longPaddingBefore = getPaddingLeft();
			longPaddingAfter = getPaddingRight();
			shortPaddingBefore = getPaddingTop();
		} else {
			longSize = getHeight();
			longPaddingBefore = getPaddingTop();
			longPaddingAfter = getPaddingBottom();
			shortPaddingBefore = getPaddingLeft();
		}

		// Distance between dot centres: a radius of 9 with spacing 9 gives 27.
		final float step = mRadius * 2 + mSpacing;
		final float shortOffset = shortPaddingBefore + mRadius;
		float longOffset = longPaddingBefore + mRadius;
		if (mCentered) {
			// Centring shifts by half the free space. Example: width 200, no padding, 3 dots,
			// radius 9, spacing 9 gives used = 72, so the first centre moves from 9 to 73.
			float used = count * mRadius * 2 + (count - 1) * mSpacing;
			longOffset += ((longSize - longPaddingBefore - longPaddingAfter) - used) / 2f;
		}

		// Shrinking by half the stroke keeps the outline inside mRadius: radius 9 with stroke 3
		// gives 7.5. The stroke pass below runs only when this shrink happened.
		float pageRadius = mRadius;
		if (mPaintStroke.getStrokeWidth() > 0) {
			pageRadius -= mPaintStroke.getStrokeWidth() / 2f;
		}
		for (int i = 0; i < count; i++) {
			float along = longOffset + i * step;
			drawDot(canvas, along, shortOffset, pageRadius, mPaintPageFill);
			if (pageRadius != mRadius) {
				drawDot(canvas, along, shortOffset, pageRadius, mPaintStroke);
			}
		}

		// The filled dot uses the full radius and covers the outline. Without snap it slides: at
		// position 2.4 with step 27 its centre is 64.8 px past the first.
		float position = mSnap ? mSnapPage : mCurrentPage + mPageOffset;
		drawDot(canvas, longOffset + position * step, shortOffset, mRadius, mPaintFill);
	}

	private void drawDot(Canvas canvas, float along, float across, float radius, Paint paint) {
		// Zero alpha would paint nothing, so the call is skipped; this is how a transparent page
		// or fill colour leaves out that layer.
		if (paint.getAlpha() == 0) {
			return;
		}
		if (mOrientation == HORIZONTAL) {
			canvas.drawCircle(along, across, radius, paint);
		} else {
			canvas.drawCircle(across, along, radius, paint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mOrientation == HORIZONTAL) {
			setMeasuredDimension(measureLong(widthMeasureSpec), measureShort(heightMeasureSpec));
		} else {
			setMeasuredDimension(measureShort(widthMeasureSpec), measureLong(heightMeasureSpec));
		}
	}

	/**
	 * EXACTLY keeps the given size. With no pager yet, the offered size is used, or 0 when
	 * unspecified. Otherwise the size is padding plus the diameters plus the gaps, plus 1 for the
	 * fraction lost to the int cast: 3 dots of radius 9 with spacing 9 give 73. Math.max keeps an
	 * empty adapter from subtracting a gap.
	 */
	private int measureLong(int measureSpec) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.EXACTLY || mViewPager == null) {
			return specMode == MeasureSpec.UNSPECIFIED ? 0 : specSize;
		}
		final int count = getPageCount();
		int padding = mOrientation == HORIZONTAL ? getPaddingLeft() + getPaddingRight()
				: getPaddingTop() + getPaddingBottom();
		int result = (int) (padding + count * 2 * mRadius + Math.max(0, count - 1) * mSpacing + 1);
		if (specMode == MeasureSpec.AT_MOST) {
			result = Math.min(result, specSize);
		}
		return result;
	}

	private int measureShort(int measureSpec) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.EXACTLY) {
			return specSize;
		}
		int padding = mOrientation == HORIZONTAL ? getPaddingTop() + getPaddingBottom()
				: getPaddingLeft() + getPaddingRight();
		// One diameter plus padding and 1 px against truncation; AT_MOST caps it.
		int result = (int) (2 * mRadius + padding + 1);
		if (specMode == MeasureSpec.AT_MOST) {
			result = Math.min(result, specSize);
		}
		return result;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Each scroll frame moves the sliding dot; onDraw turns these two fields into its
		// position.
		mCurrentPage = position;
		mPageOffset = positionOffset;
		invalidate();
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Without snap, the filled dot is already moved by onPageScrolled during a drag. So only a
		// selection that arrives while idle jumps it here. mSnapPage records every selection
		// either way.
		if (mSnap || mScrollState == ViewPager.SCROLL_STATE_IDLE) {
			mCurrentPage = position;
			mPageOffset = 0;
		}
		mSnapPage = position;
		invalidate();
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		mScrollState = state;
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}
