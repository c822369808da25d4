package com.zendaro.util.jpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.zendaro.util.Util;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

/**
 * Sends JPush alias and tag operations. MainActivity binds the alias to the user id after log-in
 * (ACTION_SET), LoginActivity clears it on the log-in screen (ACTION_DELETE).
 * <p>
 * Each request is kept under its sequence number until JPush answers; a result receiver hands
 * the answer to onAliasOperatorResult / onTagOperatorResult / onCheckTagOperatorResult, which
 * resend a request once a minute while JPush reports a timeout or a busy server and the network
 * is up.
 */
public class TagAliasOperatorHelper {
	private static final String TAG = "JPush-TagAlias";

	/** 增加 tags. */
	public static final int ACTION_ADD = 1;
	/** 覆盖: set the alias, or replace all tags. */
	public static final int ACTION_SET = 2;
	/** 删除: delete the alias, or the given tags. */
	public static final int ACTION_DELETE = 3;
	/** 清除所有 tags. */
	public static final int ACTION_CLEAN = 4;
	/** 查询 the alias or all tags. */
	public static final int ACTION_GET = 5;
	/** 查询 whether the first tag is bound. */
	public static final int ACTION_CHECK = 6;

	public static final int DELAY_SEND_ACTION = 1;
	private static final long DELAY_SEND_MILLIS = 60 * 1000;

	/** JPush error codes worth a retry: operation timed out, server busy. */
	private static final int ERROR_TIMEOUT = 6002;
	private static final int ERROR_BUSY = 6014;

	private static TagAliasOperatorHelper mInstance;

	private Context context;
	/** Requests waiting for an answer, by sequence number. */
	private final SparseArray<TagAliasBean> setActionCache = new SparseArray<TagAliasBean>();

