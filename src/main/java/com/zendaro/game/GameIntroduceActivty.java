/*
 * Shows a full-screen help page for the game with two image tabs, one for background and one for
 * rules, that swap the text shown in a single TextView. The background tab starts selected with
 * its text, each tab marks itself selected and clears the other, and the cross button closes the
 * page.
 */
package com.zendaro.game;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;
import com.zendaro.util.view.BaseActionBarActivity;

public class GameIntroduceActivty extends BaseActionBarActivity
{

	private ImageView iv_backdrop;
	private ImageView iv_introduce;
	private ImageView iv_dismisscross;
	private TextView tv_text;
	private String backdropText;
	private String introduceText;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// 全屏显示
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.game_introduce_main);
		initview();
	}

	/**
	 * 
	 * @Title: initview
	 * @Description: 初始化布局
	 */
	private void initview()
	{
		// These extras are read as strings from the keys that GameHome writes; the page text below
		// is set from fixed strings instead.
		backdropText = getIntent().getStringExtra("backdropText");
		introduceText = getIntent().getStringExtra("introduceText");
		iv_backdrop = (ImageView) findViewById(R.id.iv_backdrop);
		iv_introduce = (ImageView) findViewById(R.id.iv_introduce);
		iv_dismisscross = (ImageView) findViewById(R.id.iv_dismisscross);
		tv_text = (TextView) findViewById(R.id.tv_text);
		// Starts with the background tab selected, matching the background text set on the next
		// line, so the tab drawable's selected state and the shown text agree from the first
		// frame.
		iv_backdrop.setSelected(true);
		tv_text.setText(
				" 游戏化学习通过模仿现下流行的游戏模式对党政知识进行竞答，旨在让示例单位的每一个员工在轻松活泼的氛围中学习和了解基本的党政知识，扩大员工的知识面，培养大家多角度、全方位看待问题的能力。利用知识竞赛的游戏化形式，不仅可以加深广大员工对党的认识，更可以促进不同部门，员工之间的交流，有利于人际交往，营造良好的学习、工作、生活氛围。");
		// Finishing returns to the screen that opened this page.
		iv_dismisscross.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		iv_introduce.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Selecting this tab and deselecting the other keeps exactly one tab marked, so
				// their selected-state drawables always show which text is displayed.
				iv_introduce.setSelected(true);
				iv_backdrop.setSelected(false);
				tv_text.setText("党政知识游戏化学习共分为三个环节。包括积分赛、挑战赛、抽奖。"
						+ " 积分赛为基础赛段，设置六个灰色的专题答题区，共计622题，总分622分。玩家可随意点击某个专题进入题库答题（题库界面和玩法参考开心消消乐游戏）。所有的专题区须获取该区总积分的60%方可由灰变绿，即积分赛总积分大于或等于373可通关积分赛并进入到挑战赛环节。挑战赛将会以斗地主的形式呈现，进入房间须提交“房费”5个积分，每个房间可以容纳三个玩家，共设置30题，根据积分赛的积分高低确定玩家答题顺序，玩家循环答题，根据比赛胜负获取或减少积分并确定排位。抽奖是每周对积分赛总积分或是积分赛和挑战赛总积分排名前十的玩家开？？，利用幸运大转盘每周末进行一次抽奖，奖品暂设为高低不等的积分和神秘小礼品。详细规则参看每个环节的游戏说明。");
			}
		});

		iv_backdrop.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Mirrors the rules tab: it restores the background tab's selection and puts back
				// the same text shown at start.
				iv_introduce.setSelected(false);
				iv_backdrop.setSelected(true);
				tv_text.setText(
						" 游戏化学习通过模仿现下流行的游戏模式对党政知识进行竞答，旨在让示例单位的每一个员工在轻松活泼的氛围中学习和了解基本的党政知识，扩大员工的知识面，培养大家多角度、全方位看待问题的能力。利用知识竞赛的游戏化形式，不仅可以加深广大员工对党的认识，更可以促进不同部门，员工之间的交流，有利于人际交往，营造良好的学习、工作、生活氛围。");
			}
		});
	}
}
