/*
 * Gathers the server addresses and form-field names that the app's network code uses to build
 * requests. Four mutable static strings hold base locations (WEB_ADDRESS, GAME_ADDRESS,
 * QUESTION_ADDRESS, CenterLearning), and two more hold a game socket host and port. Each static
 * nested class builds its endpoint address by appending a fixed path to one of those bases.
 * Because the bases are not final, every nested address is computed once, when its class is first
 * initialized, so the bases must be assigned before any endpoint class is touched. Inner params
 * classes hold key names, and inner result classes give the shape of some replies.
 */
package com.zendaro.httpInterface;

import com.zendaro.model.DS_MyInfo;

/**
 * Works only as a namespace: it declares no instance members of its own. Callers reach an endpoint
 * as HttpInterface.Name.address and its field keys as HttpInterface.Name.params.key.
 */
public class HttpInterface {
    /**
     * Base for most endpoints below. Their paths join a controller name and a method name with
     * '!', and nothing inserts a separator before the path. For example, a base ending in '/' plus
     * "DInterface!getCWInfo.do" yields that base followed directly by the path, so the base must
     * already end with whatever separator the server expects.
     */
    public static String WEB_ADDRESS = "";
    /**
     * Base for the game endpoints: addGameElectricity and every class from GameRecordTime through
     * synchroUser. Their paths use slash segments such as GInterface/rankList.do, and each class
     * reads this field once, at its own class initialization.
     */
    public static String GAME_ADDRESS = "";
    /**
     * Read only by Question_login and Question_register. The path token/register.do also appears
     * under GAME_ADDRESS in getGameToken, so the same path resolves to two different addresses
     * depending on which base it is appended to.
     */
    public static String QUESTION_ADDRESS = "";
    public static String IP = "";

    //    在线党校地址
    public static String CenterLearning = "";

    public static String GAME_SOCKET_HOST = "";
    /**
     * Has no initializer, so as a static int it reads 0 until code assigns a port.
     */
    public static int GAME_SOCKET_PORT;

    /**
     * Sends a study-integral increase to the game server. The address concatenates GAME_ADDRESS
     * when this class is first initialized, so a base assigned after that moment is not reflected
     * here, and the value stays fixed for the life of the process.
     */
    public static class addGameElectricity {
        //      增加学习积分
        public static final String address = GAME_ADDRESS + "GInterface/addStudyIntegral.do";

        /**
         * Holds key names only. Each constant is a compile-time constant, so its literal is copied
         * into calling code at compile time, and referring to it never initializes this class or
         * the enclosing one. Changing a value therefore needs the callers to be recompiled.
         */
        public class params {
            public static final String appid = "appid";
            public static final String refcode = "refcode";
            public static final String refmode = "refmode";
            public static final String username = "username";
        }
    }

    /**
     * Login address for the question service, built on QUESTION_ADDRESS. This class declares no
     * params class of its own, unlike its neighbour Question_register.
     */
    public static class Question_login {
        //      登录答题问题
        public static final String address = HttpInterface.QUESTION_ADDRESS + "token/register.do";
    }

    /**
     * Uses the same user fields as synchroUser on GAME_ADDRESS (username, useralias, password,
     * typename, sex). The application key here is spelled appid where synchroUser sends app_id, so
     * the two request builders cannot share one key constant.
     */
    public static class Question_register {
        //      注册单点登录用户
        public static final String address = HttpInterface.QUESTION_ADDRESS + "culTopicInterface/register.do";

        public class params {
            //            对应Orguint
            public static final String appid = "appid";
            //            对应User
            public static final String typename = "typename";
            //            对应Username
            public static final String username = "username";
            public static final String useralias = "useralias";
            //            对应Password
            public static final String password = "password";
            //            对应Gendar 1男 0女
            public static final String sex = "sex";
        }
    }

    /**
     * Writes the task learning log through FInterface on WEB_ADDRESS. GetClassHistory reads the
     * same log through the paired get method, but the write is keyed by userID while the read is
     * keyed by token.
     */
    public static class syncClassRecord {
        //      同步课堂培训课程
        public static final String address = HttpInterface.WEB_ADDRESS + "FInterface!UpdateTaskLearnLog.do";

        public class params {
            public static final String userID = "userID";
        }
    }

    /**
     * Reads the task learning log that syncClassRecord updates. Its single key is token, matching
     * GetCourseHistory's request shape.
     */
    public static class GetClassHistory {
        //      获取课堂培训培训课程
        public static final String address = HttpInterface.WEB_ADDRESS + "FInterface!getTaskLearnLog.do";

        public class params {
            public static final String token = "token";
        }
    }

    /**
     * Has the same token-only request shape as GetClassHistory, but addresses the CW learn log
     * method instead of the task learn log.
     */
    public static class GetCourseHistory {
        //      获取全媒体课程观看历史
        public static final String address = HttpInterface.WEB_ADDRESS + "FInterface!getCWLearnLog.do";

        public class params {
            public static final String token = "token";
        }
    }

    /**
     * Its params class is empty, so this endpoint defines no named fields for the request.
     */
    public static class GetAdvertisementPager {
        //      获取在线培训小图标
        public static final String address = HttpInterface.WEB_ADDRESS + "FInterface!getAdvertisementPager.do";

        public class params {

        }
    }

    /**
     * Reports online time to the game server. s_extid and mode are the only keys declared, and
     * neither carries a comment on its value range.
     */
    public static class GameRecordTime {
        //        上传时间到后台
        public static final String address = GAME_ADDRESS + "GInterface/recordOnline.do";

        public class params {
            public static final String s_extid = "s_extid";
            public static final String mode = "mode";
        }
    }

    /**
     * Although the key is named pageNO, its comment marks it as the avatar id. The avatar choice
     * therefore travels under the same key string the paged game lists use for page numbers.
     */
    public static class updatePhoto {
        //      更新头像
        public static final String address = GAME_ADDRESS + "GInterface/updatePhoto.do";

        public class params {
            //        用户头像id
            public static final String pageNO = "pageNO";
        }
    }

    /**
     * A paged list keyed by pageNO. Spellings of the page key differ between endpoints (pageNO
     * here, pageNo in CAInterface, pageno in getClassInterPaper, page in the ranking lists), so
     * take the constant from the class being called rather than from a neighbour.
     */
    public static class commentList {
        //      意见列表
        public static final String address = GAME_ADDRESS + "GInterface/commentList.do";

        public class params {
            //        分页参数
            public static final String pageNO = "pageNO";
        }
    }

    /**
     * Carries text plus an image. The text goes out under the literal key commnet, exactly as
     * written in the constant, and the image under file.
     */
    public static class commentUpload {
        //      意见上传
        public static final String address = GAME_ADDRESS + "GInterface/commentUpload.do";

        public class params {
            //        意见内容
            public static final String commnet = "commnet";
            //        图片
            public static final String file = "file";
        }
    }

    /**
     * Selects one user's score detail by the all-lowercase key userid. This is distinct from the
     * userID and UserID strings that many WEB_ADDRESS endpoints use.
     */
    public static class scoreDetail {
        //      成绩详情
        public static final String address = GAME_ADDRESS + "GInterface/scoreDetail.do";

        public class params {
            //        用户Id
            public static final String userid = "userid";
        }
    }

    /**
     * Paged with a single pageNO key, in the same way as commentList and myPrizeList.
     */
    public static class notificationList {
        //      通知列表
        public static final String address = GAME_ADDRESS + "GInterface/notificationList.do";

        public class params {
            //        分页
            public static final String pageNO = "pageNO";
        }
    }

    /**
     * Takes the same ruleType codes as ruleInfo. For example, ruleType 1 asks for the
     * reward-centre link of the quarterly rule, and ruleType 2 for the yearly one.
     */
    public static class getSeasonRewardsUrl {
        //      获得原页面跳转奖杯中心URL
        public static final String address = GAME_ADDRESS + "GInterface/getSeasonRewardsUrl.do";

        public class params {
            //        规则类型（0：周规则；1：季度规则；2：年度规则）
            public static final String ruleType = "ruleType";
        }
    }

    /**
     * Shares its one key and code list with getSeasonRewardsUrl, so a ruleType value means the
     * same period on both endpoints.
     */
    public static class ruleInfo {
        //      获得规则
        public static final String address = GAME_ADDRESS + "GInterface/ruleInfo.do";

        public class params {
            //        规则类型（0：周规则；1：季度规则；2：年度规则）
            public static final String ruleType = "ruleType";
        }
    }

    /**
     * A paged list of the user's prizes. The chosen id is later sent through uploadSelectedPrize
     * under prizeId.
     */
    public static class myPrizeList {
        //      我的奖品列表
        public static final String address = GAME_ADDRESS + "GInterface/myPrizeList.do";

        public class params {
            //        请求的页码
            public static final String pageNO = "pageNO";
        }
    }

    /**
     * Sends the chosen prize under prizeId. On WEB_ADDRESS, InsertWinning uses the lowercase
     * string prizeid instead, so the two keys are not interchangeable.
     */
    public static class uploadSelectedPrize {
        //      上传选择的奖品
        public static final String address = GAME_ADDRESS + "GInterface/uploadSelectedPrize.do";

        public class params {
            //        选择的奖品Id
            public static final String prizeId = "prizeId";
        }
    }

    /**
     * Declares an empty params class, so no field names are defined for this request.
     */
    public static class weeklyPrizeDetail {
        //      每周奖品上传详情
        public static final String address = GAME_ADDRESS + "GInterface/weeklyPrizeDetail.do";

        public class params {

        }
    }

    /**
     * Sends the search keyword as tag. rankList uses the same key string for sort direction, so
     * what tag means depends on which address receives it.
     */
    public static class rankListSearch {
        //      请求排行榜搜索结果列表
        public static final String address = GAME_ADDRESS + "GInterface/rankListSearch.do";

        public class params {
            //        搜索的关键字
            public static final String tag = "tag";
        }
    }

    /**
     * Combines three independent codes. For example, pageNO 2, rankType 1 and tag 0 together ask
     * for the second page of the organization ranking in descending order.
     */
    public static class rankList {
        //      排行榜列表
        public static final String address = GAME_ADDRESS + "GInterface/rankList.do";

        public class params {
            //        请求的分页
            public static final String pageNO = "pageNO";
            //        请求的类型，（0：个人排行榜；1：组织排行榜）
            public static final String rankType = "rankType";
            //        请求的排行榜降序升序（0：降序；1：升序）
            public static final String tag = "tag";
        }
    }

    /**
     * Shares the pass_id key with questionList, so the same level identifier addresses both the
     * question fetch and this progress upload. progress carries the current value for that level.
     */
    public static class uploadPassProgress {
        //      上传关卡进度
        public static final String address = GAME_ADDRESS + "GInterface/uploadPassProgress.do";

        public class params {
            //        上传的关卡进度
            public static final String pass_id = "pass_id";
            //        当前的进度值
            public static final String progress = "progress";
        }
    }


    /**
     * Fetches the questions of one level, selected by pass_id.
     */
    public static class questionList {
        //      具体的某一关题目列表
        public static final String address = GAME_ADDRESS + "GInterface/questionList.do";

        public class params {
            //        选中的关卡id
            public static final String pass_id = "pass_id";
        }
    }

    /**
     * Lists the levels of one theme, keyed by themeId. trainThemeList, which lists the themes,
     * declares no keys at all.
     */
    public static class passList {
        //      主题的关卡列表
        public static final String address = GAME_ADDRESS + "GInterface/passList.do";

        public class params {
            //        选中的主题id
            public static final String themeId = "themeId";
        }
    }

    /**
     * Has an empty params class, so the theme list request defines no fields here.
     */
    public static class trainThemeList {
        //      请求训练主题列表
        public static final String address = GAME_ADDRESS + "GInterface/trainThemeList.do";

        public class params {

        }
    }

    /**
     * Lists honour grades for one season, selected by season_id.
     */
    public static class gradeList {
        //      荣誉等级列表
        public static final String address = GAME_ADDRESS + "GInterface/gradeList.do";

        public class params {
            //        季度标示
            public static final String season_id = "season_id";
        }
    }

