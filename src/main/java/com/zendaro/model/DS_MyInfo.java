/*
 * Holds the signed-in user's profile in public fields and copies it to and from the private
 * "userInfo" SharedPreferences file. saveInfo() writes every field under a fixed key, readInfo()
 * loads them back with defaults, and deleteInfo() overwrites the same keys with empty or zero
 * values instead of removing them. The two lists are stored as string sets: SerializableKeys turns
 * each element into a Base64 string of its Java-serialized bytes, and unSerializableKeys reverses
 * that. Fields stay at Java defaults until readInfo() or the setters fill them.
 */
package com.zendaro.model;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Base64;

import com.zendaro.util.MyApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 用户信息
 *
 */

public class DS_MyInfo implements Serializable {

    public int userID;
    public String userAcount;

    public String name;

    public String gender;
    public String headUrl;// 头像地址
    public String password;
    /**
     * readInfo() falls back to "0" for this field only when its key is absent; after deleteInfo()
     * the key holds "" and that is what gets loaded.
     */
    public String manager;
    public String post;
    public String department;
    public String team;
    public String email;
    public int jifen;

    public String stnameforgame;

    /**
     * Persisted under "keys" as one Base64 string per element; getKeys and setKeys share this same
     * reference.
     */
    public List<Key> array;

    public String getStnameforgame() {
        return stnameforgame;
    }

    public void setStnameforgame(String stnameforgame) {
        this.stnameforgame = stnameforgame;
    }

    /**
     * Persisted under "postList" the same way as array and decoded back as DS_Post elements.
     */
    public List<DS_Post> postList;

