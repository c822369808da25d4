/*
 * Holds app-wide constants (storage folders, database and table names, vote codes, broadcast
 * strings) and, in its static initializer, fills the server address fields of HttpInterface. The
 * initializer picks one address set by HTTP_ADDRESS. If a test address is stored under
 * SP_KEY_WEB_TEST_ADDRESS, it then rewrites every address, the game socket host and its port
 * through withTestAddress, withTestHost and withTestPort. Those helpers read the stored value on
 * each call, so a later call reflects whatever is stored at that time. The addresses are set only
 * when this class is initialized, and a read of a compile-time constant from another class does
 * not cause that, since such reads are inlined.
 */
package com.zendaro.util;

import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.nordevan.sdk.util.SharePreStore;
import com.zendaro.httpInterface.HttpInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 常量类
 * 网络请求地址按照环境区分，switch中case里的数字代表具体的环境
 */
public class ConstAnts {

    /**
     * 网络访问地址所使用的环境编号
     */
    public static final int HTTP_ADDRESS = 11;

    /**
     * Same number as HTTP_ADDRESS, but only HTTP_ADDRESS is read by the switch in the static
     * block.
     */
    public static final int BRKJ_MAIN = 11;

    /**
     * 是否是debug状态
     */
    public static final boolean isDebug = false;

    /**
     * 版本更新的判断字段
     */
    public static String CHECK_VERSION = "2";
    /**
     * Like CHECK_VERSION, this is not final, so other classes read it at run time and may reassign
     * it; such a read also initializes this class and so runs the address setup below.
     */
    public static String APK_NAME = "APK_NAME_BR";

    /**
     * Reading this compile-time constant from another class is inlined and does not initialize
     * ConstAnts.
     */
    public static class Permission {
        public static final String BROADCAST_PERMISSIONS = "com.zendaro.main3guangxi.permissions.broadcast";
    }

    public static class BroadCastAction {
        public static final String ACTION_DOWANLOAD_COURSE_FINISH = "com.zendaro.dowanloadCourseFinish";//下载课程完成
        public static final String ACTION_DELETE_COURSE = "com.zendaro.DeleteAllCourseFinish";// 删除课程
        public static final String ACTION_START_DOWNLOAD = "com.zendaro.newdowanloadCourse";//开始下载
        public static final String ACTION_PAUSE_DOWNLOAD = "com.zendaro.pauseDowanloadCourse";//暂停下载
        public static final String ACTION_TOPICSTUDY_QUIT = "com.topicStudy.quit";//退出专题学习
    }

    /**
     * 保存测试访问地址的KEY
     */
    public static final String SP_KEY_WEB_TEST_ADDRESS = "webTestAdress";

    //数据库名
    public static final String BRKJ_DB = "brkj_db1";
    public static final String BRKJ_BAIKE_DB = "brkj_search_history_db";
    public static final String BRKJ_DOWNLOAD_COURSE_DB = "brkj_downlod_course_db";
    /**
     * This is the database that ExamDBUtils.checkAndUpdateColumn opens through FinalDb.create
     * before adding columns to an exam table.
     */
    public static final String BRKJ_DOWNLOAD_COURSE_SPECIAL_DB = "brkj_downlod_course_Special_db";
    public static final String BRKJ_MESSAGE_DB = "brkj_message_db";

    /**
     * Vote state codes (0 and 1) and vote type codes (1 to 3) overlap at 1, so a value only has
     * meaning together with the field it came from.
     */
    public static final int HAVE_DONE_VOTE = 1;//已投票
    public static final int NO_HAVE_DONE_VOTE = 0;// 未投票

    //投票类型
    public static final int VOTE_SINGLE_SELECT = 1;//单选
    public static final int VOTE_MULTI_SELECT = 2;// 多选
    public static final int VOTE_FILL_BLANK = 3;// 填空

