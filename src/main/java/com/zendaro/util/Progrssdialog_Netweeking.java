/*
 * Shares one progress dialog through a static field. The dialog is built with the given context on
 * the first show and reused afterward, with only its message updated. Hide dismisses it and drops
 * it, so the next show builds a new one.
 */
package com.zendaro.util;

import android.content.Context;

import com.zendaro.four.SFProgrssDialog;

public class Progrssdialog_Netweeking {

	private static SFProgrssDialog m_customProgrssDialog;

	public static void showCustomProgrssDialog(String message, Context context) {
		System.out.println("======m_customProgrssDialog.show()==");
		if (m_customProgrssDialog == null) {
			m_customProgrssDialog = SFProgrssDialog.createProgrssDialog(context);
		}
		if (m_customProgrssDialog != null) {
			m_customProgrssDialog.setMessage(message);
			m_customProgrssDialog.show();
		}
	}

	public static void hideCustomProgressDialog() {
		
		if (m_customProgrssDialog != null) {
			m_customProgrssDialog.dismiss();
			m_customProgrssDialog = null;
		}
	}

}