    public String getManager() {
        return manager;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * 用户积分
     *
     * @return
     */
    public int getJifen() {
        return jifen;
    }

    /**
     * 用户积分
     *
     * @param jifen
     */
    public void setJifen(int jifen) {
        this.jifen = jifen;
    }

    /**
     * 编号
     *
     * @return
     */
    public int getUserID() {
        return userID;
    }

    /**
     * 编号
     *
     * @param userID
     */
    public void setUserID(int userID) {
        this.userID = userID;
    }

    /**
     * 账号
     *
     * @return
     */
    public String getUserAcount() {
        return userAcount;
    }

    /**
     * 账号
     *
     * @param userAcount
     */
    public void setUserAcount(String userAcount) {
        this.userAcount = userAcount;
    }

    /**
     * 姓名
     *
     * @return
     */
    public String getName() {
        return name;
    }

    /**
     * 姓名
     *
     * @param name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 性别
     *
     * @return
     */
    public String getGender() {
        return gender;
    }

    /**
     * 性别
     *
     * @param gender
     */
    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * 职务
     *
     * @return
     */
    public String getPost() {
        return post;
    }

    /**
     * 职务
     *
     * @param post
     */
    public void setPost(String post) {
        this.post = post;
    }

    /**
     * 部门
     *
     * @return
     */
    public String getDepartment() {
        return department;
    }

    /**
     * 部门
     *
     * @param department
     */
    public void setDepartment(String department) {
        this.department = department;
    }

    /**
     * 团队
     *
     * @return
     */
    public String getTeam() {
        return team;
    }

    /**
     * 团队
     *
     * @param team
     */
    public void setTeam(String team) {
        this.team = team;
    }

    /**
     * 头像地址
     *
     * @return
     */
    public String getHeadUrl() {
        return headUrl;
    }

    /**
     * 头像地址
     *
     * @param headUrl
     */
    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    /**
     * 电子邮件
     *
     * @return
     */
    public String getEmail() {
        return email;
    }

    /**
     * 电子邮件
     *
     * @param email
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Writes one string into the same "userInfo" file that saveInfo() uses, so a key such as
     * "name" replaces that stored field until the next saveInfo(). commit() writes synchronously
     * before returning.
     */
    public void saveInfo(String key, String value) {
        SharedPreferences preferences = MyApplication.getContext()
                .getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns "" when the key is absent; SharedPreferences throws ClassCastException if the key
     * holds a non-string value, such as "userID" or "jifen", which saveInfo() stores as ints.
     */
    public String readInfo(String key) {
        SharedPreferences preferences = MyApplication.getContext()
                .getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
        return preferences.getString(key, "");
    }

    /**
     * putStringSet and getStringSet need API level 11; the annotation silences lint's check for
     * that here and in readInfo and deleteInfo.
     */
    @SuppressLint("NewApi")
    public void saveInfo() {
        SharedPreferences preferences = MyApplication.getContext()
                .getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putInt("userID", userID);
        // A null String passed to putString removes the key, so a field left null, such as name,
        // comes back from readInfo() as "" rather than null.
        editor.putString("userAcount", userAcount);
        editor.putString("name", name);
        editor.putString("gender", gender);
        editor.putString("post", post);
        editor.putString("manager", manager);
        editor.putString("department", department);
        editor.putString("stnameforgame", stnameforgame);
        editor.putString("team", team);
        editor.putString("headurl", headUrl);
        editor.putString("email", email);
        editor.putInt("jifen", jifen);
        // A null list becomes an empty set, so readInfo() then yields an empty list rather than
        // null.
        editor.putStringSet("keys", SerializableKeys(array));
        editor.putStringSet("postList",
                SerializableKeys(postList));

        editor.commit();
    }

    @SuppressLint("NewApi")
    public void readInfo() {
        SharedPreferences preferences = MyApplication.getContext()
                .getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
        // Each default applies only when the key was never written or was removed; missing ints
        // load as 0.
        userID = preferences.getInt("userID", 0);
        userAcount = preferences.getString("userAcount", "");
        name = preferences.getString("name", "");
        gender = preferences.getString("gender", "");
        manager = preferences.getString("manager", "0");
        post = preferences.getString("post", "");
        department = preferences.getString("department", "");
        stnameforgame = preferences.getString("stnameforgame", "");
        team = preferences.getString("team", "");
        headUrl = preferences.getString("headurl", "");
        email = preferences.getString("email", "");
        jifen = preferences.getInt("jifen", 0);
        // The result is a fresh ArrayList that replaces any list held before; elements come back
        // in HashSet iteration order, not the order they were saved in.
        array = unSerializableKeys(preferences.getStringSet(
                "keys", new HashSet<String>()), Key.class);
        postList = unSerializableKeys(preferences.getStringSet(
                "postList", new HashSet<String>()),
                DS_Post.class);
    }

    @SuppressLint("NewApi")
    public void deleteInfo() {
        SharedPreferences preferences = MyApplication.getContext()
                .getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
        Editor editor = preferences.edit();
        // Keys are overwritten with "", 0 or an empty set instead of removed, so a later
        // readInfo() sees these values, not its own defaults.
        editor.putInt("userID", 0);
        editor.putString("userAcount", "");
        editor.putString("name", "");
        editor.putString("gender", "");
        editor.putString("post", "");
        editor.putString("manager", "");
        editor.putString("department", "");
        editor.putString("stnameforgame", "");
        editor.putString("team", "");
        editor.putString("headurl", "");
        editor.putString("email", "");
        editor.putInt("jifen", 0);
        editor.putStringSet("keys", new HashSet<String>());
        editor.putStringSet("postList", new HashSet<String>());
        editor.commit();
    }

    /**
     * Returns the stored list itself, so changes made through it are written by the next
     * saveInfo().
     */
    public List<Key> getKeys() {
        return array;
    }

    public void setKeys(List<Key> la) {
        array = la;
    }

    /**
     * Serializes each element with a fresh ObjectOutputStream so every string decodes on its own.
     * Because the result is a set, elements whose serialized bytes match collapse: two Key objects
     * with equal field values in a list of two give a set of one. An IOException, for example from
     * an element that is not Serializable, stops the loop and the strings built so far are
     * returned.
     */
    public <T> Set<String> SerializableKeys(List<T> la) {

        Set<String> set = new HashSet<String>();
        if (la == null) {
            return set;
        }
        ByteArrayOutputStream baos = null;
        ObjectOutputStream oos = null;
        try {

            for (T item : la) {
                baos = new ByteArrayOutputStream();
                oos = new ObjectOutputStream(baos);
                oos.writeObject(item);
                // Base64.DEFAULT output may contain line breaks; unSerializableKeys decodes with
                // the same flag.
                set.add(Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT));
                oos.close();
                baos.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return set;
    }

    /**
     * Decodes each string with an ObjectInputStream of its own. Any failure, such as bad Base64 or
     * a class that cannot be found, ends the loop and keeps only the elements decoded before it,
     * so the list can be shorter than the set. An empty set returns an empty list.
     */
    public  <T> List<T> unSerializableKeys(Set<String> set, Class<T> c) {
        List<T> la = new ArrayList<T>();


        ObjectInputStream ois = null;
        ByteArrayInputStream bais = null;
        try {

            for (String item : set) {

                bais = new ByteArrayInputStream(Base64.decode(item, Base64.DEFAULT));
                ois = new ObjectInputStream(bais);
                Object o = ois.readObject();
                T k = (T) o;
                la.add(k);
                bais.close();
                ois.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return la;
    }

}
