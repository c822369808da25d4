package myzxing;

import android.content.Intent;

import com.tallalix.zxing.activity.CaptureActivity;

/**
 * The scanner of the search screens and of the course screen. It scans like CaptureActivity; only
 * the sign-in differs: the course screen passes "call" true with int extras "taskid" and "tiid",
 * and reads the outcome as result code 1 with the boolean extra "success".
 */
public class CaptureActivity2 extends CaptureActivity {

	/** Result code the course screen waits for after a sign-in. */
	public static final int RESULT_SIGN = 1;

	@Override
	protected String getSignTaskId() {
		return String.valueOf(getIntent().getIntExtra("taskid", 0));
	}

	@Override
	protected String getSignTiId() {
		return String.valueOf(getIntent().getIntExtra("tiid", 0));
	}

	@Override
	protected void onSignFinished(boolean signed) {
		Intent data = new Intent();
		data.putExtra("success", signed);
		setResult(RESULT_SIGN, data);
		finish();
	}
}
