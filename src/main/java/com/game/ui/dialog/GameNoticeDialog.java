/*
 * Announcement popup with two modes, chosen by whether a GameNotice was passed in. With a notice,
 * it shows the notice's title, text and date, and the more link opens the full notice screen.
 * Without one, it shows a fixed no-notice title and turns the link into a plain close button. The
 * close icon only dismisses in both modes.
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
import com.game.bean.GameNotice;
import com.game.ui.GameNoticeActivity;

public class GameNoticeDialog extends BaseDialog{

	protected Button ok;
	protected Button cancle;
	protected GameNotice gameNotice;
	protected TextView tv_notice_title;
	protected TextView tv_notice_time;
	protected ImageView iv_dismiss;
	protected TextView tv_text;
	protected TextView tv_more;
	
	public GameNoticeDialog(Context context) {
		super(context);
	}
	public GameNoticeDialog(Context context,GameNotice gameNotice) {
		super(context);
		this.gameNotice = gameNotice;
	}

	@Override
	protected void initAfter() {
		tv_text = (TextView) view.findViewById(R.id.tv_text);
		tv_more = (TextView) view.findViewById(R.id.tv_more);
		tv_notice_time = (TextView) view.findViewById(R.id.tv_notice_time);
		tv_notice_title = (TextView) view.findViewById(R.id.tv_notice_title);
		iv_dismiss = (ImageView) view.findViewById(R.id.iv_dismiss);
		
		// The one-argument constructor, which the settings dialog uses, leaves gameNotice null, so
		// that path takes the else branch.
		if (gameNotice!=null) {
			tv_notice_title.setText(gameNotice.title);
			// A null detailText is shown as empty text.
			tv_text.setText(gameNotice.detailText == null ? "" : gameNotice.detailText);
			tv_notice_time.setText(gameNotice.date);
			tv_more.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// dismiss only closes the dialog. The inherited context is still used
					// afterwards to start the activity.
					dismiss();
					Intent intent = new Intent(context,GameNoticeActivity.class);
					context.startActivity(intent);
				}
			});
		}
		else{
			tv_notice_title.setText("暂无公告");
			// The same view is reused as the confirm button, so its label is replaced along with
			// its handler.
			tv_more.setText("确定");
			tv_more.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
		
		iv_dismiss.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	protected int initLayout() {
		return R.layout.game_notice_dialog;
	}

}
