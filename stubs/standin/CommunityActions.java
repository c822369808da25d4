/*
 * Part of the stand-in backend (see Backend): the actions of community study (topics, their
 * members, comments and related courses; the experience library and writing an experience; the
 * question and answer area in both its forms, AnMQuestion and AskInterface, over one set of
 * questions and answers), the expert library, the teacher library and the electric encyclopedia.
 * Seed data: community.json.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static standin.Backend.obj;

public class CommunityActions {

    /** Where the expert library lives: the app names its own host for it, with this path. */
    static final String EXPERTS = "XJMobile/andorid/SInterface!";

    static void register(final Backend b) {
        topics(b);
        experiences(b);
        questions(b);
        encyclopedia(b);
        experts(b);
        teachers(b);
    }

    // ---- topics

    static void topics(final Backend b) {
        b.on("AnCourseWare!getSpecialList.do", p -> topicList(b, e -> true));

        b.on("AnCourseWare!getSpecialListForUser.do", p -> {
            String me = userId(p);
            return topicList(b, t -> member(b, t.get("asid").getAsString(), me) != null);
        });

        b.on("CInterface!CMT_Detail.do", p -> {
            JsonObject t = b.find("cs_topics", "asid", p.get("ID"));
            if (t == null)
                return obj("data", null);
            JsonObject d = t.deepCopy();
            d.remove("imgpath");
            d.addProperty("imgUrl", t.get("imgpath").getAsString());
            d.addProperty("DusCount", b.where("cs_topicMembers", "asid", p.get("ID")).size());
            d.addProperty("isjoin", member(b, p.get("ID"), userId(p)) != null ? "1" : "0");
            return obj("data", d);
        });

        // Pages are counted from 0; the newest comment comes first. The content is sent URL-encoded.
        b.on("CInterface!query_CommentList.do", p -> {
            JsonArray rows = newestFirst(b.where("cs_topicComments", "asid", p.get("asid")), "time");
            JsonArray out = new JsonArray();
            for (JsonElement e : rows) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                c.addProperty("content", URLEncoder.encode(c.get("content").getAsString(), "UTF-8"));
                out.add(c);
            }
            return obj("data", b.page(out, String.valueOf(number(p.get("pageNO"), 0) + 1), "10", 10));
        });

        b.on("CInterface!Discussion_Cware.do",
                p -> obj("data", b.page(b.where("cs_topicCourses", "asid", p.get("asid")), p.get("pageNO"), p.get("pageSize"), 10)));

        b.on("AnCourseWare!addUserForSpecial.do", p -> {
            JsonObject u = b.user(p);
            if (u == null || b.find("cs_topics", "asid", p.get("asid")) == null || member(b, p.get("asid"), userId(p)) != null)
                return obj("result", "0");
            b.table("cs_topicMembers").add(obj("asid", Integer.parseInt(p.get("asid")), "userID", u.get("userID").getAsInt(),
                    "useralias", u.get("name").getAsString(), "url", u.get("headUrl").getAsString(),
                    "serialname", u.get("department").getAsString()));
            return obj("result", "1");
        });

        b.on("AnCourseWare!deleteUserForSpecial.do", p -> {
            JsonObject m = member(b, p.get("asid"), userId(p));
            if (m == null)
                return obj("result", "0");
            b.table("cs_topicMembers").remove(m);
            return obj("result", "1");
        });

        b.on("CInterface!Add_Comment.do", p -> {
            JsonObject u = b.user(p);
            String text = p.get("asccontent");
            if (u == null || text == null || text.trim().isEmpty() || b.find("cs_topics", "asid", p.get("asid")) == null)
                return obj("success", "false", "message", "评论失败");
            b.table("cs_topicComments").add(obj("asid", Integer.parseInt(p.get("asid")), "useralias", u.get("name").getAsString(),
                    "userurl", u.get("headUrl").getAsString(), "content", text, "time", now()));
            return obj("success", "true", "message", "");
        });

        // Member pages are counted from 1; page 0 is the first page too.
        b.on("CInterface!CMTPerson_List.do", p -> obj("data", b.page(b.where("cs_topicMembers", "asid", p.get("asid")),
                String.valueOf(Math.max(1, number(p.get("pageNO"), 1))), p.get("pageSize"), 10)));

        b.on("AnCourseWare!getAnSpecialTypes.do", p -> b.table("cs_systems"));
    }

    static JsonArray topicList(Backend b, Predicate<JsonObject> keep) {
        JsonArray out = new JsonArray();
        for (JsonElement e : b.table("cs_topics")) {
            JsonObject t = e.getAsJsonObject();
            if (keep.test(t))
                out.add(obj("asid", t.get("asid"), "asname", t.get("asname"), "datecreated", t.get("datecreated"),
                        "fontword", t.get("fontword"), "imgpath", t.get("imgpath")));
        }
        return out;
    }

    static JsonObject member(Backend b, String asid, String userID) {
        for (JsonElement e : b.where("cs_topicMembers", "asid", asid))
            if (e.getAsJsonObject().get("userID").getAsString().equals(userID))
                return e.getAsJsonObject();
        return null;
    }

    // ---- experiences (web pages) and writing one

    static void experiences(final Backend b) {
        b.on("AnMQuestion!addImageFile.do", p -> {
            if (p.get("imageFIle") == null || p.get("fileName") == null)
                return obj("result", "0", "reason", "没有图片");
            b.table("cs_expImages").add(obj("fileName", p.get("fileName"), "path", p.get("imageFIle")));
            return obj("result", "1", "reason", "");
        });

        b.on("AnMQuestion!WriteExperience.do", p -> {
            JsonObject u = b.user(p);
            String title = p.get("Title");
            if (u == null || title == null || title.trim().isEmpty() || p.get("SystemID") == null)
                return obj("result", "0", "reason", "标题和体系不能为空");
            JsonArray content = JsonParser.parseString(p.get("Content") == null ? "[]" : p.get("Content")).getAsJsonArray();
            JsonArray rows = b.table("cs_experiences");
            rows.add(obj("id", nextId(rows, "id"), "userID", u.get("userID").getAsInt(), "author", u.get("name").getAsString(),
                    "title", title, "systemID", p.get("SystemID"), "time", now(), "content", content));
            return obj("result", "1", "reason", "");
        });

        b.on("AnExpImage.do", p -> {
            JsonObject img = b.find("cs_expImages", "fileName", p.get("fileName"));
            return img == null ? StartActions.png("none") : Files.readAllBytes(Paths.get(img.get("path").getAsString()));
        });

        b.on("AnExpLibrary.do", p -> page("经验库", experienceList(b, newestFirst(b.table("cs_experiences"), "time"))));

        b.on("AnExpUsersLibrary.do", p -> page("我的经验",
                experienceList(b, newestFirst(b.where("cs_experiences", "userID", userId(p)), "time"))));

        b.on("AnExpIndexType.do", p -> {
            StringBuilder html = new StringBuilder();
            for (JsonElement e : b.table("cs_systems")) {
                JsonObject s = e.getAsJsonObject();
                if (s.get("ParentID").getAsInt() == 0)
                    continue;
                JsonArray rows = b.where("cs_experiences", "systemID", s.get("ClassId").getAsString());
                html.append("<h3>").append(s.get("Name").getAsString()).append("（").append(rows.size()).append("）</h3>")
                        .append(experienceList(b, rows));
            }
            return page("经验分类", html.toString());
        });
    }

    static String experienceList(Backend b, JsonArray rows) {
        StringBuilder html = new StringBuilder("<ul>");
        for (JsonElement e : rows) {
            JsonObject x = e.getAsJsonObject();
            html.append("<li><h4>").append(x.get("title").getAsString()).append("</h4><p>").append(x.get("author").getAsString())
                    .append(" ").append(x.get("time").getAsString()).append("</p>");
            for (JsonElement c : x.getAsJsonArray("content")) {
                JsonObject cell = c.getAsJsonObject();
                html.append("<p>").append(cell.get("Text").getAsString()).append("</p>");
                if (!cell.get("fileName").getAsString().isEmpty())
                    html.append("<img src=\"{base}/MobileELearning/andorid/AnExpImage.do?fileName=")
                            .append(cell.get("fileName").getAsString()).append("\"/>");
            }
            html.append("</li>");
        }
        return html.append("</ul>").toString();
    }

    static String page(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h2>" + title + "</h2>" + body
                + "</body></html>";
    }

    // ---- questions and answers: one set, read and written by both the AnMQuestion and the
    // AskInterface actions (the app's two forms of the same area)

    static void questions(final Backend b) {
        // Newest first, 10 at a time; QuestionID is the last id the app holds ("0" for the first page).
        b.on("AnMQuestion!getAllQuestion.do", p -> {
            int before = number(p.get("QuestionID"), 0);
            JsonArray out = new JsonArray();
            for (JsonElement e : byIdDesc(b.table("cs_questions")))
                if ((before == 0 || e.getAsJsonObject().get("id").getAsInt() < before) && out.size() < 10)
                    out.add(qaStudy(b, e.getAsJsonObject()));
            return out;
        });

        b.on("AnMQuestion!getUserQuestion.do", p -> qaStudies(b, byIdDesc(b.where("cs_questions", "askerID", userId(p)))));

        b.on("AnMQuestion!getClassQuestion.do", p -> qaStudies(b, byIdDesc(b.where("cs_questions", "systemID", p.get("ClassInfoID")))));

        b.on("AnMQuestion!getIndoForMQID.do", p -> qaStudies(b, b.where("cs_questions", "id", p.get("QuestionID"))));

        b.on("AnMQuestion!getQuestionTheAnswer.do", p -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : b.where("cs_answers", "questionID", p.get("QuestionID"))) {
                JsonObject a = e.getAsJsonObject();
                out.add(obj("AnswerID", a.get("id"), "UserHeadImg", a.get("headImg"), "Name", a.get("name"),
                        "AnswerContent", a.get("content"), "Time", a.get("time"), "IsBest", a.get("best"), "UpNum", a.get("up")));
            }
            return out;
        });

        // Asking: HIF_SubmitQuestion (Question) and the encyclopedia's form (Question, remark, SystemID, Tag).
        b.on("AnMQuestion!addMQuestion.do", p -> {
            JsonObject u = b.user(p);
            String q = p.get("Question");
            if (u == null || q == null || q.trim().isEmpty())
                return obj("result", "0", "reason", "问题不能为空");
            JsonArray rows = b.table("cs_questions");
            rows.add(obj("id", nextId(rows, "id"), "question", q, "remark", orEmpty(p.get("remark")), "tag", orEmpty(p.get("Tag")),
                    "systemID", orEmpty(p.get("SystemID")), "askerID", u.get("userID").getAsInt(),
                    "askername", u.get("name").getAsString(), "time", now(), "praise", 0));
            return obj("result", "1", "reason", "");
        });

        // Answering: QuestionID + CommentText, or MQID + AContent.
        b.on("AnMQuestion!addMAnswer.do", p -> {
            JsonObject u = b.user(p);
            JsonObject q = b.find("cs_questions", "id", either(p, "QuestionID", "MQID"));
            String text = either(p, "CommentText", "AContent");
            if (u == null || q == null)
                return obj("result", "0", "reason", "问题不存在");
            if (text == null || text.trim().isEmpty())
                return obj("result", "0", "reason", "回答不能为空");
            JsonArray rows = b.table("cs_answers");
            rows.add(obj("id", nextId(rows, "id"), "questionID", q.get("id").getAsInt(), "userID", u.get("userID").getAsInt(),
                    "name", u.get("name").getAsString(), "headImg", u.get("headUrl").getAsString(), "content", text,
                    "time", now(), "up", 0, "best", 0));
            return obj("result", "1", "reason", "");
        });

        // Liking an answer: answerID or MAID; once per user.
        b.on("AnMQuestion!MAnswerIsAgree.do", p -> {
            JsonObject a = b.find("cs_answers", "id", either(p, "answerID", "MAID"));
            String me = userId(p);
            if (a == null || me == null)
                return obj("result", "0", "reason", "回答不存在");
            for (JsonElement e : b.where("cs_answerLikes", "answerID", a.get("id").getAsString()))
                if (e.getAsJsonObject().get("userID").getAsString().equals(me))
                    return obj("result", "0", "reason", "已赞过了");
            b.table("cs_answerLikes").add(obj("answerID", a.get("id").getAsInt(), "userID", me));
            a.addProperty("up", a.get("up").getAsInt() + 1);
            return obj("result", "1", "reason", "");
        });

        // Picking the best answer: answerID or MAID; only the asker, and only once per question.
        b.on("AnMQuestion!MAnswerIsBest.do", p -> {
            JsonObject a = b.find("cs_answers", "id", either(p, "answerID", "MAID"));
            if (a == null)
                return obj("result", "0", "reason", "回答不存在");
            JsonObject q = b.find("cs_questions", "id", a.get("questionID").getAsString());
            if (!q.get("askerID").getAsString().equals(userId(p)))
                return obj("result", "0", "reason", "只有提问人才能采纳答案");
            if (best(b, q) != null)
                return obj("result", "0", "reason", "已有最佳答案");
            a.addProperty("best", 1);
            return obj("result", "1", "reason", "");
        });

        b.on("SInterface!SearchQuestion.do", p -> {
            String tag = p.get("Tag"), type = p.get("typeID");
            JsonArray rows = new JsonArray();
            for (JsonElement e : byIdDesc(b.table("cs_questions"))) {
                JsonObject q = e.getAsJsonObject();
                if ((tag == null || matches(q, tag)) && (type == null || type.equals(q.get("systemID").getAsString())))
                    rows.add(qaStudy(b, q));
            }
            return obj("data", b.page(rows, p.get("pageNO"), null, 10));
        });

        // The search centre's 讨论 tab: the topics whose name or text holds Tag.
        b.on("SInterface!SearchCommunity.do", p -> obj("data", b.page(topicList(b, t -> p.get("Tag") == null
                || (t.get("asname").getAsString() + t.get("ascontent").getAsString()).contains(p.get("Tag"))), p.get("pageNO"), null, 10)));

        b.on("AskInterface!queryNoAsk.do", p -> askPage(b, p, q -> best(b, q) == null, false));
        b.on("AskInterface!queryAsk.do", p -> askPage(b, p, q -> best(b, q) != null, true));
        b.on("AskInterface!querMyAsk.do", p -> askPage(b, p, q -> q.get("askerID").getAsString().equals(userId(p)), true));

        b.on("AskInterface!Delete.do", p -> {
            JsonObject q = b.find("cs_questions", "id", p.get("mqid"));
            if (q == null || !q.get("askerID").getAsString().equals(userId(p)))
                return obj("data", obj("remark", "只能删除自己的提问"));
            b.table("cs_questions").remove(q);
            for (JsonElement a : b.where("cs_answers", "questionID", p.get("mqid")))
                b.table("cs_answers").remove(a);
            return obj("data", obj("remark", "删除成功"));
        });

        // Liking a question: once per user.
        b.on("AskInterface!AskPraise.do", p -> {
            JsonObject q = b.find("cs_questions", "id", p.get("mqid"));
            String me = userId(p);
            if (q == null || me == null)
                return obj("success", "false");
            for (JsonElement e : b.where("cs_questionLikes", "questionID", p.get("mqid")))
                if (e.getAsJsonObject().get("userID").getAsString().equals(me))
                    return obj("success", "false");
            b.table("cs_questionLikes").add(obj("questionID", q.get("id").getAsInt(), "userID", me));
            q.addProperty("praise", q.get("praise").getAsInt() + 1);
            return obj("success", "true");
        });

        b.on("AskInterface!querBaseyAskDetail.do", p -> {
            JsonObject q = b.find("cs_questions", "id", p.get("mqid"));
            if (q == null)
                return obj("data", null);
            return obj("data", obj("MQID", q.get("id").getAsString(), "ISBEST", best(b, q) != null ? "已解决" : "未解决",
                    "QCONTENT", q.get("question"), "QUSERID", q.get("askerID").getAsString(), "REMARK", q.get("remark"),
                    "QUSER", q.get("askername"), "DATECREATE", q.get("time")));
        });

        b.on("AskInterface!querAskAdopt.do", p -> {
            JsonObject q = b.find("cs_questions", "id", p.get("mqid"));
            JsonArray items = new JsonArray();
            JsonObject a = q == null ? null : best(b, q);
            if (a != null)
                items.add(answer(a));
            return obj("data", obj("items", items));
        });

        b.on("AskInterface!queryAdoptAnswer.do", p -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : b.where("cs_answers", "questionID", p.get("mqid")))
                rows.add(answer(e.getAsJsonObject()));
            return obj("data", b.page(rows, p.get("pageNO"), null, 10));
        });

        // The systems a question is asked under (the asker's 体系 picker): those under typeID (the
        // top level without it), each with its subsystems and how many questions these hold.
        b.on("AskInterface!queryTree.do", p -> {
            JsonArray items = new JsonArray();
            for (JsonElement e : b.where("cs_systems", "ParentID", p.get("typeID") == null ? "0" : p.get("typeID"))) {
                JsonObject s = e.getAsJsonObject();
                JsonArray sub = new JsonArray();
                for (JsonElement c : b.where("cs_systems", "ParentID", s.get("ClassId").getAsString())) {
                    String id = c.getAsJsonObject().get("ClassId").getAsString();
                    sub.add(obj("TYPEID", id, "STNAME", c.getAsJsonObject().get("Name"), "count",
                            String.valueOf(b.where("cs_questions", "systemID", id).size()),
                            "NotEnd", b.where("cs_systems", "ParentID", id).size() == 0 ? "0" : "1"));
                }
                items.add(obj("stname", s.get("Name"), "typeid", s.get("ClassId").getAsString(), "subtree", sub));
            }
            return obj("success", "true", "data", obj("items", items));
        });
    }

    static JsonObject askPage(Backend b, Map<String, String> p, Predicate<JsonObject> keep, boolean withAnswer) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : byIdDesc(b.table("cs_questions"))) {
            JsonObject q = e.getAsJsonObject();
            if (!keep.test(q))
                continue;
            JsonObject r = noAsk(b, q);
            if (withAnswer) {
                JsonObject a = best(b, q);
                r.addProperty("acontent", a == null ? "" : a.get("content").getAsString());
                r.addProperty("isbest", a == null ? "0" : "1");
            }
            rows.add(r);
        }
        return obj("success", true, "data", b.page(rows, p.get("pageNO"), null, 10));
    }

    /** A question as DS_QAStudy. */
    static JsonObject qaStudy(Backend b, JsonObject q) {
        return obj("QuestionID", q.get("id").getAsInt(), "questionid", q.get("id").getAsString(), "Question", q.get("question"),
                "Time", q.get("time"), "AskerID", q.get("askerID").getAsInt(), "Askername", q.get("askername"),
                "isagree", q.get("praise").getAsString());
    }

    static JsonArray qaStudies(Backend b, JsonArray rows) {
        JsonArray out = new JsonArray();
        for (JsonElement e : rows)
            out.add(qaStudy(b, e.getAsJsonObject()));
        return out;
    }

    /** A question as QA_noask. */
    static JsonObject noAsk(Backend b, JsonObject q) {
        return obj("mqid", q.get("id").getAsString(), "qcontent", q.get("question"), "datecreate", q.get("time"),
                "quser", q.get("askername"), "isagree", q.get("praise").getAsString(),
                "askcount", String.valueOf(b.where("cs_answers", "questionID", q.get("id").getAsString()).size()));
    }

    /** An answer as QA_querAnswer / QA_querAskAdopt. */
    static JsonObject answer(JsonObject a) {
        return obj("maid", a.get("id").getAsString(), "acontent", a.get("content"), "auser", a.get("name"),
                "auserid", a.get("userID").getAsString(), "datecreate", a.get("time"), "isbest", a.get("best").getAsString(),
                "isagree", a.get("up").getAsString());
    }

    static JsonObject best(Backend b, JsonObject q) {
        for (JsonElement e : b.where("cs_answers", "questionID", q.get("id").getAsString()))
            if (e.getAsJsonObject().get("best").getAsInt() == 1)
                return e.getAsJsonObject();
        return null;
    }

    static boolean matches(JsonObject q, String key) {
        return q.get("question").getAsString().contains(key) || q.get("tag").getAsString().contains(key);
    }

    // ---- the electric encyclopedia

    static void encyclopedia(final Backend b) {
        b.on("DInterface!getBKIndexList.do", p -> {
            JsonArray carousel = new JsonArray(), grid = new JsonArray(), answers = new JsonArray();
            for (JsonElement e : newestFirst(b.table("bk_entries"), "time")) {
                JsonObject x = e.getAsJsonObject();
                if (x.get("carousel").getAsBoolean())
                    carousel.add(entry(x));
                if (grid.size() < 6)
                    grid.add(entry(x));
            }
            for (JsonElement e : byIdDesc(b.table("cs_questions")))
                if (best(b, e.getAsJsonObject()) == null && answers.size() < 5)
                    answers.add(noAsk(b, e.getAsJsonObject()));
            return obj("data", obj("imgList", carousel, "electricities", grid, "answers", answers));
        });

        // mode 1 newest first, 2 most read first; optional typeID and searchkey; "page" counts from 1.
        b.on("DInterface!getBKList.do", p -> {
            JsonArray rows = "2".equals(p.get("mode")) ? sorted(b.table("bk_entries"), "readtimes")
                    : newestFirst(b.table("bk_entries"), "time");
            JsonArray out = new JsonArray();
            for (JsonElement e : rows) {
                JsonObject x = e.getAsJsonObject();
                if ((p.get("typeID") == null || p.get("typeID").equals(x.get("typeID").getAsString()))
                        && (p.get("searchkey") == null || x.get("title").getAsString().contains(p.get("searchkey"))))
                    out.add(entry(x));
            }
            return obj("data", b.page(out, p.get("page"), null, 10));
        });

        b.on("DInterface!getSearchList.do", p -> {
            String key = orEmpty(p.get("searchkey"));
            JsonArray entries = new JsonArray(), answers = new JsonArray();
            for (JsonElement e : newestFirst(b.table("bk_entries"), "time"))
                if (e.getAsJsonObject().get("title").getAsString().contains(key))
                    entries.add(entry(e.getAsJsonObject()));
            for (JsonElement e : byIdDesc(b.table("cs_questions")))
                if (matches(e.getAsJsonObject(), key))
                    answers.add(noAsk(b, e.getAsJsonObject()));
            return obj("data", obj("electricities", entries, "answers", answers));
        });

        // The categories (Mode 9): AnCourseWare!MobileTypes.do is shared; FourActions answers it from
        // the rows of fourMobileTypes with the Mode asked for.
        for (JsonElement e : b.table("bk_types")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            t.addProperty("Mode", "9");
            b.table("fourMobileTypes").add(t);
        }

        b.on("ClassInterface!isCollected.do", p -> {
            boolean mine = false;
            for (JsonElement e : b.where("bk_collections", "enid", p.get("enid")))
                mine |= e.getAsJsonObject().get("userID").getAsString().equals(userId(p));
            return obj("data", obj("iscollected", mine ? "true" : "false"));
        });

        // The article page the entries point at; reading it counts.
        b.on("DInterface!BKPage.do", p -> {
            JsonObject x = b.find("bk_entries", "enid", p.get("enid"));
            if (x == null)
                return page("百科", "<p>词条不存在</p>");
            x.addProperty("readtimes", String.valueOf(Integer.parseInt(x.get("readtimes").getAsString()) + 1));
            return page(x.get("title").getAsString(), "<img src=\"" + x.get("imgurl").getAsString() + "\"/><p>"
                    + x.get("body").getAsString() + "</p>");
        });
    }

    /** An entry as BaikeItem, with the address of its page. */
    static JsonObject entry(JsonObject x) {
        return obj("enid", x.get("enid"), "title", x.get("title"), "imgurl", x.get("imgurl"),
                "url", "{base}/MobileELearning/andorid/DInterface!BKPage.do?enid=" + x.get("enid").getAsString(),
                "collectcount", x.get("collectcount"), "readtimes", x.get("readtimes"));
    }

    // ---- the expert library (at the address the app names for it)

    static void experts(final Backend b) {
        b.on(EXPERTS + "ExpertOnline.do", p -> {
            JsonArray recommended = new JsonArray(), active = new JsonArray();
            for (JsonElement e : b.table("ex_experts")) {
                JsonObject x = e.getAsJsonObject();
                if (x.get("recommend").getAsBoolean())
                    recommended.add(expert(x));
                if (x.get("active").getAsBoolean())
                    active.add(expert(x));
            }
            JsonArray items = new JsonArray();
            items.add(obj("RecommExpert", recommended, "ExpertType", b.table("ex_types"), "ActiveExpert", active));
            return obj("data", obj("items", items));
        });

        b.on(EXPERTS + "searchExpertByType.do", p -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : b.where("ex_experts", "ETID", p.get("Tag")))
                rows.add(expert(e.getAsJsonObject()));
            return obj("data", b.page(rows, p.get("pageNO"), null, 10));
        });

        b.on(EXPERTS + "ExpertInfor.do", p -> {
            JsonObject x = b.find("ex_experts", "CLID", p.get("Tag"));
            JsonArray items = new JsonArray();
            if (x != null)
                items.add(obj("ExpertInfor", expert(x), "Achievement", b.where("ex_achievements", "CLID", p.get("Tag"))));
            return obj("data", obj("items", items));
        });
    }

    static JsonObject expert(JsonObject x) {
        JsonObject o = x.deepCopy();
        o.remove("recommend");
        o.remove("active");
        return o;
    }

    // ---- the teacher library

    static void teachers(final Backend b) {
        b.on("ClassInterface!getPersonalInformation.do", p -> {
            String name = p.get("teacher");
            JsonArray rows = new JsonArray();
            for (JsonElement e : b.table("tl_teachers")) {
                JsonObject t = e.getAsJsonObject().deepCopy();
                if (name != null && !t.get("teachername").getAsString().contains(name))
                    continue;
                t.remove("teachedcourse");
                t.remove("teachingrecord");
                t.remove("othertrain");
                rows.add(t);
            }
            return obj("data", b.page(rows, p.get("pageNO"), null, 10));
        });

        b.on("ClassInterface!getdetail.do", p -> {
            JsonObject t = b.find("tl_teachers", "teacherid", p.get("teacherid"));
            if (t == null)
                return obj("data", obj("teachedcourse", new JsonArray(), "teachingrecord", new JsonArray(), "othertrain", new JsonArray()));
            return obj("data", obj("teachedcourse", t.get("teachedcourse"), "teachingrecord", t.get("teachingrecord"),
                    "othertrain", t.get("othertrain")));
        });
    }

    // ---- helpers

    static String userId(Map<String, String> p) {
        return p.get("userID") != null ? p.get("userID") : p.get("UserID");
    }

    static String either(Map<String, String> p, String a, String b) {
        return p.get(a) != null ? p.get(a) : p.get(b);
    }

    static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    static int nextId(JsonArray rows, String field) {
        int id = 0;
        for (JsonElement e : rows)
            id = Math.max(id, e.getAsJsonObject().get(field).getAsInt());
        return id + 1;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static JsonArray byIdDesc(JsonArray rows) {
        return sortBy(rows, Comparator.comparingInt((JsonObject o) -> o.get("id").getAsInt()).reversed());
    }

    static JsonArray newestFirst(JsonArray rows, String field) {
        return sortBy(rows, Comparator.comparing((JsonObject o) -> o.get(field).getAsString()).reversed());
    }

    /** Largest number first. */
    static JsonArray sorted(JsonArray rows, String field) {
        return sortBy(rows, Comparator.comparingInt((JsonObject o) -> Integer.parseInt(o.get(field).getAsString())).reversed());
    }

    static JsonArray sortBy(JsonArray rows, Comparator<JsonObject> order) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : rows)
            list.add(e.getAsJsonObject());
        Collections.sort(list, order);
        JsonArray out = new JsonArray();
        for (JsonObject o : list)
            out.add(o);
        return out;
    }
}
