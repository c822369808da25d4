/*
 * Binds MSG_NewList items to newlistadpter rows, and on a tap sends the item to
 * DangXiaoNewsInfoAty or NewsInfoAty. The constructors build on each other: the isBaike
 * constructor calls the five-argument one, which calls the three-argument one, so the flags and
 * title depend on which constructor was used. In getView, isDangxiao together with savemode "5"
 * decides both whether the picture can be shown and which activity opens. Non-empty content
 * switches the row to a content line and rewrites the item's newsid from cmsid. The istop value
 * "1" shows the top marker.
 */
package com.zendaro.four.model;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendaro.dangxiao.DangXiaoNewsInfoAty;
import com.zendaro.four.NewsInfoAty;
import com.zendaro.main3guangxi.R;
import com.zendaro.util.ImgShow;

import java.util.List;

/**
 * 新闻动态adapter
 *
 */
public class NewListAdapter extends BaseAdapter
{
    private Context context;

    protected LayoutInflater listContainer;

    private List<MSG_NewList> examList;

    /**
     * Stored by the five-argument constructor but never read in getView, so it does not change
     * what is shown.
     */
    private boolean isShowImg = true;// 是否显示图片

    /**
     * When true, every item whose savemode is not "5" gets no picture and opens
     * DangXiaoNewsInfoAty instead of NewsInfoAty.
     */
    private boolean isDangxiao = false;// 是否从党校来,以便做html跳转

    private boolean isOffLineList;// 是否是由于离线时使用的缓存,true,是,false不是

    private boolean isBaike = false;
    
    /**
     * Sent as the "title" extra to NewsInfoAty. Only the first constructor sets it, so the other
     * constructors pass null.
     */
    private String title;
    
    public NewListAdapter(Context context, List<MSG_NewList> examList,String title, boolean isOffLineList)
    {
        this.context = context;
        this.examList = examList;
        this.isOffLineList = isOffLineList;
        this.title = title;
        listContainer = LayoutInflater.from(context);
    }
    
    /**
     * Leaves title null and keeps isShowImg true and isDangxiao false.
     */
    public NewListAdapter(Context context, List<MSG_NewList> examList, boolean isOffLineList)
    {
        this.context = context;
        this.examList = examList;
        this.isOffLineList = isOffLineList;
        listContainer = LayoutInflater.from(context);
    }
    
    public List<MSG_NewList> getExamList()
    {
        return examList;
    }
    
    public void setExamList(List<MSG_NewList> examList)
    {
        this.examList = examList;
    }
    
    /**
     * Delegates to the three-argument constructor and then overrides the two display flags.
     */
    public NewListAdapter(Context context, List<MSG_NewList> examList, boolean isOffLineList,
            boolean isShowImg, boolean isDangxiao)
    {
        this(context, examList, isOffLineList);
        this.isShowImg = isShowImg;
        this.isDangxiao = isDangxiao;
    }
    
    /**
     * Always sets isDangxiao to true. When isBaike is true, every item's newsid is overwritten
     * from cmsid at construction. A null list or a non-numeric cmsid throws here.
     */
    public NewListAdapter(Context context, List<MSG_NewList> examList, boolean isOffLineList,
            boolean isBaike)
    {
        this(context, examList, isOffLineList, false, true);
        this.isBaike = isBaike;
        if (isBaike)
        {
            for (MSG_NewList msgNewList : examList)
            {
                msgNewList.newsid = Integer.parseInt(msgNewList.cmsid);
            }
        }
    }
    