    /**
     * Is authenticated by access_token, which its comment says is taken from a server reply.
     * getGameToken is the token address declared on GAME_ADDRESS.
     */
    public static class getUserPlayLevel {
        //      玩家当前所在的名次
        public static final String address = GAME_ADDRESS + "GInterface/getUserPlayLevel.do";

        public class params {
            //        从服务器返回值中取access_token,获取当前的名次与积分
            public static final String access_token = "access_token";
        }
    }

    /**
     * Registers for a game token and sends a device profile. deviceID and device_id are distinct
     * keys that differ only in spelling and in their commented meaning (a device id versus the
     * device's business key), so they are not interchangeable.
     */
    public static class getGameToken {
        //      访问令牌
        public static final String address = GAME_ADDRESS + "token/register.do";

        public class params {
            //        用户密码
            public static final String password = "password";
            //        用户登录名称
            public static final String loginName = "loginName";
            //        用户所有的人力资源部门ID
            public static final String mpp_id = "mpp_id";
            //        应用对应ID
            public static final String app_id = "app_id";
            //        设备类型
            public static final String deviceType = "deviceType";
            //        设备ID
            public static final String deviceID = "deviceID";
            //        应用程序版本
            public static final String appVersion = "appVersion";
            //        设备描述
            public static final String deviceDesc = "deviceDesc";
            //        应用程序名称
            public static final String appName = "appName";
            //        设备业务主键ID
            public static final String device_id = "device_id";
            //        需要设置为PC
            public static final String s_client = "s_client";
        }
    }

    /**
     * Uses the same user fields as Question_register, but the application key is spelled app_id.
     * Both endpoints use 1 for male and 0 for female in sex.
     */
    public static class synchroUser {
        //      同步用户
        public static final String address = GAME_ADDRESS + "GInterface/synchroUser.do";

        public class params {
            //        用户登录名称
            public static final String username = "username";
            //        用户名字
            public static final String useralias = "useralias";
            //        密码
            public static final String password = "password";
            //        用户类型
            public static final String typename = "typename";
            //        应用对应ID
            public static final String app_id = "app_id";
            //        性别 0女 1男
            public static final String sex = "sex";
        }
    }

    /**
     * From here on, the paths on WEB_ADDRESS name a controller and a method joined by '!'. For
     * example, DInterface with gamesync gives DInterface!gamesync.do after the base. This endpoint
     * checks game sync permission for a userID.
     */
    public static class gamesync {
        //        获取游戏同步权限
        public static final String address = WEB_ADDRESS + "DInterface!gamesync.do";

        public class params {
            public static final String userID = "userID";
        }
    }

    /**
     * Its key token carries the long-lived refresh token, per the comment. HIF_Login.result
     * exposes a refreshtoken field alongside the short token.
     */
    public static class RefushJWT {
        public static final String address = WEB_ADDRESS + "AnUsers!RefushJWT.do";

        public class params {
            //            刷新令牌(长)
            public static final String token = "token";
        }

    }

    /**
     * Reports a finished answer set. speed is in milliseconds, so an answer time of 90 seconds is
     * sent as 90000. giid is the same key string GameItemTopicList takes.
     */
    public static class SubmitTopic {
        //        题目上传成绩接口
        public static final String address = WEB_ADDRESS + "EInterface!SubmitTopic.do";

        public class params {
            //            对应的网页版本
            public static final String giid = "giid";
            //            用时，毫秒
            public static final String speed = "speed";
            //            答题者的id
            public static final String userID = "userID";
        }
    }

    /**
     * Adds giid to the gameid and userID keys that GameItemList takes, narrowing the request from
     * a game's items to the questions of one item.
     */
    public static class GameItemTopicList {
        //        获取对应条目ID的题目集合
        public static final String address = WEB_ADDRESS + "EInterface!getGameItemTopicList.do";

        public class params {
            //            对应的网页版本
            public static final String giid = "giid";
            //            对应的游戏
            public static final String gameid = "gameid";
            //            答题者的id
            public static final String userID = "userID";
        }
    }

    /**
     * When the game is a survey, the userID key makes the reply carry that user's completion
     * state, per its comment.
     */
    public static class getGameItemInfo {
        //        获得对应游戏的详细条目信息
        public static final String address = WEB_ADDRESS + "EInterface!getGameItemInfo.do";

        public class params {
            //            游戏ID
            public static final String gameid = "gameid";
            //            用户ID，如果是调查问卷，得到的是完成情况
            public static final String userID = "userID";
        }

    }

    /**
     * Lists the items of one game for one user. It takes the same two keys as getGameItemInfo but
     * calls a list method.
     */
    public static class GameItemList {
        //        获得游戏的条目列表
        public static final String address = WEB_ADDRESS + "EInterface!getGameItemList.do";

        public class params {
            //            游戏ID
            public static final String gameid = "gameid";
            //            用户ID
            public static final String userID = "userID";
        }
    }

    /**
     * Submits exam answers. refmode separates a full-media trainee exam (0) from a supervisor exam
     * (1), and refid names the student assignment.
     */
    public static class TaskExamResult {
        //        考试答案上传数据库
        public static final String address = WEB_ADDRESS + "AnExamPaper!TaskExamResult.do";

        public class params {
            //            用户答案集合
            public static final String AnswerJson = "AnswerJson";
            //            试卷ID
            public static final String paperno = "paperno";
            //            考试开始时间
            public static final String StartTime = "StartTime";
            //            考试结束时间
            public static final String EndTime = "EndTime";
            //            （学生作业ID）
            public static final String refid = "refid";
            //            （0:全媒体培训用户考试，1：监督员考试）
            public static final String refmode = "refmode";
        }
    }

    /**
     * Is identical to TaskExamResult in both address and key strings, so either class's constants
     * build the same request.
     */
    public static class SaveClassCourseTest {
        //        考试答案上传数据库
        public static final String address = WEB_ADDRESS + "AnExamPaper!TaskExamResult.do";

        public class params {
            //            用户答案集合
            public static final String AnswerJson = "AnswerJson";
            //            试卷ID
            public static final String paperno = "paperno";
            //            考试开始时间
            public static final String StartTime = "StartTime";
            //            考试结束时间
            public static final String EndTime = "EndTime";
            //            （学生作业ID）
            public static final String refid = "refid";
            //            （0:全媒体培训用户考试，1：监督员考试）
            public static final String refmode = "refmode";
        }
    }

    /**
     * Uses three of TaskExamResult's six keys (paperno, refid, refmode). The submit adds
     * AnswerJson and the two time keys.
     */
    public static class ClassCourseTest {

        //        获得课程的考试题目
        public static final String address = WEB_ADDRESS + "AnExamPaper!getTaskExamInfo.do";

        public class params {
            //            试卷ID
            public static final String paperno = "paperno";
            //            （学生作业ID）
            public static final String refid = "refid";
            //            （0:全媒体培训用户考试，1：监督员考试）
            public static final String refmode = "refmode";
        }
    }

    /**
     * Mode 1 and Mode 2 pick carousel image sets here. MobileTypes uses the same key string with
     * codes 0 and 1 for other meanings, so a Mode value only makes sense per endpoint.
     */
    public static class getCWIMGList {
        //        专题首页图片接口
        public static final String address = WEB_ADDRESS + "DInterface!getCWIMGList.do";

        public class params {
            //          专题类型    1：全媒体培训 2：监督员平台轮播首页
            public static final String Mode = "Mode";
        }
    }

    /**
     * Fetches the home-page course topics. Mode 0 asks for full-media training and Mode 1 for
     * public-opinion information.
     */
    public static class MobileTypes {
        //        获取首页5个课程专题
        public static final String address = WEB_ADDRESS + "AnCourseWare!MobileTypes.do";

        public class params {
            //          专题类型，0：全媒体培训，1：舆情信息
            public static final String Mode = "Mode";
        }
    }

    /**
     * Sends the phone number under key rather than under a phone-named key. HIF_Get_T_Sign,
     * shareURL and getEvaluationUrl also send key, each with its own meaning.
     */
    public static class InsertFB {
        //        意见反馈接口
        public static final String address = WEB_ADDRESS + "LCInterface!InsertFB.do";

        public class params {
            //          标题
            public static final String title = "title";
            //          内容
            public static final String msg = "msg";
            //          手机号
            public static final String key = "key";
        }
    }

    /**
     * Fetches topic categories for the user given by userID.
     */
    public static class Category {
        //      获得专题分类
        public static final String address = WEB_ADDRESS + "LCInterface!Category.do";

        public class params {
            //          用户ID
            public static final String userID = "userID";
        }
    }

    /**
     * Groups four contact addresses under one params class, so callers choose a named field
     * (queryeecontact, addcollpersion, querycollpersion, deletecollpersion) instead of reading
     * address. The page key here is pageNo, with a lowercase o.
     */
    public static class CAInterface {
        //      查询常用联系人
        public static final String queryeecontact = WEB_ADDRESS + "CAInterface!queryEEContact.do";
        //      添加常用联系人
        public static final String addcollpersion = WEB_ADDRESS + "CAInterface!AddCollContactPersion.do";
        //      常用联系人列表
        public static final String querycollpersion = WEB_ADDRESS + "CAInterface!queryCollContPerList.do";
        //      删除常用联系人
        public static final String deletecollpersion = WEB_ADDRESS + "CAInterface!DeleteCollContPer.do";

        public class params {
            //            联系人id
            public static final String clid = "clid";
            //            选择的分类 0:获取常用联系人 1:获取短信（一对一）
            public static final String Tag = "Tag";
            //          分页
            public static final String pageNo = "pageNo";
        }
    }

    /**
     * Its one key, tcid, names either a teacher or a course. getdetail takes teacherid for
     * teachers only.
     */
    public static class getDetailUrl {
        //        获取课程、教师详情
        public static final String address = WEB_ADDRESS + "ClassInterface!getDetailUrl.do";

        public class params {
            //          教师或课程id
            public static final String tcid = "tcid";
        }
    }

    /**
     * Declares three addresses for a sign-up flow, in the order their comments describe: list the
     * tasks, fetch the role and any existing sign-up info, then save. All three draw keys from the
     * single params class below.
     */
    public static class Statement {
        //        报名获取任务列表
        public static final String address_list = WEB_ADDRESS + "DInterface!getCwareInfo.do";
        //        任务报名时获取角色和可能的报名信息
        public static final String address_info = WEB_ADDRESS + "DInterface!getUserInfo.do";
        //        保存报名信息
        public static final String address_save = WEB_ADDRESS + "DInterface!CWare_User.do";

        /**
         * Status, item id and a date range. startdate and enddate are lowercase, unlike StartTime
         * and EndTime in the exam submits.
         */
        public class params {
            public static final String status = "status";
            public static final String tiid = "tiid";
            public static final String startdate = "startdate";
            public static final String enddate = "enddate";
        }
    }

    /**
     * Tag picks where a questionnaire belongs. For example, pageNO 1, pageSize 10 and Tag 3 ask
     * for the first ten micro-course topic questionnaires, per the code list on Tag.
     */
    public static class AsmtCenter {
        //      问卷管理
        public static final String address = WEB_ADDRESS + "LCInterface!AsmtCenter.do";

        public class params {
            //            分页参数
            public static final String pageNO = "pageNO";
            //            每页多少条数据
            public static final String pageSize = "pageSize";
            //            问卷文卷ID
            public static final String VotePaperID = "VotePaperID";
            //            问卷类别
            public static final String refcode = "refcode";
            //            监督员0	轮播详情1	课程专题2	微课专题3	交流区
            public static final String Tag = "Tag";
        }

    }

