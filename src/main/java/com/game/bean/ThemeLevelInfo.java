package com.game.bean;

/**
 * One level of a training theme (passList's data.items). levelId and passIntegral are Strings
 * because GameClearedCustomsActivity reads them with getStringExtra.
 */
public class ThemeLevelInfo {
    public String levelId;
    public String title;
    /** Questions answered so far. */
    public int progress;
    /** Questions in the level. */
    public int questionNum;
    /** 1 = locked. */
    public int isLocked;
    /** Battery awarded for clearing the level. */
    public String passIntegral;

    public String getLevelId() {
        return levelId;
    }

    public String getTitle() {
        return title;
    }

    /** Marks the level as fully answered, after it was cleared. */
    public void setMaxProgress() {
        progress = questionNum;
    }
}
