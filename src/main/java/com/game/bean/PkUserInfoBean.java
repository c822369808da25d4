package com.game.bean;

/**
 * One player of a PK match, an element of "userInfo" in the match (status 2) data.
 */
public class PkUserInfoBean {
    private String userID;
    private String userName;
    private String department;
    /** Current winning streak. */
    private int recentRecord;
    private String imagePath;

    public String getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public String getDepartment() {
        return department;
    }

    public int getRecentRecord() {
        return recentRecord;
    }

    public String getImagePath() {
        return imagePath;
    }
}
