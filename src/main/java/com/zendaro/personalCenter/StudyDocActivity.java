/*
 * Shows study web pages in the shared web-view screen. The courseware page loads first, and three
 * title buttons switch between the courseware, question bank and exam pages.
 */
package com.zendaro.personalCenter;

import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.util.view.BaseActionBarItem;

public class StudyDocActivity extends WebViewActionBarActivity {

	
	@Override
	protected void initLoadPage() {
		loadWeb(HttpInterface.HIF_StudyDocWebAddress_course.address);
	}

	@Override
	protected void initView() {
		// Each button reloads its page through loadWeb, which appends the user ID to the address.
		addTitleButtonItem("课件",new BaseActionBarItem.itemClick() {
			@Override
			public void onClick() {
				loadWeb(HttpInterface.HIF_StudyDocWebAddress_course.address);
			}
		});
		addTitleButtonItem("题库",new BaseActionBarItem.itemClick() {
			@Override
			public void onClick() {
				loadWeb(HttpInterface.HIF_StudyDocWebAddress_topic.address);
			}
		});
		addTitleButtonItem("考试",new BaseActionBarItem.itemClick() {
			@Override
			public void onClick() {
				loadWeb(HttpInterface.HIF_StudyDocWebAddress_exam.address);
			}
		});
	}

}
