/*
 * Request parameter set that fills in the common fields each request built from it carries: device
 * type, client code, a random number, the user id under two key spellings, app version, the saved
 * token and a property key code. Callers then add their own fields.
 */
package com.zendaro.httpInterface;

import com.zendaro.util.MyApplication;
import com.zendaro.util.SharePrefSaver;

import java.security.SecureRandom;

import net.tsz.afinal.http.AjaxParams;

public class NewBaseAjaxParams extends AjaxParams {
    private final String deviceType="deviceType";
    private final String clientCode="clientCode";
    private final String userID="userID";
    private final String UserID="UserID";
    private final String version = "version";
    private final String token = "token";
    SharePrefSaver tokenSaver = new SharePrefSaver(MyApplication.getContext(),
            "Token");
    SecureRandom random = new SecureRandom();
    public NewBaseAjaxParams(){
        put(deviceType,"android");
        put(clientCode,"bori");
        // The value is a SecureRandom int turned into text, so it can be negative, for example
        // "-12345".
        put("randomnum", random.nextInt()+"");
        put(userID,MyApplication.myUserID);
        put(UserID,MyApplication.myUserID);
        put(version, MyApplication.versionName);
        put(token, tokenSaver.readStr("token"));
        put("propertieKeyCode", "brservice_location_gx");
    }
}
