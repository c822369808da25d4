/*
 * Loading runs through getCommentList, which is called from onCreate, from both scroll callbacks
 * at the end of the list, after a token refresh and after a message is sent. It shares pageNO,
 * hasMore, isLoading, lastScrollPage and listRequestId with those callers, and only a successful
 * reply moves pageNO on. A picked picture goes from onActivityResult into picturePath as a saved
 * file, which sendComment attaches and removePicture deletes. Sending is guarded by isSending. The
 * picker state set in onCreate, the selection list and PublicWay.num, is shared with other screens
 * and is reset in finish.
 */
package com.game.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendaro.codelearning.assistant.friendscricle.photo.activity.AlbumActivity;
import com.zendaro.codelearning.assistant.friendscricle.photo.util.FileUtils;
import com.zendaro.codelearning.assistant.friendscricle.photo.util.PublicWay;
import com.zendaro.codelearning.assistant.friendscricle.photo.util.Res;
import com.zendaro.four.model.ImageItem;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.main3guangxi.R;
import com.zendaro.util.Bimp;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.JSONHandler;
import com.game.adapter.MessageBoardAdapter;
import com.game.base.GameBaseAjaxCallBack;
import com.game.base.GameBaseAjaxParams;
import com.game.bean.GameMessage;
import com.game.utils.RefreshToken;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 党建留言板 of the game hall: the messages with their answers, a page at a time (commentList,
 * pageNO from 1; the reply holds data.pageCount and data.items as GameMessage), and a box to leave
 * a message (commentUpload: "commnet" = the text, "file" = one optional picture picked in
 * AlbumActivity and sent as a JPEG of at most 1000 px). After a message is sent the list reloads
 * from page 1. Token expiry (messagecode "900") refreshes the game token and repeats the request.
 */
public class MessageBoardActivity extends BaseGameActivity implements View.OnClickListener {
	/**
	 * Request code that onActivityResult checks so it only reacts to the AlbumActivity pick.
	 */
	private static final int PICK_PICTURE = 1;

