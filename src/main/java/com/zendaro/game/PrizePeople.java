/*
 * Plain data holder for one prize-winner entry: the prize name, the winner's alias and a date, all
 * kept as strings as received.
 */
package com.zendaro.game;

public class PrizePeople {
    public String prizename;
    public String useralias;
    public String datestr;

    public String getPrizename() {
        return prizename;
    }

    public void setPrizename(String prizename) {
        this.prizename = prizename;
    }

    public String getUseralias() {
        return useralias;
    }

    public void setUseralias(String useralias) {
        this.useralias = useralias;
    }

    public String getDatestr() {
        return datestr;
    }

    public void setDatestr(String datestr) {
        this.datestr = datestr;
    }
}
