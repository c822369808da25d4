package com.zendaro.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @ClassName: SharePrefSaver
 * @Description: 本地数据保存提取类
 */
public class SharePrefSaver {
    private SharedPreferences sharedPreferences;

    /**
     * @param context
     * @param name    保存文件名
     */
    public SharePrefSaver(Context context, String name) {
        // Mode 0 is Context.MODE_PRIVATE, so only this app reads the file.
        this.sharedPreferences = context.getSharedPreferences(name, 0);
    }

    /**
     * 保存数据 string
     *
     * @param key
     * @param value
     */
    public void save(String key, String value) {
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        editor.putString(key, value);
        // commit writes synchronously on the calling thread. Each save opens and commits its own
        // editor.
        editor.commit();
    }

    /**
     * 保存数据 int
     *
     * @param key
     * @param value
     */
    public void save(String key, int value) {
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * 保存数据 bool
     *
     * @param key
     * @param value
     */
    public void save(String key, boolean value) {
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * 读取数据
     *
     * @param key
     * @return
     */
    public String readStr(String key) {
        // Missing keys read as "", 0 or false, so an absent value looks the same as a stored
        // default.
        return this.sharedPreferences.getString(key, "");
    }

    public int readInt(String key) {
        // A key stored with another type makes this getter throw ClassCastException.
        return this.sharedPreferences.getInt(key, 0);
    }

    /**
     * 读取数据
     *
     * @param key
     * @return
     */
    public boolean readBool(String key) {
        return this.sharedPreferences.getBoolean(key, false);
    }
}