    /**
     * Declares thirteen Q&A addresses with one params class. Several repeat paths declared
     * elsewhere: addMQuestionAddress matches HIF_SubmitQuestion, addMAnswerAddress matches
     * HIF_SubmitQAComment, MAnswerIsBestAddress matches HIF_SelectBestAnswer, and
     * answeragreeAddress matches HIF_UpAnswer. Editing one copy leaves the other unchanged.
     */
    public static class AskInterface {
        //        添加问题
        public static final String addMQuestionAddress = WEB_ADDRESS + "AnMQuestion!addMQuestion.do";
        //        添加回答
        public static final String addMAnswerAddress = WEB_ADDRESS + "AnMQuestion!addMAnswer.do";
        //         最佳
        public static final String MAnswerIsBestAddress = WEB_ADDRESS + "AnMQuestion!MAnswerIsBest.do";
        //      未回复列表
        public static final String noaskAddress = WEB_ADDRESS + "AskInterface!queryNoAsk.do";
        //      已解决
        public static final String querAnswerAddress = WEB_ADDRESS + "AskInterface!queryAdoptAnswer.do";
        //        答疑区搜索问答列表
        public static final String queryAskAddress = WEB_ADDRESS + "AskInterface!queryAsk.do";
        //      答疑问答详细信息
        public static final String querBaseyAddress = WEB_ADDRESS + "AskInterface!querBaseyAskDetail.do";
        //        答疑点赞列表
        public static final String queraskAddress = WEB_ADDRESS + "AskInterface!querAskAdopt.do";
        //        我的问答列表
        public static final String querMyAskAddress = WEB_ADDRESS + "AskInterface!querMyAsk.do";
        //        知识树
        public static final String queryTreeAddress = WEB_ADDRESS + "AskInterface!queryTree.do";
        //        点赞
        public static final String askpraiseAddress = WEB_ADDRESS + "AskInterface!AskPraise.do";
        //        点踩
        public static final String answeragreeAddress = WEB_ADDRESS + "AnMQuestion!MAnswerIsAgree.do";
        //      删除交流或知识树问答
        public static final String deleteAddress = WEB_ADDRESS + "AskInterface!Delete.do";

        /**
         * MQID and mqid are separate key strings that differ only in case. Both are commented as
         * the Q&A id, and the two are not interchangeable when the server reads keys by exact
         * name.
         */
        public class params {
            //            标签
            public static final String Tag = "Tag";
            //            问答ID
            public static final String MQID = "MQID";
            //            知识树ID
            public static final String SystemID = "SystemID";
            //            问题内容
            public static final String Question = "Question";
            //            回答ID
            public static final String MAID = "MAID";
            //            回答的内容
            public static final String AContent = "AContent";
            //            标签选择（-1点赞，0不确定，1正确）
            public static final String isbest = "isbest";
            //           标签名字
            public static final String remark = "remark";
            //            问答ID
            public static final String mqid = "mqid";
            //            页数
            public static final String pageNO = "pageNO";

        }
    }

    /**
     * Declares six search addresses sharing one paging and keyword key set. courseAddress,
     * questionAddress and consultAddress equal SearchCware, SearchQuestion and SearchConsult
     * further down, which declare narrower params.
     */
    public static class HIF_SEARCH {
        //        搜索课程接口
        public static final String courseAddress = WEB_ADDRESS + "SInterface!SearchCware.do";
        //        搜索问题接口
        public static final String questionAddress = WEB_ADDRESS + "SInterface!SearchQuestion.do";
        //        搜索咨询接口
        public static final String consultAddress = WEB_ADDRESS + "SInterface!SearchConsult.do";
        //        搜索交流区接口
        public static final String communityAddress = WEB_ADDRESS + "SInterface!SearchCommunity.do";
        //        搜索考试接口
        public static final String testAddress = WEB_ADDRESS + "SInterface!SearchExamPaper.do";
        //        搜索演习接口
        public static final String practiceAddress = WEB_ADDRESS + "SInterface!SearchPractice.do";

        public class params {
            public static final String pageNO = "pageNO";
            //            每页多少条
            public static final String pageSize = "pageSize";
            public static final String Tag = "Tag";
        }
    }

    /**
     * Holds two log addresses, login history and system warnings, with an empty params class, so
     * callers pick the field rather than address.
     */
    public static class Query_Loginlog {
        //        用户登录历史接口
        public static final String loginlog_address = WEB_ADDRESS + "AppInterface!Query_Loginlog.do";
        //        系统消息预警接口
        public static final String syslog_address = WEB_ADDRESS + "AppInterface!Query_SysLog.do";

        public class params {

        }
    }

    /**
     * Declares a save address and a query address for search keywords. Both draw on the same
     * userID and kwid keys.
     */
    public static class HIF_KEYS {
        //        保存搜索关键字接口
        public static final String saveAddress = WEB_ADDRESS + "UInterface!save_KWord.do";
        //        获取搜索关键字接口
        public static final String getAddress = WEB_ADDRESS + "UInterface!query_KWord.do";

        public class params {
            public static final String userID = "userID";
            public static final String kwid = "kwid";
        }

    }

    /**
     * Posts a comment on a course file (type R) or a practice (type T). DI_RL_List reads the
     * comments back using the same id and type keys plus paging.
     */
    public static class DI_RL_Add {
        //        评论登录用户添加
        public static final String address = WEB_ADDRESS + "DInterface!RL_Add.do";


        /**
         * A reply holder whose success flag is a String. It differs from the int result field of
         * the other reply holders here, so it holds whatever text the reply carries.
         */
        public class result {
            public String success;

            public String getSuccess() {
                return success;
            }

            public void setSuccess(String success) {
                this.success = success;
            }

            public String message;

            public String getMessage() {
                return message;
            }

            public void setMessage(String message) {
                this.message = message;
            }
        }

        public class params {
            //            评论内容
            public static final String content = "content";
            //            文件id，课程文件id
            public static final String id = "id";
            //            标记，课程标注
            public static final String mark = "mark";
            //            类型，R课程评论，T练习评论
            public static final String type = "type";
        }
    }

    /**
     * Reports one finished study session. For example, a 25-minute course session in full-media
     * learning is sent with learnseconds 1500, kmode 0 and lmode 1. clickNumber posts to the
     * neighbouring Add_StudyPersonCount.do, without the 2.
     */
    public static class Add_StudyPersonCount {
        //        全学科（全媒体 舆情信息）使用
        //        提交学习结束时间
        public static final String address = WEB_ADDRESS + "MInterface!Add_StudyPersonCount2.do";


        public class params {
            //            用户ID
            public static final String refid = "refid";
            //            类别 0:全媒体，1：舆情信息
            public static final String kmode = "kmode";
            //            开始时间
            public static final String startDate = "startDate";
            //            结束时间
            public static final String endDate = "endDate";
            //            学习时长（秒）
            public static final String learnseconds = "learnseconds";
            //            小类别 0:专题，1：课程，2：课堂，3：在线培训
            public static final String lmode = "lmode";
            //            课程id
            public static final String cwid = "cwid";
        }

    }

    /**
     * Pages the yearly learning history using pageNO and pageSize only.
     */
    public static class getYearLearnList {
        //        年度学习历史接口
        public static final String address = WEB_ADDRESS + "DInterface!getYearLearnList.do";


        public class params {
            //            分页参数
            public static final String pageNO = "pageNO";
            //            每页条数
            public static final String pageSize = "pageSize";
        }

    }

    /**
     * Uses the same paging keys as getYearLearnList plus tag, which switches between the video
     * list (1) and the certificate list (2).
     */
    public static class getCertificateList {
        //        证书列表接口
        public static final String address = WEB_ADDRESS + "MInterface!getCertificateList.do";


        public class params {
            //            分页参数
            public static final String pageNO = "pageNO";
            //            每页的条数
            public static final String pageSize = "pageSize";
            //            视频：1证书：2
            public static final String tag = "tag";
        }

    }

    /**
     * Adds year and learntype to the paging keys. For example, learntype 1 switches the statistics
     * from courses to live broadcasts.
     */
    public static class getLearnStatisticList {
        //        学习统计接口
        public static final String address = WEB_ADDRESS + "DInterface!getLearnStatisticList.do";


        public class params {
            //            分页参数
            public static final String pageNO = "pageNO";
            //            每页的条数
            public static final String pageSize = "pageSize";
            //            年份
            public static final String year = "year";
            //            学习统计类型 0：课程：1：直播。默认为0
            public static final String learntype = "learntype";
        }

    }

    /**
     * Reads the comment list written through DI_RL_Add. id and type must match the values used
     * when posting, and pageNO and pageSize page the result.
     */
    public static class DI_RL_List {
        //        点击评论后刷新评论列表
        public static final String address = WEB_ADDRESS + "DInterface!RL_List.do";


        public class params {
            //            分页参数
            public static final String pageNO = "pageNO";
            //            每页的条数
            public static final String pageSize = "pageSize";
            //            文件id，课程文件id
            public static final String id = "id";
            //            类型，R课程评论，T练习评论
            public static final String type = "type";
        }

    }

    /**
     * Pages the detail of one class's messages. Unlike the other class endpoints, which key the
     * task by taskid, this one uses mid.
     */
    public static class HIF_Get_T_ClassInfoDetail {
        public static final String address = WEB_ADDRESS + "DInterface!Class_MsgDetailed.do";


        public class params {
            //            分页参数
            public static final String pageNO = "pageNO";
            //            每页的条数
            public static final String pageSize = "pageSize";
            //            任务ID
            public static final String mid = "mid";
        }

    }

    /**
     * Shares its address with HIF_SubmitVote and sends the same VotePaperID, AnswerJson, refid and
     * refcode strings, adding StartTime and EndTime. refcode 0 marks a course exam and 1 a class
     * exam.
     */
    public static class HIF_Get_T_Save_evaluation {
        public static final String address = WEB_ADDRESS + "AnExamPaper!PaperQueryLog.do";


        public class params {
            //            评卷Id
            public static final String VotePaperID = "VotePaperID";
            //            评卷内容
            public static final String AnswerJson = "AnswerJson";
            //            班级Id或课堂Id
            public static final String refid = "refid";
            //            考试来源 0:课程 1:班级
            public static final String refcode = "refcode";
            //            开始时间
            public static final String StartTime = "StartTime";
            //            结束时间
            public static final String EndTime = "EndTime";
        }
    }

    /**
     * Keyed by VotePaperID, like HIF_Get_T_Save_evaluation. mode 1 asks for the exam list and mode
     * 2 for one paper's detail.
     */
    public static class HIF_Get_T_ClassCenter_evaluation {
        public static final String address = WEB_ADDRESS + "AnExamPaper!getPaperQueryInfo.do";


        public class params {
            //            评卷Id
            public static final String VotePaperID = "VotePaperID";
            //            考试状态 1：考试列表 2：考试详情
            public static final String mode = "mode";
        }

    }


    /**
     * Sends a travel sign-up for one task: outbound and return dates with their train or flight,
     * plus car and lodging choices. The creation date goes out under the literal key createdata.
     */
    public static class addSignUpMsg {
        public static final String address = WEB_ADDRESS + "DInterface!addSignUpMsg.do";


        public class params {
            // 出发日期
            public static final String trackdate = "trackdate";
            // 出发班次
            public static final String trackandflights = "trackandflights";
            // 返回日期
            public static final String tripdate = "tripdate";
            // 返回班次
            public static final String tripandflights = "tripandflights";
            // 是否需要车辆
            public static final String needcar = "needcar";
            // 是否需要住宿
            public static final String isstayed = "isstayed";
            // 创建日期
            public static final String createdata = "createdata";
            // 任务编号
            public static final String taskid = "taskid";

        }

    }

    /**
     * Uses the same three keys as HIF_Get_T_Class_Attach and HIF_Get_T_ClassInfo, pageNO, pageSize
     * and taskid, against a different DInterface method.
     */
    public static class getCWTempo {
        public static final String address = WEB_ADDRESS + "DInterface!getCWTempo.do";

        public class params {
            //            分页参数
            public static final String pageNO = "pageNO";
            //            每页的条数
            public static final String pageSize = "pageSize";
            //            任务ID
            public static final String taskid = "taskid";
        }

    }

    /**
     * Pages a class's attachments by taskid.
     */
    public static class HIF_Get_T_Class_Attach {
        public static final String address = WEB_ADDRESS + "DInterface!Class_attach.do";

        public class params {
            //            分页参数
            public static final String pageNO = "pageNO";
            //            每页的条数
            public static final String pageSize = "pageSize";
            //            任务ID
            public static final String taskid = "taskid";
        }

    }

