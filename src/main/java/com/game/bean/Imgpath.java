package com.game.bean;

import java.io.Serializable;

/**
 * One picture URL. Lists of these go to ImgShowActivity as the "imgpathList" extra, so the class
 * is Serializable.
 */
public class Imgpath implements Serializable {
    private static final long serialVersionUID = 1L;

    public String imagePath; // 图片地址

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
