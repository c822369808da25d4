/*
 * Base ListFragment that inflates a shared list layout and leaves filling it to subclasses through
 * fillView, which is called from onCreate. It keeps a Context, either passed to the constructor or
 * taken from the activity in onAttach. That context must be a BaseCoreActivity, because
 * onCreateView casts it to show a toast.
 */
package com.zendaro.util.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendaro.main3guangxi.R;

public abstract class BaseListFragment extends ListFragment {
	protected Context mContext;
	protected View root;
	
	public BaseListFragment() {
	}

	public BaseListFragment(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A context given to the constructor wins; otherwise the attaching activity is used.
		if (mContext == null) {
			mContext = activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.list_fragment, container, false);
		((BaseCoreActivity)mContext).showToast("onCreateView");
		return root;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate runs before onCreateView in the fragment lifecycle, so root is still null when
		// fillView first runs.
		fillView();
	}

	protected abstract void fillView();
}
