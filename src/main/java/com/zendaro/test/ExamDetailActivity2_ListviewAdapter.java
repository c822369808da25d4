/*
 * Adapts a question list to rows that show the question's type in brackets, then its 1-based
 * number and text. A click opens ExamDetailActivity at that position, or ExamDetailActivity_Search
 * with the whole list when built with isSearch. The exam is passed when one was given, along with
 * the paper id.
 */
package com.zendaro.test;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;
import com.zendaro.test.model.DS_Exam;
import com.zendaro.test.model.DS_Exam_detail_ques;

import java.util.ArrayList;

/**
 * 试题列表适配器
 */
public class ExamDetailActivity2_ListviewAdapter extends BaseAdapter {
    private Context mContext;
    boolean isSearch = false;
    ArrayList<View> views;
    private ExamDetailActivity2_ListviewAdapter.ItemView itemView;
    private int num=0;
    private DS_Exam mExam;
    public ArrayList<DS_Exam_detail_ques> mList;
    int exampaperid;

    /**
     * Paper-id constructors leave mExam null, so no exam extra is sent; the DS_Exam constructors
     * leave exampaperid at 0, which is still sent as examPaperid.
     */
    public ExamDetailActivity2_ListviewAdapter(Context mContext, ArrayList<DS_Exam_detail_ques> mList, int exampaperid) {
        this.mList = mList;
        this.mContext = mContext;
        this.exampaperid = exampaperid;
    }
    public ExamDetailActivity2_ListviewAdapter(Context mContext, ArrayList<DS_Exam_detail_ques> mList, int exampaperid, boolean isSearch) {
        this.mList = mList;
        this.mContext = mContext;
        this.exampaperid = exampaperid;
        this.isSearch = isSearch;
    }

    public ExamDetailActivity2_ListviewAdapter(Context mContext, ArrayList<DS_Exam_detail_ques> mList, DS_Exam mExam) {
        this.mList = mList;
        this.mContext = mContext;
        this.mExam = mExam;
    }
    public ExamDetailActivity2_ListviewAdapter(Context mContext, ArrayList<DS_Exam_detail_ques> mList, DS_Exam mExam, boolean isSearch) {
        this.mList = mList;
        this.mContext = mContext;
        this.mExam = mExam;
        this.isSearch = isSearch;
    }
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int index) {
        return null;
    }

    @Override
    public long getItemId(int index) {
        return 0;
    }

    /**
     * A holder is inflated and tagged only for a new row. A recycled row reuses its tagged holder,
     * and the ItemView created at the top is then discarded.
     */
    @Override
    public View getView(int position, View view, ViewGroup container) {
        itemView = new ItemView();
        
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.exam_detail_activity2_listview_item, null);
            itemView.type = (TextView)view.findViewById(R.id.type);
            itemView.question = (TextView)view.findViewById(R.id.question);
            view.setTag(itemView);
        } else {

            itemView = (ExamDetailActivity2_ListviewAdapter.ItemView) view.getTag();
        }
        this.num = position;
        itemView.type.setText("["+mList.get(position).txname+"]");
        itemView.question.setText((position+1)+"."+mList.get(position).getQuestion());
        // A new listener per bind captures this position, so a recycled row opens the question it
        // now shows rather than its earlier one.
        view.setOnClickListener(new clickListener(position));
        return view;
    }

    class clickListener implements View.OnClickListener {
        private int pos;

        public clickListener(int pos) {
            this.pos = pos;
        }

        @Override
        public void onClick(View arg0) {
            Intent intent = new Intent(mContext, ExamDetailActivity.class);
            if(isSearch==true){
                intent.setClass(mContext,ExamDetailActivity_Search.class);
                // Only the search screen receives the list itself along with the position.
                intent.putExtra("quesList",mList);
            }else{
            	intent.setClass(mContext, ExamDetailActivity.class);
            }
            intent.putExtra("position", pos);
            if (mExam != null) {
                intent.putExtra("exam", mExam);
            }
            intent.putExtra("examPaperid", exampaperid);
            mContext.startActivity(intent);

        }

    }

    /**
     * 这里定义控件
     */
    class ItemView {
        private TextView type;
        private TextView question;
    }

}
