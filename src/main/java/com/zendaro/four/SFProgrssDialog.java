/*
 * Builds a centred loading dialog from a custom style and layout that outside touches cannot
 * close, starts its frame animation when window focus changes and lets callers set its message
 * text.
 */
package com.zendaro.four;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;

public class SFProgrssDialog extends Dialog {
	//对话框实例
	private SFProgrssDialog m_progrssDialog;
    /**
     * Private, so instances come only from createProgrssDialog, which applies the style and
     * layout; the field simply refers back to this instance.
     */
    private SFProgrssDialog(Context context, int theme) {
        super(context, theme);
        m_progrssDialog = this;
    }
 
    public static SFProgrssDialog createProgrssDialog(Context context) {
    	//使用风格创建对象
    	SFProgrssDialog m_progrssDialog = new SFProgrssDialog(context,R.style.SF_pressDialogCustom);
    	m_progrssDialog.setContentView(R.layout.sf_view_custom_progress_dialog);
    	m_progrssDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
    	m_progrssDialog.setCanceledOnTouchOutside(false);//点击对话框外部时不关闭
        return m_progrssDialog;
    }
    
    
    /*
     * 重写窗口获得焦点 
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The animation restarts on every focus change, gained or lost, and the image's background
        // must be an AnimationDrawable or the cast fails.
        if (m_progrssDialog == null) {
            return;
        }
        //获得显示的加载动画
        ImageView iv = (ImageView) m_progrssDialog.findViewById(R.id.sf_iv_progress_dialog_loading);
        AnimationDrawable ad = (AnimationDrawable)iv.getBackground();
        //启动加载动画
        ad.start();
    }
 
    /**
     * 设置要显示的提示文字
     */
    public SFProgrssDialog setMessage(String strMessage) {
        TextView tvMsg = (TextView)m_progrssDialog.findViewById(R.id.sf_tv_progress_dialog_loading);
 
        // Null or empty text clears the label; returning the dialog allows chained calls.
        if (!TextUtils.isEmpty(strMessage)) {
            tvMsg.setText(strMessage);
        }else{
            tvMsg.setText("");
        }
 
        return m_progrssDialog;
    }
}
