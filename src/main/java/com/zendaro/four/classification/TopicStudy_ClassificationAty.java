package com.zendaro.four.classification;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.zendaro.download.TopicStudyTab1;
import com.zendaro.main3guangxi.R;
import com.zendaro.util.view.BaseActionBarActivity;

/**
 * Topics of one topic category (话题分类): a refreshable, paged topic list for the category given
 * by the extras "id" and "name" (title).
 */
public class TopicStudy_ClassificationAty extends BaseActionBarActivity {
	/**
	 * Category of the list on screen. TopicStudyTab1 sends it as TypeId, so it holds the id of the
	 * most recently opened category.
	 */
	public static String id = new String();
	private String name;
	private String categoryId;
	private TopicStudyTab1 topicStudyTab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topicstudy_classification);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			categoryId = bundle.getString("id");
			name = bundle.getString("name");
		}
		id = categoryId;
		setActivityTitle(name);
		setReturnBtn();
		LinearLayout mainView = (LinearLayout) findViewById(R.id.cf_mainView);
		topicStudyTab = new TopicStudyTab1(this);
		mainView.addView(topicStudyTab.getview(), new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		// "4": the topics of the category in id.
		topicStudyTab.Start("4");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Back from another category screen: load-more and refresh ask for this one again.
		id = categoryId;
	}
}
