package com.zendaro.util.view;

/**
 * One entry of an action-bar drop-down (title or right button): the text shown in the popup grid
 * and the callback run when it is tapped.
 */
public class BaseActionBarItem {
	private String itemName;
	private itemClick clickListener;

	public BaseActionBarItem() {
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public itemClick getClickListener() {
		return clickListener;
	}

	public void setClickListener(itemClick clickListener) {
		this.clickListener = clickListener;
	}

	/**
	 * Called by BaseActionBarSelectAdapter after the popup is dismissed.
	 */
	public interface itemClick {
		public void onClick();
	}
}
