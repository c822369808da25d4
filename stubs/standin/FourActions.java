/*
 * Part of the stand-in backend (see Backend): the actions of the four centres (com.zendaro.four) —
 * news tabs, carousel, special topics, articles, favourites and comments; the learning centre's
 * banner, category grid and category trees; the class centre (the course area's classes); the
 * evaluation centre's address and categories; the integrity window's lectures; search; course
 * statements, feedback, the address book and the login/operation logs. Seed data: four.json.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static standin.Backend.obj;

public class FourActions {

    static void register(final Backend b) {
        // ---- news centre
        on(b, "DInterface!MSG_TypeList.do", p -> obj("success", "true", "data", obj("titles", b.table("fourNewsTypes"))));

        // typeID "0": the special topics; any other: that type's news (a topic's id is its news type).
        on(b, "DInterface!MSG_NewsList.do", p -> {
            if ("0".equals(p.get("typeID"))) {
                JsonObject page = b.page(b.table("fourNewsTopics"), p.get("pageNO"), p.get("pageSize"), 10);
                return obj("success", "true", "data", page);
            }
            return newsPage(b, p);
        });
        on(b, "DInterface!MSGClass_List.do", p -> newsPage(b, p));

        // The article page the list's "url" points at, with a picture to zoom and an attachment.
        for (JsonElement e : b.table("fourNews")) {
            final JsonObject n = e.getAsJsonObject();
            on(b, "four/news/" + n.get("newsid").getAsString() + ".html", p -> "<html><body><h3>" + n.get("title").getAsString()
                    + "</h3><img src=\"{base}/img/article" + n.get("newsid").getAsString() + ".png\"/>"
                    + "<a href=\"{base}/four/files/" + n.get("newsid").getAsString() + ".pdf\">附件</a></body></html>");
            // The article's attachment.
            on(b, "four/files/" + n.get("newsid").getAsString() + ".pdf", p -> ("%PDF-1.4\n% " + n.get("title").getAsString() + "\n%%EOF\n")
                    .getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }

        chain(b, "DInterface!getShareURL.do", p -> b.find("fourNews", "newsid", p.get("key")) == null ? null
                : obj("ShareURL", "{base}/four/news/" + p.get("key") + ".html"));

        // News favourites (typeMode / CourseType 5); other kinds go on to the areas that keep them.
        chain(b, "AnCourseWare!CWareCollection.do", p -> {
            String kind = p.get("typeMode");
            if (!"5".equals(kind))
                return null;
            if (favourite(b, p.get("UserID"), p.get("CourseID"), kind) != null)
                return obj("result", 0);
            b.table("fourFavourites").add(obj("userID", p.get("UserID"), "CourseID", p.get("CourseID"), "kind", kind));
            return obj("result", 1);
        });
        chain(b, "AnCourseWare!DeleteCWareCollection.do", p -> {
            if (!"5".equals(p.get("CourseType")))
                return null;
            JsonObject f = favourite(b, p.get("UserID"), p.get("CourseID"), p.get("CourseType"));
            if (f == null)
                return obj("result", 0);
            b.table("fourFavourites").remove(f);
            return obj("result", 1);
        });

        // News comments (type 1; other types go on); content goes out URL-encoded, as the list decodes it.
        chain(b, "DInterface!RL_List.do", p -> {
            if (!"1".equals(p.get("type")))
                return null;
            JsonArray rows = new JsonArray();
            List<JsonObject> found = new ArrayList<JsonObject>();
            for (JsonElement e : b.where("fourComments", "id", p.get("id")))
                if (e.getAsJsonObject().get("type").getAsString().equals(p.get("type")))
                    found.add(e.getAsJsonObject());
            Collections.reverse(found);
            for (JsonObject c : found)
                rows.add(obj("useralias", c.get("useralias").getAsString(), "userurl", c.get("userurl").getAsString(),
                        "content", encode(c.get("content").getAsString()), "time", c.get("time").getAsString()));
            return obj("success", "true", "data", obj("reviews", b.page(rows, p.get("pageNO"), p.get("pageSize"), 10)));
        });
        chain(b, "DInterface!RL_Add.do", p -> {
            if (!"1".equals(p.get("type")))
                return null;
            JsonObject u = b.user(p);
            int mark = p.get("mark") == null ? 0 : Integer.parseInt(p.get("mark"));
            if (u == null || p.get("content") == null || p.get("content").isEmpty() || mark < 1 || mark > 5)
                return obj("success", "false");
            b.table("fourComments").add(obj("id", p.get("id"), "type", p.get("type"), "userID", u.get("userID").getAsString(),
                    "useralias", u.get("name").getAsString(), "userurl", u.get("headUrl").getAsString(),
                    "content", p.get("content"), "mark", p.get("mark"), "time", now()));
            return obj("success", "true");
        });

        // ---- learning centre, topic hub, integrity window
        chain(b, "DInterface!getCWIMGList.do", p -> obj("result", "1", "data", b.where("fourPosters", "Mode", p.get("Mode") == null ? "" : p.get("Mode"))));
        // A poster's sourceurl: the course it advertises.
        on(b, "four/poster.do", p -> {
            JsonObject c = b.find("fourCourses", "CourseID", p.get("course"));
            return c == null ? obj("result", "0") : obj("result", "1", "data", c);
        });
        chain(b, "AnCourseWare!MobileTypes.do", p -> {
            JsonArray types = b.where("fourMobileTypes", "Mode", p.get("Mode"));
            return types.size() == 0 ? null : types;
        });

        // Category trees: the nodes under typeID (the top level without it), each with its children.
        chain(b, "AnCourseWare!CWareTypes.do", p -> {
            if (p.get("CourseType") != null)
                return null;
            JsonArray out = new JsonArray();
            for (JsonObject n : children(b, "fourCourseClasses", p.get("typeID")))
                out.add(obj("CourseClassName", n.get("name").getAsString(), "CourseClassID", n.get("id").getAsString(),
                        "count", n.get("count").getAsString(), "NotEnd", notEnd(b, "fourCourseClasses", n),
                        "Subclass", leaves(b, "fourCourseClasses", n)));
            return out;
        });
        on(b, "CInterface!queryTree.do", p -> {
            JsonArray out = new JsonArray();
            for (JsonObject n : children(b, "fourTopicClasses", p.get("typeID")))
                out.add(obj("STNAME", n.get("name").getAsString(), "TYPEID", n.get("id").getAsString(),
                        "count", n.get("count").getAsString(), "NotEnd", notEnd(b, "fourTopicClasses", n),
                        "Subclass", leaves(b, "fourTopicClasses", n)));
            return obj("success", "true", "data", obj("items", out));
        });
        on(b, "LCInterface!Category.do", p -> {
            JsonArray out = new JsonArray();
            for (JsonObject n : children(b, "fourCategories", p.get("typeID")))
                out.add(obj("stname", n.get("name").getAsString(), "typeid", n.get("id").getAsString(),
                        "count", n.get("count").getAsString(), "state", n.get("state").getAsString(),
                        "subitem", leaves(b, "fourCategories", n)));
            return obj("success", "true", "data", obj("items", out));
        });

        // The integrity window's lectures (Mode 1): typeID a category; DXMode 1 most read first, else newest; Tag a search.
        chain(b, "DInterface!DX_LecturesList.do", p -> {
            if (!"1".equals(p.get("Mode")))
                return null;
            List<JsonObject> found = new ArrayList<JsonObject>();
            for (JsonElement e : b.where("fourCourses", "Mode", "1")) {
                JsonObject c = e.getAsJsonObject();
                if (p.get("typeID") != null && !p.get("typeID").equals(c.get("TypeID").getAsString()))
                    continue;
                if (p.get("Tag") != null && !c.get("Title").getAsString().contains(p.get("Tag")))
                    continue;
                found.add(c);
            }
            if ("1".equals(p.get("DXMode")))
                found.sort((x, y) -> y.get("readTimes").getAsInt() - x.get("readTimes").getAsInt());
            else
                found.sort((x, y) -> y.get("SubmitTime").getAsString().compareTo(x.get("SubmitTime").getAsString()));
            return obj("success", "true", "data", b.page(rows(found), pageNO(p.get("pageNO")), p.get("pageSize"), 10));
        });

        // ---- class centre: the course area's training classes the user is in (with the progress
        // their screens show) and their offline lessons (itemmode 11)
        on(b, "DInterface!CWare_ListInfo.do", p -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : b.where("courseTItems", "itemmode", "11"))
                if (inClass(b, e.getAsJsonObject().get("taskid").getAsString(), userID(p)))
                    rows.add(e);
            return obj("success", "true", "data", b.page(rows, p.get("pageNO"), p.get("pageSize"), 5));
        });
        on(b, "DInterface!Class_List.do", p -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : b.table("courseTClasses"))
                if (inClass(b, e.getAsJsonObject().get("id").getAsString(), userID(p)))
                    rows.add(CourseActions.classFor(b, e.getAsJsonObject(), userID(p)));
            return obj("success", "true", "data", obj("classes", b.page(rows, p.get("pageNO"), p.get("pageSize"), 5)));
        });

        // ---- evaluation centre: the cloud exam's address for the user's account, and its page.
        on(b, "DInterface!getYunExamURL.do", p -> obj("URL", "{base}/RowExame/user/row/MainIndex.do?userid=" + p.get("key")));
        on(b, "RowExame/user/row/MainIndex.do", p -> "<html><body><h3>云考试</h3><p>" + p.get("userid") + "</p></body></html>");

        // ---- search: Tag in the title; the first page is asked for as 0 or 1.
        on(b, "SInterface!SearchConsult.do", p -> {
            List<JsonObject> found = new ArrayList<JsonObject>();
            for (JsonElement e : b.table("fourNews"))
                if (p.get("Tag") != null && e.getAsJsonObject().get("title").getAsString().contains(p.get("Tag")))
                    found.add(newsItem(b, e.getAsJsonObject(), b.user(p)));
            return obj("success", "true", "data", b.page(rows(found), pageNO(p.get("pageNO")), p.get("pageSize"), 10));
        });
        on(b, "SInterface!SearchCware.do", p -> {
            JsonArray found = new JsonArray();
            for (JsonElement e : b.table("fourCourses"))
                if (p.get("Tag") != null && e.getAsJsonObject().get("Title").getAsString().contains(p.get("Tag")))
                    found.add(e);
            JsonObject page = b.page(found, pageNO(p.get("pageNO")), p.get("pageSize"), 10);
            JsonArray list = page.remove("items").getAsJsonArray();
            return obj("success", "true", "data", obj("list", list, "page", page));
        });

        // ---- app hub: statements, feedback, address book, logs
        on(b, "DInterface!getCwareInfo.do", p -> obj("success", "true", "data", obj("items", b.table("fourStatements"))));
        on(b, "DInterface!getUserInfo.do", p -> obj("success", "true", "data", obj("items", b.where("fourStatementDetails", "tiid", p.get("tiid")))));

        on(b, "LCInterface!InsertFB.do", p -> {
            if (empty(p.get("msg")) || empty(p.get("key")) || empty(p.get("title")))
                return obj("success", "false", "data", obj("msg", "反馈信息不完整"));
            JsonObject u = b.user(p);
            b.table("fourFeedback").add(obj("userID", u == null ? "" : u.get("userID").getAsString(), "title", p.get("title"),
                    "key", p.get("key"), "msg", p.get("msg"), "time", now()));
            return obj("success", "true", "data", obj("msg", "反馈成功，感谢您的意见"));
        });

        on(b, "CAInterface!queryEEContact.do", p -> {
            JsonArray found = new JsonArray();
            for (JsonElement e : b.table("fourContacts"))
                if (matches(e.getAsJsonObject(), p.get("Tag")))
                    found.add(e);
            return obj("success", "true", "data", b.page(found, p.get("pageNo"), null, 10));
        });
        on(b, "CAInterface!queryCollContPerList.do", p -> {
            JsonArray found = new JsonArray();
            for (JsonElement e : b.where("fourContactCollect", "userID", userID(p))) {
                JsonObject c = b.find("fourContacts", "clid", e.getAsJsonObject().get("clid").getAsString());
                if (c != null && matches(c, p.get("Tag")))
                    found.add(c);
            }
            return obj("success", "true", "data", b.page(found, p.get("pageNo"), null, 10));
        });
        on(b, "CAInterface!AddCollContactPersion.do", p -> {
            if (b.find("fourContacts", "clid", p.get("clid")) == null)
                return obj("data", obj("Result", "2"));
            if (collected(b, userID(p), p.get("clid")) != null)
                return obj("data", obj("Result", "0"));
            b.table("fourContactCollect").add(obj("userID", userID(p), "clid", p.get("clid")));
            return obj("data", obj("Result", "1"));
        });
        on(b, "CAInterface!DeleteCollContPer.do", p -> {
            JsonObject c = collected(b, userID(p), p.get("clid"));
            if (c == null)
                return obj("data", obj("Result", "0"));
            b.table("fourContactCollect").remove(c);
            return obj("data", obj("Result", "1"));
        });

        on(b, "AppInterface!Query_Loginlog.do", p -> obj("success", "true", "data",
                b.page(b.where("fourLoginLog", "userID", userID(p)), p.get("pageNO"), p.get("pageSize"), 10)));
        on(b, "AppInterface!Query_SysLog.do", p -> obj("success", "true", "data",
                b.page(b.where("fourSysLog", "userID", userID(p)), p.get("pageNO"), p.get("pageSize"), 10)));
    }

    /** Registers an action; requests run one at a time, as the seed tables are shared. */
    static void on(Backend b, String name, Backend.Action a) {
        b.on(name, p -> {
            synchronized (b) {
                return a.run(p);
            }
        });
    }

    /**
     * Registers an action that other areas' actions share: mine answers what is the four centres'
     * (a non-null reply) and hands the rest to the action registered before it under that name.
     */
    static void chain(Backend b, String name, Backend.Action mine) {
        final Backend.Action before = b.action(name);
        on(b, name, p -> {
            Object r = mine.run(p);
            return r != null || before == null ? r : before.run(p);
        });
    }

    /** A news type's page: its carousel (pnews) and its news, each marked with the user's favourite. */
    static JsonObject newsPage(Backend b, Map<String, String> p) {
        JsonObject u = b.user(p);
        JsonArray pnews = new JsonArray(), news = new JsonArray();
        for (JsonElement e : b.where("fourNews", "typeID", p.get("typeID"))) {
            JsonObject n = newsItem(b, e.getAsJsonObject(), u);
            news.add(n);
            if (e.getAsJsonObject().get("carousel").getAsInt() == 1)
                pnews.add(obj("newsid", n.get("newsid"), "picurl", n.get("picurl"), "url", n.get("url"), "title", n.get("title"),
                        "collection", n.get("collection")));
        }
        return obj("success", "true", "data", obj("pnews", pnews, "news", b.page(news, pageNO(p.get("pageNO")), p.get("pageSize"), 10)));
    }

    static JsonObject newsItem(Backend b, JsonObject n, JsonObject user) {
        JsonObject o = n.deepCopy();
        o.remove("typeID");
        o.remove("carousel");
        String uid = user == null ? "" : user.get("userID").getAsString();
        o.addProperty("collection", favourite(b, uid, n.get("newsid").getAsString(), "5") == null ? "0" : "1");
        return o;
    }

    static JsonObject favourite(Backend b, String userID, String id, String kind) {
        for (JsonElement e : b.where("fourFavourites", "userID", String.valueOf(userID))) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("CourseID").getAsString().equals(id) && String.valueOf(kind).equals(f.get("kind").getAsString()))
                return f;
        }
        return null;
    }

    static JsonObject collected(Backend b, String userID, String clid) {
        for (JsonElement e : b.where("fourContactCollect", "userID", userID))
            if (e.getAsJsonObject().get("clid").getAsString().equals(clid))
                return e.getAsJsonObject();
        return null;
    }

    static boolean inClass(Backend b, String classID, String userID) {
        JsonObject k = b.find("courseTClasses", "id", classID);
        return k != null && k.getAsJsonArray("members").contains(new com.google.gson.JsonPrimitive(String.valueOf(userID)));
    }

    static boolean matches(JsonObject contact, String tag) {
        return empty(tag) || contact.get("clname").getAsString().contains(tag) || contact.get("department").getAsString().contains(tag)
                || contact.get("compan").getAsString().contains(tag) || contact.get("phone1").getAsString().contains(tag);
    }

    /** The nodes of a tree table whose parent is parent (the top level when parent is null or -1). */
    static List<JsonObject> children(Backend b, String table, String parent) {
        String key = parent == null || "-1".equals(parent) ? "" : parent;
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : b.where(table, "parent", key))
            out.add(e.getAsJsonObject());
        return out;
    }

    static String notEnd(Backend b, String table, JsonObject n) {
        return children(b, table, n.get("id").getAsString()).isEmpty() ? "0" : "1";
    }

    static JsonArray leaves(Backend b, String table, JsonObject n) {
        JsonArray out = new JsonArray();
        for (JsonObject c : children(b, table, n.get("id").getAsString()))
            out.add(obj("TYPEID", c.get("id").getAsString(), "STNAME", c.get("name").getAsString(), "count", c.get("count").getAsString(),
                    "NotEnd", notEnd(b, table, c)));
        return out;
    }

    static JsonArray rows(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list)
            a.add(o);
        return a;
    }

    /** Page numbers as the app sends them: some lists start at 0, which is the first page too. */
    static String pageNO(String n) {
        return n == null || n.isEmpty() || Integer.parseInt(n) < 1 ? "1" : n;
    }

    static String userID(Map<String, String> p) {
        return p.get("userID") != null ? p.get("userID") : p.get("UserID");
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    /** URL-encoded, with spaces as %20 (the app decodes with URLDecoder). */
    static String encode(String s) throws java.io.UnsupportedEncodingException {
        return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
    }
}
