/*
 * Shows the follow layout under the title "分类" with a return button; the expandable list field is
 * marked for injection through the afinal ViewInject annotation.
 */
package com.zendaro.four.classification;

import android.os.Bundle;
import android.view.Window;
import android.widget.ExpandableListView;

import com.zendaro.main3guangxi.R;
import com.zendaro.util.view.BaseActionBarActivity;

import net.tsz.afinal.annotation.view.ViewInject;

public class MeasurementClassifiyActivity extends BaseActionBarActivity {
	@ViewInject(id = R.id.expandableListView)
	ExpandableListView expandableListView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.follow);
		setActivityTitle("分类");
		setReturnBtn();
	
	}




}