    @Override
    public int getCount()
    {
        // Unlike the other adapters, a null list gives an empty ListView instead of throwing.
        return examList == null ? 0 : examList.size();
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
        ListItemView listItemView;
        if (convertView == null)
        {
            listItemView = new ListItemView();
            // Inflating with the parent and false applies the row's layout params without
            // attaching the row to the parent, because the ListView attaches it.
            convertView = listContainer.inflate(R.layout.newlistadpter,
	                    parent, false);
            listItemView.iv_picurl = (ImageView)convertView.findViewById(R.id.iv_picurl);
            listItemView.tv_title = (TextView)convertView.findViewById(R.id.tv_title);
            listItemView.tv_time = (TextView)convertView.findViewById(R.id.tv_time);
            listItemView.tv_browse = (TextView)convertView.findViewById(R.id.tv_browse);
            listItemView.tv_top = (TextView)convertView.findViewById(R.id.tv_top);
            listItemView.tv_content = (TextView)convertView.findViewById(R.id.tv_content);
            convertView.setTag(listItemView);
        }else{
	            listItemView = (ListItemView)convertView.getTag();
        }
        // Any isDangxiao row with savemode other than "5" hides the picture, whatever hasimg says.
        // The onClick test below uses the same condition, so the rows without a picture are the
        // ones that open DangXiaoNewsInfoAty.
        if (isDangxiao && !examList.get(position).savemode.equals("5"))
        {
            listItemView.iv_picurl.setVisibility(View.GONE);
        }
        else
        {
            String url;
            url = examList.get(position).getPicurl();
            // hasimg "1" shows the picture, and any other non-null value hides it.
            if (examList.get(position).getHasimg() != null)
            {
                if (!examList.get(position).getHasimg().equals("1"))
                {
                    listItemView.iv_picurl.setVisibility(View.GONE);
                }
                else if (examList.get(position).getHasimg().equals("1"))
                {
                    listItemView.iv_picurl.setVisibility(View.VISIBLE);
                    ImgShow.display(listItemView.iv_picurl, url);
                }
            }
            else
            {
                // With a null hasimg the URL is still handed to ImgShow.display, but the view is
                // hidden, so nothing appears.
                ImgShow.display(listItemView.iv_picurl, url);
                listItemView.iv_picurl.setVisibility(View.GONE);
            }
        }
        listItemView.tv_title.setText(examList.get(position).getTitle());
        // Content that is null or "" falls to the else branch, which shows the read count instead.
        if (!TextUtils.isEmpty(examList.get(position).getContent()))
        {
            listItemView.tv_content.setText(examList.get(position).getContent());
            listItemView.tv_content.setVisibility(View.VISIBLE);
            listItemView.tv_browse.setVisibility(View.GONE);
            // Overwrites the item's newsid from its cmsid on every bind, so the click extras below
            // carry the cmsid value. A null or non-numeric cmsid throws NumberFormatException
            // here.
            examList.get(position).newsid = Integer.parseInt(examList.get(position).cmsid);
        }else{
            // Without content tv_content is hidden and the read count is shown.
            listItemView.tv_content.setVisibility(View.GONE);
            listItemView.tv_browse.setVisibility(View.VISIBLE);
            // With browse 7 the row reads "7阅".
            listItemView.tv_browse.setText(examList.get(position).getBrowse() + "阅");
        }
        listItemView.tv_time.setText(examList.get(position).getTime());
        convertView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (isDangxiao && !examList.get(position).savemode.equals("5"))
                {
                    Intent intent = new Intent(context, DangXiaoNewsInfoAty.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("MSG_NewList", examList.get(position));
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
                else
                {
                    Intent intent = new Intent(context, NewsInfoAty.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("image_url", examList.get(position).getUrl());
                    // newsid is sent as a string. For rows with content it is the parsed cmsid set
                    // during binding.
                    bundle.putString("newsid", "" + examList.get(position).getNewsid());
                    bundle.putString("title", title);
                    bundle.putSerializable("MSG_NewList", examList.get(position));
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });
        // An empty or null istop hides tv_top.
        if (!TextUtils.isEmpty(examList.get(position).getIstop()))
        {
            if (examList.get(position).getIstop().equals("1"))
            {
                listItemView.tv_top.setVisibility(View.VISIBLE);
            }
            else
            {
                listItemView.tv_top.setVisibility(View.GONE);
            }
        }
        else
        {
            listItemView.tv_top.setVisibility(View.GONE);
        }
        return convertView;
    }
    
    private static class ListItemView
    { // class for holding a list view
        public ImageView iv_picurl;
        
        public TextView tv_title;
        
        public TextView tv_time;
        
        public TextView tv_browse;
        
        public TextView tv_top;
        
        public TextView tv_content;
    }
    
}
