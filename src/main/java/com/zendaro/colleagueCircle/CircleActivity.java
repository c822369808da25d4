/*
 * Empty activity: onCreate only passes the saved state to the superclass.
 */
package com.zendaro.colleagueCircle;

import android.app.Activity;
import android.os.Bundle;

public class CircleActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
