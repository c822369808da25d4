/*
 * Award menu dialog with two text entries and a close icon. Each entry opens a screen and then
 * closes the dialog, while the close icon only closes it. initAfter looks up its views in the
 * inherited view, which comes from the layout initLayout names, and attaches every click handler.
 */
package com.game.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;
import com.game.base.BaseDialog;
import com.game.ui.GameHtmlActivity;
import com.game.ui.WeeklyLuckyDrawActivity;

public class GameAwardDialog extends BaseDialog{

	protected Button ok;
	protected Button cancle;
	protected TextView tv_Weekly_lucky_draw;
	protected TextView tv_award_season;
	protected ImageView iv_dismiss;
	
	public GameAwardDialog(Context context) {
		super(context);
	}
	
	@Override
	protected void initAfter() {
		tv_Weekly_lucky_draw = (TextView) view.findViewById(R.id.tv_Weekly_lucky_draw);
		tv_award_season=(TextView)view.findViewById(R.id.tv_award_season);
		iv_dismiss = (ImageView) view.findViewById(R.id.iv_dismiss);
		// The activity is started before dismiss, using the inherited context. The intent has no
		// new-task flag, so that context is expected to be an Activity.
		tv_Weekly_lucky_draw.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(context,WeeklyLuckyDrawActivity.class);
				context.startActivity(intent);
				dismiss();
				
			}
		});
		
		tv_award_season.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,GameHtmlActivity.class);
				// The target screen receives both its title and a state of "1" as string extras.
				intent.putExtra("title", "赛季大奖");
				intent.putExtra("state","1");
				context.startActivity(intent);	
				dismiss();
			}
		});
		
		iv_dismiss.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				
			}
		});
	}

	@Override
	protected int initLayout() {
		return R.layout.game_award_dialog;
	}

}