    /**
     * Extends the paging-plus-taskid shape of its neighbours with userID, the only class endpoint
     * in this group that also names the user.
     */
    public static class HIF_Get_T_Class_CourseInfo {
        public static final String address = WEB_ADDRESS + "DInterface!Class_Courses.do";

        public class params {
            //            分页参数
            public static final String pageNO = "pageNO";
            //            每页的条数
            public static final String pageSize = "pageSize";
            //            任务ID
            public static final String taskid = "taskid";

            public static final String userID = "userID";
        }

    }

    /**
     * Pages class information by taskid.
     */
    public static class HIF_Get_T_ClassInfo {
        public static final String address = WEB_ADDRESS + "DInterface!Class_Info.do";

        public class params {
            //            分页参数
            public static final String pageNO = "pageNO";
            //            每页的条数
            public static final String pageSize = "pageSize";
            //            任务ID
            public static final String taskid = "taskid";
        }

    }

    /**
     * Pages the list of classes and takes no task key, unlike the per-class endpoints above it.
     */
    public static class HIF_Get_T_ClassList {
        public static final String address = WEB_ADDRESS + "DInterface!Class_List.do";

        public class params {
            //            分页参数
            public static final String pageNO = "pageNO";
            //            每页的条数
            public static final String pageSize = "pageSize";
        }

    }

    /**
     * The ranking endpoints page with the key page, not pageNO. This one narrows a game's personal
     * ranking to one organization through organid.
     */
    public static class getPersonalRankingListForOrgan {
        public static final String address = WEB_ADDRESS + "EInterface!getPersonalRankingListForOrgan.do";

        public class params {
            //            游戏ID
            public static final String gameid = "gameid";
            //            组织ID
            public static final String organid = "organid";
            //            页码
            public static final String page = "page";
        }

    }

    /**
     * Pages the organization ranking of one game by gameid and page.
     */
    public static class getOrganRankingList {
        public static final String address = WEB_ADDRESS + "EInterface!getOrganRankingList.do";

        public class params {
            //            游戏ID
            public static final String gameid = "gameid";
            //            页码
            public static final String page = "page";
        }

    }

    /**
     * Pages the personal ranking of one game across all organizations, since it has no organid
     * key.
     */
    public static class getPersonalRankingList {
        public static final String address = WEB_ADDRESS + "EInterface!getPersonalRankingList.do";

        public class params {
            //            游戏ID
            public static final String gameid = "gameid";
            //            页码
            public static final String page = "page";
        }

    }

    /**
     * Records a win: the game under gameid and the prize under the lowercase prizeid.
     */
    public static class InsertWinning {
        //        记录中奖信息
        public static final String address = WEB_ADDRESS + "EInterface!InsertWinning.do";

        public class params {
            //            游戏ID
            public static final String gameid = "gameid";
            //            奖品ID
            public static final String prizeid = "prizeid";
        }
    }

    /**
     * Lists one game's lottery participation records, keyed by gameid.
     */
    public static class getJoinprizelogList {
        //        获得参与抽奖记录列表
        public static final String address = WEB_ADDRESS + "EInterface!getJoinprizelogList.do";

        public class params {
            //            游戏ID
            public static final String gameid = "gameid";
        }
    }

    /**
     * Lists the prizes of one game.
     */
    public static class getPrizeList {
        //        获得奖品列表
        public static final String address = WEB_ADDRESS + "EInterface!getPrizeList.do";

        public class params {
            //            游戏ID
            public static final String gameid = "gameid";
        }
    }

    /**
     * Signs up for a game. signdayes carries the confirmation, per its comment.
     */
    public static class SignUpForGame {
        //        报名参加游戏
        public static final String address = WEB_ADDRESS + "EInterface!SignUpForGame.do";

        public class params {
            //            游戏ID
            public static final String gameid = "gameid";
            //            报名确认
            public static final String signdayes = "signdayes";
        }
    }

    /**
     * Fetches the user's participation in one game.
     */
    public static class getPersonInfo {
        //        获得个人用户参赛情况
        public static final String address = WEB_ADDRESS + "EInterface!getPersonInfo.do";

        public class params {
            //            游戏ID
            public static final String gameid = "gameid";
        }
    }

    /**
     * Lists the games open to the user. Its params class is empty, while the other EInterface game
     * endpoints key the game by gameid.
     */
    public static class getGameList {
        //        获得可参与的游戏
        public static final String address = WEB_ADDRESS + "EInterface!getGameList.do";

        public class params {
        }

    }

    /**
     * Its params class is empty, so the request defines no named fields.
     */
    public static class onlinepartymain {
        public static final String address = WEB_ADDRESS + "ClassInterface!onlinepartymain.do";

        public class params {

        }
    }

    /**
     * Fetches one teacher's detail by teacherid.
     */
    public static class getdetail {
        //        获取教师详情
        public static final String address = WEB_ADDRESS + "ClassInterface!getdetail.do";

        public class params {
            //          教师ID
            public static final String teacherid = "teacherid";
        }
    }

    /**
     * The teacher is sent under teacher, not under teacherid as in getdetail. Per its comment,
     * pageNO defaults to 1.
     */
    public static class getPersonalInformation {
        //        获取推荐接口
        public static final String address = WEB_ADDRESS + "ClassInterface!getPersonalInformation.do";

        public class params {
            //            默认传1
            public static final String pageNO = "pageNO";
            //            教师ID
            public static final String teacher = "teacher";
        }

    }

    /**
     * Shares its address with HIF_Get_T_CourseAttachfile, but its item key is Tiid with a capital
     * T while that class sends tiid. The two classes therefore build requests that differ in that
     * key's spelling.
     */
    public static class HIF_Get_T_CourseDetailedList {
        public static final String address = WEB_ADDRESS + "DInterface!CWare_attachfile.do";

        public class params {
            public static final String pageNO = "pageNO";
            //            每页数量
            public static final String pageSize = "pageSize";
            //           任务内容ID
            public static final String Tiid = "Tiid";
        }
    }

    /**
     * Class sign-in. TaskId and TiId are capitalized differently from the taskid and tiid that
     * most class endpoints send.
     */
    public static class HIF_Get_T_Sign {
        public static final String address = WEB_ADDRESS + "DInterface!ClassSign_Add.do";


        public class params {
            //            用户key
            public static final String key = "key";
            //            任务编码
            public static final String TaskId = "TaskId";
            //            任务内容ID
            public static final String TiId = "TiId";
        }
    }

    /**
     * refid acts as a status switch here (1 online interaction, 2 exam), not as a record id as on
     * the exam endpoints. The page key is the all-lowercase pageno.
     */
    public static class getClassInterPaper {
        public static final String address = WEB_ADDRESS + "ClassInterface!getClassInterPaper.do";

        public class params {
            //            任务ID
            public static final String taskid = "taskid";
            public static final String tiid = "tiid";
            //            状态 1:在线互动 2：考试
            public static final String refid = "refid";
            //            页数
            public static final String pageno = "pageno";
        }
    }

    /**
     * Sends the question ids to publish under the single key interids.
     */
    public static class publishClassInter {
        public static final String address = WEB_ADDRESS + "ClassInterface!publishClassInter.do";

        public class params {
            //            题目Id
            public static final String interids = "interids";
        }
    }

    /**
     * Lists a class item's interaction questions by taskid and tiid. ispublished filters on
     * whether each question has been sent out.
     */
    public static class getClassInterActionList {
        public static final String address = WEB_ADDRESS + "ClassInterface!getClassInterActionList.do";

        public class params {
            public static final String taskid = "taskid";
            public static final String tiid = "tiid";
            //            是否下发
            public static final String ispublished = "ispublished";
        }
    }

    /**
     * Has the same address and paging keys as HIF_Get_T_CourseDetailedList, with the item key
     * spelled tiid.
     */
    public static class HIF_Get_T_CourseAttachfile {
        public static final String address = WEB_ADDRESS + "DInterface!CWare_attachfile.do";

        public class params {
            public static final String pageNO = "pageNO";
            //            每页数量
            public static final String pageSize = "pageSize";
            //           任务内容ID
            public static final String tiid = "tiid";
        }
    }

    /**
     * The address points at getIndexList2, and the params class is empty.
     */
    public static class getIndexList {
        public static final String address = WEB_ADDRESS + "DInterface!getIndexList2.do";

        public class params {
        }
    }

    /**
     * Pages detailed course info by tiid.
     */
    public static class HIF_Get_T_CourseDetailedInfo {

        public static final String address = WEB_ADDRESS + "DInterface!CWare_DetailedInfo.do";

        public class params {
            public static final String pageNO = "pageNO";
            //            每页数量
            public static final String pageSize = "pageSize";
            //           任务内容ID
            public static final String tiid = "tiid";
        }

    }

    /**
     * Shares its path with HIF_SEARCH.consultAddress and sends only the Tag keyword.
     */
    public static class SearchConsult {
        public static final String address = WEB_ADDRESS + "SInterface!SearchConsult.do";

        public class params {
            //           搜索内容
            public static final String Tag = "Tag";
        }

    }

    /**
     * Shares its path with HIF_SEARCH.questionAddress. It adds typeID to the keyword and page
     * keys.
     */
    public static class SearchQuestion {
        public static final String address = WEB_ADDRESS + "SInterface!SearchQuestion.do";

        public class params {
            //           搜索内容
            public static final String Tag = "Tag";
            //           Typeid
            public static final String typeID = "typeID";
            //           分页id
            public static final String pageNO = "pageNO";
        }
    }

    /**
     * Shares its path with HIF_SEARCH.courseAddress and sends only the Tag keyword.
     */
    public static class SearchCware {
        public static final String address = WEB_ADDRESS + "SInterface!SearchCware.do";

        public class params {
            //           搜索内容
            public static final String Tag = "Tag";
        }
    }

    /**
     * Shares its address with HIF_GetExamList. This class sends the type code as typeID, while
     * HIF_GetExamList sends it under ExamPaperID, so the two classes build different requests to
     * one path.
     */
    public static class MC_centter {
        //        模拟考试
        public static final String address = WEB_ADDRESS + "LCInterface!Practice_List.do";

        public class params {
            //           模拟考试/冲浪体验的tag
            public static final String typeID = "typeID";
            //        用户ID
            public static final String UserID = "UserID";
            //           分页参数
            public static final String pageNO = "pageNO";
            //           每页多少条数据
            public static final String pageSize = "pageSize";
        }
    }

    /**
     * Uses the widest course-list key set. For example, typeMode 1 with DXMode 2 asks for live
     * lectures ordered by popularity, and Tag 1 narrows the list to today's recommendations.
     */
    public static class DX_LecturesList {
        public static final String address = WEB_ADDRESS + "DInterface!DX_LecturesList.do";

        public class params {
            //           课程编码
            public static final String typeID = "typeID";
            //           二级列表编码(栏目ID)
            public static final String asid = "asid";
            //           排序 0：时间排序 1：热度排序
            public static final String typeMode = "typeMode";
            //          1：全部 2：直播课 3:录播课
            public static final String DXMode = "DXMode";
            //          分页id
            public static final String pageNO = "pageNO";
            //          每页数量
            public static final String pageSize = "pageSize";
            //          默认0
            public static final String Mode = "Mode";
            //          课程专题编码
            public static final String CourseID = "CourseID";
            //            1: 今日推荐 2：首页全部列表
            public static final String Tag = "Tag";

        }
    }

    /**
     * Takes the same six keys as NewestCourse (typeID, asid, typeMode, pageNO, pageSize, CourseID)
     * but calls the home-page method.
     */
    public static class getIndexCWList {
        public static final String address = WEB_ADDRESS + "DInterface!getIndexCWList.do";

        public class params {
            //           课程编码
            public static final String typeID = "typeID";
            //           二级列表编码(栏目ID)
            public static final String asid = "asid";
            //           排序 0：时间排序 1：热度排序
            public static final String typeMode = "typeMode";
            //          分页id
            public static final String pageNO = "pageNO";
            //          每页数量
            public static final String pageSize = "pageSize";
            //          课程专题编码
            public static final String CourseID = "CourseID";
        }
    }

