/*
 * Screen for writing a comment with a star rating on one news item, whose id arrives in the
 * launching intent's "newsid" extra. The rating listener keeps the whole-star score as text in
 * str, and the confirm tap checks that both text and score are present before posting mark,
 * content, id and type "1" to the review-add endpoint. The screen closes only when the response's
 * success field reads "true".
 */
package com.zendaro.four;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaro.four.model.ChangeCharset;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.view.BaseActionBarActivity;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Information_comm_infoAty extends BaseActionBarActivity implements
		View.OnClickListener, RatingBar.OnRatingBarChangeListener {

	private RatingBar ratingBar;
	private EditText et_info_str;
	/**
	 * Score as text; "0" means not rated yet, and the confirm tap refuses to send while it stays
	 * "0".
	 */
	String str = "0";
	private TextView tv_info_ok;
	private ImageView tv_info_back;
	String newsid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.information_comm_info);
		// The launching intent must carry a Bundle of extras, or this line throws.
		newsid = this.getIntent().getExtras().getString("newsid");
		System.out.println("aaaaaaaaaaaaaa" + newsid);
		ratingBar = (RatingBar) findViewById(R.id.ratingBar);
		ratingBar.setOnRatingBarChangeListener(this);
		tv_info_back = (ImageView) findViewById(R.id.tv_info_back);
		tv_info_ok = (TextView) findViewById(R.id.tv_info_ok);
		et_info_str = (EditText) findViewById(R.id.et_info_str);
		tv_info_back.setOnClickListener(this);
		tv_info_ok.setOnClickListener(this);
		et_info_str.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_info_back:
			finish();
			break;
		case R.id.tv_info_ok:

			System.out.println("ddddddddddddd" + str);
			String infoStr = et_info_str.getText().toString();
			// Empty text is checked before the score, so with neither present only the comment
			// prompt appears.
			if (infoStr.length() == 0) {
				Toast.makeText(Information_comm_infoAty.this, "请填写评论", Toast.LENGTH_SHORT).show();

				break;
			}
			if ("0".equals(str)) {
				Toast.makeText(Information_comm_infoAty.this, "请评分", Toast.LENGTH_SHORT).show();
			} else {
				ChangeCharset cs = new ChangeCharset();
				try {
					// The text passes through ChangeCharset.toUTF_8 before sending; if that throws
					// UnsupportedEncodingException, nothing is posted and no message is shown.
					String newstr = cs.toUTF_8(infoStr);
					NewBaseAjaxParams params = new NewBaseAjaxParams();
					params.put("mark", str);// 得分
					params.put("content", newstr);// 评论
					params.put("id", newsid);
					params.put("type", "1");

					FinalHttps fh = new FinalHttps();
					fh.post(HttpInterface.DI_RL_Add.address, params,
							new MyAjaxCallBack<Object>(
									Information_comm_infoAty.this) {

								@Override
								public void onSuccess(Object t) {
									super.onSuccess(t);
									JSONTokener jsonTokener = new JSONTokener(
											t.toString());
									try {
										JSONObject jsonObject = (JSONObject) jsonTokener
												.nextValue();
										String succe = jsonObject
												.getString("success");
										// org.json getString turns a JSON boolean true into "true"
										// as well, so either a string or a boolean success value
										// counts.
										if ("true".equals(succe)) {
											Information_comm_infoAty.this.showToast("评论成功");
											Information_comm_infoAty.this.finish();
										} else {
											Information_comm_infoAty.this.showToast("评论失败");
										}
									} catch (JSONException e) {
										e.printStackTrace();
										Information_comm_infoAty.this.showToast("评论失败");
									}

								}

							});
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			break;
		}

	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		// The cast truncates, so 3.5 stars becomes "3"; half a star becomes "0", which the confirm
		// tap treats as not rated.
		int i = (int) rating;
		str = i + "";
		System.out.println(str);

	}

}
