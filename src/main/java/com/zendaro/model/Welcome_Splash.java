/*
 * Holds splash-screen settings as private fields behind getter/setter pairs. Each pair stores and
 * returns its value unchanged, with no validation.
 */
package com.zendaro.model;

import java.io.Serializable;

/**
 * 功能:启动页
 */
public class Welcome_Splash implements Serializable{
	/**
	 * A fixed id keeps objects serialized earlier readable after compatible field changes;
	 * changing this value makes those stored copies fail to load.
	 */
	private static final long serialVersionUID = 1L;
    private String iocpath;
    private String pathcode;
    private String refid;
    private String url;
    /**
     * pathmode, seconds and haspath are ints, so each reads as 0 until its setter is called.
     */
    private int pathmode;
    private int seconds;
    private int haspath;

    public String getIocpath() {
        return iocpath;
    }

    public void setIocpath(String iocpath) {
        this.iocpath = iocpath;
    }

    public String getPathcode() {
        return pathcode;
    }

    public void setPathcode(String pathcode) {
        this.pathcode = pathcode;
    }

    public String getRefid() {
        return refid;
    }

    public void setRefid(String refid) {
        this.refid = refid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPathmode() {
        return pathmode;
    }

    public void setPathmode(int pathmode) {
        this.pathmode = pathmode;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public int getHaspath() {
        return haspath;
    }

    public void setHaspath(int haspath) {
        this.haspath = haspath;
    }

}