    /**
     * Its address equals HIF_GetCourseAll.address, which declares only CourseID among these six
     * keys.
     */
    public static class NewestCourse {
        public static final String address = WEB_ADDRESS + "AnCourseWare!getCWareListInfo.do";

        public class params {
            //           课程编码
            public static final String typeID = "typeID";
            //           二级列表编码(栏目ID)
            public static final String asid = "asid";
            //           排序 0：时间排序 1：热度排序
            public static final String typeMode = "typeMode";
            //          分页id
            public static final String pageNO = "pageNO";
            //          每页数量
            public static final String pageSize = "pageSize";
            //          课程专题编码
            public static final String CourseID = "CourseID";
        }
    }

    public static class SignLog_Add {
        public static final String address = WEB_ADDRESS + "UInterface!SIgnLog_Add.do";

        public class params {
            //           用户ID
            public static final String userID = "userID";
            //           任务ID
            public static final String taskid = "taskid";
            //           课程ID
            public static final String tiid = "tiid";
            //           每页数量
            public static final String pageSize = "pageSize";
            //           分页编码
            public static final String pageNO = "pageNO";
        }
    }

    /**
     * Declares no params class. It shares its address with HIF_Get_T_CourseList, which declares
     * the paging keys.
     */
    public static class HIF_Get_T_Course {
        public static final String address = WEB_ADDRESS + "DInterface!CWare_ListInfo.do";
    }

    public static class HIF_Get_T_CourseList {
        public static final String address = WEB_ADDRESS + "DInterface!CWare_ListInfo.do";

        public class params {
            //           每页数量
            public static final String pageSize = "pageSize";
            //           分页编码
            public static final String pageNO = "pageNO";
        }
    }

    /**
     * Has an empty params class, so the topic list request defines no fields here.
     */
    public static class MSGClass_List {
        //        全媒体首页获取课程专题列表
        public static final String address = WEB_ADDRESS + "DInterface!MSGClass_List.do";


        public class params {

        }
    }

    /**
     * Its comment lists mode codes 0, 1 and 2, but its params class declares no key to carry them.
     */
    public static class CMS_ClassTree {
        //        获取栏目树 0 百科 1 领读专栏 2 舆情信息三级栏目数据
        public static final String address = WEB_ADDRESS + "DInterface!CMS_ClassTree.do";


        public class params {
        }
    }

    /**
     * newListAddress repeats the same MSG_TypeList.do path that DX_NewsList, MSG_NewsList and
     * MSG_TypeList also declare. Tag and DXMode share the code list 1 for all data and 2 for the
     * carousel.
     */
    public static class BK_NewsList {
        //        获取百科类工具新闻列表
        public static final String address = WEB_ADDRESS + "DInterface!BK_NewsList.do";
        //        新闻类型列表 0 百科 1 领读专栏 2 舆情信息三级栏目数据
        public static final String newListAddress = WEB_ADDRESS + "DInterface!MSG_TypeList.do";

        public class params {
            //            分页参数
            public static final String pageNO = "pageNO";
            //            每页多少条数据
            public static final String pageSize = "pageSize";
            //            新闻类型编码
            public static final String typeID = "typeID";
            //            1全部数据，2首页轮播列表
            public static final String Tag = "Tag";
            //            1全部数据，2首页轮播列表
            public static final String DXMode = "DXMode";
            //            1：底部新闻列表2：轮播新闻列表
            public static final String bimgs = "bimgs";
        }
    }

    /**
     * Fetches both the evaluation list and its link through one address. key has no comment on its
     * meaning.
     */
    public static class getEvaluationUrl {
        //        获取测评列表和 获取测评地址
        public static final String address = WEB_ADDRESS + "DInterface!getYunExamURL.do";

        public class params {
            public static final String key = "key";
        }
    }

    /**
     * Declares no params class. The request only asks for the count of newly stored lectures.
     */
    public static class DX_GetNewLecturesCount {
        //        获取新入库课程数量
        public static final String address = WEB_ADDRESS + "DInterface!DX_GetNewLecturesCount.do";
    }

    /**
     * Tag here uses 0 and 1, while BK_NewsList's Tag uses 1 and 2. The same key string therefore
     * takes different codes per endpoint.
     */
    public static class DX_NewsList {
        //        获取舆情累计新闻（一般或轮播）
        public static final String address = WEB_ADDRESS + "DInterface!DX_NewsList.do";
        //        新闻类型列表 0 百科 1 领读专栏 2 舆情信息三级栏目数据
        public static final String newListAddress = WEB_ADDRESS + "DInterface!MSG_TypeList.do";

        public class params {
            //            分页参数
            public static final String pageNO = "pageNO";
            //            每页多少条数据
            public static final String pageSize = "pageSize";
            //            新闻类型编码
            public static final String typeID = "typeID";
            //            0:全部,1更多
            public static final String Tag = "Tag";
            //            1:全部数据，2：首页新闻列表
            public static final String DXMode = "DXMode";
            //            1：底部新闻列表2：轮播新闻列表
            public static final String bimgs = "bimgs";
        }
    }

    /**
     * For example, bimgs 2 asks for carousel news rather than the bottom list, together with the
     * usual paging and typeID keys.
     */
    public static class getIndexNewsList {
        //        获取首页新闻列表
        public static final String address = WEB_ADDRESS + "DInterface!getIndexNewsList.do";

        public class params {
            //            分页参数
            public static final String pageNO = "pageNO";
            //            每页多少条数据
            public static final String pageSize = "pageSize";
            //            新闻类型编码
            public static final String typeID = "typeID";
            //            1：底部新闻列表2：轮播新闻列表
            public static final String bimgs = "bimgs";
        }
    }

    /**
     * Uses the same four keys as getIndexNewsList against the reading-column news method.
     */
    public static class MSG_NewsList {
        //        获取领读专栏工具新闻列表
        public static final String address = WEB_ADDRESS + "DInterface!MSG_NewsList.do";
        //        新闻类型列表 0 百科 1 领读专栏 2 舆情信息三级栏目数据
        public static final String newListAddress = WEB_ADDRESS + "DInterface!MSG_TypeList.do";

        public class params {
            //            分页参数
            public static final String pageNO = "pageNO";
            //            每页多少条数据
            public static final String pageSize = "pageSize";
            //            新闻类型编码
            public static final String typeID = "typeID";
            //            1：底部新闻列表2：轮播新闻列表
            public static final String bimgs = "bimgs";
        }
    }

    /**
     * Fetches one news item by newsId.
     */
    public static class MSG_NewsInfo {
        //  新闻详情
        public static final String address = WEB_ADDRESS + "DInterface!MSG_NewsInfo.do";

        public class params {
            //            新闻ID
            public static final String newsId = "newsId";
        }
    }

    /**
     * Declares no params class. Its path also appears as newListAddress in three news classes
     * above.
     */
    public static class MSG_TypeList {
        //        新闻类型列表 0 百科 1 领读专栏 2 舆情信息三级栏目数据
        public static final String address = WEB_ADDRESS + "DInterface!MSG_TypeList.do";
    }

    /**
     * Takes three ids at once (cwid, tcid, tiid) to narrow the course topic request.
     */
    public static class getSpecialList {
        //        获取课程专题
        public static final String address = WEB_ADDRESS + "DInterface!getSpecialListForPhone.do";

        public class params {
            //            课程专题Id
            public static final String cwid = "cwid";
            //            专题ID
            public static final String tcid = "tcid";
            //            课程ID
            public static final String tiid = "tiid";
        }
    }

    /**
     * One of three collection-status checks with different keys: enid here, cmsid in iscollection,
     * and CourseID plus UserID in HIF_CheckCourseIfFavorited.
     */
    public static class isCollected {
        //        获取收藏状态
        public static final String address = WEB_ADDRESS + "ClassInterface!isCollected.do";

        public class params {
            //            收藏ID
            public static final String enid = "enid";
        }
    }

    /**
     * For example, mode 1 with key set to a course id asks for the share link of a live online
     * course.
     */
    public static class shareURL {
        //        分享
        public static final String address = WEB_ADDRESS + "DInterface!getShareURL.do";

        public class params {
            //            0:课程和教师1:在线党校直播(课程)2:课堂列表
            public static final String mode = "mode";
            //            课程ID
            public static final String key = "key";
        }
    }

    /**
     * Counts a click on Add_StudyPersonCount.do, while Add_StudyPersonCount reports sessions on
     * Add_StudyPersonCount2.do. mode 1 counts a class click rather than a course click.
     */
    public static class clickNumber {
        //        点击计数
        public static final String address = WEB_ADDRESS + "MInterface!Add_StudyPersonCount.do";

        public class params {
            //            点击类型 0：课程，1：课堂
            public static final String mode = "mode";
            //            课程类别为教师id
            public static final String tcid = "tcid";
            //            课程Id
            public static final String cwid = "cwid";
            //           用户
            public static final String userID = "userID";
        }
    }

    /**
     * Checks one course for one user, using CourseID and UserID with a capital U.
     */
    public static class HIF_CheckCourseIfFavorited {
        //        检查课程是否已收藏
        public static final String address = WEB_ADDRESS + "AnCourseWare!isCWareCollection.do";

        public class params {
            //            课程ID
            public static final String CourseID = "CourseID";
            //            用户ID
            public static final String UserID = "UserID";
        }
    }

    /**
     * This group of experience and study-log classes uses paths naming only a controller with .do,
     * with no '!method' part, and declares no params.
     */
    public static class HIF_ExpShareWebAddress_myExp {
        //       获取我的经验库
        public static final String address = WEB_ADDRESS + "AnExpUsersLibrary.do";
    }

    public static class HIF_ExpShareWebAddress_expType {
        //      获取经验类型
        public static final String address = WEB_ADDRESS + "AnExpIndexType.do";
    }

    public static class HIF_ExpShareWebAddress_expLib {
        //      获取经验库
        public static final String address = WEB_ADDRESS + "AnExpLibrary.do";
    }

    public static class HIF_StudyDocWebAddress_exam {
        //      获取考试列表
        public static final String address = WEB_ADDRESS + "AnExamLog.do";
    }

    /**
     * Its comment matches HIF_StudyDocWebAddress_course, but it points at AnTopicLog.do instead of
     * AnCWareLog.do.
     */
    public static class HIF_StudyDocWebAddress_topic {
        //      获取课程列表
        public static final String address = WEB_ADDRESS + "AnTopicLog.do";
    }

    public static class HIF_StudyDocWebAddress_course {
        //      获取课程列表
        public static final String address = WEB_ADDRESS + "AnCWareLog.do";
    }

    /**
     * Fetches one Q&A by QuestionID.
     */
    public static class HIF_GetQAByContentID {
        //        获取问答详情
        public static final String address = WEB_ADDRESS + "AnMQuestion!getIndoForMQID.do";

        public class params {
            public static final String QuestionID = "QuestionID";
        }
    }

    public static class HIF_GetCourseByID {
        //        根据ID获取课程详情
        public static final String address = WEB_ADDRESS + "AnCourseWare!getInfoForCWID.do";

        public class params {
            public static final String CourseID = "CourseID";
        }
    }

    /**
     * Queries the knowledge base by the lowercase key tag.
     */
    public static class HIF_SearchKnowledgeBase {
        //        根据标签查询知识库
        public static final String address = WEB_ADDRESS + "AnMQuestion!getInfoForTag.do";

        public class params {
            public static final String tag = "tag";
        }

    }

    /**
     * Sends the old and new password with UserID. Key strings keep their mixed case, for example
     * OldPassWord.
     */
    public static class HIF_ChangePassword {
        //        更改用户密码
        public static final String address = WEB_ADDRESS + "AnUsers!updateUserPWD.do";

        public class params {
            public static final String OldPassWord = "OldPassWord";
            public static final String NewPassWord = "NewPassWord";
            public static final String UserID = "UserID";
        }
    }

    /**
     * Submits an experience with Title, Content, SystemID and UserID. Its images go separately
     * through HIF_ExpSubmitImage.
     */
    public static class HIF_WriteExpSubmit {
        //        提交经验
        public static final String address = WEB_ADDRESS + "AnMQuestion!WriteExperience.do";

