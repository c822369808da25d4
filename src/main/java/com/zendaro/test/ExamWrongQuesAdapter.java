/*
 * Backs the wrong-question list with one row per question, showing its text through
 * TextViewWithImage. Rows are recycled, with a ListItemView holder kept in each view's tag.
 * getItem and getItemId return null and 0 for every position, so callers work from positions.
 */
package com.zendaro.test;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;
import com.zendaro.test.model.DS_Exam_detail_ques;
import com.zendaro.util.ConstAnts;
import com.nordevan.sdk.util.TextViewWithImage;

import java.util.List;

public class ExamWrongQuesAdapter extends BaseAdapter {

    protected LayoutInflater listContainer;
    private Context context;
    private ListItemView listItemView;
    private List<DS_Exam_detail_ques> examList;
    private boolean isOffLineList;

    public ExamWrongQuesAdapter(Context context, List<DS_Exam_detail_ques> list) {
        this.context = context;
        this.examList = list;
        this.isOffLineList = isOffLineList;
        listContainer = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return examList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        listItemView = new ListItemView();
        // A row is inflated only when no recycled view is passed in; otherwise its holder is read
        // back from the tag, so every inflated row must have its tag set.
        if (convertView == null) {
            convertView = listContainer.inflate(R.layout.exam_wrong_ques_list_item, null);
            listItemView.content = (TextView) convertView.findViewById(R.id.Title);
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }
        textViewShow(listItemView.content, examList.get(position).getQuestion());
        return convertView;
    }

    /**
     * Creates a new TextViewWithImage on each call, using the image cache directory from
     * ConstAnts.
     */
    void textViewShow(TextView textView, String string) {
        TextViewWithImage tvImage = new TextViewWithImage(context,
                ConstAnts.IMG_CATCH_DIR);
        tvImage.show(textView, string);
    }

    private static class ListItemView {
        public TextView content;
    }
}
