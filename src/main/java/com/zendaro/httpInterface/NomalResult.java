/*
 * Static helpers that parse a server reply string into Result and turn it into a yes/no answer, in
 * some cases showing the reply's reason as a toast. The Object argument must be a String and, for
 * the three do methods, the Context must be a BaseCoreActivity, because both are cast without
 * checks. Reason only extracts the message.
 */
package com.zendaro.httpInterface;

import android.content.Context;

import com.zendaro.util.JsonUtil;
import com.zendaro.util.view.BaseCoreActivity;

public class NomalResult {
    /**
     * Returns an empty string when parsing gives null or the reply has no reason; the context
     * argument is not used.
     */
    public static String Reason(Object t, Context context){
        String s = "";
        Result result = JsonUtil.fromJson((String) t, Result.class);
        if (result != null && result.getReason() != null) {
            s = result.getReason();
        }
        return s;
    }

    /**
     * The outcome comes from the result field: "0" toasts the server's reason and gives false, "1"
     * gives true, and any other value or a missing field gives false with no toast.
     */
    public static Boolean doResult(Object t, Context context){
        Result result = JsonUtil.fromJson((String) t, Result.class);
        if (result == null) {
            ((BaseCoreActivity) context).showToast("未知错误！");
            return false;
        }else {
            if ("0".equals(result.result)) {
                ((BaseCoreActivity) context).showToast(result.reason);
                return false;
            } else if ("1".equals(result.result)) {
                return true;
            }
        }
        return false;
    }
    /**
     * Same pattern as doResult, but keyed on the success field holding the text "true" or "false".
     */
    public static Boolean doSuccess(Object t, Context context){
        Result result = JsonUtil.fromJson((String) t, Result.class);
        if (result == null) {
            ((BaseCoreActivity) context).showToast("未知错误！");
            return false;
        }else {
            if ("false".equals(result.success)) {
                ((BaseCoreActivity) context).showToast(result.reason);
                return false;
            } else if ("true".equals(result.success)) {
                return true;
            }
        }
        return false;
    }
    /**
     * Silent variant: only a failed parse shows a toast; result "1" or "true" gives true, and
     * everything else gives false.
     */
    public static Boolean doResultNoInfo(Object t, Context context){
        Result result = JsonUtil.fromJson((String) t, Result.class);
        if (result == null) {
            ((BaseCoreActivity) context).showToast("未知错误！");
            return false;
        }else {
            if ("0".equals(result.result)) {
                return false;
            } else if ("1".equals(result.result)) {
                return true;
            } else if ("true".equals(result.result)) {
                return true;
            } else if ("false".equals(result.result)) {
                return false;
            }
        }
        return false;
    }
    public class Result {
        public String success;
        public String reason;
        public String result;

        public String getSuccess() {
            return success;
        }

        public void setSuccess(String success) {
            this.success = success;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }
    }
}
