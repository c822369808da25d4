/*
 * Network-outage notice with an optional custom message. The text button and the close icon both
 * only dismiss it. PKGameNetworkOutageDialog calls this initAfter first and then replaces the
 * button handler.
 */
package com.game.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;
import com.game.base.BaseDialog;

public class GameNetworkOutageDialog extends BaseDialog{

	protected Button ok;
	protected Button cancle;
	protected String text;
	protected TextView tv_goto_training;
	protected ImageView iv_dismiss;
	protected TextView tv_text;
	
	public GameNetworkOutageDialog(Context context) {
		super(context);
	}
	
	public GameNetworkOutageDialog(Context context,String text) {
		super(context);
		this.text = text;
	}

	@Override
	protected void initAfter() {
		tv_goto_training = (TextView) view.findViewById(R.id.tv_goto_training);
		tv_text = (TextView) view.findViewById(R.id.tv_text);
		// With no text, as with the one-argument constructor, tv_text keeps whatever the layout
		// sets.
		if (text!=null) {
			tv_text.setText(text);
		}
		iv_dismiss = (ImageView) view.findViewById(R.id.iv_dismiss);
		
		tv_goto_training.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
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
		return R.layout.game_network_outage_dialog;
	}
	
	

	/**
	 * Both subclasses declare their own nested TrainingListener, so inside them that name refers
	 * to theirs and not to this one.
	 */
	public interface TrainingListener {
		public void onClick();
	}
	
	

}
