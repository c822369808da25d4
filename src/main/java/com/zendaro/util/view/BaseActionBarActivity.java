/*
 * Adds two optional drop-down menus to an activity's title bar, one opened by tapping the title
 * and one by tapping the right image button. Each menu is a full-screen PopupWindow holding a
 * GridView, fed by a BaseActionBarSelectAdapter over a list of named items with click callbacks.
 * The views and popups are built lazily on the first addTitleButtonItem or addRightButtonItem
 * call. Later calls only append to the shared list and refresh the adapter. The content layout
 * must already be set, since every view lookup goes through findViewById.
 */
package com.zendaro.util.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;

import java.util.ArrayList;
import java.util.List;

public class BaseActionBarActivity extends BaseCoreActivity {
	private PopupWindow popupWindow;
	private PopupWindow rightBtnPopupWindow;
	private View titleView;
	private View titleArraw;
	private TextView title;
	private BaseActionBarSelectAdapter adapter;
	private BaseActionBarSelectAdapter rightBtnAdapter;
	/**
	 * Backing list shared by reference with the title adapter; its first entry also supplies the
	 * text shown in the title view.
	 */
	private List<BaseActionBarItem> itemList = new ArrayList<BaseActionBarItem>();
	private List<BaseActionBarItem> rightBtnItemList = new ArrayList<BaseActionBarItem>();
	protected ImageView rightBtnView;

	public void setSlideMenu() {

	}

	/**
	 * Closing goes through finish, so the stack removal, dialog dismissal and exit animation in
	 * BaseCoreActivity.finish also run.
	 */
	public void setReturnBtn() {
		ImageView btn_left = (ImageView) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				BaseActionBarActivity.this.finish();
			}
		});
	}

	/**
	 * Builds the right-button popup even when the button is absent from the layout, so
	 * addRightButtonItem still has an adapter to refresh.
	 */
	private void initRightBtnView() {
		rightBtnView = (ImageView) findViewById(R.id.btn_right);
		if (rightBtnView != null) {
			rightBtnView.setVisibility(View.VISIBLE);
			rightBtnView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener reads rightBtnPopupWindow at click time, so attaching it before
					// initRightBtnPopUpWindow assigns the field is fine.
					if (rightBtnPopupWindow.isShowing()) {
						rightBtnPopupWindow.dismiss();
					} else {
						// The popup is MATCH_PARENT both ways, so NO_GRAVITY at offset 0,0 covers
						// the window from its top-left corner.
						rightBtnPopupWindow.showAtLocation(rightBtnView,
								Gravity.NO_GRAVITY, 0, 0);
					}
				}
			});
		}
		initRightBtnPopUpWindow();
	}

	/**
	 * Called from addTitleButtonItem while titleView is still null; the arrow view must exist,
	 * since it is used without a null check.
	 */
	private void initTitleView() {
		titleView = this.findViewById(R.id.titleView);
		title = (TextView) findViewById(R.id.title);
		titleArraw = this.findViewById(R.id.titleArraw);
		titleArraw.setVisibility(View.VISIBLE);
		if (titleView != null) {
			titleView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWindow.isShowing()) {
						popupWindow.dismiss();
					} else {
						WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
						int xpos = -popupWindow.getWidth() / 2
								+ wm.getDefaultDisplay().getWidth() / 2;
						popupWindow.showAtLocation(titleView,
								Gravity.NO_GRAVITY, 0, 0);
					}
				}
			});
		}
		initPopUpWindow();
	}

	/**
	 * Appends a named item to the title menu, creating the title views and popup on first use.
	 * After each add, the title text is reset to the first item's name, so a title that showed a
	 * picked third item shows the first item again once another item is added.
	 */
	public void addTitleButtonItem(String itemName,
			BaseActionBarItem.itemClick listClickListener) {
		if (titleView == null) {
			initTitleView();
		}
		BaseActionBarItem item = new BaseActionBarItem();
		item.setItemName(itemName);
		item.setClickListener(listClickListener);
		itemList.add(item);
		// The adapter holds the same list, so notifying it is enough for the grid to show the new
		// entry.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		if (title != null) {
			title.setText(itemList.get(0).getItemName());
		}
	}

	/**
	 * Same flow as addTitleButtonItem for the right-button menu, but the title text is never
	 * touched.
	 */
	public void addRightButtonItem(String itemName,
			BaseActionBarItem.itemClick listClickListener) {
		if (rightBtnView == null) {
			initRightBtnView();
		}
		BaseActionBarItem item = new BaseActionBarItem();
		item.setItemName(itemName);
		item.setClickListener(listClickListener);
		rightBtnItemList.add(item);
		if (rightBtnAdapter != null) {
			rightBtnAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Looks the title view up if no title-menu call has done so yet; a null string leaves the
	 * current text unchanged.
	 */
	public void setActivityTitle(String tempTitle){
		if (this.title == null) {
			title = (TextView) findViewById(R.id.title);
		}		
		if (tempTitle != null) {
			title.setText(tempTitle);
		}
	}

	/**
	 * Focusable so the popup takes key input such as back; a tap on the background view closes it.
	 */
	private void initPopUpWindow() {
		View contentView = getLayoutInflater().inflate(
				R.layout.popupwindow_title_button_click, null, false);
		popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, false);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		GridView gridview = (GridView) contentView.findViewById(R.id.gridview);
		View bgView = contentView.findViewById(R.id.bgView);
		bgView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		// Passing title lets a pick from this grid copy the item name into the title.
		adapter = new BaseActionBarSelectAdapter(this, itemList, popupWindow,
				title);
		gridview.setAdapter(adapter);
	}

	private void initRightBtnPopUpWindow() {
		View contentView = getLayoutInflater().inflate(
				R.layout.popupwindow_right_button_click, null, false);
		rightBtnPopupWindow = new PopupWindow(contentView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);
		rightBtnPopupWindow.setFocusable(true);
		rightBtnPopupWindow.setOutsideTouchable(true);
		View bgView = contentView.findViewById(R.id.bgView);
		bgView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				rightBtnPopupWindow.dismiss();
			}
		});
		GridView gridview = (GridView) contentView.findViewById(R.id.gridview);
		// A null title means picks from this menu never change the title text.
		rightBtnAdapter = new BaseActionBarSelectAdapter(this,
				rightBtnItemList, rightBtnPopupWindow, null);
		gridview.setAdapter(rightBtnAdapter);
	}

	/**
	 * Has an effect only after the right-button menu or setRightBtnBackgroundAndListener has
	 * looked the button up.
	 */
	public void setRightBtnBackground(int resId) {
		if (rightBtnView != null) {
			rightBtnView.setImageResource(resId);
		}
	}

	/**
	 * Replaces any click handler already set, including the popup toggle installed by
	 * initRightBtnView.
	 */
	public void setRightBtnBackgroundAndListener(int resId,
			android.view.View.OnClickListener lis) {
		rightBtnView = (ImageView) findViewById(R.id.btn_right);
		rightBtnView.setVisibility(View.VISIBLE);
		if (rightBtnView != null) {
			rightBtnView.setImageResource(resId);
		}
		rightBtnView.setOnClickListener(lis);
	}
}