    /**
     * sd卡上的存储目录
     */
    public final static String HEADIMG_DIR = Environment.getExternalStorageDirectory() + "/brkj/headImgCache/";
    /**
     * Like HEADIMG_DIR, each folder path is fixed once at class initialization as the external
     * storage root plus a subfolder. It ends in a slash so a file name can be appended directly.
     * Nothing here creates the folder.
     */
    public final static String IMG_CATCH_DIR = Environment.getExternalStorageDirectory() + "/brkj/ImgCache/";
    public final static String IMG_DIR = Environment.getExternalStorageDirectory() + "/brkj/Img/";


    public final static String DOWNLOAD_COURSE__DIR = Environment.getExternalStorageDirectory() + "/brkj/downlaodCourse/";
    public final static String DOWNLOAD_ZHENGSHU__DIR = Environment.getExternalStorageDirectory() + "/brkj/downlaodZhengShu/";

    public static final String DB_TABLE_WRONGQUES = "table_wrongques";// 错题表
    public static final String DB_TABLE_OFFLINE_TYPE_LIST = "table_offline_type_list";// 离线题库分类表
    public static final String DB_TABLE_OFFLINE_QUES_LIST = "table_offline_ques_list";// 离线试题列表
    public static final String DB_TABLE_OFFLINE_QUES_DETAIL = "table_offline_ques_detail";// 离线试题详情表
    public static final String DB_TABLE_REALL_EXAM_OFFLINE_QUES_LIST = "table_real_exam_offline_ques_list";// 真题考试离线试题列表
    public static final String DB_TABLE_REALL_EXAM_OFFLINE_QUES_DETAIL = "table_real_exam_offline_ques_detail";// 真题考试离线试题详情表
    public static final String DB_TABLE_OFFLINE_QUES_DETAIL_TEMP = "table_offline_ques_detail_temp";// 离线试题详情临时表
    public static final String DB_TABLE_CONTACTS = "contact";//联系人
    public static final String DB_TABLE_CONTACTS_COLLECT = "contact_collect";//联系人收藏
    public static final String DB_TABLE_CONTACTS_RECORD = "contact_record";//联系人消息记录
    /**
     * Built the same way as the folders above and, like them, before the static block runs.
     */
    public static final String APK_DIR = Environment.getExternalStorageDirectory() + "/brkj/apk/";