	private ListView listView;
	private TextView tv_empty;
	private EditText et_message;
	private ImageView iv_add;
	private View send_button;
	private MessageBoardAdapter messageBoardAdapter;
	/**
	 * Passed to the adapter in initview; the code only clears it and appends to it, then calls
	 * notifyDataSetChanged.
	 */
	private List<GameMessage> gameMessageList = new ArrayList<GameMessage>();
	/** Next page to request. */
	private int pageNO = 1;
	/**
	 * True while the last page received is before data.pageCount; both scroll callbacks need it
	 * before they load more.
	 */
	private boolean hasMore = false;
	/**
	 * Set when a list request starts and cleared only by the reply or failure of the latest
	 * request.
	 */
	private boolean isLoading = false;
	/** Page last asked for by scrolling, so onScroll asks for each page once. */
	private int lastScrollPage = -1;
	/** Id of the latest list request; replies to older requests are dropped. */
	private int listRequestId = 0;
	private boolean isSending = false;
	/** The picture to send with the message, null for none. */
	private String picturePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_board_activity);
		setActivityTitle("党建留言板");
		setReturnBtn();
		Res.init(this);
		// One picture per message; PublicWay.num is set back to 9 in finish().
		PublicWay.num = 1;
		// Empties the shared picker selection so that a pick left over from another screen is not
		// read in onActivityResult.
		Bimp.tempSelectBitmap.clear();
		initview();
		getCommentList();
	}

	private void initview() {
		listView = (ListView) findViewById(R.id.listView);
		tv_empty = (TextView) findViewById(R.id.tv_empty);
		et_message = (EditText) findViewById(R.id.textEditText);
		iv_add = (ImageView) findViewById(R.id.iv_add);
		send_button = findViewById(R.id.send_button);
		messageBoardAdapter = new MessageBoardAdapter(this);
		messageBoardAdapter.setData(gameMessageList);
		listView.setAdapter(messageBoardAdapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// A page that failed is asked for again when the user scrolls to the end once more.
				if (scrollState == SCROLL_STATE_IDLE && hasMore && !isLoading
						&& view.getLastVisiblePosition() >= view.getCount() - 1) {
					getCommentList();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// The end of the list has been reached. With 20 rows, first visible row 12 and 8
				// visible, 12 + 8 >= 20 holds.
				if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
						&& hasMore && !isLoading && lastScrollPage != pageNO) {
					// Recorded before the request. After a failed page, pageNO stays the same, so
					// onScroll does not ask for it again and only onScrollStateChanged retries it.
					lastScrollPage = pageNO;
					getCommentList();
				}
			}
		});
		iv_add.setImageResource(R.drawable.img_add);
		iv_add.setOnClickListener(this);
		// A long press takes the picked picture off the message.
		iv_add.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (picturePath == null) {
					return false;
				}
				removePicture();
				return true;
			}
		});
		send_button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_add:
			// Cleared so that the first item of the selection on return is this pick.
			Bimp.tempSelectBitmap.clear();
			startActivityForResult(new Intent(this, AlbumActivity.class), PICK_PICTURE);
			break;
		case R.id.send_button:
			sendComment();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or an empty selection keeps the current picture as it is.
		if (requestCode != PICK_PICTURE || resultCode != Activity.RESULT_OK
				|| Bimp.tempSelectBitmap.isEmpty()) {
			return;
		}
		ImageItem item = Bimp.tempSelectBitmap.get(0);
		// getBitmap decodes the picture scaled down to at most 1000 px; that copy is what is sent.
		Bitmap bitmap = item.getBitmap();
		Bimp.tempSelectBitmap.clear();
		// A time-based name gives each pick its own file.
		String name = "board_" + System.currentTimeMillis();
		if (bitmap == null || !FileUtils.saveBitmap(bitmap, name)) {
			showToast("图片读取失败");
			return;
		}
		// Path of the saved copy, which sendComment attaches as "file".
		picturePath = FileUtils.getFileDir(name);
		iv_add.setImageBitmap(bitmap);
	}

	private void removePicture() {
		if (picturePath != null) {
			new File(picturePath).delete();
		}
		picturePath = null;
		iv_add.setImageResource(R.drawable.img_add);
	}

	/** 获取留言列表 */
	private void getCommentList() {
		isLoading = true;
		// Example: request 3 is pending and a reload after sending starts request 4. When reply 3
		// arrives, 3 != 4, so it is ignored and isLoading stays true until reply 4.
		final int requestId = ++listRequestId;
		GameBaseAjaxParams params = new GameBaseAjaxParams();
		params.put("pageNO", "" + pageNO);
		new FinalHttps().post(HttpInterface.commentList.address, params,
				new GameBaseAjaxCallBack<Object>(this, pageNO == 1) {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						if (requestId != listRequestId) {
							return;
						}
						isLoading = false;
						try {
							JSONObject jsonObject = new JSONObject(t.toString());
							String success = JSONHandler.getKeyJson("success", jsonObject.toString());
							String messagecode = JSONHandler.getKeyJson("messagecode", jsonObject.toString());
							String message = JSONHandler.getKeyJson("message", jsonObject.toString());
							if ("true".equals(success)) {
								JSONObject dataObj = jsonObject.getJSONObject("data");
								// If pageCount is missing or not a number it stays 1, so hasMore
								// becomes false.
								int pageCount = 1;
								try {
									pageCount = Integer.parseInt(JSONHandler.getKeyJson("pageCount", dataObj.toString()));
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
								List<GameMessage> list = JSONHandler.getBeanList(dataObj.toString(), "items", GameMessage.class);
								// Page 1 replaces the list. This covers both the first load and
								// the reload after sending.
								if (pageNO == 1) {
									gameMessageList.clear();
								}
								if (list != null) {
									gameMessageList.addAll(list);
								}
								// Example: pageNO 2 and pageCount 3 give hasMore true, and pageNO
								// becomes 3 for the next request.
								hasMore = pageNO < pageCount;
								pageNO++;
								messageBoardAdapter.notifyDataSetChanged();
								tv_empty.setText("暂无留言");
								// The empty text shows only after a successful reply that left the
								// list with no messages.
								tv_empty.setVisibility(gameMessageList.isEmpty() ? View.VISIBLE : View.GONE);
							} else if ("900".equals(messagecode)) {
								// token失效，刷新token后重新请求这一页
								new RefreshToken(MessageBoardActivity.this, new RefreshToken.RefreshTokenListener() {
									@Override
									public void RefreshData() {
										// pageNO was not advanced, so the same page is asked for
										// again with the new token.
										getCommentList();
									}
								}).getGameToken(false);
							} else {
								// pageNO and hasMore stay the same. Because isLoading is cleared,
								// a later scroll to the end asks for the page again.
								showToast(message);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						if (requestId != listRequestId) {
							return;
						}
						// Page state stays the same. The page is retried when scrolling stops at
						// the end again.
						isLoading = false;
					}
				});
	}

	/** 上传留言 */
	private void sendComment() {
		// Ignores taps while a send is pending.
		if (isSending) {
			return;
		}
		String content = et_message.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			showToast("留言内容不能为空");
			return;
		}
		GameBaseAjaxParams params = new GameBaseAjaxParams();
		params.put("commnet", content);
		if (picturePath != null) {
			try {
				params.put("file", new File(picturePath));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				// The picture file is gone, so the picture is dropped and nothing is sent. The
				// text stays for another try.
				removePicture();
				showToast("图片读取失败");
				return;
			}
		}
		// Set only after all early returns, so a rejected send cannot leave it stuck at true.
		isSending = true;
		new FinalHttps().post(HttpInterface.commentUpload.address, params,
				new GameBaseAjaxCallBack<Object>(this) {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						isSending = false;
						try {
							JSONObject jsonObject = new JSONObject(t.toString());
							String success = JSONHandler.getKeyJson("success", jsonObject.toString());
							String messagecode = JSONHandler.getKeyJson("messagecode", jsonObject.toString());
							String message = JSONHandler.getKeyJson("message", jsonObject.toString());
							if ("true".equals(success)) {
								showToast(TextUtils.isEmpty(message) ? "留言成功" : message);
								et_message.setText("");
								// The sent copy is deleted and the add icon comes back.
								removePicture();
								hideKeyboard();
								// Reload from the first page so the new message shows.
								pageNO = 1;
								// Lets onScroll ask for page 2 again after the reload.
								lastScrollPage = -1;
								// Blocks scroll loading until the page-1 reply sets hasMore again.
								hasMore = false;
								getCommentList();
								// Scrolls to the top, where the reloaded first page starts.
								listView.setSelection(0);
							} else if ("900".equals(messagecode)) {
								// token失效，刷新token后重新发送（文字和图片都还在）
								new RefreshToken(MessageBoardActivity.this, new RefreshToken.RefreshTokenListener() {
									@Override
									public void RefreshData() {
										// The text box and picturePath were not cleared, so the
										// same message and picture are sent again.
										sendComment();
									}
								}).getGameToken(false);
							} else {
								showToast(TextUtils.isEmpty(message) ? "留言失败" : message);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// Text and picture are kept, so the user can tap send again.
						isSending = false;
					}
				});
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// getSystemService may return null, in which case the keyboard is left as it is.
		if (imm != null) {
			imm.hideSoftInputFromWindow(et_message.getWindowToken(), 0);
		}
	}

	@Override
	public void finish() {
		// The picker's selection list and limit are shared with other screens.
		Bimp.tempSelectBitmap.clear();
		PublicWay.num = 9;
		super.finish();
	}
}
