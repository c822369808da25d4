package com.game.bean;

/**
 * A prize: an element of weeklyPrizeDetail's data.items (the lucky-draw wheel) and of
 * myPrizeList's data.items (my prizes).
 */
public class GamePrize {
    /** "0" is the "no prize" cell of the wheel. */
    private String prizeId;
    private String prizeName;
    private String prizeImagePath;
    /** Chance of this cell in percent; the rates of all cells add up to 100. */
    private int prizeRate;
    /** "实物" for a physical prize, which asks for a delivery address. */
    public String prizeType;
    /** Date the prize was won (my prizes). */
    private String date;
    /** 1 = sent out (已发货); anything else = not sent yet. */
    private int status;

    public String getPrizeId() {
        return prizeId;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public String getPrizeImagePath() {
        return prizeImagePath;
    }

    public int getPrizeRate() {
        return prizeRate;
    }

    public String getDate() {
        return date;
    }

    public int getStatus() {
        return status;
    }
}
