package com.zendaro.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zendaro.four.classification.FollowListView;

/**
 * GridView that measures all its rows, for use inside a ScrollView. The measuring is
 * FollowListView's; this name is the one the layouts, BaikeHomeActivity and DangXiaoMainActivity2
 * use.
 */
public class MyGridview extends FollowListView {

	public MyGridview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
