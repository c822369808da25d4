/*
 * Part of the stand-in backend (see Backend): the actions of the online party school — the home
 * screens and their new-item counts, the news sections (权威解读 / 文献资料 / 精品心得 / 党的百科)
 * with their category tiles and tree, the study-zone course list, albums and their lessons,
 * favourites, comments with a rating, share and detail pages, study points. Seed data:
 * dangxiao.json (dxTypes, dxNews, dxCourses, dxAlbumLessons, dxComments, dxFavorites).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import static standin.Backend.obj;

public class DangxiaoActions {

    /** Section of each home list: the DXMode of its news and the count field of BadgeViewBean. */
    static final String[][] SECTIONS = {{"1", "AuthoritativeInterpretation"}, {"2", "LiteratureData"},
            {"3", "QualityExperience"}, {"4", "EncyclopediaOfTheParty"}};
    /** typeMode / CourseType codes the app sends for a course (0 course, 2 party school, 6 integrity) and for news. */
    static final List<String> COURSE_MODES = Arrays.asList("0", "2", "6");
    static final List<String> NEWS_MODES = Arrays.asList("1", "3", "4");

    static void register(final Backend b) {
        on(b, "ClassInterface!onlinepartymain.do", p -> {
            JsonObject data = new JsonObject();
            for (String[] s : SECTIONS)
                data.add(s[1].equals("LiteratureData") ? "literatureData" : s[1], first(news(b, p, s[0], null), 3));
            data.add("PartyLecture", first(courses(b, p, null, "0"), 4));
            return obj("result", "1", "data", data);
        });

        // Both lists of a section; 党的百科 goes through BK_NewsList; Tag a search in the titles. What a
        // user is sent counts as seen.
        Backend.Action newsList = p -> {
            String mode = p.get("DXMode") != null ? p.get("DXMode") : p.get("action").startsWith("DInterface!BK") ? "4" : "1";
            JsonObject page = b.page(b.holding(news(b, p, mode, p.get("typeID")), "title", p.get("Tag")), p.get("pageNO"),
                    p.get("pageSize"), 10);
            seen(b, p, "news", page.getAsJsonArray("items"), "newsid");
            return obj("result", "1", "data", page);
        };
        on(b, "DInterface!DX_NewsList.do", newsList);
        on(b, "DInterface!BK_NewsList.do", newsList);

        // The category tiles of a section (Mode 1-4 news, 5 courses): its top-level categories.
        shared(b, "AnCourseWare!MobileTypes.do", p -> !children(b, p.get("Mode"), "0").isEmpty(), p -> {
            JsonArray out = new JsonArray();
            for (JsonObject t : children(b, p.get("Mode"), "0"))
                out.add(obj("STName", t.get("STName").getAsString(), "TypeID", t.get("TypeID").getAsString(),
                        "NotEnd", notEnd(b, t)));
            return out;
        });

        // The category tree under typeID (the whole section without one): groups, each with its subclasses.
        on(b, "AnCourseWare!DXTypes.do", p -> {
            String mode = p.get("CourseType");
            JsonArray out = new JsonArray();
            for (JsonObject g : children(b, mode, root(p.get("typeID")) ? "0" : p.get("typeID"))) {
                JsonArray sub = new JsonArray();
                for (JsonObject c : children(b, mode, g.get("TypeID").getAsString()))
                    sub.add(obj("TYPEID", c.get("TypeID").getAsString(), "STNAME", c.get("STName").getAsString(),
                            "count", count(b, mode, c), "NotEnd", notEnd(b, c)));
                out.add(obj("CourseClassID", g.get("TypeID").getAsString(), "CourseClassName", g.get("STName").getAsString(),
                        "count", count(b, mode, g), "NotEnd", notEnd(b, g), "Subclass", sub));
            }
            return out;
        });

        // The study zone: DXMode 0 newest first, 1 most studied first; Tag a search in the titles.
        // (Mode 1, the integrity window's list, is another area's.)
        shared(b, "DInterface!DX_LecturesList.do", p -> p.get("Mode") == null, p -> {
            JsonObject page = b.page(b.holding(courses(b, p, p.get("typeID"), p.get("DXMode")), "Title", p.get("Tag")), p.get("pageNO"),
                    p.get("pageSize"), 10);
            seen(b, p, "course", page.getAsJsonArray("items"), "CourseID");
            return obj("result", "1", "data", page);
        });

        // New items per home entry: what the user has not been sent in a list yet.
        on(b, "DInterface!DX_GetNewLecturesCount.do", p -> {
            JsonObject data = new JsonObject();
            int all = 0;
            for (String[] s : SECTIONS) {
                int n = unseen(b, p, "news", news(b, p, s[0], null), "newsid");
                data.addProperty(s[1], String.valueOf(n));
                all += n;
            }
            int n = unseen(b, p, "course", courses(b, p, null, "0"), "CourseID");
            data.addProperty("PartyLecture", String.valueOf(n));
            data.addProperty("OnlinePartySchool", String.valueOf(all + n));
            return obj("result", "1", "data", data);
        });

        // A party-school course's related courses (typeMode 9): the others of its category.
        shared(b, "AnCourseWare!getCWareListInfo.do", p -> "9".equals(p.get("typeMode")), p -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : courses(b, p, null, "0")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("TypeID").getAsString().equals(p.get("typeID")) && !c.get("CourseID").getAsString().equals(p.get("topicID")))
                    out.add(c);
            }
            return "0".equals(p.get("CourseID")) || p.get("CourseID") == null ? out : new JsonArray();
        });

        on(b, "DInterface!getSpecialListForPhone.do", p -> {
            JsonObject album = b.find("dxCourses", "cwid", p.get("cwid"));
            if (album == null)
                album = b.find("dxCourses", "CourseID", p.get("tcid"));
            JsonArray items = album == null ? new JsonArray() : b.where("dxAlbumLessons", "album", album.get("CourseID").getAsString());
            return obj("result", "1", "data", obj("items", items));
        });

        shared(b, "AnCourseWare!CWareCollection.do", p -> mine(b, p.get("CourseID"), p.get("typeMode")), p -> {
            String user = userID(p), id = p.get("CourseID"), mode = p.get("typeMode");
            if (user == null || id == null)
                return obj("result", 0, "reason", "参数错误");
            if (favorite(b, user, id, NEWS_MODES.contains(mode) ? NEWS_MODES : COURSE_MODES) != null)
                return obj("result", 0, "reason", "已收藏");
            b.table("dxFavorites").add(obj("UserID", user, "CourseID", id, "typeMode", mode));
            return obj("result", 1, "reason", "");
        });

        shared(b, "AnCourseWare!DeleteCWareCollection.do", p -> mine(b, p.get("CourseID"), p.get("CourseType")), p -> {
            JsonObject f = favorite(b, userID(p), p.get("CourseID"), Arrays.asList(p.get("CourseType")));
            if (f == null)
                return obj("result", 0, "reason", "未收藏");
            b.table("dxFavorites").remove(f);
            return obj("result", 1, "reason", "");
        });

        shared(b, "AnCourseWare!isCWareCollection.do", p -> mine(b, p.get("CourseID")),
                p -> obj("result", favorite(b, userID(p), p.get("CourseID"), COURSE_MODES) == null ? "0" : "1"));

        // Whether the user keeps an article (of the party school or of the news centre) among the favourites.
        on(b, "DInterface!iscollection.do", p -> obj("result", favorite(b, userID(p), p.get("cmsid"), NEWS_MODES) != null
                || FourActions.favourite(b, userID(p), p.get("cmsid"), "5") != null ? "1" : "0"));

        // The user's favourite articles, newest favourite first.
        on(b, "DInterface!DX_CollectionList.do", p -> {
            JsonArray rows = new JsonArray();
            JsonArray favs = b.where("dxFavorites", "UserID", userID(p));
            for (int i = favs.size() - 1; i >= 0; i--) {
                JsonObject f = favs.get(i).getAsJsonObject();
                JsonObject n = NEWS_MODES.contains(f.get("typeMode").getAsString())
                        ? b.find("dxNews", "newsid", f.get("CourseID").getAsString()) : null;
                if (n != null)
                    rows.add(newsOut(b, p, n));
            }
            return obj("result", "1", "data", b.page(rows, p.get("pageNO"), p.get("pageSize"), 20));
        });

        // Comments of an item (type 2: a course), newest first; content stays URL-encoded as posted.
        shared(b, "DInterface!RL_List.do", p -> mine(b, p.get("id")), p -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : b.where("dxComments", "id", p.get("id")))
                if (e.getAsJsonObject().get("type").getAsString().equals(p.get("type")))
                    rows.add(e);
            return obj("result", "1", "data", obj("reviews", b.page(reverse(rows), p.get("pageNO"), p.get("pageSize"), 10)));
        });

        shared(b, "DInterface!RL_Add.do", p -> mine(b, p.get("id")), p -> {
            JsonObject u = b.user(p);
            if (u == null)
                return obj("success", "false", "message", "请先登录");
            if (p.get("content") == null || p.get("content").trim().isEmpty())
                return obj("success", "false", "message", "评论内容不能为空");
            b.table("dxComments").add(obj("id", p.get("id"), "type", p.get("type"), "content", p.get("content"),
                    "mark", p.get("mark"), "time", new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                    "useralias", u.get("name").getAsString(), "userurl", u.get("headUrl").getAsString(),
                    "UserID", u.get("userID").getAsString()));
            return obj("success", "true", "message", "");
        });

        shared(b, "DInterface!getShareURL.do", p -> mine(b, p.get("key")), p -> obj("ShareURL",
                "{base}/MobileELearning/andorid/DInterface!dxPage.do?id=" + p.get("key")));

        shared(b, "ClassInterface!getDetailUrl.do", p -> mine(b, p.get("tcid")), p -> obj("result", "1", "data",
                obj("url", "{base}/MobileELearning/andorid/DInterface!dxPage.do?id=" + p.get("tcid"))));

        // The page of an article, a course or a lesson (news url, detail url, share url, web course).
        on(b, "DInterface!dxPage.do", p -> {
            JsonObject o = p.get("newsid") != null ? b.find("dxNews", "newsid", p.get("newsid")) : b.find("dxCourses", "CourseID", p.get("id"));
            if (o == null)
                o = b.find("dxAlbumLessons", "cwid", p.get("id"));
            if (o == null)
                return "<html><body>没有找到</body></html>";
            String title = (o.has("title") ? o.get("title") : o.get("Title")).getAsString();
            String body = o.has("detail") ? o.get("detail").getAsString() : o.has("content") ? o.get("content").getAsString() : "";
            return "<html><head><meta charset=\"utf-8\"></head><body><h3>" + title + "</h3><p>" + body
                    + "</p><img src=\"{base}/img/page" + title.hashCode() + ".png\"/></body></html>";
        });

        // Study points for opening an article (refmode 9) or a course (8).
        on(b, "GInterface/addStudyIntegral.do", p -> {
            b.table("dxStudyIntegral").add(obj("username", p.get("username"), "refmode", p.get("refmode"),
                    "refcode", p.get("refcode"), "appid", p.get("appid")));
            return obj("success", "true", "message", "");
        });

        files(b);
    }

    /** The small files this area's seed data names ({base}/files/...): a one-page PDF or plain bytes. */
    static void files(Backend b) {
        for (String table : new String[] {"dxCourses", "dxAlbumLessons"})
            for (JsonElement e : b.table(table))
                for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet())
                    if (f.getValue().isJsonPrimitive() && f.getValue().getAsString().startsWith("{base}/files/")) {
                        String name = f.getValue().getAsString().substring("{base}/".length());
                        b.on(name, p -> name.endsWith(".pdf") ? PDF.getBytes(StandardCharsets.ISO_8859_1) : new byte[2048]);
                    }
    }

    static final String PDF = "%PDF-1.1\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
            + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 200]>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n";

    /** Replies read and change the shared tables, so this area's actions run one at a time. */
    static void on(Backend b, String name, Backend.Action a) {
        b.on(name, p -> {
            synchronized (b) {
                return a.run(p);
            }
        });
    }

    /**
     * An action other areas answer too (favourites, comments, share and detail pages, category
     * tiles): requests about this area's items (mine) come here, the rest go on to the action
     * registered before this area's, if any.
     */
    static void shared(Backend b, String name, Predicate<Map<String, String>> mine, Backend.Action a) {
        Backend.Action before = b.action(name);
        on(b, name, p -> before == null || mine.test(p) ? a.run(p) : before.run(p));
    }

    /** A course or album lesson of the party school, by id. */
    static boolean mine(Backend b, String id) {
        return b.find("dxCourses", "CourseID", id) != null || b.find("dxAlbumLessons", "cwid", id) != null;
    }

    /** A favourite's item: an article for the news codes, else a course. */
    static boolean mine(Backend b, String id, String mode) {
        return NEWS_MODES.contains(mode) ? b.find("dxNews", "newsid", id) != null : mine(b, id);
    }

    static String userID(Map<String, String> p) {
        return p.get("UserID") != null ? p.get("UserID") : p.get("userID");
    }

    static boolean root(String typeID) {
        return typeID == null || typeID.isEmpty() || typeID.equals("0") || typeID.equals("-1");
    }

    static List<JsonObject> children(Backend b, String mode, String parent) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : b.table("dxTypes")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("Mode").getAsString().equals(mode) && t.get("parent").getAsString().equals(parent))
                out.add(t);
        }
        return out;
    }

    static String notEnd(Backend b, JsonObject type) {
        return children(b, type.get("Mode").getAsString(), type.get("TypeID").getAsString()).isEmpty() ? "0" : "1";
    }

    /** The type and every type below it. */
    static Set<String> subtree(Backend b, String mode, String typeID) {
        Set<String> out = new HashSet<String>();
        out.add(typeID);
        for (JsonObject c : children(b, mode, typeID))
            out.addAll(subtree(b, mode, c.get("TypeID").getAsString()));
        return out;
    }

    static String count(Backend b, String mode, JsonObject type) {
        String id = type.get("TypeID").getAsString();
        JsonArray rows = "5".equals(mode) ? courses(b, new HashMap<String, String>(), id, "0") : news(b, new HashMap<String, String>(), mode, id);
        return String.valueOf(rows.size());
    }

    /** A section's news in typeID's subtree: the top item first, then newest first; each with the user's favourite flag. */
    static JsonArray news(Backend b, Map<String, String> p, String mode, String typeID) {
        Set<String> types = root(typeID) ? null : subtree(b, mode, typeID);
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonElement e : b.table("dxNews")) {
            JsonObject n = e.getAsJsonObject();
            if (n.get("DXMode").getAsString().equals(mode) && (types == null || types.contains(n.get("typeID").getAsString())))
                rows.add(n);
        }
        rows.sort(Comparator.comparing((JsonObject n) -> n.get("istop").getAsString()).reversed()
                .thenComparing(Comparator.comparing((JsonObject n) -> n.get("time").getAsString()).reversed()));
        JsonArray out = new JsonArray();
        for (JsonObject n : rows)
            out.add(newsOut(b, p, n));
        return out;
    }

    static JsonObject newsOut(Backend b, Map<String, String> p, JsonObject n) {
        JsonObject o = n.deepCopy();
        String id = n.get("newsid").getAsString();
        o.addProperty("url", "{base}/MobileELearning/andorid/DInterface!dxPage.do?newsid=" + id);
        o.addProperty("collection", favorite(b, userID(p), id, NEWS_MODES) == null ? "0" : "1");
        return o;
    }

    /** The study zone's courses in typeID's subtree, by order (1 most studied, else newest); with the user's favourite flag. */
    static JsonArray courses(Backend b, Map<String, String> p, String typeID, String order) {
        Set<String> types = root(typeID) ? null : subtree(b, "5", typeID);
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonElement e : b.table("dxCourses")) {
            JsonObject c = e.getAsJsonObject();
            if (types == null || types.contains(c.get("TypeID").getAsString()))
                rows.add(c);
        }
        rows.sort("1".equals(order) ? Comparator.comparing((JsonObject c) -> c.get("readTimes").getAsInt()).reversed()
                : Comparator.comparing((JsonObject c) -> c.get("SubmitTime").getAsString()).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject c : rows)
            out.add(withFavourite(b, userID(p), c));
        return out;
    }

    /** A copy of a course row with the user's favourite flag (Collection "1" or "0"). */
    static JsonObject withFavourite(Backend b, String user, JsonObject c) {
        JsonObject o = c.deepCopy();
        o.addProperty("Collection", favorite(b, user, c.get("CourseID").getAsString(), COURSE_MODES) == null ? "0" : "1");
        return o;
    }

    static JsonObject favorite(Backend b, String user, String id, List<String> modes) {
        for (JsonElement e : b.where("dxFavorites", "UserID", user)) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("CourseID").getAsString().equals(id) && modes.contains(f.get("typeMode").getAsString()))
                return f;
        }
        return null;
    }

    static void seen(Backend b, Map<String, String> p, String kind, JsonArray items, String idField) {
        String user = userID(p);
        if (user == null)
            return;
        for (JsonElement e : items) {
            String id = e.getAsJsonObject().get(idField).getAsString();
            if (!isSeen(b, user, kind, id))
                b.table("dxSeen").add(obj("UserID", user, "kind", kind, "id", id));
        }
    }

    static int unseen(Backend b, Map<String, String> p, String kind, JsonArray items, String idField) {
        int n = 0;
        for (JsonElement e : items)
            if (!isSeen(b, userID(p), kind, e.getAsJsonObject().get(idField).getAsString()))
                n++;
        return n;
    }

    static boolean isSeen(Backend b, String user, String kind, String id) {
        for (JsonElement e : b.where("dxSeen", "UserID", user)) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("kind").getAsString().equals(kind) && s.get("id").getAsString().equals(id))
                return true;
        }
        return false;
    }

    static JsonArray first(JsonArray rows, int n) {
        JsonArray out = new JsonArray();
        for (int i = 0; i < Math.min(n, rows.size()); i++)
            out.add(rows.get(i));
        return out;
    }

    static JsonArray reverse(JsonArray rows) {
        JsonArray out = new JsonArray();
        for (int i = rows.size() - 1; i >= 0; i--)
            out.add(rows.get(i));
        return out;
    }
}
