/*
 * Feeds a ListView with CourseInfo rows in two layouts. Items whose itemmode is 11 get the offline
 * layout, with address and start and end times; every other item gets the online layout, with
 * course type, publish date and study progress. getItemViewType and getViewTypeCount report these
 * two layouts, so the ListView only passes getView a recycled row of the matching kind, which is
 * what lets the tag casts in getView hold. setList only swaps the list reference and does not call
 * notifyDataSetChanged.
 */
package com.zendaro.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;

import java.util.ArrayList;

public class CourseInfoListViewAdapter extends BaseAdapter {

    protected LayoutInflater inflater;
    /** ListView中的数据 **/
    private ArrayList<CourseInfo> mCourseList = null;

    /**
     * getView uses this to get a LayoutInflater whenever it must create a new row.
     */
    private Context Context;

    /**
     * Stores the caller's list reference, so later changes to that list are what getView reads by
     * position.
     */
    public CourseInfoListViewAdapter(Context context, ArrayList<CourseInfo> list) {
        this.Context = context;
        this.mCourseList = list;
    }

    public void setList(ArrayList<CourseInfo> list) {
        this.mCourseList = list;
    }

    @Override
    public int getCount() {
        // A null list makes this throw, so the constructor or setList must supply one before the
        // adapter is attached.
        return mCourseList.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows expose no item object and no distinct id; getView reads mCourseList by position
        // instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // The same itemmode 11 test in getItemViewType maps this branch to type 0, so a recycled
        // convertView here carries a ClassInfoListItemOffline tag.
        if (mCourseList.get(position).getItemmode() == 11) {
            ClassInfoListItemOffline holder;
            // A null convertView means a new row: inflate it, look up its TextViews once, and keep
            // them as the tag so recycled rows skip findViewById.
            if (convertView == null) {
                // Inflating with a null parent means the layout root's layout_ attributes are not
                // applied to the row.
                convertView = LayoutInflater.from(Context).inflate(R.layout.t_class_detail_course_list_item_offline, null);
                holder = new ClassInfoListItemOffline();
                holder.tvTitle = (TextView) convertView.findViewById(R.id.tv1);
                holder.tvTeacher = (TextView) convertView.findViewById(R.id.tv2);
                holder.tvStartTime = (TextView) convertView.findViewById(R.id.tv_start_time);
                holder.tvEndTime = (TextView) convertView.findViewById(R.id.tv_end_time);
                holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tvAddress = (TextView) convertView.findViewById(R.id.tv_address);
                convertView.setTag(holder);
            } else {
                holder = (ClassInfoListItemOffline) convertView.getTag();
            }
            // Each line is a fixed label prefix joined with the raw field value, so a null field
            // prints as the text null.
            holder.tvTitle.setText(mCourseList.get(position).getItemname());
            holder.tvTeacher.setText("讲师："+mCourseList.get(position).getTeacher());
            holder.tvAddress.setText("授课地点："+mCourseList.get(position).getTeachingaddress());
            holder.tvStartTime.setText("开始时间："+mCourseList.get(position).getTeachingtime());
            holder.tvEndTime.setText("结束时间："+mCourseList.get(position).getEndtime());
            holder.tvTime.setText("课件时长：" + mCourseList.get(position).getTime());
        } else {
            // Every itemmode other than 11 lands here and is view type 1.
            ClassInfoListItemView holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(Context).inflate(R.layout.t_class_detail_course_list_item, null);
                holder = new ClassInfoListItemView();
                holder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
                holder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
                holder.tv3 = (TextView) convertView.findViewById(R.id.tv3);
                holder.tv4 = (TextView) convertView.findViewById(R.id.tv4);
                holder.tv5 = (TextView) convertView.findViewById(R.id.tv5);
                holder.tv6 = (TextView) convertView.findViewById(R.id.tv6);
                holder.tv7 = (TextView) convertView.findViewById(R.id.tv7);
                convertView.setTag(holder);
            } else {
                holder = (ClassInfoListItemView) convertView.getTag();
            }
            holder.tv1.setText(mCourseList.get(position).getItemname());
            holder.tv2.setText("讲师：" + mCourseList.get(position).getTeacher());
            // Type codes 0 to 6 and 10 have labels. Any other code clears tv3, so a recycled row
            // does not keep the previous row's type text.
            if (mCourseList.get(position).getCoursetype() == 0) {
                holder.tv3.setText("课件类型：视频课件");
            } else if (mCourseList.get(position).getCoursetype() == 1) {
                holder.tv3.setText("课件类型：URL课件");
            } else if (mCourseList.get(position).getCoursetype() == 2) {
                holder.tv3.setText("课件类型：图文课件");
            } else if (mCourseList.get(position).getCoursetype() == 3) {
                holder.tv3.setText("课件类型：H5课件");
            } else if (mCourseList.get(position).getCoursetype() == 4) {
                holder.tv3.setText("课件类型：word课件");
            } else if (mCourseList.get(position).getCoursetype() == 5) {
                holder.tv3.setText("课件类型：PPT课件");
            } else if (mCourseList.get(position).getCoursetype() == 6) {
                holder.tv3.setText("课件类型：Pdf课件");
            } else if (mCourseList.get(position).getCoursetype() == 10) {  //专辑
                holder.tv3.setText("课件类型：专辑课件");
            } else {
                holder.tv3.setText("");
            }
            // The creation date is shown exactly as the model returns it, with no formatting.
            holder.tv4.setText("发布时间：" + mCourseList.get(position).getDatecreated());
            // Every row in this branch gets the same fixed label.
            holder.tv5.setText("线上课程");
            holder.tv6.setText("课件时长：" + mCourseList.get(position).getTime());
            // The schedule value is printed with a percent sign appended; a schedule of 45 shows
            // the label followed by 45%.
            holder.tv7.setText("学习进度：" + mCourseList.get(position).getSchedule() + "%");
        }

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // This must equal the number of distinct values returned by getItemViewType, which are 0
        // and 1.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Offline rows are type 0 and all others are type 1, which matches the branch taken in
        // getView.
        if (mCourseList.get(position).getItemmode() == 11) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * View holder for the online layout, stored as the row's tag.
     */
    class ClassInfoListItemView {
        public TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7;

    }

    /**
     * View holder for the offline layout, stored as the row's tag.
     */
    class ClassInfoListItemOffline {
        public TextView tvTitle, tvTeacher, tvAddress, tvStartTime, tvEndTime, tvTime,tvType;

    }


}
