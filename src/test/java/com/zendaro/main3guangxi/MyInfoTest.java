/*
 * Changes the signed-in user's department in the backend, asks myInfo to reload from the network
 * and waits until the new value shows. The department is put back in finally, and the name check
 * shows the reload keeps the other fields.
 */
package com.zendaro.main3guangxi;

import static org.junit.Assert.assertEquals;

import com.zendaro.standin.SignIn;
import com.zendaro.standin.Wait;
import com.zendaro.util.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class MyInfoTest {

    @Test
    public void theOwnProfileIsReadAgainFromTheServer() throws Exception {
        SignIn.as("zhang01", "abc12345");
        com.google.gson.JsonObject user = Backend.start().find("users", "userAcount", "zhang01");
        user.addProperty("department", "教务处");
        try {
            MyApplication.myInfo.getInfoFromNet();
            Wait.until(() -> "教务处".equals(MyApplication.myInfo.getDepartment()));
        } finally {
            user.addProperty("department", "培训中心");
        }
        assertEquals("张明", MyApplication.myInfo.getName());
    }
}
