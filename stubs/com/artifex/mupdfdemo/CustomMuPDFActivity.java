// Plain stand-in for the MuPDF document viewer screen (not served): there is no PDF renderer, so
// it only shows the name of the file it was given (data = file path) in a TextView built in code.
// The extras refid, cwid, lmode, kmode and position are accepted and not used. Closing it returns
// RESULT_OK with no data.
package com.artifex.mupdfdemo;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import java.io.File;

public class CustomMuPDFActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String name = "";
		Uri data = getIntent().getData();
		if (data != null) {
			String path = data.getPath() != null ? data.getPath() : data.toString();
			name = new File(path).getName();
		}
		TextView text = new TextView(this);
		text.setGravity(Gravity.CENTER);
		text.setPadding(32, 32, 32, 32);
		text.setTextColor(Color.BLACK);
		text.setBackgroundColor(Color.WHITE);
		text.setTextSize(18);
		text.setText(name + "\n\n(此版本不含PDF阅读器，无法显示内容)");
		setContentView(text);
	}

	@Override
	public void finish() {
		setResult(RESULT_OK);
		super.finish();
	}
}