        public class params {
            public static final String Title = "Title";
            public static final String Content = "Content";
            public static final String SystemID = "SystemID";
            public static final String UserID = "UserID";
        }

    }

    /**
     * The image travels under the literal key imageFIle and its name under fileName.
     */
    public static class HIF_ExpSubmitImage {
        //        提交经验中的图片
        public static final String address = WEB_ADDRESS + "AnMQuestion!addImageFile.do";

        public class params {
            public static final String imageFIle = "imageFIle";
            public static final String fileName = "fileName";
        }

    }

    /**
     * Sends one key, searchkey, also used by getBKList.
     */
    public static class getSearchList {
        //        获取搜索列表
        public static final String address = WEB_ADDRESS + "DInterface!getSearchList.do";

        public class params {
            public static final String searchkey = "searchkey";
        }
    }

    /**
     * Its params class is empty, so the encyclopedia list request defines no fields.
     */
    public static class getEncyList {
        //        获取百科列表
        public static final String address = WEB_ADDRESS + "ClassInterface!getEncyList.do";

        public class params {

        }
    }

    /**
     * Combines searchkey with mode, page and typeID. The page key is page, not pageNO.
     */
    public static class getBKList {
        //        根据tag获取百科列表
        public static final String address = WEB_ADDRESS + "DInterface!getBKList.do";

        public class params {
            public static final String searchkey = "searchkey";
            public static final String mode = "mode";
            public static final String page = "page";
            public static final String typeID = "typeID";
        }
    }

    /**
     * Fetches the encyclopedia home list for one UserID.
     */
    public static class getBKIndexList {

        //        获取百科首页列表
        public static final String address = WEB_ADDRESS + "DInterface!getBKIndexList.do";

        public class params {
            public static final String UserID = "UserID";
        }

    }

    /**
     * Fetches notices for a UserID. NoticeID is a second key with no comment.
     */
    public static class HIF_GetNotice {
        //        获取用户通知
        public static final String address = WEB_ADDRESS + "AnMQuestion!getNewNoticeList.do";

        public class params {
            public static final String UserID = "UserID";
            public static final String NoticeID = "NoticeID";
        }
    }

    /**
     * Shares its path with AskInterface.answeragreeAddress, but names the ids answerID and
     * QuestionID where AskInterface.params uses MAID and MQID.
     */
    public static class HIF_UpAnswer {
        //        提交答案赞同
        public static final String address = WEB_ADDRESS + "AnMQuestion!MAnswerIsAgree.do";

        public class params {
            public static final String answerID = "answerID";
            public static final String QuestionID = "QuestionID";
        }
    }

    /**
     * Uses the same answerID and QuestionID pair as HIF_UpAnswer but posts to MAnswerIsBest.do,
     * which AskInterface also declares.
     */
    public static class HIF_SelectBestAnswer {
        //        提交最佳答案
        public static final String address = WEB_ADDRESS + "AnMQuestion!MAnswerIsBest.do";

        public class params {
            public static final String answerID = "answerID";
            public static final String QuestionID = "QuestionID";
        }
    }

    /**
     * Posts a comment on a question. It shares its path with AskInterface.addMAnswerAddress.
     */
    public static class HIF_SubmitQAComment {
        //        提交问答评论
        public static final String address = WEB_ADDRESS + "AnMQuestion!addMAnswer.do";

        public class params {
            public static final String QuestionID = "QuestionID";
            public static final String CommentText = "CommentText";
            public static final String UserID = "UserID";
        }
    }

    /**
     * Fetches every answer of one question by QuestionID.
     */
    public static class HIF_GetQAAnswer {
        //        获取一个问题的所有评论
        public static final String address = WEB_ADDRESS + "AnMQuestion!getQuestionTheAnswer.do";

        public class params {
            public static final String QuestionID = "QuestionID";
        }

    }

    /**
     * Takes ClassInfoID, which HIF_GetTopicStudyByID also sends.
     */
    public static class HIF_GetQAbyID {
        //        根据课程ID获得相应的问题
        public static final String address = WEB_ADDRESS + "AnMQuestion!getClassQuestion.do";

        public class params {
            public static final String ClassInfoID = "ClassInfoID";
        }


    }

    /**
     * Lists one user's questions by UserID.
     */
    public static class HIF_GetMyQA {
        //        获取我的问答列表
        public static final String address = WEB_ADDRESS + "AnMQuestion!getUserQuestion.do";

        public class params {
            public static final String UserID = "UserID";
        }
    }

    /**
     * Lists questions with UserID and QuestionID.
     */
    public static class HIF_GetAllQA {
        //        获取问答列表
        public static final String address = WEB_ADDRESS + "AnMQuestion!getAllQuestion.do";

        public class params {
            public static final String UserID = "UserID";
            public static final String QuestionID = "QuestionID";
        }
    }

    /**
     * Shares its path with AskInterface.addMQuestionAddress and sends UserID and Question.
     */
    public static class HIF_SubmitQuestion {
        //        添加问题
        public static final String address = WEB_ADDRESS + "AnMQuestion!addMQuestion.do";

        public class params {
            public static final String UserID = "UserID";
            public static final String Question = "Question";
        }
    }

    /**
     * Shares the ExamPaperID key with HIF_GetRealExamDetail2. It adds jplid, the two time keys and
     * AnswerJson, and posts to the method with the 2 suffix.
     */
    public static class HIF_SubmitRealExamResult {
        //        提交真题考试结果
        public static final String address = WEB_ADDRESS + "AnExamPaper!ExamPaperResult2.do";

        public class params {
            public static final String jplid = "jplid";
            public static final String ExamPaperID = "ExamPaperID";
            public static final String StartTime = "StartTime";
            public static final String EndTime = "EndTime";
            public static final String AnswerJson = "AnswerJson";
        }

    }

    /**
     * Fetches online interaction questions by refid.
     */
    public static class GetClassInteractionInfo {
        //        获取在线互动题
        public static final String address = WEB_ADDRESS + "DInterface!getClassInteractionInfo.do";

        public class params {
            public static final String refid = "refid";
        }
    }

    /**
     * Differs from HIF_GetRealExamDetail only by the 2 suffix on its method name; the key is the
     * same.
     */
    public static class HIF_GetRealExamDetail2 {
        //        获取真题内容
        public static final String address = WEB_ADDRESS + "AnExamPaper!getExamPaperInfo2.do";

        public class params {
            public static final String ExamPaperID = "ExamPaperID";
        }
    }

    public static class HIF_GetRealExamDetail {
        //        获取真题内容
        public static final String address = WEB_ADDRESS + "AnExamPaper!getExamPaperInfo.do";

        public class params {
            public static final String ExamPaperID = "ExamPaperID";
        }
    }

    /**
     * Pages the real-exam list by UserID and pageNO.
     */
    public static class ExamPaperList {
        //        获取真题列表
        public static final String address = WEB_ADDRESS + "LCInterface!ExamPaperList.do";

        public class params {
            public static final String UserID = "UserID";
            public static final String pageNO = "pageNO";
        }
    }

    /**
     * Fetches courses for a course class, sending both CourseClassID and CourseID.
     */
    public static class HIF_GetClassCourse {
        //        获取课赛相关课程
        public static final String address = WEB_ADDRESS + "AnCourseWare!getClassCWareListInfo.do";

        public class params {
            public static final String CourseClassID = "CourseClassID";
            public static final String CourseID = "CourseID";

        }
    }

    /**
     * Fetches pushed courses for a UserID.
     */
    public static class HIF_GetPushCourse {
        //        获取推荐的课程
        public static final String address = WEB_ADDRESS + "AnCourseWare!getPushCWareListInfo.do";

        public class params {
            public static final String UserID = "UserID";
        }
    }

    public static class HIF_GetSystemStruct {
        //        获取专题内容
        public static final String address = WEB_ADDRESS + "AnCourseWare!getAnSpecialTypes.do";

        public class params {
            public static final String UserID = "UserID";
        }
    }

    /**
     * Counts the students attached to one topic, given as topicID.
     */
    public static class HIF_GetTopicStudents {
        //        课赛按教材附带的学员数量
        public static final String address = WEB_ADDRESS + "AnCourseWare!AnSpecialUser.do";

        public class params {
            public static final String topicID = "topicID";
        }
    }

    /**
     * Posts a topic comment with the same four-key shape as HIF_SubmitComment, but keys the target
     * by topicID instead of CourseID.
     */
    public static class HIF_SubmitTopicComment {
        //        提交课赛评论
        public static final String address = WEB_ADDRESS + "AnCourseWare!addAnSComment.do";

        public class params {
            public static final String topicID = "topicID";
            public static final String UserID = "UserID";
            public static final String CommentText = "CommentText";
            public static final String UserHeadImg = "UserHeadImg";
        }
    }

    /**
     * Lists topic comments by topicID. AnscommentID has no comment on its use.
     */
    public static class HIF_GetTopicComment {
        //        获取课赛所有的评论
        public static final String address = WEB_ADDRESS + "AnCourseWare!AnSCommentList.do";

        public class params {
            public static final String AnscommentID = "AnscommentID";
            public static final String topicID = "topicID";
        }
    }

    /**
     * Fetches one topic's content by topicID.
     */
    public static class HIF_GetTopicDetail {
        //        获取课赛内容
        public static final String address = WEB_ADDRESS + "AnCourseWare!getSpecialDetail.do";

        public class params {
            public static final String topicID = "topicID";
        }
    }

    /**
     * Leaves a topic by asid. The reply maps to the result class below.
     */
    public static class HIF_QuitTopicStudy {
        //        退出课赛
        public static final String address = WEB_ADDRESS + "AnCourseWare!deleteUserForSpecial.do";

        public class params {
            public static final String asid = "asid";
        }

        /**
         * Reply holder with an int status and a String reason. As a non-static inner class, each
         * instance belongs to an instance of the enclosing endpoint class. The same shape repeats
         * in many endpoints below.
         */
        public class result {
            public int result;

            public int getResult() {
                return result;
            }

            public void setResult(int result) {
                this.result = result;
            }

            public String reason;

            public String getReason() {
                return reason;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }
        }
    }

    /**
     * Mirrors HIF_QuitTopicStudy with the same asid key and reply shape, but its path adds the
     * user instead of deleting them.
     */
    public static class HIF_JoinTopicStudy {
        //        #加入课程
        public static final String address = WEB_ADDRESS + "AnCourseWare!addUserForSpecial.do";

        public class params {
            public static final String asid = "asid";
        }

        /**
         * Has the same int result and String reason shape as HIF_QuitTopicStudy.result.
         */
        public class result {
            public int result;

            public int getResult() {
                return result;
            }

            public void setResult(int result) {
                this.result = result;
            }

            public String reason;

            public String getReason() {
                return reason;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }
        }
    }

    /**
     * Sends ClassInfoID together with UserID.
     */
    public static class HIF_GetTopicStudyByID {
        //    获取专题内容
        public static final String address = WEB_ADDRESS + "AnCourseWare!getAnSpecialListForTypes.do";

        public class params {
            public static final String ClassInfoID = "ClassInfoID";
            public static final String UserID = "UserID";
        }
    }

    /**
     * Lists the topics of one UserID.
     */
    public static class HIF_GetMyTopicStudy {
        //        获取我的课赛
        public static final String address = WEB_ADDRESS + "AnCourseWare!getSpecialListForUser.do";

        public class params {
            public static final String UserID = "UserID";
        }

    }

    /**
     * Posts a comment on a discussion post: asid names the post and asccontent the text.
     */
    public static class CInterface_SubmitComment {
        //        交流发布评论
        public static final String address = WEB_ADDRESS + "CInterface!Add_Comment.do";

        public class params {
            public static final String asid = "asid";//问答id
            public static final String asccontent = "asccontent";//评论内容
        }
    }

    /**
     * Pages a post's comments by asid and pageNO.
     */
    public static class CInterface_comment {
        //        评论列表
        public static final String address = WEB_ADDRESS + "CInterface!query_CommentList.do";

        public class params {
            public static final String pageNO = "pageNO";//第几页
            public static final String asid = "asid";//帖子id
        }

    }

