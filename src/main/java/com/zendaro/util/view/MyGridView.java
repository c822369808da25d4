package com.zendaro.util.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zendaro.four.classification.FollowListView;

/**
 * GridView that measures all its rows, for use inside a ScrollView. The measuring is
 * FollowListView's; this name is the one the layouts and AskExpertsActivity use.
 */
public class MyGridView extends FollowListView {

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
