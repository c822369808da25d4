package com.zendaro.model;

import java.io.Serializable;

/**
 * 课程关键字. Two replies fill it with different key spellings: the personal info reply
 * (array: KWID, KEYNAME) and the keyword list (data.items: kwid, keyname). Both pairs are kept, so
 * callers compare KWID or kwid as needed. Stored in preferences by Java serialization.
 */
public class Key implements Serializable {

    public int KWID;// 关键字ID(个人信息)
    public String KEYNAME;// 关键字(个人信息)
    public int kwid;// 关键字ID(关键字列表)
    public String keyname;// 关键字(关键字列表)

}