    /**
     * Adds pageSize to the asid and pageNO keys of CInterface_comment.
     */
    public static class CInterface_discussion {
        //        舆情云专题右下方
        public static final String address = WEB_ADDRESS + "CInterface!Discussion_Cware.do";

        public class params {
            public static final String pageNO = "pageNO";//第几页
            public static final String pageSize = "pageSize";//每页条数
            public static final String asid = "asid";//帖子id
        }

    }

    /**
     * Fetches one post by the uppercase key ID.
     */
    public static class CInterface_details {
        //        交流区详情
        public static final String address = WEB_ADDRESS + "CInterface!CMT_Detail.do";

        public class params {
            public static final String ID = "ID";//帖子Id
        }
    }

    /**
     * Pages the list of people who liked a post.
     */
    public static class CInterface_CMTPperson {
        //        点赞人列表
        public static final String address = WEB_ADDRESS + "CInterface!CMTPerson_List.do";

        public class params {
            public static final String asid = "asid";//帖子Id
            public static final String pageNO = "pageNO";//第几页
            public static final String pageSize = "pageSize";//每页条数
        }
    }

    /**
     * Its params class is empty. The tree it returns supplies the TypeId sent to CInterface2.
     */
    public static class CInterface_class {
        //        主界面左刘树形图
        public static final String address = WEB_ADDRESS + "CInterface!queryTree.do";

        public class params {
        }
    }

    /**
     * For example, typeMode 1 with a TypeId from the tree sorts that branch's posts by popularity.
     * Page size goes under pageCount, not pageSize.
     */
    public static class CInterface2 {
        //        交流区主界面
        public static final String address = WEB_ADDRESS + "CInterface!CMT_List.do";

        public class params {
            public static final String userID = "userID";//用户id
            public static final String typeMode = "typeMode";//0：時間排序 1：熱度排序
            public static final String topicID = "topicID";//答疑区ID
            public static final String pageNO = "pageNO";//首頁
            public static final String pageCount = "pageCount";//每頁筆數
            public static final String TypeId = "TypeId";//左邊樹形點選得ID
        }

    }

    /**
     * Uses the same userID, topicID, pageNO and pageCount keys as CInterface2, without typeMode
     * and TypeId.
     */
    public static class CInterface {
        //        话题区
        public static final String address = WEB_ADDRESS + "CInterface!MyCMT_List.do";

        public class params {
            public static final String userID = "userID";//用户id
            public static final String topicID = "topicID";//答疑区ID
            public static final String pageNO = "pageNO";//首頁
            public static final String pageCount = "pageCount";//每頁筆數
        }

    }

    /**
     * Lists topics using userID and topicID.
     */
    public static class HIF_GetTopicStudy {
        //        课赛列表
        public static final String address = WEB_ADDRESS + "AnCourseWare!getSpecialList.do";

        public class params {
            public static final String userID = "userID";//用户id
            public static final String topicID = "topicID";//答疑区ID
        }

    }

    /**
     * Declares no params class, so the request defines no fields here.
     */
    public static class HIF_GetCourseClassInfo {
        //        获取课程的学科信息
        public static final String address = WEB_ADDRESS + "AnCourseWare!getAllCWareInfo.do";

    }

    /**
     * Shares its path with NewestCourse but declares only CourseID.
     */
    public static class HIF_GetCourseAll {
        //        根据课程分类获取课程
        public static final String address = WEB_ADDRESS + "AnCourseWare!getCWareListInfo.do";

        public class params {
            public static final String CourseID = "CourseID";
        }

    }

    /**
     * Sends the installed VersionNum and ApkName. The reply maps to result: an int IsLatest plus
     * url and UpdateContent text.
     */
    public static class HIF_checkUpdate {
        //        请求检查更新
        public static final String address = WEB_ADDRESS + "AnCourseWare!getMobileVersionNum.do";

        public class params {
            public static final String VersionNum = "VersionNum";
            public static final String ApkName = "ApkName";
        }

        /**
         * Reply holder whose field names start with a capital except url, so a parser matching
         * names exactly needs the reply keys in that same case.
         */
        public class result {
            public String getUrl() {
                return url;
            }

            public String url;

            public void setUrl(String url) {
                this.url = url;
            }

            public int IsLatest;

            public int getIsLatest() {
                return IsLatest;
            }

            /**
             * The assignment needs no "this." because the parameter isLatest differs in case from
             * the field IsLatest, so it does not shadow the field.
             */
            public void setIsLatest(int isLatest) {
                IsLatest = isLatest;
            }

            public String UpdateContent;

            public String getUpdateContent() {
                return UpdateContent;
            }

            public void setUpdateContent(String updateContent) {
                UpdateContent = updateContent;
            }
        }
    }

    /**
     * Declares the same twelve keys and reply shape as HIF_SetPersnalInfo, but posts to
     * updateUsersPhoto.do instead of updateUsers.do.
     */
    public static class HIF_updateUsersInfo {
        //        更新用户信息
        public static final String address = WEB_ADDRESS + "AnUsers!updateUsersPhoto.do";

        public class params {
            public static final String userID = "userID";
            public static final String UserAcount = "UserAcount";
            public static final String mobile = "mobile";
            public static final String phone = "phone";
            public static final String Company = "Company";
            public static final String department = "department";
            public static final String officeaddress = "officeaddress";
            public static final String post = "post";
            public static final String gender = "gender";
            public static final String email = "email";
            public static final String jifen = "jifen";
            public static final String headUrl = "headUrl";
        }

        /**
         * Has the same int result and String reason shape as the other reply holders.
         */
        public class result {
            public int result;

            public int getResult() {
                return result;
            }

            public void setResult(int result) {
                this.result = result;
            }

            public String reason;

            public String getReason() {
                return reason;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }
        }
    }

    /**
     * Sets the user profile. jifen and headUrl travel with the contact and job fields in one
     * request.
     */
    public static class HIF_SetPersnalInfo {
        //        设置用户信息
        public static final String address = WEB_ADDRESS + "AnUsers!updateUsers.do";

        public class params {
            public static final String userID = "userID";
            public static final String UserAcount = "UserAcount";
            public static final String mobile = "mobile";
            public static final String phone = "phone";
            public static final String Company = "Company";
            public static final String department = "department";
            public static final String officeaddress = "officeaddress";
            public static final String post = "post";
            public static final String gender = "gender";
            public static final String email = "email";
            public static final String jifen = "jifen";
            public static final String headUrl = "headUrl";
        }

        /**
         * Has the same int result and String reason shape as the other reply holders.
         */
        public class result {
            public int result;

            public int getResult() {
                return result;
            }

            public void setResult(int result) {
                this.result = result;
            }

            public String reason;

            public String getReason() {
                return reason;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }
        }

    }

    /**
     * Fetches the yearly learning time for a UserID.
     */
    public static class getYearLearnTime {
        //        获取年度学习时长
        public static final String address = WEB_ADDRESS + "DInterface!getYearLearnTime.do";

        public class params {
            public static final String UserID = "UserID";//用户Id
        }
    }

    /**
     * Fetches a user's profile by UserID.
     */
    public static class HIF_GetPersnalInfo {
        //        获取用户信息
        public static final String address = WEB_ADDRESS + "AnUsers!getUsersInfo.do";

        public class params {
            public static final String UserID = "UserID";//用户Id
        }
    }

    /**
     * The 2-suffixed exam endpoints key the exam by Tcid, while the plain ones use ExamPaperID.
     */
    public static class HIF_GetExamType2 {
        //        获取考试类型
        public static final String address = WEB_ADDRESS + "LCInterface!Topic_Info2.do";

        public class params {
            public static final String Tcid = "Tcid";//考试Id
        }
    }

    public static class HIF_GetExamType {
        //        获取考试类型
        public static final String address = WEB_ADDRESS + "LCInterface!Topic_Info.do";

        public class params {
            public static final String ExamPaperID = "ExamPaperID";//考试Id
        }
    }

    /**
     * Pages the exam content by Tcid, with pageNO and pageSize.
     */
    public static class HIF_GetExamDetail2 {
        //        获取考试内容2
        public static final String address = WEB_ADDRESS + "LCInterface!Topic_InfoList2.do";

        public class params {
            public static final String Tcid = "Tcid";//考试Id
            public static final String pageNO = "pageNO";//当前页码
            public static final String pageSize = "pageSize";//条目数目
        }
    }

    /**
     * Same paging as HIF_GetExamDetail2, but keys the exam by ExamPaperID.
     */
    public static class HIF_GetExamDetail {
        //        获取考试内容
        public static final String address = WEB_ADDRESS + "LCInterface!Topic_InfoList.do";

        public class params {
            public static final String ExamPaperID = "ExamPaperID";//考试Id
            public static final String pageNO = "pageNO";//当前页码
            public static final String pageSize = "pageSize";//条目数目
        }
    }

    /**
     * ExamPaperID carries a mode code here (0, 2 or 5, per its comment), not a paper id. For
     * example, ExamPaperID 5 asks for online-surf surveys.
     */
    public static class HIF_GetExamList {
        //        获取考试列表
        public static final String address = WEB_ADDRESS + "LCInterface!Practice_List.do";

        public class params {
            //            模拟考试：0、在线冲浪：2、在线冲浪调查:5
            public static final String ExamPaperID = "ExamPaperID";
            //            用户ID
            public static final String UserID = "UserID";
        }
    }

    /**
     * The constants RefCode and RefID send the lowercase strings refcode and refid. Those strings,
     * not the constant names, are what the server receives.
     */
    public static class HIF_SubmitVote {
        //        调查问卷提交
        public static final String address = WEB_ADDRESS + "AnExamPaper!PaperQueryLog.do";

        public class params {
            public static final String VotePaperID = "VotePaperID";
            public static final String AnswerJson = "AnswerJson";
            public static final String RefCode = "refcode";
            public static final String RefID = "refid";
        }

        /**
         * Has the same int result and String reason shape as the other reply holders.
         */
        public class result {
            public int result;

            public int getResult() {
                return result;
            }

            public void setResult(int result) {
                this.result = result;
            }

            public String reason;

            public String getReason() {
                return reason;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }
        }
    }

    /**
     * Checks collection state by cmsid.
     */
    public static class iscollection {
        //        是否已收藏
        public static final String address = WEB_ADDRESS + "DInterface!iscollection.do";

        public class params {
            public static final String cmsid = "cmsid";
        }
    }

    /**
     * Fetches a questionnaire by record id refid, with refcode giving its state.
     */
    public static class getPaperQueryInfo3 {
        //        获取调查问卷内容3
        public static final String address = WEB_ADDRESS + "AnExamPaper!getPaperQueryInfo3.do";

        public class params {
            public static final String refid = "refid";//记录id
            public static final String refcode = "refcode";//状态
        }
    }

    /**
     * For example, refmode 2 with a student record id in refid fetches a supervisor exam.
     */
    public static class getTaskExamInfo2 {
        //        获取考试内容2
        public static final String address = WEB_ADDRESS + "AnExamPaper!getTaskExamInfo2.do";

        public class params {
            public static final String refmode = "refmode";//全媒体：0；在线党校：1；监督员：2
            public static final String refid = "refid";//学员记录ID
        }
    }

    /**
     * Fetches a questionnaire directly by ExamPaperID.
     */
    public static class getPaperQueryInfo2 {
        //        获取调查问卷内容2
        public static final String address = WEB_ADDRESS + "AnExamPaper!getPaperQueryInfo2.do";

        public class params {
            public static final String ExamPaperID = "ExamPaperID";//调查问卷ID
        }
    }

    /**
     * Fetches one live course by CourseID.
     */
    public static class getCWInfo {
        //        直播
        public static final String address = WEB_ADDRESS + "DInterface!getCWInfo.do";

        public class params {
            public static final String CourseID = "CourseID";
        }
    }

    /**
     * Fetches live messages for a date sent under the key date.
     */
    public static class getdxMsgList {
        //        直播
        public static final String address = WEB_ADDRESS + "DInterface!getdxMsgList.do";

        public class params {
            public static final String date = "date";
        }

    }

