/*
 * Builds and posts an experience: a title, a system chosen from a SystemStruct picker and a
 * growing column of cells, each holding a text box and an image slot. Picking a photo fills the
 * newest image slot, adds a fresh cell and uploads the file under a random upper-case UUID name,
 * and a flag blocks sending until that upload answers. Sending checks the flag, the title, the
 * system and the first text box, then posts the user ID, title, system ID and a JSON array that
 * pairs each text box with the image name at the same index. On success it broadcasts the fresh
 * action and finishes.
 */
package com.zendaro.communityStudy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.httpInterface.NomalResult;
import com.zendaro.main3guangxi.R;
import com.zendaro.util.ConstAnts;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.MyApplication;
import com.zendaro.util.view.BaseActivity;
import com.zendaro.util.view.WidgetAnim;
import com.nordevan.sdk.util.PickPhoto;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExperienceWriteActivity extends BaseActivity {

	private PickPhoto pickPhoto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setAnimType(RIGHT_ENTER_LEFT_EXT);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.experience_write);

		mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
		TitleEdit = (EditText) findViewById(R.id.TitleEdit);
		touchView = (Button) findViewById(R.id.touchView);

		chooseSystem = (Button) findViewById(R.id.chooseSystem);
		systemName = (TextView) findViewById(R.id.systemName);
		systemView = (LinearLayout) findViewById(R.id.systemView);
		chooseSystem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				systemView.setVisibility(View.VISIBLE);
			}
		});
		SystemStruct system = new SystemStruct(this, new SystemStruct.SystemStructItemClick() {
			@Override
			public void onClick(int classId, String title) {
				// The system ID is the tapped entry's class ID, as text.
				systemID = Integer.toString(classId);
				systemName.setText(title);
				systemView.setVisibility(View.GONE);
			}
		});
		systemView.addView(system.getView());
		touchView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The tap area hands focus to the last text box. The focusable flags are set first
				// so that requestFocus can take effect.
				if (textList.size() > 0) {
					textList.get(textList.size() - 1).setFocusable(true);
					textList.get(textList.size() - 1).setFocusableInTouchMode(true);
					textList.get(textList.size() - 1).requestFocus();
					textList.get(textList.size() - 1).requestFocusFromTouch();
				}
			}
		});
		initTitle();
		initPickPhoto();
		addEdit();
	}

	private EditText TitleEdit;
	private String systemID;
	private TextView systemName;
	private Button chooseSystem;
	private LinearLayout systemView;
	private Button touchView;

	private LinearLayout mainLayout;
	/**
	 * addEdit adds to textList and imageList together, one entry each per cell, so index i pairs
	 * text box i with image slot i.
	 */
	private List<EditText> textList = new ArrayList<EditText>();
	private List<ImageView> imageList = new ArrayList<ImageView>();
	/**
	 * Gains one name for each picked photo, in pick order.
	 */
	private List<String> imageNameList = new ArrayList<String>();
	private boolean imageHasUpLoadComplete = true;

	private void initTitle() {
		setReturnBtn();
		setActivityTitle("写经验");
		setRightBtn(R.drawable.send_selector, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		findViewById(R.id.insertImage).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pickPhoto.pick(new PickPhoto.PickPhotoCallback() {
							@Override
							public void onStart() {
							}

							@Override
							public void onComplete(Bitmap bitmap, File namefile) {
								// The newest image slot sits below the last text box. The cell
								// added next gives any further text its own box.
								imageList.get(imageList.size() - 1).setImageBitmap(bitmap);
								addEdit();
								// The same name is sent with the upload and later in the Content
								// array, which links the text to its image.
								String filename = UUID.randomUUID().toString().toUpperCase();
								imageNameList.add(filename);
								try {
									NewBaseAjaxParams params = new NewBaseAjaxParams();
									// If the file is missing, the name is already listed but no
									// upload starts and the flag stays true, so sending is not
									// blocked.
									params.put("imageFIle", pickPhoto.GetImageFile());
									params.put("fileName", filename);
									// Cleared only when an upload starts and set back when it
									// succeeds or fails.
									imageHasUpLoadComplete = false;
									FinalHttps ajax = new FinalHttps();
									ajax.post(HttpInterface.HIF_ExpSubmitImage.address, params,
											new AjaxCallBack() {
												@Override
												public void onSuccess(Object t) {
													super.onSuccess(t);
													imageHasUpLoadComplete = true;
												}

												@Override
												public void onFailure(Throwable t, int errorNo, String strMsg) {
													super.onFailure(t, errorNo, strMsg);
													imageHasUpLoadComplete = true;
												}
											});
								} catch (FileNotFoundException e) {
									e.printStackTrace();
								}
							}
						});
					}
				});
	}

	private void initPickPhoto() {
		pickPhoto = new PickPhoto(this, ConstAnts.IMG_CATCH_DIR);
		pickPhoto.setPickParam(4, 3, 320, 180);
	}

	// 添加编辑框和图片框
	private void addEdit() {
		// The cell is inflated without a parent and then added to the end of mainLayout.
		View lay = LayoutInflater.from(this).inflate(R.layout.experience_write_cell, null);
		EditText edit = (EditText) lay.findViewById(R.id.text);
		ImageView image = (ImageView) lay.findViewById(R.id.image);
		textList.add(edit);
		imageList.add(image);
		mainLayout.addView(lay);
	}

	// 提交方法
	private void submit() {
		// The checks run in order: upload finished, title, system, first text box. Each failure
		// shows a message and stops the send.
		if (!imageHasUpLoadComplete) {
			showToast("图片未上传完成，请等待提交。");
			return;
		}
		if (WidgetAnim.checkIfEmpty(this, TitleEdit))
			return;
		// systemID is null until a system is picked.
		if (systemID == null || systemID.equals("")) {
			Animation shake2 = AnimationUtils.loadAnimation(this, R.anim.anim_right_left);
			chooseSystem.startAnimation(shake2);
			showToast("请选择体系");
			return;
		}

		// Only the first text box must be filled; later boxes may stay empty.
		if (WidgetAnim.checkIfEmpty(this, textList.get(0)))
			return;
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("UserID", MyApplication.myUserID);
		params.put("Title", TitleEdit.getText().toString());
		params.put("SystemID", systemID);
		JSONArray jsonArray = new JSONArray();
		for (int i = 0; i < textList.size(); i++) {
			try {
				JSONObject job = new JSONObject();
				job.put("Text", textList.get(i).getText().toString());
				String filename = "";
				// Worked example: after one photo there are two text boxes and one name, so text 0
				// goes with that name and text 1 gets an empty fileName.
				if (imageNameList.size() > i) {
					filename = imageNameList.get(i);
				}
				job.put("fileName", filename);
				jsonArray.put(job);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		params.put("Content", jsonArray.toString());

		FinalHttps ajax = new FinalHttps();
		ajax.post(HttpInterface.HIF_WriteExpSubmit.address, params, new MyAjaxCallBack<Object>(ExperienceWriteActivity.this) {
			@Override
			public void onSuccess(Object arg0) {
				super.onSuccess(arg0);
				// Finishing happens only when NomalResult.doResult accepts the reply.
				if (NomalResult.doResult(arg0, ExperienceWriteActivity.this)) {
					showToast("发表成功");
					// Sent with a permission string, so only receivers that hold that permission
					// get it. ExperienceShareActivity listens for this action and reloads.
					sendBroadcast(new Intent().setAction("com.nordevan.experience.fresh"),
							"com.zendaro.main3guangxi.permissions.broadcast");
					finish();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes picker results on to PickPhoto so it can complete the pick it started.
		pickPhoto.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void finish() {
		// The picker is cleared on every finish, including the one after a successful post.
		pickPhoto.Clear();
		super.finish();
	}
}
