/*
 * Binds MSG_projectList items to newlistadpter rows and opens Infor_ProjectAty for the tapped
 * project. getView reuses the holder tagged on a recycled row. It shows the picture only when the
 * picture URL ends in jpg, bmp or png and hasimg is "1". It fills the title, creation date and
 * read count, and its click listener passes only the newsid and title strings, not the item
 * itself.
 */
package com.zendaro.four.model;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendaro.four.Infor_ProjectAty;
import com.zendaro.main3guangxi.R;
import com.zendaro.model.MSG_projectList;
import com.zendaro.util.ImgShow;
import com.nordevan.sdk.util.FileCache;

import java.util.List;

public class NewListAdapter5 extends BaseAdapter
{
    private Context context;

    protected LayoutInflater listContainer;

    private ListItemView listItemView;// 自定义控件集合

    /**
     * Items are MSG_projectList, not MSG_NewList, so the time text comes from getDatecreated.
     */
    private List<MSG_projectList> examList;

    private boolean isOffLineList;// 是否是由于离线时使用的缓存,true,是,false不是


    public NewListAdapter5(Context context, List<MSG_projectList> examList, boolean isOffLineList)
    {
        this.context = context;
        this.examList = examList;
        this.isOffLineList = isOffLineList;
        listContainer = LayoutInflater.from(context);
    }
    
    
    @Override
    public int getCount()
    {
        // examList must be non-null, because size() is called on it directly.
        return examList.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        return null;
    }
    
    @Override
    public long getItemId(int position)
    {
        return 0;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        listItemView = new ListItemView();// 创建一个列表项
        // 第二步：获得各个控件
        if (convertView == null)
        {
            // A null root means the row's layout params come from the ListView's defaults rather
            // than from the parent.
            convertView = listContainer.inflate(R.layout.newlistadpter, null);
            listItemView.iv_picurl = (ImageView)convertView.findViewById(R.id.iv_picurl);
            listItemView.tv_title = (TextView)convertView.findViewById(R.id.tv_title);
            listItemView.tv_time = (TextView)convertView.findViewById(R.id.tv_time);
            listItemView.tv_browse = (TextView)convertView.findViewById(R.id.tv_browse);
            // 第四步：将数据与控件绑定
            convertView.setTag(listItemView);
        }
        else
        {
            listItemView = (ListItemView)convertView.getTag();
        }
        // Concatenating with "" turns a null picurl into the text "null" before the extension
        // lookup. toLowerCase makes "PNG" or "JPG" match the checks below.
        String type = FileCache.getExtension("" + examList.get(position).getPicurl()).toLowerCase();
        // 第五步：绑定数据
        System.out.println("------"+examList.get(position).getHasimg());
        // Only jpg, bmp and png reach the hasimg check. Any other extension hides the image view.
        // A null hasimg throws here.
        listItemView.iv_picurl.setVisibility(View.GONE);
        // The view was hidden just above, so a recycled row that showed a picture stays hidden
        // unless this item reaches the "1" branch. hasimg values other than "0" and "1" also leave
        // it hidden.
        if (type.equals("jpg") || type.equals("bmp") || type.equals("png"))
        {
            if (examList.get(position).getHasimg().equals("0"))
            {
                listItemView.iv_picurl.setVisibility(View.GONE);
            }
            else if (examList.get(position).getHasimg().equals("1"))
            {
                listItemView.iv_picurl.setVisibility(View.VISIBLE);
                ImgShow.display(listItemView.iv_picurl, examList.get(position).getPicurl());
            }
        }
        
        listItemView.tv_title.setText(examList.get(position).getTitle());
        listItemView.tv_time.setText(examList.get(position).getDatecreated());
        // With browse 30 the row reads "共阅读30次".
        listItemView.tv_browse.setText("共阅读" + examList.get(position).getBrowse() + "次");
        convertView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The activity gets only the newsid (for example "15") and the title, so it must
                // load any other details itself.
                Intent intent = new Intent(context, Infor_ProjectAty.class);
                Bundle bundle = new Bundle();
                bundle.putString("newsid", "" + examList.get(position).getNewsid());
                bundle.putString("title", examList.get(position).getTitle());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
    
    private static class ListItemView
    { // class for holding a list view
        public ImageView iv_picurl;
        
        public TextView tv_title;
        
        public TextView tv_time;
        
        public TextView tv_browse;
    }
    
}
