/*
 * Shows the community study menu under its title with the slide menu attached. It wires three
 * entries, for topic study, experience sharing and Q&A study, and each entry opens its matching
 * activity through showActivity. The layout is set before the findViewById calls so the entry
 * views exist.
 */
package com.zendaro.communityStudy;

import android.os.Bundle;
import android.view.View;

import com.zendaro.main3guangxi.R;
import com.zendaro.util.view.BaseActivity;

public class CommunityStudyActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_study);
		setSlideMenu();

		setActivityTitle("社区学习");
		//  专题学习
		findViewById(R.id.topicStudy).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showActivity(TopicStudyActivity.class);
					}
				});
		// 经验分享
		findViewById(R.id.experienceShare).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showActivity(ExperienceShareActivity.class);
					}
				});
		// 问答学习
		findViewById(R.id.questionAnswer).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showActivity(QAStudyActivity.class);
					}
				});
	}


}
