/*
 * Low-battery notice with one link that opens the training-ground screen and a close icon. Both
 * handlers end by dismissing the dialog. The views are found in the inherited view built from the
 * layout initLayout returns.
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
import com.game.ui.GameTrainingGroundActivity;

public class GameBatteryLowDialog extends BaseDialog{

	protected Button ok;
	protected Button cancle;
	protected TextView tv_goto_training;
	protected ImageView iv_dismiss;
	
	public GameBatteryLowDialog(Context context) {
		super(context);
	}

	@Override
	protected void initAfter() {
		tv_goto_training = (TextView) view.findViewById(R.id.tv_goto_training);
		iv_dismiss = (ImageView) view.findViewById(R.id.iv_dismiss);
		tv_goto_training.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The activity starts before dismiss. The plain intent carries no new-task flag,
				// so the context needs to be an Activity.
				Intent intent = new Intent(context,GameTrainingGroundActivity.class);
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
		return R.layout.game_battery_low_dialog;
	}

}
