/*
 * Runs a quiz level one question at a time: getQuestionList posts the level id, fills
 * questionList_2, and then inQuestion and inOption draw the current question's stem and up to four
 * option cards. Tapping an option checks it against topic_key. A right answer is kept in
 * answerMap, unlocks the next button and, on the last question, posts the win message to handler.
 * Moving between questions plays exitOption and exitQuestion first, and only exitQuestion's end
 * callback changes quesCurrentNum and redraws. Progress beyond the starting value is saved under
 * the level id and uploaded in onResume and onPause.
 */
package com.game.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.main3guangxi.R;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.GlideUtil;
import com.zendaro.util.JSONHandler;
import com.zendaro.util.MyApplication;
import com.game.base.GameBaseAjaxCallBack;
import com.game.base.GameBaseAjaxParams;
import com.game.bean.GameQuestion;
import com.game.bean.Imgpath;
import com.game.ui.pk.custioniew.PKAudioView;
import com.game.utils.RefreshToken;
import com.game.utils.SoundPoolUtil;
import com.game.view.WaveView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class GameClearedCustomsActivity extends BaseGameActivity
		implements
			View.OnClickListener {
	private RelativeLayout rl_option_A;
	private RelativeLayout rl_option_B;
	private RelativeLayout rl_option_C;
	private RelativeLayout rl_option_D;
	private TextView tv_option_A;
	private TextView tv_option_B;
	private TextView tv_option_C;
	private TextView tv_option_D;
	private TextView tv_question;
	private TextView tv_last;
	private TextView tv_next;
	private TextView tv_progress;
	private TextView tv_black;
	private TextView tv_award;
	private TextView tv_title;
	private LinearLayout ll_WinPaper;
	private LinearLayout ll_cleared;
	private WaveView wv_trophy;

	private PKAudioView rl_audio;
	private ImageView iv_question;
	/**
	 * Index 0 to 3 of rlOptionList and tvOptionList lines up with the letters A to D in
	 * answerList, so one index picks the card, its text and the letter compared with topic_key.
	 */
	private List<RelativeLayout> rlOptionList = new ArrayList<RelativeLayout>();
	private List<TextView> tvOptionList = new ArrayList<TextView>();
	private String[] answerList = new String[]{"A", "B", "C", "D"};
	/**
	 * Zero-based index into questionList_2 of the question on screen. It starts at progress and
	 * afterwards changes only in exitQuestion's end callback, or is reset to 0 when every question
	 * was already passed.
	 */
	private int quesCurrentNum = 0;
	private int quesTotalNum = 0;
	/**
	 * Count of questions already passed, read from the intent. Indexes 0 to progress-1 are
	 * pre-filled into answerMap once the list loads, and only values above it are saved as new
	 * progress.
	 */
	private int progress;
	private int lastNum = -1;
	/**
	 * Maps a question index to the letter of its correct answer. An entry exists only once the
	 * question is answered correctly or was passed before, and its presence locks that question's
	 * options and enables the next button.
	 */
	private HashMap<Integer, String> answerMap = new HashMap<Integer, String>();
	private List<GameQuestion> questionList_2 = new ArrayList<GameQuestion>();
	private String integral_total;
	private LocalBroadcastManager mLocalBroadcastManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_cleared_customs_activity);
		setActivityTitle(getIntent().getStringExtra("title"));
		setReturnBtn();
		initview();

	}

	private void initview() {
		rl_option_A = (RelativeLayout) findViewById(R.id.rl_option_A);
		rl_option_B = (RelativeLayout) findViewById(R.id.rl_option_B);
		rl_option_C = (RelativeLayout) findViewById(R.id.rl_option_C);
		rl_option_D = (RelativeLayout) findViewById(R.id.rl_option_D);
		tv_option_A = (TextView) findViewById(R.id.tv_option_A);
		tv_option_B = (TextView) findViewById(R.id.tv_option_B);
		tv_option_C = (TextView) findViewById(R.id.tv_option_C);
		tv_option_D = (TextView) findViewById(R.id.tv_option_D);
		tv_question = (TextView) findViewById(R.id.tv_question);
		tv_last = (TextView) findViewById(R.id.tv_last);
		tv_next = (TextView) findViewById(R.id.tv_next);
		iv_question = (ImageView) findViewById(R.id.iv_question);
		tv_progress = (TextView) findViewById(R.id.tv_progress);
		rl_audio = (PKAudioView) findViewById(R.id.rl_audio);
		wv_trophy = (WaveView) findViewById(R.id.wv_trophy);
		ll_WinPaper = (LinearLayout) findViewById(R.id.ll_WinPaper);
		ll_cleared = (LinearLayout) findViewById(R.id.ll_cleared);
		tv_black = (TextView) findViewById(R.id.tv_black);
		tv_award = (TextView) findViewById(R.id.tv_award);
		tv_title = (TextView) findViewById(R.id.title);

		rlOptionList.add(rl_option_A);
		rlOptionList.add(rl_option_B);
		rlOptionList.add(rl_option_C);
		rlOptionList.add(rl_option_D);
		tvOptionList.add(tv_option_A);
		tvOptionList.add(tv_option_B);
		tvOptionList.add(tv_option_C);
		tvOptionList.add(tv_option_D);

		// Only option A is wired to this activity here; inOption gives every option it shows its
		// own listener, which replaces this one, so onClick has no case for option cards.
		rl_option_A.setOnClickListener(this);
		tv_last.setOnClickListener(this);
		tv_next.setOnClickListener(this);
		rl_audio.setOnClickListener(this);
		tv_black.setOnClickListener(this);
		iv_question.setOnClickListener(this);

		wv_trophy.setColor(Color.parseColor("#F9A9A6"));
		wv_trophy.setDuration(1500);
		wv_trophy.setInitialRadius(getResources()
				.getDimensionPixelOffset(R.dimen.y100));

		mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);

		// The starting question follows progress: with progress 3 the screen opens on index 3,
		// shown as "4/N".
		progress = getIntent().getIntExtra("progress", 0);
		quesCurrentNum = progress;
		integral_total = getIntent().getStringExtra("integral_total");
		tv_award.setText("+" + integral_total);
		// The request is asynchronous; the question, options and navigation buttons are drawn from
		// its success callback.
		getQuestionList();
	}

	/**
	 * 隐藏所有选项卡
	 * */
	public void hideOption() {
		// Cards are set to GONE so that, when the next question has fewer options, the cards
		// beyond its option count stay hidden, because inOption shows only as many as option_array
		// holds.
		for (int i = 0; i < rlOptionList.size(); i++) {
			rlOptionList.get(i).setVisibility(View.GONE);

		}
	}

	/**
	 * 隐藏所有题目和音频、图片
	 * */
	public void hideQuestion() {
		tv_question.setVisibility(View.INVISIBLE);
		iv_question.setVisibility(View.INVISIBLE);
		rl_audio.setVisibility(View.INVISIBLE);
	}

	/**
	 * 初始化跳转按钮状态
	 * */
	public void initBotton() {
		if (quesCurrentNum == 0) {
			tv_last.setVisibility(View.INVISIBLE);
			tv_next.setVisibility(View.VISIBLE);
		} else {
			tv_last.setVisibility(View.VISIBLE);
			tv_next.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_question :
				List<Imgpath> imgpathList = new ArrayList<Imgpath>();
				Imgpath imgpath = new Imgpath();
				// Image questions without an attachment URL open nothing; otherwise the single
				// path is wrapped in a list and handed to ImgShowActivity as a Serializable extra.
				if (getQuestion(quesCurrentNum).attachmentURL == null) {
					return;
				}
				imgpath.setImagePath(getQuestion(quesCurrentNum).attachmentURL);
				imgpathList.add(imgpath);
				Intent intent = new Intent(GameClearedCustomsActivity.this,
						ImgShowActivity.class);
				intent.putExtra("imgpathList", (Serializable) imgpathList);
				startActivity(intent);
				break;
			case R.id.rl_audio :
				if (rl_audio.isPlaying()) {
					rl_audio.stopPlay();
				} else {
					rl_audio.startPlay();
				}
				break;
			case R.id.tv_black :
				finish();
				break;
			case R.id.tv_last :
				// On the first question there is nothing to go back to, so the back button is
				// simply removed.
				if (quesCurrentNum <= 0) {
					tv_last.clearAnimation();
					tv_last.setVisibility(View.GONE);
					return;
				}

				// The button stays unclickable while the transition runs; exitQuestion's end
				// callback makes it clickable again. Leaving the last question brings the next
				// button back, and leaving index 1 removes the back button. With 5 questions,
				// going back from index 4 calls inNextButton.
				tv_last.setClickable(false);
				if (quesCurrentNum == quesTotalNum - 1) {
					inNextButton();
				}
				if (quesCurrentNum == 1) {
					tv_last.setClickable(true);
					exitLastButton();
				}
				exitOption();
				exitQuestion(false);
				break;
			case R.id.tv_next :

				// On the last question there is no next one, so the next button is removed.
				if (quesCurrentNum >= quesTotalNum - 1) {
					tv_next.clearAnimation();
					tv_next.setVisibility(View.GONE);
					return;
				}

				// Leaving index 0 brings in the back button, and leaving index quesTotalNum-2
				// removes the next button because the destination is the last question: with 5
				// questions, leaving index 3 lands on index 4.
				tv_next.setClickable(false);
				if (quesCurrentNum == 0) {
					inLastButton();
				}
				if (quesCurrentNum == quesTotalNum - 2) {
					tv_next.setClickable(true);
					exitNextButton();
				}
				exitOption();
				exitQuestion(true);
				break;

			default :
				break;
		}

	}

	/**
	 * 跟换页面顶部标签
	 * */
	private void setQuesNum(int num) {
		// Callers pass a one-based number, so index 2 of 5 questions shows "3/5".
		tv_progress.setText(num + "/" + quesTotalNum);
	}

	/**
	 * Position must lie between 0 and quesTotalNum-1; ArrayList.get throws outside that range.
	 */
	private GameQuestion getQuestion(int position) {
		return questionList_2.get(position);
	}

	/**
	 * 初始化已答题目的选项直
	 * */
	private void initOptionAnswer() {
		// Needs an answerMap entry for the current question, which inOption checks first. The
		// stored letter picks the card at the same index, paints it as correct and locks it.
		if (answerMap.get(quesCurrentNum).equals("A")) {
			tvOptionList.get(0).setTextColor(Color.parseColor("#ffffff"));
			rlOptionList.get(0)
					.setBackgroundResource(R.drawable.game_pk_answer_btn_true);
			rlOptionList.get(0).setClickable(false);
		} else if (answerMap.get(quesCurrentNum).equals("B")) {
			tvOptionList.get(1).setTextColor(Color.parseColor("#ffffff"));
			rlOptionList.get(1)
					.setBackgroundResource(R.drawable.game_pk_answer_btn_true);
			rlOptionList.get(1).setClickable(false);
		} else if (answerMap.get(quesCurrentNum).equals("C")) {
			tvOptionList.get(2).setTextColor(Color.parseColor("#ffffff"));
			rlOptionList.get(2)
					.setBackgroundResource(R.drawable.game_pk_answer_btn_true);
			rlOptionList.get(2).setClickable(false);
		} else if (answerMap.get(quesCurrentNum).equals("D")) {
			tvOptionList.get(3).setTextColor(Color.parseColor("#ffffff"));
			rlOptionList.get(3)
					.setBackgroundResource(R.drawable.game_pk_answer_btn_true);
			rlOptionList.get(3).setClickable(false);
		}
	}

	/**
	 * 退出选项卡动画
	 * */
	public void exitOption() {
		// Runs while quesCurrentNum still points at the question being left, because it is called
		// before exitQuestion's end callback moves the index. The cards stay visible until
		// hideOption runs in that callback.
		for (int i = 0; i < getQuestion(quesCurrentNum).option_array.size(); i++) {
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.game_question_option_exit);
			rlOptionList.get(i).startAnimation(animation);
			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
				}
			});
		}
	}

	/**
	 * 加载选项卡动画
	 * */
	public void inOption() {
		// Guards against an index outside the loaded list before getQuestion is called.
		if (quesCurrentNum < 0) {
			return;
		}
		if (quesCurrentNum > quesTotalNum - 1) {
			return;
		}
		// The cards are reused across questions, so text, colour, background and clickability are
		// reset for every shown option before the previous question's state can leak through.
		for (int i = 0; i < getQuestion(quesCurrentNum).option_array.size(); i++) {
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.game_question_option_in);
			tvOptionList.get(i)
					.setText(getQuestion(quesCurrentNum).option_array.get(i).option_text);
			tvOptionList.get(i).setTextColor(Color.parseColor("#222a79"));
			rlOptionList.get(i).setBackgroundResource(
					R.drawable.game_pk_answer_btn_noraml);
			rlOptionList.get(i).setClickable(true);
			rlOptionList.get(i).setVisibility(View.VISIBLE);
			rlOptionList.get(i).startAnimation(animation);
			final int position = i;
			rlOptionList.get(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					final Animation animation = AnimationUtils.loadAnimation(
							GameClearedCustomsActivity.this,
							R.anim.game_question_option_down);
					animation.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
							// Progress is saved as the number of questions passed, index plus one,
							// and only when that beats the starting progress. With progress 2, a
							// right answer on index 2 saves 3, while a right answer on index 1
							// saves nothing.
							if (answerList[position].equals(getQuestion(quesCurrentNum).topic_key.toUpperCase())) {
								if (quesCurrentNum + 1 > progress) {
									MyApplication.GameThemeLevelSaver
											.save(getIntent()
															.getStringExtra("levelId"),
													quesCurrentNum + 1);
								}
							}
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							// The key is upper-cased so that a lower-case topic_key still matches
							// the letters in answerList.
							if (answerList[position].equals(getQuestion(quesCurrentNum).topic_key.toUpperCase())) {
								// A right answer locks every card so the question cannot be
								// answered twice.
								for (int j = 0; j < rlOptionList.size(); j++) {
									rlOptionList.get(j).setClickable(false);
								}
								answerMap.put(quesCurrentNum,
										answerList[position]);
								tv_next.setBackgroundResource(R.drawable.game_next_question_shape);
								tv_next.setClickable(true);
								// On the last question the win panel follows 400 ms later through
								// handler message 0.
								if (quesCurrentNum == quesTotalNum - 1) {
									handler.sendEmptyMessageDelayed(0, 400);
								}
								tvOptionList.get(position)
										.setTextColor(Color.parseColor("#ffffff"));
								rlOptionList.get(position)
										.setBackgroundResource(R.drawable.game_pk_answer_btn_true);
							} else {
								tvOptionList.get(position).setTextColor(Color.parseColor("#ffffff"));
								rlOptionList.get(position).setBackgroundResource(R.drawable.game_pk_answer_btn_false);

							}
							// Only the tapped card is locked, so after a wrong pick the remaining
							// cards can still be tried.
							rlOptionList.get(position).setClickable(false);
						}
					});
					rlOptionList.get(position).startAnimation(animation);
				}
			});
			// Returning to an answered question restores its correct highlight and locks every
			// card; this runs inside the loop, once per shown option.
			if (answerMap.get(quesCurrentNum) != null) {
				initOptionAnswer();
				for (int j = 0; j < rlOptionList.size(); j++) {
					rlOptionList.get(j).setClickable(false);
				}
			}

		}
	}

	/**
	 * 加载题干动画
	 * */
	public void inQuestion() {

		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.game_question_alpha_in);
		tv_question.setVisibility(View.VISIBLE);
		tv_question.setText(getQuestion(quesCurrentNum).content);
		// topicType 1 is text only, 2 adds an image loaded with tu1 as placeholder, and 3 shows
		// the audio view and starts playing at once. The one Animation instance is started on the
		// image and on the text.
		switch (getQuestion(quesCurrentNum).topicType) {
			case 1 :
				break;
			case 2 :
				iv_question.setVisibility(View.VISIBLE);
				GlideUtil.getInstance().loadAsBitmap(GameClearedCustomsActivity.this, getQuestion(quesCurrentNum).attachmentURL,
						R.drawable.tu1, iv_question);
				iv_question.startAnimation(animation);
				break;
			case 3 :
				rl_audio.setVisibility(View.VISIBLE);
				rl_audio.setClickable(true);
				rl_audio.setAudioUrl(GameClearedCustomsActivity.this,
						getQuestion(quesCurrentNum).attachmentURL);
				rl_audio.startPlay();
				break;
			default :
				break;
		}
		tv_question.startAnimation(animation);
	}

	/**
	 * 退出题干动画
	 * */
	public void exitQuestion(final boolean isNext) {

		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.game_question_alpha_exit);
		// A separate instance is used for the image or audio view; the listener on the text
		// animation alone drives the transition.
		Animation animation_audio = AnimationUtils.loadAnimation(this,
				R.anim.game_question_alpha_exit);
		tv_question.startAnimation(animation);
		switch (getQuestion(quesCurrentNum).topicType) {
			case 1 :
				break;
			case 2 :
				iv_question.startAnimation(animation_audio);
				break;
			case 3 :
				rl_audio.startAnimation(animation_audio);
				rl_audio.setVisibility(View.INVISIBLE);
				// Leaving an audio question resets the player so the next question starts without
				// the old clip.
				resetMediaPlayer();
				break;
			default :
				break;
		}
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The old question's media views are hidden first, then the index moves in the
				// requested direction.
				iv_question.clearAnimation();
				rl_audio.clearAnimation();
				iv_question.setVisibility(View.GONE);
				rl_audio.setVisibility(View.GONE);
				if (isNext) {
					quesCurrentNum++;
				} else {
					quesCurrentNum--;
				}
				tv_last.setClickable(true);
				// The next button is greyed and locked unless the question just reached is already
				// in answerMap.
				if (answerMap.get(quesCurrentNum) == null) {
					tv_next.setBackgroundResource(R.drawable.game_next_question_gray_shape);
					tv_next.setClickable(false);

				} else {
					tv_next.setBackgroundResource(R.drawable.game_next_question_shape);
					tv_next.setClickable(true);
				}
				setQuesNum(quesCurrentNum + 1);
				// Hiding everything before drawing again keeps cards and media of the previous
				// question from showing under the new one.
				hideOption();
				hideQuestion();
				inQuestion();
				inOption();
			}
		});

	}

	/**
	 * 加载上一题按钮动画
	 * */
	public void inLastButton() {
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.game_question_option_in);
		tv_last.setVisibility(View.VISIBLE);
		tv_last.startAnimation(animation);
	}

	/**
	 * 加载下一题按钮动画
	 * */
	public void inNextButton() {
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.game_question_option_in);
		// The next button starts grey and locked until the current question is in answerMap.
		if (answerMap.get(quesCurrentNum) == null) {
			tv_next.setBackgroundResource(R.drawable.game_next_question_gray_shape);
			tv_next.setClickable(false);

		} else {
			tv_next.setBackgroundResource(R.drawable.game_next_question_shape);
			tv_next.setClickable(true);
		}
		tv_next.setVisibility(View.VISIBLE);
		tv_next.startAnimation(animation);

	}

	/**
	 * 退出上一题按钮动画
	 * */
	public void exitLastButton() {
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.game_question_option_exit);
		tv_last.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The button is removed only after its exit animation has played.
				tv_last.clearAnimation();
				tv_last.setVisibility(View.GONE);
			}
		});

	}

	/**
	 * 退出下一题按钮动画
	 * */
	public void exitNextButton() {
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.game_question_option_exit);
		tv_next.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The button is removed only after its exit animation has played.
				tv_next.clearAnimation();
				tv_next.setVisibility(View.GONE);
			}
		});

	}

	/**
	 * 获取试题数据
	 * */
	private void getQuestionList() {
		GameBaseAjaxParams ps = new GameBaseAjaxParams();
		ps.put("pass_id", getIntent().getStringExtra("levelId"));
		new FinalHttps().post(HttpInterface.questionList.address, ps,
				new GameBaseAjaxCallBack<Object>(this) {
					@Override
					public void onSuccess(Object o) {
						super.onSuccess(o);
						// The list is cleared first so a retry after a token refresh does not add
						// the questions twice.
						questionList_2.clear();
						try {
							JSONObject jsonob = new JSONObject(o.toString());
							String success = JSONHandler.getKeyJson("success",
									jsonob.toString());
							String messageCode = JSONHandler.getKeyJson(
									"messagecode",
									jsonob.toString());
							if ("true".equals(success)) {
								List<GameQuestion> list = JSONHandler.getBeanList(jsonob.getJSONObject("data").toString(),
												"items",
												GameQuestion.class);
								if (list != null) {
									questionList_2.addAll(list);
								}
								quesTotalNum = questionList_2.size();
								// When progress equals the question count the level is already
								// complete, so play starts again from index 0: progress 5 of 5
								// opens index 0.
								if (progress == quesTotalNum) {
									quesCurrentNum = 0;
								}
								if (quesCurrentNum == quesTotalNum - 1) {
									tv_next.setVisibility(View.GONE);
								}
								// Questions below progress count as answered with their own key:
								// progress 2 fills indexes 0 and 1. A progress larger than the
								// list is skipped.
								if (quesTotalNum > progress
										|| quesTotalNum == progress) {
									for (int i = 0; i < progress; i++) {
										answerMap.put(i, questionList_2.get(i).topic_key.toUpperCase());
									}
								}
								setQuesNum(quesCurrentNum + 1);
								inOption();
								inQuestion();
								// The next button appears only when there is more than one
								// question and the current one is not the last; the back button
								// only when the current one is not the first.
								if (quesTotalNum > 1
										&& quesCurrentNum < quesTotalNum - 1) {
									inNextButton();
								}
								if (quesCurrentNum > 0) {
									inLastButton();
								}
							} else if ("900".equals(messageCode)) {
								new RefreshToken(
										GameClearedCustomsActivity.this,
										new RefreshToken.RefreshTokenListener() {

											@Override
											public void RefreshData() {
												getQuestionList();
											}
										}).getGameToken(true);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 0 plays the win sound, starts the trophy wave, swaps the question area for
			// the win panel and reports RESULT_OK to the calling activity.
			if (msg.what == 0) {
				SoundPoolUtil.getInstance(GameClearedCustomsActivity.this)
						.play(SoundPoolUtil.SOUND_NUM_WIN);
				wv_trophy.start();
				ll_WinPaper.setVisibility(View.VISIBLE);
				ll_cleared.setVisibility(View.GONE);
				setResult(RESULT_OK);
			}
		};
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Any saved progress above zero is uploaded, including a value left over from an upload
		// that did not succeed earlier.
		if (MyApplication.GameThemeLevelSaver.readInt(getIntent()
				.getStringExtra("levelId")) > 0) {
			uploadPassProgress(MyApplication.GameThemeLevelSaver
					.readInt(getIntent().getStringExtra("levelId")));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen uploads only when more was saved than the starting progress.
		if (MyApplication.GameThemeLevelSaver.readInt(getIntent()
				.getStringExtra("levelId")) > progress) {
			uploadPassProgress(MyApplication.GameThemeLevelSaver
					.readInt(getIntent().getStringExtra("levelId")));
		}
	}

	private void uploadPassProgress(final int num) {
		GameBaseAjaxParams ajaxParams = new GameBaseAjaxParams();
		ajaxParams.put("pass_id", getIntent().getStringExtra("levelId"));
		// Progress is sent as a decimal string alongside the level id.
		ajaxParams.put("progress", num + "");
		new FinalHttps().post(HttpInterface.uploadPassProgress.address,
				ajaxParams, new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							JSONObject jb = new JSONObject(t.toString());
							String success = JSONHandler.getKeyJson("success",
									jb.toString());
							String messagecode = JSONHandler.getKeyJson(
									"messagecode",
									jb.toString());
							if ("true".equals(success)) {
								// After a successful upload the saved value drops to 0, so
								// onResume and onPause stop resending it, and both local
								// broadcasts go out for receivers of those actions.
								MyApplication.GameThemeLevelSaver.save(getIntent().getStringExtra("levelId"), 0);
								Intent intent_1 = new Intent(GameTrainingGroundLevelsActivity.GAME_THEME_LEVEL_ACTION);
								Intent intent_2 = new Intent(GameHomeActivity.GAME_HOME_INFO_ACTION);
								mLocalBroadcastManager.sendBroadcast(intent_1);
								mLocalBroadcastManager.sendBroadcast(intent_2);

							} else if ("900".equals(messagecode)) {
								// messagecode "900" refreshes the token and then retries the
								// upload with the same number.
								new RefreshToken(GameClearedCustomsActivity.this, new RefreshToken.RefreshTokenListener() {

									@Override
									public void RefreshData() {
										uploadPassProgress(num);
									}
								}).getGameToken(true);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Playback stops whenever the screen is no longer visible.
		if (rl_audio.isPlaying()) {
			rl_audio.stopPlay();
		}
	}

	/**
	 * 释放PKAudioView控件
	 * */
	private void resetMediaPlayer() {
		rl_audio.resetMedia();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The audio view's media is reset when the activity is destroyed.
		resetMediaPlayer();
	}
}
