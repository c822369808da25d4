package com.zendaro.model;

import java.io.Serializable;

/**
 * 轮播海报 (getCWIMGList: data[]). fileurl is the picture; sourceurl, when not null, is the address
 * (already carrying a query string) asked for the content behind the picture.
 */
public class Poster implements Serializable {

    private String fileurl;// 图片地址
    private String sourceurl;// 点击后请求的地址

    public String getFileurl() {
        return fileurl;
    }

    public void setFileurl(String fileurl) {
        this.fileurl = fileurl;
    }

    public String getSourceurl() {
        return sourceurl;
    }

    public void setSourceurl(String sourceurl) {
        this.sourceurl = sourceurl;
    }

}