    /**
     * 根据HTTP_ADDRESS设置网络请求地址
     */
    static {
        // HTTP_ADDRESS is the constant 11, so only case 11 runs. There is no default, so a number
        // without a case leaves every HttpInterface field as it was. Cases that do not assign
        // QUESTION_ADDRESS keep its earlier value.
        switch (HTTP_ADDRESS) {
            case 1:
                HttpInterface.WEB_ADDRESS = "https://203.0.113.10:443/MobileELearning/andorid/";
                HttpInterface.GAME_ADDRESS = "https://203.0.113.10:443/BRService_gxzsx/";
                HttpInterface.GAME_SOCKET_HOST = "203.0.113.10";
                HttpInterface.CenterLearning = "https://203.0.113.10/";
                HttpInterface.GAME_SOCKET_PORT = 1228;
                break;
            case 2:
                HttpInterface.WEB_ADDRESS = "http://elearning.example:7051/MobileELearning/andorid/";
                HttpInterface.GAME_ADDRESS = "http://203.0.113.20:4320/BRService/";
                HttpInterface.GAME_SOCKET_HOST = "203.0.113.20";
                HttpInterface.CenterLearning = "https://203.0.113.10/";
                HttpInterface.GAME_SOCKET_PORT = 1224;
                break;
            case 3:
                HttpInterface.WEB_ADDRESS = "http://elearning.example:18720/MobileELearning/andorid/";
                HttpInterface.GAME_ADDRESS = "http://elearning.example:18721/BRService/";
                HttpInterface.GAME_SOCKET_HOST="elearning.example";
                HttpInterface.CenterLearning = "https://203.0.113.10/";
                HttpInterface.GAME_SOCKET_PORT = 18722;
                break;
            case 4:
                HttpInterface.WEB_ADDRESS = "http://192.168.91.131:8081/MobileELearning/andorid/";
                HttpInterface.GAME_ADDRESS = "http://elearning.example:18846/BRService/";
                HttpInterface.QUESTION_ADDRESS = "http://elearning.example:18854/BRService/";
                HttpInterface.CenterLearning = "https://203.0.113.10/";
                HttpInterface.GAME_SOCKET_HOST="elearning.example";
                HttpInterface.GAME_SOCKET_PORT = 18851;
                break;
            case 5:
                HttpInterface.WEB_ADDRESS = "http://elearning.example:7051/MobileELearning/andorid/";
                HttpInterface.GAME_ADDRESS = "http://elearning.example:18846/BRService/";
                HttpInterface.QUESTION_ADDRESS = "http://elearning.example:18854/BRService/";
                HttpInterface.CenterLearning = "https://203.0.113.10/";
                HttpInterface.GAME_SOCKET_HOST="elearning.example";
                HttpInterface.GAME_SOCKET_PORT = 18851;

                break;

            case 6:
                HttpInterface.WEB_ADDRESS = "http://192.168.0.66:6089/MobileELearning/andorid/";
                HttpInterface.GAME_ADDRESS = "http://elearning.example:18318/BRService/";
                HttpInterface.QUESTION_ADDRESS = "http://192.168.0.66:8080/BRService/";
                HttpInterface.CenterLearning = "https://203.0.113.10/";
                HttpInterface.GAME_SOCKET_HOST="elearning.example";
                HttpInterface.GAME_SOCKET_PORT = 1226;
                break;

            case 7:
                HttpInterface.WEB_ADDRESS = "http://203.0.113.20:18251/MobileELearning/andorid/";
                HttpInterface.GAME_ADDRESS = "http://elearning.example:18318/BRService/";
                HttpInterface.CenterLearning = "https://203.0.113.10/";
                HttpInterface.GAME_SOCKET_HOST="elearning.example";
                HttpInterface.GAME_SOCKET_PORT = 1226;
                break;
            case 8:
                HttpInterface.WEB_ADDRESS = "http://elearning.example:8802/MobileELearning/andorid/";
                HttpInterface.GAME_ADDRESS = "http://elearning.example:18710/BRService/";
                HttpInterface.QUESTION_ADDRESS="http://elearning.example:18714/BRService/";
                HttpInterface.CenterLearning = "https://203.0.113.10/";
                HttpInterface.GAME_SOCKET_HOST="elearning.example";
                HttpInterface.GAME_SOCKET_PORT = 18709;
                break;
            case 9:
                HttpInterface.WEB_ADDRESS = "http://http://192.168.0.61:7000/MobileELearning/andorid/";
                HttpInterface.GAME_ADDRESS = "http://elearning.example:18710/BRService/";
                HttpInterface.QUESTION_ADDRESS="http://elearning.example:18714/BRService/";
                HttpInterface.CenterLearning = "https://203.0.113.10/";
                HttpInterface.GAME_SOCKET_HOST="elearning.example";
                HttpInterface.GAME_SOCKET_PORT = 18709;
                break;
            case 10:
                HttpInterface.WEB_ADDRESS = "http://elearning.example:18720/MobileELearning/andorid/";
                HttpInterface.GAME_ADDRESS = "http://192.168.91.104:6089/BRService/";
                HttpInterface.GAME_SOCKET_HOST="192.168.91.104";
                HttpInterface.CenterLearning = "https://203.0.113.10/";
                HttpInterface.GAME_SOCKET_PORT = 1228;
                break;
            case 11:
                // Selected by HTTP_ADDRESS; this case assigns all six address fields, so none of
                // them keeps an earlier value.
                HttpInterface.WEB_ADDRESS = "https://203.0.113.10:443/MobileELearning/andorid/";
                HttpInterface.GAME_ADDRESS = "http://game.example:3333/BRService/";
                HttpInterface.QUESTION_ADDRESS = "https://203.0.113.10:443/BRService_plat/";
                HttpInterface.CenterLearning = "https://203.0.113.10/";
                HttpInterface.GAME_SOCKET_HOST = "game.example";
                HttpInterface.GAME_SOCKET_PORT = 3334;
                break;
        }
        // Set after the switch, so IP is the same whichever case ran; with a stored test address
        // it is replaced below by that address as is.
        HttpInterface.IP = "https://203.0.113.10:443";
        // A test address saved under SP_KEY_WEB_TEST_ADDRESS takes the place of every server.
        String test = SharePreStore.readString(SP_KEY_WEB_TEST_ADDRESS);
        // TextUtils.isEmpty is true for null and for the empty string, so when nothing is stored
        // the values chosen above stay.
        if (!TextUtils.isEmpty(test)) {
            HttpInterface.WEB_ADDRESS = withTestAddress(HttpInterface.WEB_ADDRESS);
            HttpInterface.GAME_ADDRESS = withTestAddress(HttpInterface.GAME_ADDRESS);
            HttpInterface.QUESTION_ADDRESS = withTestAddress(HttpInterface.QUESTION_ADDRESS);
            HttpInterface.CenterLearning = withTestAddress(HttpInterface.CenterLearning);
            HttpInterface.IP = test;
            HttpInterface.GAME_SOCKET_HOST = withTestHost(HttpInterface.GAME_SOCKET_HOST);
            // Offset 1 takes the port right after the test address's port, e.g. a test port of
            // 8080 gives a game socket port of 8081; the port from the switch is dropped.
            HttpInterface.GAME_SOCKET_PORT = withTestPort(HttpInterface.GAME_SOCKET_PORT, 1);
        }
    }