    /**
     * mode selects the question mode for the questionnaire named by VotePaperID.
     */
    public static class HIF_GetVoteDetail {
        //        获取调查问卷内容
        public static final String address = WEB_ADDRESS + "AnExamPaper!getPaperQueryInfo.do";

        public class params {
            public static final String VotePaperID = "VotePaperID";//调查问卷ID
            public static final String mode = "mode";//提问模式
        }
    }

    /**
     * For example, refcode 1 lists the online party school questionnaires for the UserID.
     */
    public static class HIF_GetVoteList {
        //        获取问卷列表
        public static final String address = WEB_ADDRESS + "AnExamPaper!getPaperQuery.do";

        public class params {
            public static final String UserID = "UserID";//用戶ID
            public static final String VotePaperID = "VotePaperID";//問卷ID
            public static final String refcode = "refcode";//冲浪0	在线党校1
        }
    }

    /**
     * Uploads study time as a list serialized under StudyTimeJson.
     */
    public static class HIF_RecodeStudyTime {
        //        上传学习到的时间
        public static final String address = WEB_ADDRESS + "AnCourseWare!AddStudyTimes.do";

        public class params {
            public static final String UserID = "UserID";//用戶ID
            public static final String StudyTimeJson = "StudyTimeJson";//课程的时间列表
        }

        /**
         * Has the same int result and String reason shape as the other reply holders.
         */
        public class result {
            public int result;

            public int getResult() {
                return result;
            }

            public void setResult(int result) {
                this.result = result;
            }

            public String reason;

            public String getReason() {
                return reason;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }
        }
    }

    /**
     * The constant CourseStudyTimes sends the key string CourseStudyJson.
     */
    public static class HIF_RecodeCourseStudyTimes {
        //        上传课程的学习时常
        public static final String address = WEB_ADDRESS + "AnCourseWare!AddCourseStudyTimes.do";

        public class params {
            public static final String UserID = "UserID";//用戶ID
            public static final String CourseStudyTimes = "CourseStudyJson";//课程的时间列表
        }

        /**
         * Has the same int result and String reason shape as the other reply holders.
         */
        public class result {
            public int result;

            public int getResult() {
                return result;
            }

            public void setResult(int result) {
                this.result = result;
            }

            public String reason;

            public String getReason() {
                return reason;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }
        }
    }

    /**
     * Increments a course's viewer count, using tcid and cwid.
     */
    public static class Add_StudyPersonNum {
        //        增加课程的观看人数
        public static final String address = WEB_ADDRESS + "MInterface!Add_StudyPersonNum.do";

        public class params {
            public static final String tcid = "tcid";
            public static final String cwid = "cwid";
        }
    }

    /**
     * Pages the collection list. typeID carries the course mode, and bimgs has no comment.
     */
    public static class DX_CollectionList {
        //        获取收藏列表
        public static final String address = WEB_ADDRESS + "DInterface!DX_CollectionList.do";

        public class params {
            public static final String UserID = "UserID";//用户ID
            public static final String pageNO = "pageNO";//页数
            public static final String pageSize = "pageSize";//条数
            public static final String typeID = "typeID";//课程Mode

            public static final String bimgs = "bimgs";
        }
    }

    /**
     * Lists favourite courses for a UserID.
     */
    public static class HIF_GetFavoriteCourse {
        //        获取收藏列表
        public static final String address = WEB_ADDRESS + "AnCourseWare!CWareCollectionInfo.do";

        public class params {
            public static final String UserID = "UserID";//用户ID
        }
    }

    /**
     * Removes a favourite. The course type goes under CourseType, while HIF_FavoriteCourse sends
     * it under typeMode.
     */
    public static class HIF_DeleteFavoriteCourse {
        //        取消收藏课程
        public static final String address = WEB_ADDRESS + "AnCourseWare!DeleteCWareCollection.do";

        public class params {
            public static final String UserID = "UserID";//用户ID
            public static final String CourseID = "CourseID";//课程ID
            public static final String CourseType = "CourseType";//课程类型
        }

        /**
         * Has the same int result and String reason shape as the other reply holders.
         */
        public class result {
            public int result;

            public int getResult() {
                return result;
            }

            public void setResult(int result) {
                this.result = result;
            }

            public String reason;

            public String getReason() {
                return reason;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }
        }
    }

    /**
     * Adds a favourite; it is the add counterpart of HIF_DeleteFavoriteCourse with a different
     * type key.
     */
    public static class HIF_FavoriteCourse {
        //        收藏课程
        public static final String address = WEB_ADDRESS + "AnCourseWare!CWareCollection.do";

        public class params {
            public static final String CourseID = "CourseID";//课程ID
            public static final String UserID = "UserID";//用户ID
            public static final String typeMode = "typeMode";//课程类型
        }

        /**
         * Has the same int result and String reason shape as the other reply holders.
         */
        public class result {
            public int result;

            public int getResult() {
                return result;
            }

            public void setResult(int result) {
                this.result = result;
            }

            public String reason;

            public String getReason() {
                return reason;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }
        }
    }

    /**
     * Fetches courses by Tag for a UserID.
     */
    public static class HIF_GetCourseByTag {
        //        根据Tag获取课程信息
        public static final String address = WEB_ADDRESS + "AnCourseWare!CWareInfoWithTag.do";

        public class params {
            public static final String Tag = "Tag";//标签
            public static final String UserID = "UserID";//用户ID
        }
    }

    public static class HIF_GetTag {
        //        获取课件的标签
        public static final String address = WEB_ADDRESS + "AnCourseWare!KnowledgeTegs.do";
    }

    /**
     * Posts a course comment with the user's avatar link under UserHeadImg.
     */
    public static class HIF_SubmitComment {
        //        提交评论
        public static final String address = WEB_ADDRESS + "AnCourseWare!AddCWareComment.do";

        public class params {
            public static final String CourseID = "CourseID";//课程ID
            public static final String UserID = "UserID";//用户ID
            public static final String CommentText = "CommentText";//评论内容
            public static final String UserHeadImg = "UserHeadImg";//用户头像链接
        }

        /**
         * Has the same int result and String reason shape as the other reply holders.
         */
        public class result {
            public int result;

            public int getResult() {
                return result;
            }

            public void setResult(int result) {
                this.result = result;
            }

            public String reason;

            public String getReason() {
                return reason;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }
        }
    }

    /**
     * Declares both cwareId and CourseID as course keys.
     */
    public static class HIF_GetCoumment {
        //        获取课程评论
        public static final String address = WEB_ADDRESS + "AnCourseWare!CWareCommentList.do";

        public class params {

            public static final String cwareId = "cwareId";
            public static final String CourseID = "CourseID";
        }
    }

    //        获取课程列表
    public static class HIF_GetCourse {
        /**
         * The constant CourseClass sends the key string CourseClassID.
         */
        public static final String address = WEB_ADDRESS + "AnCourseWare!CWareInfo.do";

        public class params {
            public static final String CourseID = "CourseID";
            public static final String CourseClass = "CourseClassID";
            public static final String CourseType = "CourseType";
        }
    }

    /**
     * Lists subcategory codes and names for one CourseType.
     */
    public static class DXTypes {
        //        根据大类别获取所有子类别编码/名称
        public static final String address = WEB_ADDRESS + "AnCourseWare!DXTypes.do";

        public class params {
            public static final String CourseType = "CourseType";
        }
    }

    //    根据课程分类获取二级分类
    public static class HIF_GetCourseClass {
        /**
         * Shares the CourseType key with DXTypes but calls CWareTypes.do.
         */
        public static final String address = WEB_ADDRESS + "AnCourseWare!CWareTypes.do";

        public class params {
            public static final String CourseType = "CourseType";
        }
    }

    //    寻找密码
    public static class HIF_FindPassWord {
        /**
         * Recovers a password using UserName, Email and PhoneNum.
         */
        public static final String address = WEB_ADDRESS + "AnUsers!createMUserPWD.do";

        public class params {
            public static final String UserName = "UserName";
            public static final String Email = "Email";
            public static final String PhoneNum = "PhoneNum";
        }

        /**
         * Has the same int result and String reason shape as the other reply holders.
         */
        public class result {
            public int result;

            public int getResult() {
                return result;
            }

            public void setResult(int result) {
                this.result = result;
            }

            public String reason;

            public String getReason() {
                return reason;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }
        }
    }

    /**
     * Reports a user info error with UserName and PhoneNum.
     */
    public static class HIF_SubmitUserInfoError {
        public static final String address = WEB_ADDRESS + "AnUsers!createMUserFail.do";

        public class params {
            public static final String UserName = "UserName";
            public static final String PhoneNum = "PhoneNum";
        }

        /**
         * Has the same int result and String reason shape as the other reply holders.
         */
        public class result {
            public int result;

            public int getResult() {
                return result;
            }

            public void setResult(int result) {
                this.result = result;
            }

            public String reason;

            public String getReason() {
                return reason;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }
        }
    }

    /**
     * Sends typeID and UserName after registration.
     */
    public static class HIF_ConfirmUserInfo {
        //        提交注册信息后获取用户类别
        public static final String address = WEB_ADDRESS + "AnUsers!createMUser.do";

        public class params {

            public static final String typeID = "typeID";
            public static final String UserName = "UserName";
        }

        /**
         * Has the same int result and String reason shape as the other reply holders.
         */
        public class result {
            public int result;

            public int getResult() {
                return result;
            }

            public void setResult(int result) {
                this.result = result;
            }

            public String reason;

            public String getReason() {
                return reason;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }

        }
    }

    /**
     * Both addresses are plain static fields, not final, so code can reassign them at run time.
     * They still take their first value from WEB_ADDRESS when this class initializes.
     */
    public static class Registert {
        //    判断账号是否可用
        public static String isaccount = WEB_ADDRESS + "UserTInterface!UserNameCheck.do";
        //        用戶注冊
        public static String address = WEB_ADDRESS + "UserTInterface!On_lineRegister.do";

        public class params {
            //            账号
            public static final String userName = "userName";
            //            密码
            public static final String pwd = "pwd";
            //            性别      男 1    女0
            public static final String sex = "sex";
            //            真是名字
            public static final String userAlias = "userAlias";
        }
    }

    /**
     * Its address is also non-final. The registration sends UserName, PWD, UserAlias and CardID.
     */
    public static class HIF_RegistNewAccount {
        //        注册新用户
        public static String address = WEB_ADDRESS + "AnUsers!checkUsers.do";

        public class params {
            public static final String UserName = "UserName";
            public static final String PWD = "PWD";
            public static final String UserAlias = "UserAlias";
            public static final String CardID = "CardID";
        }

        /**
         * Unlike the other result classes, it holds only a key name, checUser, as a compile-time
         * constant rather than reply fields.
         */
        public class result {
            public static final String checUser = "checUser";
        }
    }

    //    登录
    public static class HIF_Login {
        /**
         * Login with UserName and PWD. The reply shape is the result class below.
         */
        public static final String address = WEB_ADDRESS + "AnUsers!loginUsers.do";

        public class params {
            public static final String UserName = "UserName";
            public static final String PWD = "PWD";
        }

        /**
         * Login reply holding a result code, reason, first-login flag, user record, NeedChangePWD
         * text and two tokens. NeedChangePWD, token and refreshtoken have no accessors and are
         * read through their public fields.
         */
        public class result {
            public int result;

            public int getResult() {
                return result;
            }

            public String NeedChangePWD;
            public String reason;
            public int ifFirstLogin;
            /**
             * Typed as DS_MyInfo, the one import this file uses.
             */
            public DS_MyInfo userInfo;
            public String token;
            /**
             * Commented nowhere here, but RefushJWT's token key is described as the long refresh
             * token.
             */
            public String refreshtoken;

            public int getIfFirstLogin() {
                return ifFirstLogin;
            }

            public void setIfFirstLogin(int ifFirstLogin) {
                this.ifFirstLogin = ifFirstLogin;
            }

            public void setResult(int result) {
                this.result = result;
            }

            public String getReason() {
                return reason;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }

            public DS_MyInfo getUserInfo() {
                return userInfo;
            }

            public void setUserInfo(DS_MyInfo userInfo) {
                this.userInfo = userInfo;
            }

        }
    }
}
