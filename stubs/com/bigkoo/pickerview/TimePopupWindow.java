// Small replacement for the Android-PickerView date/time pop-up (not served): a PopupWindow built
// in code holding an android.widget.DatePicker and TimePicker, with Cancel and Confirm buttons.
// Confirm passes the chosen date and time (seconds 0) to the OnTimeSelectListener.
package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class TimePopupWindow extends PopupWindow {

	/** Which fields the picker offers. */
	public enum Type {
		/** Year, month, day, hour and minute. */
		ALL
	}

	public interface OnTimeSelectListener {
		void onTimeSelect(Date date);
	}

	private final DatePicker datePicker;
	private final TimePicker timePicker;
	private OnTimeSelectListener timeSelectListener;

	public TimePopupWindow(Context context, Type type) {
		super(context);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		LinearLayout bar = new LinearLayout(context);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		Button cancel = new Button(context);
		cancel.setText("取消");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		Button confirm = new Button(context);
		confirm.setText("确定");
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Date date = getSelectedDate();
				dismiss();
				if (timeSelectListener != null) {
					timeSelectListener.onTimeSelect(date);
				}
			}
		});
		bar.addView(cancel, new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		bar.addView(confirm, new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		root.addView(bar, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		LinearLayout pickers = new LinearLayout(context);
		pickers.setOrientation(LinearLayout.VERTICAL);
		pickers.setGravity(Gravity.CENTER_HORIZONTAL);
		datePicker = new DatePicker(context);
		timePicker = new TimePicker(context);
		timePicker.setIs24HourView(true);
		pickers.addView(datePicker, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		pickers.addView(timePicker, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// The pickers can be taller than the screen (calendar/clock styles), so they scroll
		// within 60% of the screen height.
		ScrollView scroll = new ScrollView(context);
		scroll.addView(pickers);
		int height = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.6f);
		root.addView(scroll, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, height));

		setContentView(root);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
	}

	public void setOnTimeSelectListener(OnTimeSelectListener listener) {
		this.timeSelectListener = listener;
	}

	/** Shows the pop-up with the pickers set to date, or to now when date is null. */
	public void showAtLocation(View parent, int gravity, int x, int y, Date date) {
		Calendar c = Calendar.getInstance();
		if (date != null) {
			c.setTime(date);
		}
		datePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH));
		timePicker.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(c.get(Calendar.MINUTE));
		super.showAtLocation(parent, gravity, x, y);
	}

	private Date getSelectedDate() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
				timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
		return c.getTime();
	}
}
