/*
 * Shows one exam paper as a four-page pager: a question-bank list, a sequential-study list with a
 * search header, a self-test page that draws random questions per question type, and a
 * wrong-question folder. The questions live in the static examDetailList. It is filled from the
 * push-message list, from the paper's local DBStore table, or from the server, and the two
 * question-list adapters are built over it. Once questions are available, jumpToHave reads the
 * saved progress record, and a positive done count opens IfBeginDoDialog to offer resuming.
 * Question types come from a local table or, when that is empty, from one of two server calls.
 */
package com.zendaro.test;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendaro.course.MyViewPagerAdapter;
import com.zendaro.d_view.TitleButton;
import com.zendaro.four.SFProgrssDialog;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.message.MessageAdapter;
import com.zendaro.test.model.DS_Exam;
import com.zendaro.test.model.DS_Exam_detail_ques;
import com.zendaro.test.model.DS_QuesRecord;
import com.zendaro.util.ExamDBUtils;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.view.BaseActionBarActivity;
import com.zendaro.util.view.PullListView;
import com.zendaro.view.MyListView;
import com.nordevan.sdk.util.DBStore;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ExamDetailActivity2 extends BaseActionBarActivity {
    @ViewInject(id = R.id.titlebutton)
    TitleButton titleButton;
    @ViewInject(click = "backOnClick", id = R.id.btn_left)
    ImageView back;
    @ViewInject(id = R.id.time)
    TextView time;
    @ViewInject(id = R.id.num)
    TextView num;
    @ViewInject(id = R.id.name)
    TextView name;
    private LayoutInflater mInflater;
    private ArrayList<String> titles;
    private PullListView listView;
    private PullListView listView4;
    private ExamDetailActivity2_ListviewAdapter listviewAdapter;
    private ExamDetailActivity3_ListviewAdapter listviewAdapter3;
    private PullListView wrongListView;
    private int exampaperid;
    private List<DS_Exam_detail_ques> wrongList = new ArrayList<DS_Exam_detail_ques>();
    private TextView noContent;
    private ImageView noImage;
    private LinearLayout noLayout;
    private List<ExamDetailTypeBean> typelist = new ArrayList<ExamDetailTypeBean>();
    /**
     * Static so other classes can reach the loaded questions. Because it outlives this activity,
     * onCreate clears it before each load, and the background cache thread reads it by class name.
     */
    public static ArrayList<DS_Exam_detail_ques> examDetailList = new ArrayList<DS_Exam_detail_ques>();
    private ArrayList<DS_Exam_detail_ques> selectArrayList = new ArrayList<DS_Exam_detail_ques>();
    private ArrayList<DS_Exam_detail_ques> temporaryList=new ArrayList<DS_Exam_detail_ques>();
    private DS_Exam exam;
    /**
     * Set by jumpToHave from the saved record. Zero means no saved progress; a positive value both
     * triggers the resume dialog and becomes the start position passed to ExamDetailActivity.
     */
    private int Keeptohave=0;//记录保留还是开始
    SFProgrssDialog sfProgress;
    /**
     * Message 1 is sent only after server questions have been bound. It repeats the same progress
     * check and dialog dismissal that initData does for questions found locally.
     */
    final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    jumpToHave();
                    if (Keeptohave>0) {//弹出框提示保留还是开始
                        new IfBeginDoDialog().show();
                    } 
                    if (sfProgress!=null) {
                        sfProgress.dismiss();
                    }
                    break;

                default:
                    break;
            }

        }

    };
	private int quesWrongNum=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exam_detail_activity2);
        exam = (DS_Exam) getIntent().getSerializableExtra("exam");
        // Defaults to 0 when the extra is absent. The id is appended to every DBStore table name
        // and sent to the server, so 0 addresses its own set of tables.
        exampaperid = getIntent().getIntExtra("exampaperid", 0);
        setActivityTitle("练习");
        back.setVisibility(View.VISIBLE);
        // The list is static, so it still holds the previous paper's questions until cleared here.
        examDetailList.clear();
        if (exam != null) {
            name.setText(exam.getExampapername());
            num.setText("试题数：" + exam.getTotalnum());
            time.setText(exam.getDatecreated());
        } else {
			// Without an exam extra the questions come from MessageAdapter.ExamDetailList.
			// initData then finds a non-empty list and skips both the database and the server.
			examDetailList.addAll(MessageAdapter.ExamDetailList);
            name.setText(this.getIntent().getStringExtra("ExamPaperName"));
            time.setText(this.getIntent().getStringExtra("time"));
        }
        titles = new ArrayList<String>();
        mInflater = LayoutInflater.from(ExamDetailActivity2.this);
        // The dialog stays up until questions are ready; initData, the server callback, the
        // handler and onDestroy each dismiss it.
        sfProgress = SFProgrssDialog.createProgrssDialog(ExamDetailActivity2.this);
		sfProgress.onWindowFocusChanged(true);
		sfProgress.show();
        // initData runs first so that, when questions come from the database, examDetailList
        // already points at the loaded list when initTitleButton builds the adapters over it.
        // Server results arrive later and are added into that same list.
        initData();
        initTitleButton();
    }

    /**
     * 拿到数据 先从数据库取所有试题 如果为空 则从网络获取
     */
    private void initData() {
        if (examDetailList == null || examDetailList.size() == 0) {
            ExamDBUtils.checkAndUpdateColumn(ExamDetailActivity2.this, "table_offline_ques_detail" + exampaperid);
            // Reassigns the static field to a new list rather than filling the cleared one, so
            // adapters must be created after this point to see it.
            examDetailList = (ArrayList<DS_Exam_detail_ques>) DBStore.readAll(DS_Exam_detail_ques.class, "table_offline_ques_detail" + exampaperid);
            if (examDetailList == null || examDetailList.size() == 0) {
                getOnlineData();
            } else {//取到 跳转到保留还是开始
                jumpToHave();
                if (Keeptohave>0) {//弹出框提示保留还是开始
                    new IfBeginDoDialog().show();
                } 
                if (sfProgress!=null) {
                    sfProgress.dismiss();
                }
            }
        } else {//取到 跳转到保留还是开始
            jumpToHave();
            if (Keeptohave>0) {//弹出框提示保留还是开始
                new IfBeginDoDialog().show();
            } 
            if (sfProgress!=null) {
                sfProgress.dismiss();
            }
        }
        // Read on every start. The server is asked for types only when this table yields nothing:
        // the paper-id call when an exam was passed, the Tcid call for the push path.
        typelist = DBStore.readAll(ExamDetailTypeBean.class, "table_offline_type_list"+exampaperid);
        if (typelist == null || typelist.size() == 0) {
            if (exam!=null) {
                //有exam时按试卷ID获取题型
                getTypeData();
            }else{
                //是推送进来的
                getTypeData2();
            }
        }

    }

    /**
     * 从网络拿数据
     */
    private void getOnlineData() {
        NewBaseAjaxParams params = new NewBaseAjaxParams();

        params.put("ExamPaperID", "" + exampaperid);
        FinalHttps fh = new FinalHttps();
        // The response is parsed into the Decoded_JSON_exam shape declared in
        // ExamDetailActivity_Search. Its data block carries the question array plus an optional
        // paper name and time.
        fh.post(HttpInterface.HIF_GetExamDetail.address, params, new MyAjaxCallBack<Object>(this) {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);

                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ExamDetailActivity_Search.Decoded_JSON_exam>() {
                    }.getType();
                    ExamDetailActivity_Search.Decoded_JSON_exam decoded_JSON = gson.fromJson((String) t, type);

                    // Any exception thrown while parsing or binding is caught below, which
                    // dismisses the progress dialog; message 1 is not sent.
                    List<DS_Exam_detail_ques> list = decoded_JSON.data.jsonArray;

                    // The header is overwritten only when the server sends a non-empty paper name.
                    if (!TextUtils.isEmpty(decoded_JSON.data.ExamPaperName)) {
                        name.setText(decoded_JSON.data.ExamPaperName);
                        time.setText(decoded_JSON.data.time);
                    }
                    // An empty result ends here with a toast, so message 1 is never sent and no
                    // progress check happens.
                    if (list == null || list.size() == 0) {
                        showToast("无答卷！");
                        if (sfProgress!=null) {
                            sfProgress.dismiss();
                        }
                        return;
                    }
                    // Adds into the list object the pager adapters were built over in
                    // initTitleButton, so notifying listviewAdapter is enough for the sequential
                    // page.
                    examDetailList.addAll(list);
                    
                    //缓存
                    new Thread() {
						@Override
						public void run() {
							ExamDBUtils.checkAndUpdateColumn(context, "table_offline_ques_detail_temp" + exampaperid);
		                    ArrayList<DS_Exam_detail_ques> temp = (ArrayList<DS_Exam_detail_ques>) DBStore.readAll(DS_Exam_detail_ques.class, "table_offline_ques_detail_temp" + exampaperid);
		                    if (temp.size()==0) {
								if (ExamDetailActivity2.examDetailList != null) {
									// ArrayList.clone gives a shallow copy, so the save works on a
									// snapshot of the list even if the static list changes
									// meanwhile.
									DBStore.saveList((ArrayList) ExamDetailActivity2.examDetailList.clone(), "table_offline_ques_detail_temp" + exampaperid);
								}
							}
		                    System.out.println("----temp-"+temp.size());
						}
					}.start();


                    // The question-bank page gets a fresh adapter instead of a notify call.
                    listviewAdapter3 = new ExamDetailActivity3_ListviewAdapter(ExamDetailActivity2.this, ExamDetailActivity2.examDetailList, exampaperid);
                    listView4.setAdapter(listviewAdapter3);
                    if (listviewAdapter != null) {
                        listviewAdapter.notifyDataSetChanged();
                    }
                    handler.sendEmptyMessage(1);

                } catch (Exception e) {
                    e.printStackTrace();
                    if (sfProgress!=null) {
                        sfProgress.dismiss();
                    }
                }
            }
        });

    }

    /**
     * Fetches question types for the paper. On a non-empty data.All array it replaces typelist in
     * place and refreshes the self-test adapter; a JSONException is only logged and leaves the
     * current types.
     */
    private void getTypeData() {
        NewBaseAjaxParams params = new NewBaseAjaxParams();

        params.put("ExamPaperID", "" + exampaperid);
        FinalHttps fh = new FinalHttps();
        fh.post(HttpInterface.HIF_GetExamType.address, params, new MyAjaxCallBack<Object>(this) {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);

                Gson gson = new Gson();
                JSONTokener jsonParser = new JSONTokener(t.toString());
                try {
                    JSONObject root = (JSONObject) jsonParser.nextValue();
                    JSONObject data = root.getJSONObject("data");
                    JSONArray arrays = data.getJSONArray("All");

                    List<ExamDetailTypeBean> list = gson.fromJson(arrays.toString(), new TypeToken<List<ExamDetailTypeBean>>() {
                    }.getType());

                    if (list.size() > 0) {
                        typelist.clear();
                        typelist.addAll(list);
                        // If initTitleButton has already created the adapter, only its items are
                        // replaced; otherwise a new one is built over typelist.
                        if (typeadpter == null) {
                            typeadpter = new ExamDetailTypeAdpter(ExamDetailActivity2.this, typelist, exampaperid + "");
                        } else {
                            typeadpter.setItem(typelist);
                        }
                        typeadpter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Same flow and parsing as getTypeData, but for the push path: the same id is sent under the
     * Tcid key to a different endpoint.
     */
    private void getTypeData2() {//根据推送进来
        NewBaseAjaxParams params = new NewBaseAjaxParams();

        params.put("Tcid", "" + exampaperid);
        FinalHttps fh = new FinalHttps();
        fh.post(HttpInterface.HIF_GetExamType2.address, params, new MyAjaxCallBack<Object>(this) {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);

                Gson gson = new Gson();
                JSONTokener jsonParser = new JSONTokener(t.toString());
                try {
                    JSONObject root = (JSONObject) jsonParser.nextValue();
                    JSONObject data = root.getJSONObject("data");
                    JSONArray arrays = data.getJSONArray("All");

                    List<ExamDetailTypeBean> list = gson.fromJson(arrays.toString(), new TypeToken<List<ExamDetailTypeBean>>() {
                    }.getType());

                    if (list.size() > 0) {
                        typelist.clear();
                        typelist.addAll(list);
                        if (typeadpter == null) {
                            typeadpter = new ExamDetailTypeAdpter(ExamDetailActivity2.this, typelist, exampaperid + "");
                        } else {
                            typeadpter.setItem(typelist);
                        }
                        typeadpter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Looks up saved progress for this paper in the FinalDb database brkj_db1 and copies the done
     * count and wrong count from the first matching record. With no record, both fields keep their
     * earlier values, which are zero on a fresh activity.
     */
    protected void jumpToHave() {
		FinalDb db = FinalDb.create(ExamDetailActivity2.this, "brkj_db1");
		// The paper id is concatenated into the where clause as a bare number.
		List<DS_QuesRecord> savedList = db.findAllByWhere(DS_QuesRecord.class, " ExamPaperID=" + exampaperid);
		System.out.println("---savedList-----");
		if (savedList != null && savedList.size() > 0) {
			Keeptohave = savedList.get(0).getHaveDownNum();
			quesWrongNum = savedList.get(0).getWrongNum();
		}
	}

    /**
     * Builds the four pages in the same order as the titles list, since TitleButton pairs each
     * title with the view at the same index: bank, sequential, self-test, wrong folder. Both
     * question-list adapters take the current examDetailList reference.
     */
    private void initTitleButton() {


        ArrayList<View> views = new ArrayList<View>();
        titles.add("题库学习");
        View examdetail = mInflater.inflate(R.layout.listview, null);


        listView4 = (PullListView) examdetail.findViewById(R.id.listview);
        listView4.hideFooterView();
        listviewAdapter3 = new ExamDetailActivity3_ListviewAdapter(ExamDetailActivity2.this, examDetailList, exampaperid);
        listView4.setAdapter(listviewAdapter3);
        views.add(examdetail);

        titles.add("顺序学习");
        View examList = mInflater.inflate(R.layout.listview, null);
        listView = (PullListView) examList.findViewById(R.id.listview);

        // The header row opens ExamSearchActivity2 for this paper instead of filtering in place.
        View viewc = mInflater.inflate(R.layout.exam_search_layout, null);
        viewc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ExamDetailActivity2.this, ExamSearchActivity2.class);
                intent.putExtra("exampaperid", exampaperid);
                ExamDetailActivity2.this.startActivity(intent);
            }
        });
        listView.addHeaderView(viewc);
        listView.hideFooterView();
        listviewAdapter = new ExamDetailActivity2_ListviewAdapter(ExamDetailActivity2.this, examDetailList, exampaperid);
        listView.setAdapter(listviewAdapter);
        views.add(examList);

        titles.add("自测学习");
        View defindtest = mInflater.inflate(R.layout.exam_detail_activity2_defindtest, null);


        MyListView listView5 = (MyListView) defindtest.findViewById(R.id.listview);
        // Built over typelist; btn_star reads from its map the count entered for each type, keyed
        // by the type's index as a string.
        typeadpter = new ExamDetailTypeAdpter(ExamDetailActivity2.this, typelist, exampaperid + "");
        listView5.setAdapter(typeadpter);
        listView5.hideFooterView();

        Button btn_star = (Button) defindtest.findViewById(R.id.btn_star);

        btn_star.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // For each type, gathers the questions whose txname equals the type's TXNAME and
                // draws min(entered count, available) of them at random. Example: a type with 5
                // questions and 3 entered gives 3 distinct random questions, 8 entered gives all
                // 5, and no entry counts as 0 and adds none.
                selectArrayList.clear();
                int mapnum=0;
                for (int i = 0; i < typelist.size(); i++) {
                    temporaryList.clear();//收集每个类型的试题
                    if (typeadpter.getMap().get(i+"")==null) {
                        mapnum=0;
                    } else {
                        mapnum = typeadpter.getMap().get(i+"");//输入的具体数量
                        System.out.println("----mapnum-"+i+"----"+mapnum);
                    }
                    for (DS_Exam_detail_ques ques : examDetailList) {
                        if (ques.getTxname().equals(typelist.get(i).getTXNAME())) {
                            System.out.println("----"+i);
                            temporaryList.add(ques);
                        }
                    }
                    // temporaryList is a shared field cleared per type; randomSelect removes the
                    // drawn items from it, never from examDetailList.
                    if (temporaryList.size()>0) {
                        // Bounding by the list size keeps randomSelect from asking for more items
                        // than remain.
                        randomSelect(selectArrayList, temporaryList, Math.min(mapnum, temporaryList.size()));  
                    }
                }
                
                // Nothing drawn across all types, for instance when every entry is empty or zero,
                // stops here with a toast.
                if (selectArrayList.size()<=0) {
                	showToast("请至少输入一项");
                    return;
                }
                Intent intent = new Intent(ExamDetailActivity2.this, SimulationTest.class);
                intent.putExtra("position", 0);
                if (ExamDetailActivity2.this.exam != null) {
                    intent.putExtra("exam", exam);
                }
                intent.putExtra("exampaperid", exampaperid);
                // The drawn questions go to SimulationTest as a parcelable list, grouped by type
                // in typelist order and randomly ordered within each type.
                intent.putParcelableArrayListExtra("examDetails", selectArrayList);
                ExamDetailActivity2.this.startActivity(intent);
            }
        });
        views.add(defindtest);

        titles.add("错题夹");
        View wrongview = mInflater.inflate(R.layout.listview, null);
        wrongListView = (PullListView) wrongview.findViewById(R.id.listview);
        noLayout = (LinearLayout) wrongview.findViewById(R.id.noData_layout);
        noImage = (ImageView) wrongview.findViewById(R.id.noData_img);
        noContent = (TextView) wrongview.findViewById(R.id.noData_tv);
        noContent.setText("无错题");
        wrongListView.hideFooterView();

        // First fill of the wrong folder; onResume and selecting page 3 refill it.
        fillView();
        wrongListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent(ExamDetailActivity2.this, ExamDetailWrongQuesActivity.class);
                intent.putExtra("examId", exampaperid + "");
                Log.v("examdetail", "postion:" + position);
                // Started for result with request code 0; on return onResume calls fillView, so
                // changes to the wrong table show up.
                intent.putExtra("postion", position - 1);
                startActivityForResult(intent, 0);

            }
        });
        views.add(wrongview);

        titleButton.setTitles(titles);
        titleButton.setTitleBackgroundColorResource(R.color.lightgray);
        titleButton.setFocusColor(getResources().getColor(R.color.newblue));
        MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter(views);
        titleButton.setViewPagerAdapter(myViewPagerAdapter);
        titleButton.setPageChangeListener(titleButton.new MyOnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                super.onPageSelected(arg0);
                // Only the wrong-question page reloads on selection, so wrong answers recorded
                // elsewhere appear without restarting.
                switch (arg0) {
                    case 0:
                        break;
                    case 1:
                        break;
                    case 2:
                        break;
                    case 3:
                        fillView();
                        break;
                    default:
                }
            }
        });
        titleButton.init();
    }

    /**
     * Reads the paper's wrong-question table and switches between the empty placeholder and the
     * list. A new ExamWrongQuesAdapter is set on each call, so the list reflects the table at call
     * time.
     */
    private void fillView() {
        wrongList = DBStore.readAll(DS_Exam_detail_ques.class, "table_wrongques" + exampaperid);
        if (wrongList.size() == 0) {

            noLayout.setVisibility(View.VISIBLE);
            wrongListView.setVisibility(View.GONE);

        } else {
            noLayout.setVisibility(View.GONE);
            wrongListView.setVisibility(View.VISIBLE);
            ExamWrongQuesAdapter adapter = new ExamWrongQuesAdapter(ExamDetailActivity2.this, wrongList);
            wrongListView.setAdapter(adapter);
        }
    }

    ExamDetailTypeAdpter typeadpter;

    /**
     * Draws num distinct items. Each pass picks a uniform index among the items still in list,
     * appends that item to selectList and removes it from list. Precondition: num must not exceed
     * list.size(), else nextInt gets a bound of 0 and throws. Example: with 4 items and num 2,
     * picking index 3 leaves 3 items, so the second pick uses nextInt(3).
     */
    private void randomSelect(ArrayList<DS_Exam_detail_ques> selectList, ArrayList<DS_Exam_detail_ques> list, int num) {
        for (int i = 0; i < num; i++) {
            SecureRandom sr = new SecureRandom();
            System.out.println("---selecter--"+list.size());
            int index = sr.nextInt(list.size());
            selectList.add(list.get(index));
            list.remove(index);
        }
    }

    /**
     * Marks the result as cancelled for a caller that started this screen for a result, then
     * closes.
     */
    public void backOnClick(View view) {
        setResult(RESULT_CANCELED);
        this.finish();
    }

    /**
     * 询问是否从上次进度继续的对话框
     */
    public class IfBeginDoDialog {
        /**
         * Each instance builds its own dialog, so both callers create a new one whenever progress
         * is found.
         */
        protected Dialog dialog;
        protected Button ok;
        protected Button cancle;

        public IfBeginDoDialog() {
            dialog = new Dialog(ExamDetailActivity2.this, R.style.MyCustomDialog);
            dialog.setContentView(R.layout.dialog_if_begin_do);
            ok = (Button) dialog.findViewById(R.id.ok);
            cancle = (Button) dialog.findViewById(R.id.cancle);
            // Cancel only closes the dialog; the user stays on this screen and the saved record is
            // left as it was.
            cancle.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Resuming opens ExamDetailActivity at the saved position Keeptohave for this paper.
            ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ExamDetailActivity2.this, ExamDetailActivity.class);
                    intent.putExtra("position", Keeptohave);
                    intent.putExtra("examPaperid", exampaperid);
                    ExamDetailActivity2.this.startActivity(intent);
                    dialog.dismiss();
                }
            });
        }

        public void show() {
            dialog.show();
        }

        public void dismiss() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    class MyOnClickListener implements View.OnClickListener {
        EditText editText;

        /**
         * Holds the EditText that gains focus and the soft keyboard when the listened view is
         * clicked.
         */
        public MyOnClickListener(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void onClick(View arg0) {
            // 点击 使得第一个edittext获取焦点 即弹出软键盘
            editText.setFocusableInTouchMode(true);
            // In touch mode, focus is granted only to views that are focusable in touch mode,
            // hence the preceding call. The keyboard is then requested for the focused field.
            editText.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(editText, 0);  //弹出软键盘
        }
    }

    /**
     * Also runs right after onCreate and after returning from the wrong-question screen, keeping
     * the wrong folder current.
     */
    @Override
    protected void onResume() {
        super.onResume();
        fillView();
    }
    @Override
    protected void onDestroy() {
    	// Dismissed before the window goes away so that a dialog still showing, for example when
    	// no server reply came, is not left attached to a destroyed activity.
    	if (sfProgress!=null) {
			sfProgress.dismiss();
		}
    	super.onDestroy();
    }
}
