/*
 * Holds the signed-in user's profile and saves it to, or restores it from, the private
 * "userGameInfo" preferences file. saveInfo() writes each scalar field as a string and turns the
 * Key and DS_Post lists into sets of Base64 text using Java serialization. readInfo() reverses
 * this, with defaults for missing keys, and deleteInfo() overwrites the stored values with blanks.
 * The single-key saveInfo and readInfo use the same file and key names, so a value written under
 * "name" is what readInfo() loads next.
 */
package com.game.bean;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.zendaro.model.DS_Post;
import com.zendaro.model.Key;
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
 * Java-serializable, so when a whole instance is written every non-transient field must be
 * serializable too, including the Key and DS_Post list elements.
 */
public class GameUserInfo implements Serializable {
    public String userID;  //用户ID
    public String userAcount;    //用户账号
    public String name;       //用户名
    public String gender;      //性别
    public String post;          //岗位
    public String department;          //部门
    public String team;                //所在班组
    public String headUrl;             //头像地址
    public String email;               //邮箱
    public String manager; //1是管理员
    public List<Key> array;
    public List<DS_Post> postList;   //保存岗位列表  与数据中心公用

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * saveInfo() does not write password or jifen and readInfo() does not restore them; they exist
     * only in this object.
     */
    public String password;

    public String getManager() {
        return manager;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    public int jifen; //积分

    public int getJifen() {
        return jifen;
    }

    public void setJifen(int jifen) {
        this.jifen = jifen;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserAcount() {
        return userAcount;
    }

    public void setUserAcount(String userAcount) {
        this.userAcount = userAcount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getTeam() {
        return team;
    }

    public void setTeam(String team) {
        this.team = team;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @SuppressLint("NewApi")
    public void saveInfo(String key, String value) {
        Context mContext = MyApplication.getContext();
        SharedPreferences bookMarkPX = mContext.getSharedPreferences(
                "userGameInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = bookMarkPX.edit();
        editor.putString(key, value);
        // commit() writes to storage synchronously on the calling thread.
        editor.commit();
    }

    @SuppressLint("NewApi")
    public String readInfo(String key) {
        Context mContext = MyApplication.getContext();
        SharedPreferences sp = mContext.getSharedPreferences("userGameInfo",
                Context.MODE_PRIVATE);
        // A missing key gives "" rather than null.
        return sp.getString(key, "");
    }

    @SuppressLint("NewApi")
    public void saveInfo() {
        Context mContext = MyApplication.getContext();
        SharedPreferences bookMarkPX = mContext.getSharedPreferences(
                "userGameInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = bookMarkPX.edit();

        // putString with a null value removes the key, so a null field reads back as readInfo()'s
        // default; a null userID, for example, comes back as "0".
        editor.putString("userID", userID);
        editor.putString("userAcount", userAcount);
        editor.putString("name", name);
        editor.putString("gender", gender);
        editor.putString("post", post);
        editor.putString("manager",manager);
        editor.putString("department", department);
        editor.putString("team", team);
        editor.putString("headurl", headUrl);
        editor.putString("email", email);
        // Stored as sets, so list order is lost and elements with identical serialized bytes
        // collapse into one.
        editor.putStringSet("keys", SerializableKeys(array));
        editor.putStringSet("postList", SerializableKeys(postList));
        editor.commit();
    }

    @SuppressLint("NewApi")
    public void readInfo() {
        Context mContext = MyApplication.getContext();
        SharedPreferences bookMarkPX = mContext.getSharedPreferences(
                "userGameInfo", Context.MODE_PRIVATE);
        // userID and manager fall back to "0"; the other strings fall back to "".
        userID = bookMarkPX.getString("userID", "0");
        userAcount = bookMarkPX.getString("userAcount", "");
        name = bookMarkPX.getString("name", "");
        gender = bookMarkPX.getString("gender", "");
        manager = bookMarkPX.getString("manager","0");
        post = bookMarkPX.getString("post", "");
        department = bookMarkPX.getString("department", "");
        team = bookMarkPX.getString("team", "");
        headUrl = bookMarkPX.getString("headurl", "");
        email = bookMarkPX.getString("email", "");
        // A missing set becomes an empty list, never null.
        array = unSerializableKeys(bookMarkPX.getStringSet("keys",new HashSet<String>()),Key.class);
        postList = unSerializableKeys(bookMarkPX.getStringSet("postList",new HashSet<String>()),DS_Post.class);
    }

    @SuppressLint("NewApi")
    public void deleteInfo() {
        Context mContext = MyApplication.getContext();
        SharedPreferences bookMarkPX = mContext.getSharedPreferences(
                "userGameInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = bookMarkPX.edit();
        // stored as a string so that readInfo() can read it back with getString
        editor.putString("userID", "0");
        editor.putString("userAcount", "");
        editor.putString("name", "");
        editor.putString("gender", "");
        editor.putString("post", "");
        editor.putString("manager", "");
        editor.putString("department", "");
        editor.putString("team","");
        editor.putString("headurl", "");
        editor.putString("email", "");
        // An empty set, so the next readInfo() gives an empty key list.
        editor.putStringSet("keys", new HashSet<String>());
        editor.commit();
    }

    public List<Key> getKeys() {
        return array;
    }

    public void setKeys(List<Key> array) {
        this.array = array;
    }

    /**
     * Each element gets its own ObjectOutputStream, so each string decodes on its own. A null list
     * gives an empty set. An element that cannot be serialized throws an IOException that ends the
     * loop, leaving only the elements already encoded.
     */
    public <T> Set<String> SerializableKeys(List<T> list) {
        Set<String> set = new HashSet<String>();
        if (null == list) return set;
        ObjectOutputStream oos;
        ByteArrayOutputStream baos;
        try {
            for (T k : list) {
                baos = new ByteArrayOutputStream();
                oos = new ObjectOutputStream(baos);
                oos.writeObject(k);
                // 最后将序列化的对象用Base64编码，保存
                set.add(Base64.encodeToString(baos.toByteArray(),Base64.DEFAULT));
                oos.close();
                baos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return set;
    }

    /**
     * Decodes each string and reads one object from it. The cast is unchecked, so a stored object
     * of another class fails only where the list is used. Any exception stops the loop and returns
     * what was read so far, in HashSet iteration order.
     */
    public <T> List<T> unSerializableKeys(Set<String> set,Class<T> type) {
        ByteArrayInputStream bais;
        ObjectInputStream ois;
        List<T> tmp = new ArrayList<T>();
        try {
            // 将Base64解码后反序列化为对象
            for (String k : set) {
                bais = new ByteArrayInputStream(Base64.decode(k,Base64.DEFAULT));
                ois = new ObjectInputStream(bais);
                tmp.add((T)ois.readObject());
                bais.close();
                ois.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tmp;
    }


}
