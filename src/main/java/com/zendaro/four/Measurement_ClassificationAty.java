/*
 * Shows a single list chosen by the "state" extra: "0" builds an ExamView with the extra true
 * argument, "1" a RealExamView, and "2" a VoteView. The chosen view is shown and added to
 * mainLayout, and any other state adds an empty View. The "id" extra goes into the static id
 * field, and "name" becomes the title.
 */
package com.zendaro.four;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.zendaro.main3guangxi.R;
import com.zendaro.test.ExamView;
import com.zendaro.test.RealExamView;
import com.zendaro.test.VoteView;
import com.zendaro.util.view.BaseActionBarActivity;

public class Measurement_ClassificationAty extends BaseActionBarActivity{

	private LinearLayout mainLayout;
	private ExamView examView;
	private RealExamView realExamView;
	private VoteView voteView;
	String state;
	/**
	 * Static, so it can be read without a reference to this activity; each new instance overwrites
	 * it.
	 */
	public static String id = new String();
	String name;
	private BroadcastReceiver br;
	
	public final static int REQUEST_CODE1 = 0;
	public final static int REQUEST_CODE2 = 1;
	public final static int REQUEST_CODE3 = 3;
	public final static int REQUEST_CODE4 = 4;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.measurement_classification);
		// The intent must carry extras with a "state" string, since state.equals is called on it
		// below.
		Bundle data = this.getIntent().getExtras();
		state = data.getString("state");
		System.out.println("state:"+state);
		id = data.getString("id");
		name = data.getString("name");
		setActivityTitle(name);
		setReturnBtn();
		mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zendaro.examHaveDoneChanged");

		br = new BroadcastReceiver() {

			// Empty body: delivered broadcasts change nothing on this screen.
			@Override
			public void onReceive(Context arg0, Intent arg1) {
			}
		};
		registerReceiver(br, filter,
				"com.zendaro.main3guangxi.permissions.broadcast", null);
		
		View view = new View(Measurement_ClassificationAty.this);
				if (state.equals("0")) {
					examView = new ExamView(Measurement_ClassificationAty.this,true);
					view = examView.getView();
					examView.show();
				}else if(state.equals("1")){
					realExamView = new RealExamView(Measurement_ClassificationAty.this);
					view = realExamView.getView();
					realExamView.show();
				}else if (state.equals("2")) {
					voteView = new VoteView(Measurement_ClassificationAty.this);
					view = voteView.getView();
					voteView.show();
				}
		mainLayout.addView(view);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registrations in onCreate; only the survey state builds the vote view.
		unregisterReceiver(br);
		if (voteView != null) {
			voteView.unregisterReceiver();
		}
	}
}
