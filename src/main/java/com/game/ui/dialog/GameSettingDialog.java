/*
 * Settings menu that leads to sharing or announcements and closes itself after every action. The
 * icon and the close icon just dismiss it. Share opens a bottom popup over the host activity.
 * Notice opens a new GameNoticeDialog with no notice, which therefore shows its no-notice state.
 */
package com.game.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;
import com.game.base.BaseDialog;
import com.game.utils.SharePopupWindow;
import com.game.view.CoolSwich;

public class GameSettingDialog extends BaseDialog{

	protected Button ok;
	protected Button cancle;
	protected TextView tv_notice;
	protected TextView tv_share;
	protected ImageView iv_notice_dismiss;
	protected CoolSwich coolSwich;
	protected CoolSwich coolSwich2;
	
	public GameSettingDialog(Context context) {
		super(context);
	}

	@Override
	protected void initAfter() {
		tv_notice = (TextView) view.findViewById(R.id.tv_notice);
		tv_share = (TextView) view.findViewById(R.id.tv_share);
		iv_notice_dismiss = (ImageView) view.findViewById(R.id.iv_notice_dismiss);
		
		// iv_icon is looked up inline and is not kept in a field.
		view.findViewById(R.id.iv_icon).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		iv_notice_dismiss.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				System.out.println("=====dismiss==");
				dismiss();
			}
		});
		tv_share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				System.out.println("=====tv_share==");
				// The popup is anchored on the owning activity's window at the bottom, then this
				// dialog is dismissed.
				SharePopupWindow sp = new SharePopupWindow(context);
				// The cast requires the dialog's context to be an Activity; any other context
				// throws ClassCastException here.
				sp.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
				dismiss();
			}
		});
		tv_notice.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The new dialog is shown before this one is dismissed. It is given no notice, so
				// it takes its placeholder branch.
				new GameNoticeDialog(context).show();
				dismiss();
			}
		});
	}

	@Override
	protected int initLayout() {
		return R.layout.game_setting_dialog;
	}

	
	
}
