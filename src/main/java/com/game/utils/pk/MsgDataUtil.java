/*
 * Translates the PK challenge socket protocol in both directions: the get* methods pull named
 * fields out of incoming JSON strings and map them to beans, while the joint* methods build
 * outgoing JSON messages. Session values live in static fields set by init. getDefaultInfo copies
 * them into every outgoing message, so init has to run before sending. The get* and joint* methods
 * catch and print their checked exceptions, so callers see failure only as null, an empty string
 * or a partly filled result.
 */
package com.game.utils.pk;

import android.annotation.SuppressLint;

import com.zendaro.four.model.ChangeCharset;
import com.zendaro.util.JSONHandler;
import com.zendaro.util.JsonUtil;
import com.zendaro.util.MyApplication;
import com.game.bean.PKAnswerResultMessage;
import com.game.bean.PKGameEndResult;
import com.game.bean.PKMsgResult;
import com.game.bean.QuestionEntity;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgDataUtil {
    
    /**
     * Session state shared by every outgoing message; each init call overwrites all of it at once.
     */
    private static String app_id;
    private static int userStatus;
    private static String level_id;
    private static String roomId;
    private static int channelStatus;
    private static int game_level;
    /**
     * Later messages built by getDefaultInfo carry whatever values were passed in the most recent
     * call.
     */
    public static void init(String appId, int user_status, String levelId, String roomid, int channel_status, int gameLevel){
        app_id = appId;
        userStatus = user_status;
        level_id = levelId;
        roomId = roomid;
        channelStatus = channel_status;
        game_level = gameLevel;
    }
    /**
     * Reads the success flag first. When it is false, only message is copied and the method
     * returns early, so data and challengeStatus keep their bean defaults. When it is true, data
     * is read as a string and parsed again for challengeStatus, which defaults to 0 if absent. A
     * JSONException keeps whatever was set before it, and a non-JSON string yields only jsonData
     * false.
     */
    public static PKMsgResult getPKMsgResult(String msg){
        PKMsgResult result = new PKMsgResult();
        if (JsonUtil.isJson(msg)) {
            result.setJsonData(true);
            String data = "";
            try {
                boolean msgResult = (Boolean) JsonUtil.parseJson(msg, "success", false);
                result.setResult(msgResult);
                if (!msgResult) {
                    result.setMessage((String) JsonUtil.parseJson(msg, "message", ""));
                    return result;
                }else {
                    data = (String) JsonUtil.parseJson(msg, "data", "");
                    result.setData(data);
                }
                int status = (Integer) JsonUtil.parseJson(data,
                        "challengeStatus", 0);
                result.setChallengeStatus(status);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            result.setJsonData(false);
        }
        return result;
    }
    
    /**
     * The question field is read as a string and handed to JsonUtil.fromJson; a JSONException
     * leaves the result null.
     */
    public static QuestionEntity getQuestionMessage(String msg){
        
        QuestionEntity questionEntity = null;
            try {
                String data = (String) JsonUtil.parseJson(msg, "question",
                        "");
                questionEntity = JsonUtil.fromJson(data, QuestionEntity.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        return questionEntity;
    }
    
    /**
     * The answerInfo field is read as a string and converted by JSONHandler.getBeanList; any
     * exception is printed and null is returned.
     */
    public static List<PKAnswerResultMessage> getPKAnswerResultMessage(String msg){
        List<PKAnswerResultMessage> pkAnswerResultMessages = null;
        try {
            String data = (String) JsonUtil.parseJson(msg, "answerInfo",
                    "");
            pkAnswerResultMessages = JSONHandler.getBeanList(data, PKAnswerResultMessage.class);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pkAnswerResultMessages;
    }
    /**
     * Builds one result per entry under user, then stamps each with the same top-level winnerId.
     * If an exception occurs after the list is assigned, that list is still returned, possibly
     * with only some entries stamped.
     */
    public static List<PKGameEndResult> getPKGameEndResult(String msg){
        List<PKGameEndResult> pkGameEndResults = null;
        try {
            String data = (String) JsonUtil.parseJson(msg, "user",
                    "");
            pkGameEndResults = JSONHandler.getBeanList(data, PKGameEndResult.class);
            String winnerId = (String) JsonUtil.parseJson(msg, "winnerId", "");
            for (int i = 0; i < pkGameEndResults.size(); i++) {
                PKGameEndResult resultMessage = pkGameEndResults.get(i);
                resultMessage.setWinnerId(winnerId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pkGameEndResults;
    }
    
    /**
     * Sends answerTime unchanged. jointQuestionReceivedMessage sends the same status 8 but first
     * converts milliseconds to seconds.
     */
    public static String jointRivalMessage(int answerTime){
        try {
            JSONObject object = getDefaultInfo();
            object.put("challengeStatus", 8);
            // Passed through as given, so 12500 stays 12500.
            object.put("answerTime", answerTime);
            return new ChangeCharset().toUTF_8(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        
        // An empty string means the message could not be built; every joint* method falls back to
        // it.
        return "";
    }
    
    /**
     * Status 4 message: the boolean result goes out as 1 or 0, and round is sent under the key
     * num.
     */
    public static String jointAnswerMessage(boolean result, int score, String answer, int usetime, String utid, int round){
        try {
            JSONObject object = getDefaultInfo();
            object.put("challengeStatus", 4);
            object.put("result", result ? 1 : 0);
            object.put("score", score);
            object.put("answer", answer);
            object.put("useTime", usetime);
            object.put("utid", utid);
            object.put("num", round);
            return new ChangeCharset().toUTF_8(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        
        return "";
    }
    /**
     * 询问游戏结束。
     * 
     */
    public static String jointAskForGameResult(){
        try {
            JSONObject object = getDefaultInfo();
            object.put("challengeStatus", 10);
            return new ChangeCharset().toUTF_8(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        
        return "";
    }
    /**
     * 用户退出消息。
     * 
     */
    public static String jointUserQuitMessage(){
        try {
            JSONObject object = getDefaultInfo();
            object.put("challengeStatus", 7);
            return new ChangeCharset().toUTF_8(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        
        return "";
    }
    /**
     * 通知服务器已收到题目。
     * 
     */
    public static String jointQuestionReceivedMessage(int answerTime){
        try {
            JSONObject object = getDefaultInfo();
            object.put("challengeStatus", 8);
            // Integer division truncates, so 12500 becomes 12 and any value below 1000 becomes 0.
            object.put("answerTime", answerTime / 1000);
            return new ChangeCharset().toUTF_8(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        
        return "";
    }
    /**
     * 重新连接消息。
     * 
     */
    public static String jointReconnectMessage(int isConnect){
        try {
            JSONObject object = getDefaultInfo();
            object.put("challengeStatus", 9);
            // The key is sent exactly as IsConnect, so its capitalisation must match what the
            // receiver expects.
            object.put("IsConnect", isConnect);
            return new ChangeCharset().toUTF_8(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        
        return "";
    }

    @SuppressLint("SimpleDateFormat")
    private static JSONObject getDefaultInfo() throws JSONException{
        JSONObject object = new JSONObject();
        object.put("userID", MyApplication.myGameInfo.userID);
        object.put("user_status", userStatus);
        object.put("roomid", roomId);
        object.put("channelStatus", channelStatus);
        object.put("level_id", level_id);
        object.put("game_level", game_level);
        return object;
    }
}
