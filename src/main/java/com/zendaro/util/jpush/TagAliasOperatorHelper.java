package com.zendaro.util.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * Sends JPush alias operations. MainActivity binds the alias to the user id after log-in
 * (ACTION_SET), LoginActivity clears it on the log-in screen (ACTION_DELETE).
 */
public class TagAliasOperatorHelper {
	/** 覆盖: set the alias. */
	public static final int ACTION_SET = 2;
	/** 删除: delete the alias. */
	public static final int ACTION_DELETE = 3;

	private static TagAliasOperatorHelper mInstance;

	public static synchronized TagAliasOperatorHelper getInstance() {
		if (mInstance == null) {
			mInstance = new TagAliasOperatorHelper();
		}
		return mInstance;
	}

	/** One alias request. */
	public static class TagAliasBean {
		public int action;
		public String alias;
		public boolean isAliasAction;
	}

	/** Sends the alias request described by bean under the given sequence number. */
	public void handleAction(Context context, int sequence, TagAliasBean bean) {
		if (bean.action == ACTION_DELETE) {
			JPushInterface.deleteAlias(context, sequence);
		} else {
			JPushInterface.setAlias(context, sequence, bean.alias);
		}
	}
}
