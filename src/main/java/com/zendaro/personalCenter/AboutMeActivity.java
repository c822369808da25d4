/*
 * Shows the static about-us screen: it inflates its layout, adds a return button and sets the page
 * title.
 */
package com.zendaro.personalCenter;

import android.os.Bundle;

import com.zendaro.main3guangxi.R;
import com.zendaro.util.view.BaseActivity;

/** 
 * 关于我们
*/
public class AboutMeActivity extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setAnimType(0);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_aboutme);
		setReturnBtn();
		setActivityTitle("关于我们");
	}
}
