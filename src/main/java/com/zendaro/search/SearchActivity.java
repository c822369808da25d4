/*
 * Builds a keyword search screen that loads a tag list from the server, shows it as a word cloud
 * in a KeywordsFlow view, and opens SearchResultActivity with the chosen word. A search term comes
 * either from inputText through the search button or from a tapped word in the cloud. The word
 * cloud is refilled from the same tags array when the change view is tapped or when the shake
 * listener reports a shake. The shake listener starts in onCreate, and onResume and onPause toggle
 * it through the foreground flag. The right title-bar button opens CaptureActivity2.
 */
package com.zendaro.search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.main3guangxi.R;
import com.zendaro.model.DS_tag;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.JsonUtil;
import com.zendaro.util.KeywordsFlow;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.MyApplication;
import com.zendaro.util.view.BaseActivity;
import com.zendaro.util.view.WidgetAnim;
import com.nordevan.sdk.util.ShakeListener;

import myzxing.CaptureActivity2;

import net.tsz.afinal.annotation.view.ViewInject;

public class SearchActivity extends BaseActivity {
	private static final String TAG = "SearchActivity";
	private static final int SENSOR_SHAKE = 0;
	@ViewInject(id = R.id.inputText)
	EditText inputText;
	@ViewInject(id = R.id.search, click = "click_GetCourseByTag")
	Button search;
	@ViewInject(id = R.id.keyFlow)
	KeywordsFlow keyFlow;
	/**
	 * The shake callback below stops and restarts this same instance through the field, and
	 * onResume and onPause also toggle it with the activity's visibility.
	 */
	public static ShakeListener shakeListener;
	/**
	 * Set only by getTag's success callback and null until then, so changeTagWords and
	 * InitKeyWordsFlow skip feeding the cloud while it is null or empty.
	 */
	private String[] tags;
	private Vibrator vibrator;

	@ViewInject(id = R.id.change)
	View change;
	private long exitTime;
	/**
	 * True between onResume and onPause; the delayed shake handler reads it so that a shake
	 * handled just before pausing does not restart listening after onPause has stopped it.
	 */
	private boolean foreground;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_course);

		setReturnBtn();
		setActivityTitle("资料查询");
		setRightBtnIcon(R.drawable.saoyisao_selector);
		rightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SearchActivity.this, CaptureActivity2.class);
				SearchActivity.this.startActivity(intent);
			}
		});
		
		getTag();
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// Shaking the device reshuffles the keyword cloud
		shakeListener = new ShakeListener(this, new ShakeListener.OnShakeListener() {
			@Override
			public void onShake() {
				// Stopped first so that further shake events during the 500 ms delay cannot
				// schedule extra refreshes.
				shakeListener.stop();
				new Handler().postDelayed(new Runnable() {
					public void run() {
						changeTagWords();
						if (foreground) {
							shakeListener.start();
						}
					}
				}, 500);
			}
		});
		shakeListener.start();
		boolean isDebug = MyApplication.isDebug;
	}

	@Override
	protected void onResume() {
		super.onResume();
		foreground = true;
		shakeListener.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		foreground = false;
		shakeListener.stop();
	}
	
	private void getTag() {
		FinalHttps finalhttp = new FinalHttps();
		// Posts with no parameters; the response body arrives as a String and is parsed into
		// DS_tag.
		finalhttp.post(HttpInterface.HIF_GetTag.address, new MyAjaxCallBack<Object>(this) {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				DS_tag tag = JsonUtil.fromJson((String) t, DS_tag.class);
				// Only a parsed DS_tag leads to InitKeyWordsFlow, so on a null parse the cloud,
				// its item click handler and the change button are never set up.
				if (tag!=null) {
					tags = tag.getTag();
					InitKeyWordsFlow();
				}
			}

		});
	}

	public void click_GetCourseByTag(View v) {

		// A true result from checkIfEmpty for inputText stops the search here.
		if (WidgetAnim.checkIfEmpty(this, inputText)) {
			return;
		}
		searchCourse(inputText.getText().toString());
	}

	private void searchCourse(String tagString) {
		Intent intent= new Intent(this,SearchResultActivity.class);
		// SearchResultActivity reads this "key" extra and sends it as the "tag" request parameter.
		intent.putExtra("key", tagString);
		startActivity(intent);
	}

	private void InitKeyWordsFlow() {
		keyFlow.setDuration(800l);
		keyFlow.setOnItemClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only TextView children carry a keyword, and their displayed text becomes the
				// search term.
				if (v instanceof TextView) {
					final String keyword = ((TextView) v).getText().toString();
					searchCourse(keyword);
				}
			}
		});
		if (tags!=null && tags.length>0) {
			KeywordsFlow.feedKeywordsFlow(keyFlow, tags);
			keyFlow.go2Show(2);
		}
		// The change view is wired only here, so it becomes active only after the tag request has
		// succeeded.
		change.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				changeTagWords();
			}
		});
	}

	private void changeTagWords() {
		// The cloud is cleared even when tags is empty, which leaves it blank; refilling always
		// reuses the one array fetched in getTag.
		keyFlow.rubKeywords();
		if (tags!=null && tags.length>0) {
			KeywordsFlow.feedKeywordsFlow(keyFlow, tags);
			keyFlow.go2Show(2);
		}
		
	}

	public void click_Scan(View v) {

	}


}
