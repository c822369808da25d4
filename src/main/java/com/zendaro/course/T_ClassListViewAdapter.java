/*
 * Binds a list of T_Class records to rows of the t_class_item layout. Each row shows the name,
 * organizer, training time, training form and progress, with the progress drawn in both a bar and
 * a circular view. Tapping a row opens T_ClassDetailActivity2 with the class passed as a
 * serializable "class" extra. It also saves the class to the local FinalDb database "brkj_db1"
 * unless a row with the same id is already there. Row views are cached in a ListItemView holder
 * kept in each row's tag.
 */
package com.zendaro.course;

import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;
import com.zendaro.model.T_Class;
import com.zendaro.view.CircleProgressView;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class T_ClassListViewAdapter extends BaseAdapter {
    /**
     * Backing list, which may be null (getCount then reports 0). setItem replaces it.
     */
    public List<T_Class> mClass;
    protected LayoutInflater layoutInflater;
    protected ListItemView listItemView;
    private Context context;
    /**
     * Set only by the three-argument constructor, so it stays false with the two-argument one.
     */
    private boolean isHome;

    public T_ClassListViewAdapter(Context context, List<T_Class> mClasses) {
        mClass = mClasses;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    public T_ClassListViewAdapter(Context context, List<T_Class> mClasses, boolean isHome) {
        mClass = mClasses;
        this.isHome = isHome;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    // On the home page at most four classes are shown
    public int getCount() {

        // Example: with isHome and 7 classes the count is 4, with isHome and 3 classes it is 3,
        // and without isHome 7 classes give 7.
        return mClass == null ? 0 : isHome ? mClass.size() > 4 ? 4 : mClass.size() : mClass.size();
    }

    /**
     * Only swaps the reference. Rows change only after the adapter is notified of a data change.
     */
    public void setItem(List<T_Class> mClasses) {
        mClass = mClasses;
    }

    @Override
    public Object getItem(int arg0) {

        return null;
    }

    @Override
    public long getItemId(int arg0) {

        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh holder is built on every call, but for a recycled row it is replaced by the one
        // stored in the tag.
        listItemView = new ListItemView();
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.t_class_item,
                    null);
            listItemView.className = (TextView) convertView
                    .findViewById(R.id.className);

            listItemView.progress = (ProgressBar) convertView.findViewById(R.id.progressbar);
            listItemView.time = (TextView) convertView.findViewById(R.id.time);
            listItemView.type = (TextView) convertView.findViewById(R.id.type);
            listItemView.unit = (TextView) convertView.findViewById(R.id.unit);

            listItemView.circleProgressbar = (CircleProgressView) convertView.findViewById(R.id.circleProgressbar);
            convertView.setTag(listItemView);

        } else {
            listItemView = (ListItemView) convertView.getTag();
        }
        listItemView.className.setText(mClass.get(position).getName());
        listItemView.unit.setText("举办单位：" + mClass.get(position).getUnit());
        listItemView.time.setText("培训时间：" + mClass.get(position).getTime2());
        listItemView.type.setText("培训形式：" + mClass.get(position).getType());
        // The progress text must be an integer once every "%" is removed, or parseInt throws
        // NumberFormatException. For example "45%" becomes 45.
        listItemView.circleProgressbar.setProgress(Integer.parseInt(mClass.get(position).getProgress().replace("%", "")));

        listItemView.progress.setProgress(Integer.parseInt(mClass.get(position).getProgress().replace("%", "")));
        // The listener is set again on every bind so that it captures this row's current position
        // rather than the one the recycled view last showed.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                System.out.println("=ww2======");

                Intent intent = new Intent();
                intent.setClass(context, T_ClassDetailActivity2.class);
                Bundle b = new Bundle();
                b.putSerializable("class", mClass.get(position));
                intent.putExtras(b);
                context.startActivity(intent);
                // Remember the opened class locally unless it is already stored
                T_Class tc = mClass.get(position);
                FinalDb db = FinalDb.create(context, "brkj_db1");
                String id = tc.getId();
                // sqlEscapeString wraps the id in single quotes and doubles any embedded quote, so
                // id abc gives " id='abc'". A null id instead matches rows whose id is null.
                String where = id == null ? " id is null" : " id=" + DatabaseUtils.sqlEscapeString(id);
                List<T_Class> ll = db.findAllByWhere(T_Class.class, where);

                // Any matching row skips the save, so opening the same class repeatedly adds no
                // duplicate rows.
                if (ll != null && ll.size() != 0) {

                } else {
                    db.save(tc);

                }


            }
        });
        return convertView;
    }

    protected class ListItemView {
        public TextView className;
        public ProgressBar progress;
        public TextView unit;
        public TextView time;
        public TextView type;
        public CircleProgressView circleProgressbar;


    }

}
