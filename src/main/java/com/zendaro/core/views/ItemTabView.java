/*
 * Tab strip made of a horizontal RadioGroup above a one-pixel grey divider. AddItem creates and
 * styles buttons and keeps them in buttons. Update rebuilds the group from that list and checks
 * the button at pos, so buttons added later appear only after the next Update.
 */
package com.zendaro.core.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nordevan.sdk.R;

import java.util.ArrayList;
import java.util.List;

public class ItemTabView extends LinearLayout{

	List<RadioButton> buttons = new ArrayList();
	RadioGroup rgroup ; 
    int  pos=0;
	public ItemTabView(Context context) {
		super(context);
		
		this.setOrientation(LinearLayout.VERTICAL);
		
		rgroup = new RadioGroup(context);
		rgroup.setOrientation(LinearLayout.HORIZONTAL);
		rgroup.setGravity(Gravity.CENTER);
		rgroup.setBackgroundColor(Color.WHITE);
		
		RadioGroup.LayoutParams rgl = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		
		rgl.setMargins(5, 5, 5, 5);
		rgroup.setLayoutParams(rgl);
		this.addView(rgroup);
		

		TextView t = new TextView(context);
		t.setBackgroundColor(Color.rgb(0xCC, 0xCC, 0xCC));
		t.setText("");
		// setHeight takes pixels, so the divider is one pixel high on any screen density.
		t.setHeight(1);
		this.addView(t);
		
	}
	
	public void Update()
	{
		rgroup.removeAllViews();
		
		// A pos at or past the number of buttons falls back to the first tab.
		if(pos>=buttons.size()){
			pos=0;
		}
		
		for(int i=0;i<buttons.size();i++){
			RadioButton r = buttons.get(i);
		
			
			rgroup.addView(r);
			
			if(pos==i){
				rgroup.check(r.getId());		
			}
		}
	}
 
	/**
	 * Creates and styles a tab button, adds it to buttons (it shows after the next Update) and
	 * returns it. Any exception is swallowed, so the result can be partly styled.
	 */
	public RadioButton AddItem(String text,View.OnClickListener listener,Object tag){
		RadioButton r =null;
		try{
	    r = new RadioButton(this.getContext());
	    // The button is added to the list before styling, so a button whose styling throws is
	    // still shown by Update.
	    buttons.add(r);
		
		r.setPadding(5, 2, 5, 2);
		
		// Each tab has a fixed size of 160 by 60 pixels.
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
				160,
				60
				);
		ll.setMargins(5, 2, 5, 2);
		// A transparent drawable replaces the radio indicator, leaving only the text and
		// background.
		r.setButtonDrawable(getResources().getDrawable(R.color.transparent));
		r.setLayoutParams(ll);
		r.setTextScaleX(1);
		r.setTextSize(14);
		
		
		if(tag!=null)
			r.setTag(tag);

		r.setTextColor(getResources().getColorStateList(com.zendaro.main3guangxi.R.color.template_itemtab_radiobutton_text));
		r.setBackgroundResource(com.zendaro.main3guangxi.R.drawable.template_itemtab_radiobutton_background);

		
		r.setGravity(Gravity.CENTER);
		r.setText(text);
			if(listener!=null)
				r.setOnClickListener(listener);
		}
		catch(Exception e){
			
		}
		return r;
	}
	
}
