package com.zendaro.model;

import java.io.Serializable;

/**
 * 岗位. One entry of the login reply's userInfo.postList. The list is kept in preferences by Java
 * serialization (DS_MyInfo / GameUserInfo), so the class stays Serializable.
 */
public class DS_Post implements Serializable {

    public String STNAME;// 岗位名称
    public String TYPEID;// 岗位ID，登录后选择岗位时作为 typeID 上传

    public String getSTNAME() {
        return STNAME;
    }

    public void setSTNAME(String sTNAME) {
        STNAME = sTNAME;
    }

    public String getTYPEID() {
        return TYPEID;
    }

    public void setTYPEID(String tYPEID) {
        TYPEID = tYPEID;
    }

}
