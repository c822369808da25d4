/*
 * Part of the stand-in backend (see Backend): the actions of the personal centre, messages,
 * footprint and search — password change, system notices, study-record pages, the profile and its
 * head photo, followed keywords, study hours, certificates, the keyword cloud and knowledge search,
 * the message centre and the lookups that open a message's target — and the message socket
 * (MessageSocket). Seed data: personal.json; its users join the users table, its profiles complete
 * every user's row (read back by StartActions' getUsersInfo).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import static standin.Backend.obj;

public class PersonalActions {

    /** The message socket of the running stand-in. */
    public static MessageSocket messages;

    static void register(final Backend b) {
        for (JsonElement e : b.table("personalUsers"))
            b.table("users").add(e);
        for (JsonElement e : b.table("users"))
            completeProfile(b, e.getAsJsonObject());

        b.on("AnUsers!updateUserPWD.do", p -> {
            JsonObject u = b.user(p);
            if (u == null)
                return obj("result", "0", "reason", "用户不存在");
            if (!u.get("password").getAsString().equals(p.get("OldPassWord")))
                return obj("result", "0", "reason", "原密码错误");
            u.addProperty("password", p.get("NewPassWord"));
            u.addProperty("NeedChangePWD", "0");
            return obj("result", "1", "reason", "");
        });

        b.on("AnMQuestion!getNewNoticeList.do", p -> {
            int after = p.get("NoticeID") == null ? 0 : Integer.parseInt(p.get("NoticeID"));
            JsonArray out = new JsonArray();
            for (JsonElement e : b.table("personalNotices"))
                if (e.getAsJsonObject().get("noticeID").getAsInt() > after)
                    out.add(e);
            return reversed(out);
        });

        // The study-record pages the web view shows (…Log.do?UserID=).
        b.on("AnCWareLog.do", p -> {
            StringBuilder rows = new StringBuilder();
            for (JsonElement e : b.where("personalLearnStats", "userID", p.get("UserID"))) {
                JsonObject s = e.getAsJsonObject();
                rows.append(row(s.get("courseName").getAsString(), s.get("classHour").getAsString() + " 学时",
                        date(s)));
            }
            return page("课件学习记录", rows);
        });
        b.on("AnTopicLog.do", p -> {
            StringBuilder rows = new StringBuilder();
            for (JsonElement e : b.where("personalTopicLogs", "userID", p.get("UserID"))) {
                JsonObject s = e.getAsJsonObject();
                rows.append(row(s.get("name").getAsString(),
                        "答对 " + s.get("right").getAsInt() + " / " + s.get("count").getAsInt(), s.get("date").getAsString()));
            }
            return page("题库练习记录", rows);
        });
        b.on("AnExamLog.do", p -> {
            StringBuilder rows = new StringBuilder();
            for (JsonElement e : b.where("personalExamLogs", "userID", p.get("UserID"))) {
                JsonObject s = e.getAsJsonObject();
                rows.append(row(s.get("name").getAsString(), s.get("score").getAsInt() + " 分", s.get("date").getAsString()));
            }
            return page("考试记录", rows);
        });

        b.on("AnUsers!updateUsers.do", p -> {
            JsonObject u = b.user(p);
            if (u == null)
                return obj("result", 0, "reason", "用户不存在");
            for (String f : new String[] {"mobile", "phone", "officeaddress", "email"})
                if (p.get(f) != null)
                    u.addProperty(f, safe(p.get(f)));
            if (p.get("headUrl") != null)
                keepPhoto(u, p.get("headUrl"), "upl-");
            return obj("result", 1, "reason", "");
        });
        photos(b, "users", "upl-");

        b.on("UInterface!query_KWord.do", p -> obj("data", obj("items", b.table("personalKeywords"))));
        b.on("UInterface!save_KWord.do", p -> {
            JsonObject u = b.user(p);
            if (u == null)
                return obj("result", "0", "reason", "用户不存在");
            JsonArray ids = new JsonArray();
            for (String id : (p.get("kwid") == null ? "" : p.get("kwid")).split(","))
                if (!id.trim().isEmpty())
                    ids.add(Integer.parseInt(id.trim()));
            b.find("personalProfiles", "userID", u.get("userID").getAsString()).add("kwids", ids);
            completeProfile(b, u);
            return obj("result", "1", "reason", "");
        });

        b.on("DInterface!getYearLearnList.do", p -> {
            List<String> years = new ArrayList<String>();
            for (JsonElement e : b.where("personalLearnStats", "userID", uid(p)))
                if (!years.contains(year(e.getAsJsonObject())))
                    years.add(year(e.getAsJsonObject()));
            years.sort(java.util.Collections.reverseOrder());
            JsonArray out = new JsonArray();
            for (String y : years)
                out.add(obj("year", y));
            return obj("result", 1, "data", obj("lYear", out));
        });
        // learntype 1 = all, 2 = required, 3 = self-study.
        b.on("DInterface!getLearnStatisticList.do", p -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : b.where("personalLearnStats", "userID", uid(p))) {
                JsonObject s = e.getAsJsonObject();
                if (!year(s).equals(p.get("year")))
                    continue;
                if (!"1".equals(p.get("learntype")) && !s.get("learntype").getAsString().equals(p.get("learntype")))
                    continue;
                rows.add(obj("courseName", s.get("courseName"), "classHour", s.get("classHour"), "iocPath", s.get("iocPath"),
                        "getDate", date(s), "cwType", s.get("cwType")));
            }
            return obj("result", 1, "data", b.page(rows, p.get("pageNO"), p.get("pageSize"), 10));
        });

        b.on("MInterface!getCertificateList.do", p -> {
            String tag = p.get("tag");
            JsonArray rows = new JsonArray();
            for (JsonElement e : b.where("personalCertificates", "userID", uid(p)))
                if (tag == null || e.getAsJsonObject().get("certificatename").getAsString().contains(tag))
                    rows.add(e);
            return obj("result", 1, "data", b.page(rows, p.get("pageNO"), p.get("pageSize"), 10));
        });

        b.on("AnCourseWare!KnowledgeTegs.do", p -> obj("tag", b.table("personalTags")));
        b.on("AnMQuestion!getInfoForTag.do", p -> {
            String tag = p.get("tag") == null ? "" : p.get("tag");
            JsonArray out = new JsonArray();
            for (JsonElement e : b.table("personalKnowledge")) {
                JsonObject k = e.getAsJsonObject();
                if (k.get("brief").getAsString().contains(tag) || k.get("tags").getAsJsonArray().contains(new com.google.gson.JsonPrimitive(tag)))
                    out.add(k);
            }
            return out;
        });
        b.on("personal/share/301.html", p -> "<html><body><h3>班组安全管理经验分享</h3><p>班前会讲清危险点。</p></body></html>");
        b.on("personal/notice/71.html", p -> "<html><body><h3>三季度班级公告</h3><p>请按时参加班级学习。</p></body></html>");

        // The message centre: the user's messages published after "date", one list per type.
        b.on("DInterface!getdxMsgList.do", p -> {
            String after = p.get("date") == null ? "" : p.get("date");
            JsonObject out = new JsonObject();
            String newest = after;
            for (JsonElement e : b.where("personalMessages", "userID", uid(p))) {
                JsonObject m = e.getAsJsonObject();
                String d = m.get("datemodefy").getAsString();
                if (d.compareTo(after) <= 0)
                    continue;
                String type = m.get("refen").getAsString();
                if (!out.has(type))
                    out.add(type, new JsonArray());
                out.getAsJsonArray(type).add(m);
                out.addProperty("c_" + type, out.getAsJsonArray(type).size());
                if (d.compareTo(newest) > 0)
                    newest = d;
            }
            out.addProperty("datestr", newest);
            return out;
        });

        // What a message's target needs, by the message's refid.
        // (An exercise's questions come from the exam area's LCInterface!Topic_InfoList2.do.)
        // A questionnaire is one of the exam area's surveys, open while the user has not answered it.
        b.on("AnExamPaper!getPaperQueryInfo2.do", p -> {
            if (b.find("examSurveys", "VotePaperID", p.get("ExamPaperID")) == null)
                return obj("result", "0", "reason", "问卷不存在");
            for (JsonElement e : b.where("examSurveyAnswers", "paper", p.get("ExamPaperID")))
                if (e.getAsJsonObject().get("userID").getAsString().equals(uid(p)))
                    return obj("result", "0", "reason", "您已提交过该问卷");
            return obj("result", "1", "reason", "");
        });
        b.on("AnExamPaper!getTaskExamInfo2.do", p -> {
            for (JsonElement e : b.where("personalClassTests", "refid", p.get("refid")))
                if (e.getAsJsonObject().get("refmode").getAsString().equals(p.get("refmode")))
                    return obj("result", "1", "refid", p.get("refid"), "paperno", e.getAsJsonObject().get("paperno"), "reason", "");
            return obj("result", "0", "reason", "暂无测试");
        });
        b.on("AnExamPaper!getPaperQueryInfo3.do", p -> {
            for (JsonElement e : b.where("personalClassQuestionnaires", "refid", p.get("refid")))
                if (e.getAsJsonObject().get("refcode").getAsString().equals(p.get("refcode")))
                    return obj("result", "1", "pqid", e.getAsJsonObject().get("pqid"), "reason", "");
            return obj("result", "0", "reason", "暂无问卷");
        });
        b.on("DInterface!getClassInteractionInfo.do", p -> {
            JsonObject i = b.find("personalInteractions", "refid", p.get("refid"));
            if (i == null)
                return obj("result", "false", "reason", "暂无互动");
            return obj("result", "true", "data", obj("taskid", i.get("taskid"), "tiid", i.get("tiid"), "isteacher", i.get("isteacher")));
        });

        messages = new MessageSocket(b.sockets[2]);
    }

    /**
     * Publishes a message to a user: it joins the user's messages (the message centre lists it)
     * and goes out on the message socket as {"msg": …}. Returns how many connections got it.
     */
    public static int push(Backend b, JsonObject message) {
        b.table("personalMessages").add(message);
        return messages.send(message.get("userID").getAsString(), obj("msg", message).toString().replace("{base}", b.address()));
    }

    /** The fields the profile screen reads, from the user's profile; hours summed over this year's records. */
    static void completeProfile(Backend b, JsonObject u) {
        String id = u.get("userID").getAsString();
        JsonObject prof = b.find("personalProfiles", "userID", id);
        if (prof == null) {
            prof = obj("userID", u.get("userID"), "UserAlias", u.get("name"), "Company", "", "mobile", "", "phone", "",
                    "officeaddress", "", "remark", "", "kwids", new JsonArray());
            b.table("personalProfiles").add(prof);
        }
        for (String f : new String[] {"UserAlias", "Company", "mobile", "phone", "officeaddress", "remark"})
            if (!u.has(f))
                u.add(f, prof.get(f));
        JsonArray keys = new JsonArray();
        for (JsonElement k : prof.getAsJsonArray("kwids")) {
            JsonObject key = b.find("personalKeywords", "kwid", k.getAsString());
            if (key != null)
                keys.add(obj("KWID", key.get("kwid"), "KEYNAME", key.get("keyname")));
        }
        u.add("array", keys);
        double required = 0, self = 0;
        String thisYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        for (JsonElement e : b.where("personalLearnStats", "userID", id)) {
            JsonObject s = e.getAsJsonObject();
            if (!year(s).equals(thisYear))
                continue;
            if (s.get("learntype").getAsInt() == 2)
                required += s.get("classHour").getAsDouble();
            else
                self += s.get("classHour").getAsDouble();
        }
        u.addProperty("bxHour", hours(required));
        u.addProperty("selfHour", hours(self));
        u.addProperty("totalHour", hours(required + self));
    }

    /** Keeps an uploaded head photo for a row of a user (or a game player) and points its headUrl at it. */
    static String keepPhoto(JsonObject u, String file, String prefix) {
        u.addProperty("headFile", file);
        u.addProperty("headVersion", u.has("headVersion") ? u.get("headVersion").getAsInt() + 1 : 1);
        u.addProperty("headUrl", "{base}/img/" + prefix + u.get("userID").getAsString() + ".jpg?v=" + u.get("headVersion").getAsInt());
        return u.get("headUrl").getAsString();
    }

    /** Each user's head photo kept in table, as stored, at img/(prefix)(userID).jpg (the placeholder until one is uploaded). */
    static void photos(Backend b, String table, String prefix) {
        b.on("img/" + prefix, p -> {
            String id = p.get("action").substring(("img/" + prefix).length()).replace(".jpg", "");
            JsonObject u = b.find(table, "userID", id);
            return u != null && u.has("headFile") ? Files.readAllBytes(Paths.get(u.get("headFile").getAsString()))
                    : StartActions.png(p.get("action"));
        });
    }

    private static String uid(Map<String, String> p) {
        return p.get("userID") != null ? p.get("userID") : p.get("UserID");
    }

    private static String year(JsonObject stat) {
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - stat.get("yearsAgo").getAsInt());
    }

    private static String date(JsonObject stat) {
        return year(stat) + "-" + stat.get("date").getAsString();
    }

    private static String hours(double h) {
        return h == Math.floor(h) ? String.valueOf((long) h) : String.valueOf(h);
    }

    /** Posted text as the app reads it back (it URL-decodes what it reads): '%' and '+' escaped. */
    private static String safe(String s) {
        return s.replace("%", "%25").replace("+", "%2B");
    }

    private static JsonArray reversed(JsonArray a) {
        JsonArray out = new JsonArray();
        for (int i = a.size() - 1; i >= 0; i--)
            out.add(a.get(i));
        return out;
    }

    private static String row(String name, String value, String date) {
        return "<tr><td>" + name + "</td><td>" + value + "</td><td>" + date + "</td></tr>";
    }

    private static String page(String title, StringBuilder rows) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3><table>" + (rows.length() == 0 ? "<tr><td>暂无记录</td></tr>" : rows.toString())
                + "</table></body></html>";
    }
}
