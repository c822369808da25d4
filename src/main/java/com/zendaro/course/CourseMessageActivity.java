/*
 * Shows the course_message_main screen with a back button and a right-hand icon that opens an
 * input dialog. Each tap builds a new inner dialog object. That object inflates dialo_compile,
 * sizes its EditText from the window width, and is closed by either its OK button or its cancel
 * icon.
 */
package com.zendaro.course;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zendaro.main3guangxi.R;
import com.zendaro.util.WindowUtil;
import com.zendaro.util.view.BaseActivity;

public class CourseMessageActivity extends BaseActivity {

	private ImageView btn_right;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_message_main);

		setReturnBtn();
		// initview must run after setContentView, because findViewById returns null until the
		// layout is set.
		initview();
	}

	private void initview() {


		btn_right = (ImageView) findViewById(R.id.btn_right);
		btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				{
					new IfBeginDoDialog("")
							.show();
				}
			}
		});
	}


	public class IfBeginDoDialog {
		/**
		 * The Dialog is created together with the wrapper, bound to this activity and styled with
		 * MyCustomDialog.
		 */
		protected Dialog dialog = new Dialog(CourseMessageActivity.this,
				R.style.MyCustomDialog);
		protected Button ok;
		protected ImageView cancle;
		protected EditText iv_content;

		public IfBeginDoDialog(String content) {

			dialog.setContentView(R.layout.dialo_compile);
			ok = (Button) dialog.findViewById(R.id.ok);
			cancle = (ImageView) dialog.findViewById(R.id.cancle);
			iv_content = (EditText) dialog
					.findViewById(R.id.iv_content);

			// The width is the window width minus 80 and the height is a third of the window
			// width; a 1080-wide window gives 1000 by 360, with a margin of 20 on each side.
			int width = WindowUtil.getWindowWidth(CourseMessageActivity.this) - 80;
			int height = WindowUtil.getWindowWidth(CourseMessageActivity.this) / 3;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
					height);
			params.leftMargin = 20;
			params.rightMargin = 20;
			params.topMargin = 20;
			params.bottomMargin = 20;
			iv_content.setLayoutParams(params);

			// A touch outside the dialog does not close it, so the buttons or the back key must be
			// used.
			dialog.setCanceledOnTouchOutside(false);
			cancle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});
			ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// OK only closes the dialog, just as cancel does.
					dialog.dismiss();
				}
			});

		}

		public void show() {

			dialog.show();

		}

	}



}
