/*
 * Wraps the CircleImageView from com.nordevan.sdk.view so layouts in this package can use it,
 * passing every constructor's arguments straight through.
 */
package com.zendaro.extraView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 自定义的圆形图片
 */
public class CircleImageView extends com.nordevan.sdk.view.CircleImageView
{

	public CircleImageView(Context context)
	{
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

}
