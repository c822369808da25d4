/*
 * Shows the downloading layout with a return button and an edit toggle in the title bar. Each
 * toggle click flips isEdit and passes the new value to downloadingCourse when that field is
 * non-null.
 */
package com.zendaro.download;

import android.os.Bundle;
import android.view.View;

import com.zendaro.main3guangxi.R;
import com.zendaro.util.view.BaseActivity;

public class DownlaodingAty extends BaseActivity
{
	private DownloadingCourseActivity downloadingCourse;
	private boolean isEdit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.downloading);
		setActivityTitle("正在下载");
		setReturnBtn();
		InitEdit();
	}

	private void InitEdit()
	{
		setRightBtn(R.drawable.offline_course_edit_selector,
				new View.OnClickListener()
				{

					@Override
					public void onClick(View arg0)
					{
						isEdit = !isEdit;
						if (downloadingCourse != null)
						{
							downloadingCourse.setIsEdit(isEdit);
						}
					}
				});
	}

	public void Back(View view)
	{
		finish();
	}
}
