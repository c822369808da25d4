/*
 * Sends the "key" extra from the launching Intent as the "tag" parameter to the knowledge-base
 * search address and parses the JSON array reply with Gson into DS_SearchResult objects. It then
 * writes the result count into resultText and binds a SearchResultAdapter to the list view, or
 * shows a no-results message when parsing yields null.
 */
package com.zendaro.search;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.search.model.DS_SearchResult;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.view.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class SearchResultActivity extends BaseActivity{
	@ViewInject(id =R.id.courseListView)
	ListView courseListView;
	@ViewInject(id=R.id.resultText)
	TextView resultText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_result);
		
		setActivityTitle("搜索结果");
		setReturnBtn();
		getCourseByTag();
	}
	
	public void getCourseByTag() {

		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("tag", getIntent().getStringExtra("key"));
		FinalHttps fh = new FinalHttps();
		fh.post(HttpInterface.HIF_SearchKnowledgeBase.address, params, new MyAjaxCallBack<Object>(this) {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Gson gson = new Gson();
				// The anonymous TypeToken subclass keeps the generic argument, so Gson builds
				// DS_SearchResult elements rather than generic maps.
				Type type = new TypeToken<List<DS_SearchResult>>() {}.getType();
				List<DS_SearchResult> hifs = (List<DS_SearchResult>)gson.fromJson((String) t, type );
				// Gson yields null for an empty body, which takes the else branch; an empty array
				// "[]" instead gives a list of size 0, so the text reports 0 and an empty adapter
				// is bound.
				if (hifs!=null) {
					resultText.setText("共搜索到"+hifs.size()+"条相关知识！");
					SearchResultAdapter sra = new SearchResultAdapter(SearchResultActivity.this, hifs);
					courseListView.setAdapter(sra);
				}else {
					resultText.setText("没有搜索到相关知识！");
				}
			}
		});

	}

}
