package com.game.bean;

import java.io.Serializable;

/**
 * One grade of a PK season (gradeList's data.items). Passed to SearchRivalActivity as the
 * "pkLevelInfo" extra, so it is Serializable.
 */
public class PkLevelInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Grade id, sent as level_id. */
    private String id;
    /** Grade 1-11; from 11 up the stars are shown as a number. */
    public int level;
    private String gradeName;
    private String imagePath;
    /** Battery won by a victory. */
    private String rewardPoint;
    /** Battery a match costs. */
    private int costPoint;
    /** 1 = locked. */
    private int locked;
    /** Stars needed to pass the grade. */
    public int star_num;
    /** Stars won so far; -1 after a loss at 0 stars. */
    private int stars;

    public String getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getRewardPoint() {
        return rewardPoint;
    }

    public int getCostPoint() {
        return costPoint;
    }

    public int getLocked() {
        return locked;
    }

    public int getStar_num() {
        return star_num;
    }

    public int getStars() {
        return stars;
    }

    public void setStars(int stars) {
        this.stars = stars;
    }
}
