package com.zendaro.model;

import java.io.Serializable;

/**
 * 专题列表项 (MSG_NewsList with typeID "0": data.items). hasimg is "1" when picurl holds a picture
 * to show and "0" when there is none.
 */
public class MSG_projectList implements Serializable {

    private int newsid;// 专题ID
    private String title;// 标题
    private String picurl;// 图片地址
    private String hasimg;// 是否有图片 0否 1是
    private String datecreated;// 发布时间
    private int browse;// 阅读次数

    public int getNewsid() {
        return newsid;
    }

    public void setNewsid(int newsid) {
        this.newsid = newsid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getHasimg() {
        return hasimg;
    }

    public void setHasimg(String hasimg) {
        this.hasimg = hasimg;
    }

    public String getDatecreated() {
        return datecreated;
    }

    public void setDatecreated(String datecreated) {
        this.datecreated = datecreated;
    }

    public int getBrowse() {
        return browse;
    }

    public void setBrowse(int browse) {
        this.browse = browse;
    }

}
