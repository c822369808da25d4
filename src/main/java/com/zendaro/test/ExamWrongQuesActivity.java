/*
 * Lists the wrong answers saved locally for one exam and reopens the list after any visit to a
 * question. The table is chosen from the exam id passed in, and tapping a row opens
 * ExamDetailWrongQuesActivity at that row's index. The data is reloaded whenever that activity
 * returns.
 */
package com.zendaro.test;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;
import com.zendaro.test.model.DS_Exam_detail_ques;
import com.zendaro.util.ExamDBUtils;
import com.zendaro.util.view.BaseActivity;
import com.nordevan.sdk.util.DBStore;

import java.util.ArrayList;
import java.util.List;

public class ExamWrongQuesActivity extends BaseActivity {
    private ListView listView;
    private List<DS_Exam_detail_ques> wrongList = new ArrayList<>();
    private TextView noData;
    private String examId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setAnimType(0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_exam_wrong_ques_list);
        listView = (ListView) findViewById(R.id.listView);
        noData = (TextView) findViewById(R.id.noData);
        setReturnBtn();
        setActivityTitle("错题练习");

        // Extra keys are matched exactly: "examID" is read here, while "examId" and "postion" are
        // written below, so any reader must use these same strings.
        examId = getIntent().getStringExtra("examID");
        fillView();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ExamWrongQuesActivity.this, ExamDetailWrongQuesActivity.class);
                intent.putExtra("examId", examId);
                // The row index matches the order of wrongList, since the adapter shows that list
                // as read.
                intent.putExtra("postion", position);
                startActivityForResult(intent, 0);
            }
        });
    }

    private void fillView() {
        // Each exam has its own table, "table_wrongques" plus examId; a null examId gives
        // "table_wrongquesnull". The column check runs before the read on the same table.
        ExamDBUtils.checkAndUpdateColumn(this, "table_wrongques" + examId);
        wrongList = DBStore.readAll(DS_Exam_detail_ques.class, "table_wrongques" + examId);
        if (wrongList.size() == 0) {
            noData.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            noData.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            ExamWrongQuesAdapter adp = new ExamWrongQuesAdapter(this, wrongList);
            listView.setAdapter(adp);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        fillView();
    }
}