	private final Handler delaySendHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// A newer request under the same sequence replaces the cached bean; the stale retry
			// is then dropped.
			if (msg.what == DELAY_SEND_ACTION && msg.obj instanceof TagAliasBean
					&& get(msg.arg1) == msg.obj) {
				Log.i(TAG, "retry action, sequence:" + msg.arg1);
				handleAction(context, msg.arg1, (TagAliasBean) msg.obj);
			}
		}
	};

	private TagAliasOperatorHelper() {
	}

	public static synchronized TagAliasOperatorHelper getInstance() {
		if (mInstance == null) {
			mInstance = new TagAliasOperatorHelper();
		}
		return mInstance;
	}

	/**
	 * One alias or tag request. isAliasAction selects the alias (alias) or the tags (tags).
	 */
	public static class TagAliasBean {
		public int action;
		public Set<String> tags;
		public String alias;
		public boolean isAliasAction;

		@Override
		public String toString() {
			return "TagAliasBean{action=" + action + ", tags=" + tags + ", alias='"
					+ alias + "', isAliasAction=" + isAliasAction + "}";
		}
	}

	public TagAliasBean get(int sequence) {
		synchronized (setActionCache) {
			return setActionCache.get(sequence);
		}
	}

	private void put(int sequence, TagAliasBean bean) {
		synchronized (setActionCache) {
			setActionCache.put(sequence, bean);
		}
	}

	private TagAliasBean remove(int sequence) {
		synchronized (setActionCache) {
			TagAliasBean bean = setActionCache.get(sequence);
			setActionCache.remove(sequence);
			return bean;
		}
	}

	/**
	 * Sends the request described by bean under the given sequence number. An empty alias with
	 * ACTION_SET clears the alias, as JPush accepts no empty alias. Unknown actions and tag
	 * actions without tags are dropped with a log line.
	 */
	public void handleAction(Context context, int sequence, TagAliasBean bean) {
		if (context != null) {
			this.context = context.getApplicationContext() != null
					? context.getApplicationContext() : context;
		}
		if (this.context == null || bean == null) {
			Log.w(TAG, "handleAction: no context or no bean");
			return;
		}
		put(sequence, bean);
		Context ctx = this.context;
		if (bean.isAliasAction) {
			switch (bean.action) {
			case ACTION_GET:
				JPushInterface.getAlias(ctx, sequence);
				break;
			case ACTION_DELETE:
				JPushInterface.deleteAlias(ctx, sequence);
				break;
			case ACTION_SET:
				if (TextUtils.isEmpty(bean.alias)) {
					JPushInterface.deleteAlias(ctx, sequence);
				} else {
					JPushInterface.setAlias(ctx, sequence, bean.alias);
				}
				break;
			default:
				Log.w(TAG, "unsupported alias action type: " + bean.action);
				remove(sequence);
				break;
			}
			return;
		}
		switch (bean.action) {
		case ACTION_CLEAN:
			JPushInterface.cleanTags(ctx, sequence);
			return;
		case ACTION_GET:
			JPushInterface.getAllTags(ctx, sequence);
			return;
		default:
			break;
		}
		if (bean.tags == null || bean.tags.isEmpty()) {
			Log.w(TAG, "tag action " + bean.action + " without tags");
			remove(sequence);
			return;
		}
		switch (bean.action) {
		case ACTION_ADD:
			JPushInterface.addTags(ctx, sequence, bean.tags);
			break;
		case ACTION_SET:
			JPushInterface.setTags(ctx, sequence, bean.tags);
			break;
		case ACTION_DELETE:
			JPushInterface.deleteTags(ctx, sequence, bean.tags);
			break;
		case ACTION_CHECK:
			JPushInterface.checkTagBindState(ctx, sequence, bean.tags.iterator().next());
			break;
		default:
			Log.w(TAG, "unsupported tag action type: " + bean.action);
			remove(sequence);
			break;
		}
	}

	/**
	 * Schedules the request again in a minute when JPush reported a timeout or a busy server and
	 * the network is up. Returns false when no retry was scheduled.
	 */
	private boolean retryAction(int sequence, int errorCode, TagAliasBean bean) {
		if (bean == null || context == null) {
			return false;
		}
		if (errorCode != ERROR_TIMEOUT && errorCode != ERROR_BUSY) {
			return false;
		}
		if (!Util.isOpenNetwork(context)) {
			Log.w(TAG, "no network, action " + bean + " is not retried");
			return false;
		}
		Message message = delaySendHandler.obtainMessage(DELAY_SEND_ACTION,
				sequence, 0, bean);
		delaySendHandler.sendMessageDelayed(message, DELAY_SEND_MILLIS);
		return true;
	}

	private void onResult(int sequence, int errorCode, String what) {
		TagAliasBean bean = remove(sequence);
		if (errorCode == 0) {
			Log.i(TAG, what + " success, sequence:" + sequence + " " + bean);
			return;
		}
		Log.e(TAG, what + " failed, sequence:" + sequence + " errorCode:" + errorCode);
		if (retryAction(sequence, errorCode, bean)) {
			// Kept while the retry is pending.
			put(sequence, bean);
		}
	}

	/** JPush's answer to a tag request (add, set, delete, clean, get). */
	public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
		if (jPushMessage == null) {
			return;
		}
		init(context);
		onResult(jPushMessage.getSequence(), jPushMessage.getErrorCode(),
				"tags " + jPushMessage.getTags());
	}

	/** JPush's answer to a tag bind check. */
	public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
		if (jPushMessage == null) {
			return;
		}
		init(context);
		onResult(jPushMessage.getSequence(), jPushMessage.getErrorCode(),
				"check tag " + jPushMessage.getCheckTag() + " bound="
						+ jPushMessage.getTagCheckStateResult());
	}

	/** JPush's answer to an alias request (set, delete, get). */
	public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
		if (jPushMessage == null) {
			return;
		}
		init(context);
		onResult(jPushMessage.getSequence(), jPushMessage.getErrorCode(),
				"alias " + jPushMessage.getAlias());
	}

	private void init(Context context) {
		if (context != null && this.context == null) {
			this.context = context.getApplicationContext() != null
					? context.getApplicationContext() : context;
		}
	}
}
