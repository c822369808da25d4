/*
 * Survey screen that inflates test_main with a back button and title, then builds a VoteView, adds
 * its root view to mainLayout at full width and height, and shows it.
 */
package com.zendaro.four;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.zendaro.main3guangxi.R;
import com.zendaro.test.VoteView;
import com.zendaro.util.view.BaseActionBarActivity;

public class APP_research extends BaseActionBarActivity {
	private VoteView voteView;
	private LinearLayout mainLayout;
	private View voteView_View;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_main);
		setReturnBtn();
		setActivityTitle("调研中心");
		mainLayout = (LinearLayout)findViewById(R.id.mainLayout);
		voteView = new VoteView(this);
		voteView_View = voteView.getView();
		mainLayout.addView(voteView_View,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		voteView.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Has the VoteView unregister its receiver; voteView is only set in onCreate, so this
		// relies on onCreate having completed.
		voteView.unregisterReceiver();
	}

}
