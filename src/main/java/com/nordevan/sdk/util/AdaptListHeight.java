/*
 * Resizes a ListView so its height covers every adapter row plus the dividers between them, so the
 * list needs no scrolling of its own.
 */
package com.nordevan.sdk.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class AdaptListHeight {

	
    public static void setListViewHeightBasedOnChildren(ListView listView) { 
        ListAdapter listAdapter = listView.getAdapter();  
        if (listAdapter == null) { 
            return; 
        } 
        int totalHeight = 0; 
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            View listItem = listAdapter.getView(i, null, listView); 
            // A zero spec is UNSPECIFIED, so each row reports its natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        } 

        ViewGroup.LayoutParams params = listView.getLayoutParams(); 
        // Three 40 px rows with 2 px dividers give 120 + 2*2 = 124; max(0, ...) keeps an empty
        // list at height 0.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));

		listView.setLayoutParams(params);
    }
    
 
}
