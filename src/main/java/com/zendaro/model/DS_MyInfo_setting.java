/*
 * Holds a second, wider user profile and copies it to and from the private "userInfo_setting"
 * SharedPreferences file, apart from the "userInfo" file, so equal key names in the two files do
 * not collide. saveInfo() writes each field under a fixed key, readInfo() loads them back, and
 * deleteInfo() overwrites keys with empty or zero values. The Key list travels as a string set:
 * SerializableKeys stores each Key as Base64 of its Java-serialized bytes and unSerializableKeys
 * casts each decoded object back to Key. The three hour strings are not persisted by these methods
 * and live only in the object.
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

public class DS_MyInfo_setting implements Serializable {

    /**
     * Kept as a String, like selfHour and bxHour, so no number parsing or range check happens
     * here.
     */
    public String totalHour;

    public String selfHour;

    public String bxHour;

    public String getTotalHour() {
        return totalHour;
    }

    public void setTotalHour(String totalHour) {
        this.totalHour = totalHour;
    }

    public String getSelfHour() {
        return selfHour;
    }

    public void setSelfHour(String selfHour) {
        this.selfHour = selfHour;
    }

    public String getBxHour() {
        return bxHour;
    }

    public void setBxHour(String bxHour) {
        this.bxHour = bxHour;
    }

    /**
     * Fixed id that Java serialization compares when reading a stream of this class, so adding or
     * removing fields does not by itself make older streams unreadable.
     */
    private static final long serialVersionUID = 8756917614258730803L;
    public int userID;
    public String userAcount;

    public String gender;
    public String headUrl;// 头像地址
    public String post;
    public String department;
    public String email;
    public int jifen;

    /**
     * Persisted under "keys" as one Base64 string per Key; getKeys and setKeys share this
     * reference.
     */
    public List<Key> array;
    /**
     * Stored under the key "UserAlias" with this exact case; preference keys are case-sensitive,
     * so "useralias" would be a separate entry.
     */
    public String UserAlias;    //别名
    public String Company;    //公司
    public String mobile;
    public String remark;    //备注
    public String phone;
    public String officeaddress;    //办公地址


    public String getUserAlias() {
        return UserAlias;
    }

    public void setUserAlias(String userAlias) {
        UserAlias = userAlias;
    }

    public String getCompany() {
        return Company;
    }

    public void setCompany(String company) {
        Company = company;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getOfficeaddress() {
        return officeaddress;
    }

    public void setOfficeaddress(String officeaddress) {
        this.officeaddress = officeaddress;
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
     * putStringSet and getStringSet need API level 11; the annotation silences lint's check for
     * that.
     */
    @SuppressLint("NewApi")
    public void saveInfo() {
        SharedPreferences preferences = MyApplication.getContext()
                .getSharedPreferences("userInfo_setting", Activity.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putInt("userID", userID);
        // A null String removes its key, so a field left null reads back as "" after readInfo().
        editor.putString("userAcount", userAcount);
        editor.putString("gender", gender);
        editor.putString("post", post);
        editor.putString("department", department);
        editor.putString("headurl", headUrl);
        editor.putString("email", email);
        editor.putInt("jifen", jifen);
        editor.putString("UserAlias", UserAlias);
        editor.putString("Company", Company);
        editor.putString("mobile", mobile);
        editor.putString("remark", remark);
        editor.putString("phone", phone);
        editor.putString("officeaddress", officeaddress);
        // A null array becomes an empty set, so readInfo() later yields an empty list, not null.
        editor.putStringSet("keys", SerializableKeys(array));
        editor.commit();
    }

    @SuppressLint("NewApi")
    public void readInfo() {
        SharedPreferences preferences = MyApplication.getContext()
                .getSharedPreferences("userInfo_setting", Activity.MODE_PRIVATE);
        // Each default applies only to a key never written or removed; ints fall back to 0.
        userID = preferences.getInt("userID", 0);
        userAcount = preferences.getString("userAcount", "");
        gender = preferences.getString("gender", "");
        post = preferences.getString("post", "");
        department = preferences.getString("department", "");
        headUrl = preferences.getString("headurl", "");
        email = preferences.getString("email", "");
        jifen = preferences.getInt("jifen", 0);
        UserAlias = preferences.getString("UserAlias", "");
        Company = preferences.getString("Company", "");
        mobile = preferences.getString("mobile", "");
        remark = preferences.getString("remark", "");
        phone = preferences.getString("phone", "");
        officeaddress = preferences.getString("officeaddress", "");
        // Replaces array with a fresh list whose order follows HashSet iteration, not the saved
        // order.
        array = unSerializableKeys(preferences.getStringSet(
                "keys", new HashSet<String>()));
    }

    @SuppressLint("NewApi")
    public void deleteInfo() {
        SharedPreferences preferences = MyApplication.getContext()
                .getSharedPreferences("userInfo_setting", Activity.MODE_PRIVATE);
        Editor editor = preferences.edit();
        // Keys are overwritten instead of removed, so readInfo() afterwards loads these blanks
        // rather than its own defaults.
        editor.putInt("userID", 0);
        editor.putString("userAcount", "");
        editor.putString("name", "");
        editor.putString("gender", "");
        editor.putString("post", "");
        editor.putString("department", "");
        editor.putString("team", "");
        editor.putString("headurl", "");
        editor.putString("email", "");
        editor.putInt("jifen", 0);
        editor.putString("UserAlias", "");
        editor.putString("Company", "");
        editor.putString("mobile", "");
        editor.putString("remark", "");
        editor.putString("phone", "");
        editor.putString("officeaddress", "");
        editor.putStringSet("keys", new HashSet<String>());
        editor.commit();
    }

    /**
     * Returns the held list itself; edits to it are saved by the next saveInfo().
     */
    public List<Key> getKeys() {
        return array;
    }

    public void setKeys(List<Key> la) {
        array = la;
    }

    /**
     * Encodes each Key with its own ObjectOutputStream, so each string decodes independently. Keys
     * whose serialized bytes match collapse into one set entry, so two equal Keys in a list of two
     * yield one string. An IOException stops the loop and returns the strings made so far; a null
     * list gives an empty set.
     */
    public Set<String> SerializableKeys(List<Key> la) {

        Set<String> set = new HashSet<String>();
        if (la == null) {
            return set;
        }
        ByteArrayOutputStream baos = null;
        ObjectOutputStream oos = null;
        try {
            for (Key one : la) {
                baos = new ByteArrayOutputStream();
                oos = new ObjectOutputStream(baos);
                oos.writeObject(one);
                Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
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
     * Decodes each string with its own ObjectInputStream and casts the result to Key. Any
     * exception, including ClassCastException for an object of another type or a failed Base64
     * decode, ends the loop and keeps only the Keys read before it. An empty set gives an empty
     * list.
     */
    public List<Key> unSerializableKeys(Set<String> set) {
        List<Key> la = new ArrayList<Key>();

        ObjectInputStream ois = null;
        ByteArrayInputStream bais = null;
        try {

            for (String item : set) {
                bais = new ByteArrayInputStream(Base64.decode(item, Base64.DEFAULT));
                ois = new ObjectInputStream(bais);
                Object o = ois.readObject();
                Key k = (Key) o;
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
