/*
 * Hosts three tab views (online exams, offline exams, questionnaires) in one linear layout and
 * switches between them from title-bar buttons. Each view object is created once and its root view
 * added to mainLayout. changeView makes one root visible, hides the other two and calls show on
 * the chosen object. The back key exits the whole program only on a second press within two
 * seconds, and onDestroy unregisters the questionnaire view's receiver.
 */
package com.zendaro.test;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.zendaro.main3guangxi.R;
import com.zendaro.util.ActivityStackControlUtil;
import com.zendaro.util.view.BaseActionBarActivity;
import com.zendaro.util.view.BaseActionBarItem;

/**
 * 考试测评主界面
 */
public class TestMainActivity extends BaseActionBarActivity {

	private LinearLayout mainLayout;
	enum ExamType{
		REALEXAM,REALEXAM_OFFLINE,VOTE
	}
	
	/**
	 * 分类tab中按钮1显示的内容
	 */
	private RealExamView realExamView;
	private View realExamView_View;
	
	/**
	 * 分类tab中按钮2显示的内容
	 */
	private RealExamOfflineView realExamOfflineView;
	private View realExamOfflineView_View;
	
	/**
	 * 分类tab中按钮3显示的内容
	 */
	private VoteView voteView;
	private View voteView_View;
	
	private long exitTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_main);

		setSlideMenu();

		setActivityTitle("考试测评");

		mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
		
		// Built with this activity as context; RealExamView casts that context to BaseCoreActivity
		// for its request callbacks and toasts.
		realExamView = new RealExamView(TestMainActivity.this);
		realExamOfflineView = new RealExamOfflineView(TestMainActivity.this);
		voteView = new VoteView(TestMainActivity.this);
		
		realExamView_View = realExamView.getView();
		realExamOfflineView_View = realExamOfflineView.getView();
		voteView_View = voteView.getView();
		
		mainLayout.addView(realExamView_View);
		mainLayout.addView(realExamOfflineView_View);
		mainLayout.addView(voteView_View);

		addTitleButtonItem("考试测评", new BaseActionBarItem.itemClick() {
			@Override
			public void onClick() {
				changeView(ExamType.REALEXAM);
			}
		});
		addTitleButtonItem("离线考试", new BaseActionBarItem.itemClick() {
			@Override
			public void onClick() {
				changeView(ExamType.REALEXAM_OFFLINE);
			}
		});
		addTitleButtonItem("调查问卷", new BaseActionBarItem.itemClick() {
			@Override
			public void onClick() {
				changeView(ExamType.VOTE);
			}
		});
		// Only the exam tab's show runs at start; the other tabs' show methods run when their
		// buttons are pressed.
		realExamView.show();
	}
	
	private void changeView(ExamType type){
		switch (type) {
		case REALEXAM:
			realExamView_View.setVisibility(View.VISIBLE);
			realExamOfflineView_View.setVisibility(View.GONE);
			voteView_View.setVisibility(View.GONE);
			realExamView.show();
			break;
		case REALEXAM_OFFLINE:
			realExamView_View.setVisibility(View.GONE);
			realExamOfflineView_View.setVisibility(View.VISIBLE);
			voteView_View.setVisibility(View.GONE);
			realExamOfflineView.show();
			break;
		case VOTE:
			realExamView_View.setVisibility(View.GONE);
			realExamOfflineView_View.setVisibility(View.GONE);
			voteView_View.setVisibility(View.VISIBLE);
			voteView.show();
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK)
      	  {
      		  // A first press records the time and shows a hint; a second press within 2000 ms
      		  // ends the program. Example: presses at 10000 and 11500 ms exit, while presses at
      		  // 10000 and 12500 ms only show the hint again.
      		  if((System.currentTimeMillis()-exitTime) > 2000)  //System.currentTimeMillis()无论何时调用，肯定大于2000 
      		  {   
      		       showToast("再按一次退出掌上学苑 ");   
      		       exitTime = System.currentTimeMillis();   
      		    }else  
      		    {   
      		    	ActivityStackControlUtil.finishProgram(); 
      		    }
      	  	// Back is consumed here on every press, so this screen never gets the default back
      	  	// handling.
      	  	return true;
      	  }
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		voteView.unregisterReceiver();
	}
}