    /** host, or the host of the test address when one is saved. */
    public static String withTestHost(String host) {
        String test = SharePreStore.readString(SP_KEY_WEB_TEST_ADDRESS);
        // Uri.getHost returns null when the stored value has no host part, and that null is
        // returned unchanged.
        return TextUtils.isEmpty(test) ? host : Uri.parse(test).getHost();
    }

    /**
     * port, or, when a test address is saved, the port offset places after its port: 1 the game
     * socket, 2 the message socket, 3 the challenge-room socket.
     */
    public static int withTestPort(int port, int offset) {
        String test = SharePreStore.readString(SP_KEY_WEB_TEST_ADDRESS);
        // Uri.getPort returns -1 when the stored value names no port, so the result is then offset
        // minus one, e.g. 0 for offset 1.
        return TextUtils.isEmpty(test) ? port : Uri.parse(test).getPort() + offset;
    }

    /**
     * url with the scheme, host and port of the test address saved under SP_KEY_WEB_TEST_ADDRESS
     * (e.g. "http://127.0.0.1:8080"), or url itself when none is saved.
     */
    public static String withTestAddress(String url) {
        String test = SharePreStore.readString(SP_KEY_WEB_TEST_ADDRESS);
        // The pattern matches the leading scheme, the :// and everything up to the first slash,
        // which is the host and port. replaceFirst reads test as a replacement string, so a $ or
        // backslash in it is taken as a group reference or escape.
        return TextUtils.isEmpty(test) ? url : url.replaceFirst("^\\w+://[^/]+", test);
    }


    /**
     * Declared after the static block, so these are assigned after it runs, in textual order; the
     * block reads none of them.
     */
    public final static String SINGLE_PPT_COURSE_CATCH_DIR = Environment.getExternalStorageDirectory() + "/brkj/SinglePPTCourseCache/";
    public final static String DOWNLOAD_DIR = Environment.getExternalStorageDirectory() + "/brkj/downlaod/";
    public final static String PDF_CACHE_DIR = Environment.getExternalStorageDirectory() + "/brkj/pdfcache/";
    public final static String FILE_CACHE_DIR = Environment.getExternalStorageDirectory() + "/brkj/filecache/";
    /**
     * A single mutable list shared by every user of the class; nothing here fills or clears it.
     */
    public static List<String> COURSE_PPT_IMGGROUP = new ArrayList<String>();
}
