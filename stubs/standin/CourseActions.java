/*
 * Part of the stand-in backend (see Backend): the actions of the course area — course catalogue and
 * lists, course detail (favourites, rated comments, visit and study-time records), the study record,
 * training classes (notices, schedule, files, progress, exams, surveys, sign-up, sign-in), offline
 * lessons (files, classroom interaction and exercises), the "more" lists and topic lists (the
 * community's topic table) — and the course files the seed data points at. Seed data: course.json.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

import static standin.Backend.obj;

public class CourseActions {

    static void register(final Backend b) {
        // ---- course lists: an array of courses; CourseID is the last course the app already has.
        // typeMode (the learning centre's tabs, a category's and a course's related lists): 1 and 5
        // newest first, 2 and 15 most studied first, 16 best rated first; 3 the recommended (IsTop),
        // 4 those of the user's post (coursePosts), 7 the boutique (rated 4 or more), best rated first.
        b.on("AnCourseWare!getCWareListInfo.do", p -> {
            String mode = String.valueOf(p.get("typeMode"));
            java.util.Set<String> post = postCourses(b, p);
            java.util.List<JsonObject> list = new java.util.ArrayList<JsonObject>();
            for (JsonElement e : b.table("courseWares")) {
                JsonObject c = e.getAsJsonObject();
                if (has(p, "typeID") && !p.get("typeID").equals(c.get("TypeID").getAsString())
                        || mode.equals("3") && !"1".equals(c.get("IsTop").getAsString())
                        || mode.equals("4") && !post.contains(c.get("CourseID").getAsString())
                        || mode.equals("7") && c.get("mark").getAsInt() < 4)
                    continue;
                list.add(c);
            }
            if (mode.matches("1|5"))
                list.sort((x, y) -> y.get("SubmitTime").getAsString().compareTo(x.get("SubmitTime").getAsString()));
            else if (mode.matches("2|15"))
                list.sort((x, y) -> y.get("readTimes").getAsInt() - x.get("readTimes").getAsInt());
            else if (mode.matches("7|16"))
                list.sort((x, y) -> y.get("mark").getAsInt() - x.get("mark").getAsInt());
            JsonArray rows = new JsonArray();
            for (JsonObject c : list)
                rows.add(withSchedule(b, p, c));
            return after(rows, p.get("CourseID"), 10);
        });
        b.on("AnCourseWare!CWareTypes.do", p -> b.where("courseClasses", "CourseType", p.get("CourseType")));
        // CourseClassID 0 (全部课程): the courses of every class of the CourseType.
        b.on("AnCourseWare!CWareInfo.do", p -> {
            JsonArray rows = new JsonArray();
            if ("0".equals(p.get("CourseClassID")))
                for (JsonElement k : b.where("courseClasses", "CourseType", p.get("CourseType")))
                    rows.addAll(inClass(b, k.getAsJsonObject().get("CourseClassID").getAsString()));
            else
                rows = inClass(b, p.get("CourseClassID"));
            return after(rows, p.get("CourseID"), 10);
        });
        b.on("AnCourseWare!getAllCWareInfo.do", p -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : b.table("courseClasses")) {
                JsonObject k = e.getAsJsonObject();
                String id = k.get("CourseClassID").getAsString();
                int n = inClass(b, id).size();
                for (JsonElement sub : b.where("courseClasses", "ParentID", id))
                    n += inClass(b, sub.getAsJsonObject().get("CourseClassID").getAsString()).size();
                out.add(obj("ClassId", k.get("CourseClassID").getAsInt(), "ParentID", k.get("ParentID").getAsInt(),
                        "Name", k.get("CourseClassName").getAsString(), "CourseNum", n));
            }
            return out;
        });
        b.on("AnCourseWare!getClassCWareListInfo.do", p -> after(inClass(b, p.get("CourseClassID")), p.get("CourseID"), 10));
        b.on("AnCourseWare!getPushCWareListInfo.do", p -> coursesOf(b, "coursePushes", userID(p)));
        // The user's favourite courses: the catalogue's, then the party school's (its favourites of a course kind).
        b.on("AnCourseWare!CWareCollectionInfo.do", p -> {
            JsonArray out = coursesOf(b, "courseFavorites", userID(p));
            for (JsonElement e : b.where("dxFavorites", "UserID", userID(p))) {
                JsonObject f = e.getAsJsonObject();
                JsonObject c = DangxiaoActions.COURSE_MODES.contains(f.get("typeMode").getAsString())
                        ? anyCourse(b, "CourseID", f.get("CourseID").getAsString()) : null;
                if (c != null)
                    out.add(c);
            }
            return out;
        });
        // One course by id, of the catalogue or of the party school (a splash ad's or a message's course);
        // a party-school one with the user's favourite flag, as the party school's list gives it.
        b.on("DInterface!getCWInfo.do", p -> {
            JsonArray out = new JsonArray();
            JsonObject c = anyCourse(b, "CourseID", p.get("CourseID"));
            if (c != null && b.find("courseWares", "CourseID", p.get("CourseID")) == null)
                c = DangxiaoActions.withFavourite(b, userID(p), c);
            if (c != null)
                out.add(c);
            return obj("data", out);
        });
        b.on("AnCourseWare!getInfoForCWID.do", p -> {
            JsonArray out = new JsonArray();
            JsonObject c = b.find("courseWares", "CourseID", p.get("CourseID"));
            if (c != null)
                out.add(c);
            return out;
        });

        // ---- favourites
        b.on("AnCourseWare!isCWareCollection.do", p -> obj("result", favorite(b, p) != null ? "1" : "0"));
        b.on("AnCourseWare!CWareCollection.do", p -> {
            JsonObject c = b.find("courseWares", "CourseID", p.get("CourseID"));
            if (c == null || favorite(b, p) != null)
                return obj("result", 0);
            b.table("courseFavorites").add(obj("userID", userID(p), "CourseID", p.get("CourseID")));
            c.addProperty("FavoriteNum", c.get("FavoriteNum").getAsInt() + 1);
            return obj("result", 1);
        });
        b.on("AnCourseWare!DeleteCWareCollection.do", p -> {
            JsonObject f = favorite(b, p);
            if (f == null)
                return obj("result", 0);
            b.table("courseFavorites").remove(f);
            JsonObject c = b.find("courseWares", "CourseID", p.get("CourseID"));
            if (c != null)
                c.addProperty("FavoriteNum", Math.max(0, c.get("FavoriteNum").getAsInt() - 1));
            return obj("result", 1);
        });

        // ---- rated comments (type 2 = course); the course's mark is the rounded mean of the ratings
        b.on("DInterface!RL_List.do", p -> {
            JsonArray rows = new JsonArray();
            JsonArray all = b.where("courseComments", "id", p.get("id"));
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject c = all.get(i).getAsJsonObject();
                if (c.get("type").getAsString().equals(p.get("type")))
                    rows.add(obj("useralias", c.get("useralias"), "userurl", c.get("userurl"), "content", c.get("content"),
                            "time", c.get("time"), "mark", c.get("mark")));
            }
            return obj("data", obj("reviews", b.page(rows, p.get("pageNO"), p.get("pageSize"), 10)));
        });
        b.on("DInterface!RL_Add.do", p -> {
            JsonObject u = b.user(p);
            if (u == null || !has(p, "content") || !has(p, "mark"))
                return obj("success", "false", "message", "评论内容或评分为空");
            b.table("courseComments").add(obj("id", p.get("id"), "type", p.get("type"), "userID", userID(p),
                    "useralias", u.get("name"), "userurl", u.get("headUrl"), "content", p.get("content"),
                    "mark", p.get("mark"), "time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date())));
            JsonObject c = b.find("courseWares", "CourseID", p.get("id"));
            if (c != null) {
                double sum = 0;
                JsonArray all = b.where("courseComments", "id", p.get("id"));
                for (JsonElement e : all)
                    sum += Double.parseDouble(e.getAsJsonObject().get("mark").getAsString());
                c.addProperty("mark", String.valueOf(Math.round(sum / all.size())));
            }
            return obj("success", "true", "message", "");
        });

        // ---- visits and study time
        b.on("MInterface!Add_StudyPersonNum.do", p -> {
            JsonObject c = b.find("courseWares", "CourseID", p.get("tcid"));
            if (c == null)
                return obj("result", 0);
            c.addProperty("readTimes", c.get("readTimes").getAsInt() + 1);
            return obj("result", 1);
        });
        // Seconds studied are added up per user and courseware (of the catalogue or of the party school);
        // rate is the share of the course's length.
        b.on("MInterface!Add_StudyPersonCount2.do", p -> {
            JsonObject c = anyCourse(b, "cwid", p.get("cwid"));
            if (c == null || b.user(p) == null || !has(p, "learnseconds"))
                return obj("result", 0, "reason", "未知课程");
            JsonObject log = studyLog(b, userID(p), p.get("cwid"));
            log.addProperty("seconds", log.get("seconds").getAsLong() + Long.parseLong(p.get("learnseconds")));
            log.addProperty("refid", p.get("refid"));
            String rate = String.valueOf(rate(b, userID(p), c));
            return obj("result", 1, "reason", "", "rate", rate, "zjrate", rate);
        });
        b.on("AnCourseWare!AddCourseStudyTimes.do", p -> addUp(b, p, "CourseStudyJson", "courseVisits", "Times"));
        b.on("AnCourseWare!AddStudyTimes.do", p -> addUp(b, p, "StudyTimeJson", "courseWatchTimes", "StudyTime"));

        // ---- study records (学习记录): the courses the user visited, watched or studied, and the
        // classes the user opened (UpdateTaskLearnLog)
        b.on("FInterface!getCWLearnLog.do", p -> {
            java.util.Map<String, JsonObject> rows = new java.util.LinkedHashMap<String, JsonObject>();
            for (String table : new String[]{"courseVisits", "courseWatchTimes"})
                for (JsonElement e : b.where(table, "userID", userID(p)))
                    rows.putIfAbsent(e.getAsJsonObject().get("CourseID").getAsString(),
                            anyCourse(b, "CourseID", e.getAsJsonObject().get("CourseID").getAsString()));
            for (JsonElement e : b.where("courseStudyLog", "userID", userID(p)))
                if (e.getAsJsonObject().get("seconds").getAsLong() > 0) {
                    JsonObject c = anyCourse(b, "cwid", e.getAsJsonObject().get("cwid").getAsString());
                    if (c != null)
                        rows.putIfAbsent(c.get("CourseID").getAsString(), c);
                }
            JsonArray out = new JsonArray();
            for (JsonObject c : rows.values())
                if (c != null)
                    out.add(withSchedule(b, p, c));
            return obj("data", out);
        });
        b.on("FInterface!getTaskLearnLog.do", p -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : b.where("classLearnLog", "userID", userID(p))) {
                JsonObject k = b.find("courseTClasses", "id", e.getAsJsonObject().get("taskid").getAsString());
                if (k != null)
                    out.add(classFor(b, k, userID(p)));
            }
            return obj("data", out);
        });

        // ---- training classes
        b.on("DInterface!Class_Info.do", p -> {
            JsonObject k = b.find("courseTClasses", "id", p.get("taskid"));
            return obj("data", obj("taskRemark", k == null ? "" : k.get("remark").getAsString(),
                    "msgList", b.page(b.where("courseTNotices", "taskid", p.get("taskid")), p.get("pageNO"), p.get("pageSize"), 10)));
        });
        b.on("DInterface!Class_Courses.do", p -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : b.where("courseTItems", "taskid", p.get("taskid"))) {
                JsonObject item = e.getAsJsonObject().deepCopy();
                JsonObject c = item.has("cwid") ? b.find("courseWares", "cwid", item.get("cwid").getAsString()) : null;
                if (c != null)
                    item.addProperty("schedule", String.valueOf(rate(b, userID(p), c)));
                rows.add(item);
            }
            return obj("data", obj("cware", b.page(rows, p.get("pageNO"), p.get("pageSize"), 10)));
        });
        b.on("DInterface!Class_attach.do", p -> obj("data", obj("attachfile",
                b.page(b.where("courseTClassFiles", "taskid", p.get("taskid")), p.get("pageNO"), p.get("pageSize"), 10))));
        // Progress of a class: the mean study rate of its online courses, for the user asking.
        b.on("DInterface!getCWTempo.do", p -> {
            JsonObject k = b.find("courseTClasses", "id", p.get("taskid"));
            if (k == null)
                return obj("result", "0");
            JsonObject data = classFor(b, k, userID(p));
            data.addProperty("remark", k.get("remark").getAsString());
            return obj("result", "1", "data", data);
        });
        b.on("DInterface!Class_MsgDetailed.do", p -> {
            JsonArray items = new JsonArray();
            JsonObject n = b.find("courseTNotices", "mid", p.get("mid"));
            if (n != null)
                items.add(n);
            return obj("data", b.page(items, p.get("pageNO"), p.get("pageSize"), 1));
        });

        // ---- sign-in (扫码签到) to a class (TiId "" or "0") or to one of its lessons: the code's text (key) is kept
        b.on("DInterface!ClassSign_Add.do", p -> {
            String tiid = "0".equals(p.get("TiId")) ? "" : String.valueOf(p.get("TiId"));
            if (b.user(p) == null || !has(p, "key") || b.find("courseTClasses", "id", p.get("TaskId")) == null
                    || !tiid.isEmpty() && b.find("courseTItems", "tiid", tiid) == null)
                return obj("result", "0", "reason", "签到码无效");
            if (signedIn(b, userID(p), p.get("TaskId"), tiid))
                return obj("result", "0", "reason", "已签到");
            b.table("courseSignIns").add(obj("userID", userID(p), "TaskId", p.get("TaskId"), "TiId", tiid, "key", p.get("key"),
                    "time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date())));
            return obj("result", "1", "reason", "");
        });

        // ---- offline lessons (checkbox: the user has signed in to the lesson)
        b.on("DInterface!CWare_DetailedInfo.do", p -> {
            JsonArray items = new JsonArray();
            JsonObject l = b.find("courseTLessons", "tiid", p.get("tiid"));
            if (l != null) {
                l = l.deepCopy();
                JsonObject item = b.find("courseTItems", "tiid", p.get("tiid"));
                if (item != null && signedIn(b, userID(p), item.get("taskid").getAsString(), p.get("tiid")))
                    l.addProperty("checkbox", 1);
                items.add(l);
            }
            return obj("data", obj("items", items, "pageCount", 1));
        });
        b.on("DInterface!CWare_attachfile.do", p -> obj("data",
                b.page(b.where("courseTLessonFiles", "tiid", p.get("tiid")), p.get("pageNO"), p.get("pageSize"), 5)));

        // ---- class and lesson exams: the paper, then the answers scored against it
        b.on("AnExamPaper!getTaskExamInfo.do", p -> {
            JsonObject paper = exam(b, p);
            return obj("questions", paper == null ? new JsonArray() : paper.get("questions"));
        });
        b.on("AnExamPaper!TaskExamResult.do", p -> {
            JsonArray questions;
            if ("11".equals(p.get("refmode"))) {
                // a classroom exercise: paperno is the interaction's id
                JsonObject inter = b.find("courseInteractions", "interid", p.get("paperno"));
                questions = inter == null ? null : inter.getAsJsonArray("questions");
            } else {
                JsonObject paper = exam(b, p);
                questions = paper == null ? null : paper.getAsJsonArray("questions");
            }
            if (questions == null || !has(p, "AnswerJson"))
                return obj("result", "0", "reason", "试卷不存在");
            int right = 0;
            JsonArray answers = JsonParser.parseString(p.get("AnswerJson")).getAsJsonArray();
            for (JsonElement q : questions) {
                for (JsonElement a : answers) {
                    JsonObject ao = a.getAsJsonObject();
                    if (ao.get("UTID").getAsString().equals(q.getAsJsonObject().get("UTID").getAsString())
                            && ao.get("answer").getAsString().equalsIgnoreCase(q.getAsJsonObject().get("Answer").getAsString()))
                        right++;
                }
            }
            int score = questions.size() == 0 ? 0 : right * 100 / questions.size();
            b.table("courseExamResults").add(obj("userID", userID(p), "refmode", p.get("refmode"), "refid", p.get("refid"),
                    "paperno", p.get("paperno"), "right", right, "score", score, "answers", answers));
            markExamTaken(b, p);
            return obj("result", "1", "reason", "", "score", score);
        });

        // ---- questionnaires: served by ExamActions' survey actions (getPaperQueryInfo, PaperQueryLog);
        // the class and lesson surveys join its tables.
        for (JsonElement e : b.table("courseSurveys")) {
            JsonObject s = e.getAsJsonObject();
            b.table("examSurveys").add(obj("VotePaperID", s.get("VotePaperID"), "VotePaperName", s.get("VotePaperName"),
                    "startdate", s.get("startdate"), "enddate", s.get("enddate")));
            int num = 0;
            for (JsonElement q : s.getAsJsonArray("questions")) {
                JsonObject o = q.getAsJsonObject().deepCopy();
                o.addProperty("paper", s.get("VotePaperID").getAsInt());
                o.addProperty("num", ++num);
                b.table("examSurveyQuestions").add(o);
            }
        }

        // ---- sign-up form
        b.on("DInterface!addSignUpMsg.do", p -> {
            if (b.find("courseTClasses", "id", p.get("taskid")) == null)
                return obj("result", "0", "reason", "班级不存在");
            JsonObject row = obj("userID", userID(p));
            for (String k : new String[]{"taskid", "isstayed", "needcar", "tripandflights", "trackandflights", "tripdate", "trackdate"})
                row.addProperty(k, p.get(k));
            b.table("courseSignUps").add(row);
            return obj("result", "1", "reason", "报名成功");
        });

        // ---- classroom interaction
        b.on("ClassInterface!getClassInterActionList.do", p -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : b.where("courseInteractions", "tiid", p.get("tiid"))) {
                JsonObject i = e.getAsJsonObject();
                if (has(p, "ispublished") && !p.get("ispublished").equals(i.get("published").getAsString()))
                    continue;
                out.add(obj("interid", i.get("interid"), "title", i.get("title"), "intertype", i.get("intertype"),
                        "content", i.get("content"), "address", i.get("address")));
            }
            return obj("data", out);
        });
        b.on("ClassInterface!publishClassInter.do", p -> {
            int n = 0;
            for (String id : String.valueOf(p.get("interids")).split(",")) {
                JsonObject i = b.find("courseInteractions", "interid", id.trim());
                if (i != null) {
                    i.addProperty("published", "1");
                    n++;
                }
            }
            return obj("result", n > 0 ? "1" : "0", "reason", n > 0 ? "" : "没有可发布的内容");
        });
        b.on("ClassInterface!getClassInterPaper.do", p -> {
            JsonObject i = b.find("courseInteractions", "interid", p.get("pageno"));
            return obj("data", i == null || !i.has("questions") ? new JsonArray() : i.get("questions"));
        });

        // ---- "more" lists and topics
        b.on("DInterface!getIndexNewsList.do", p -> obj("data", b.page(b.table("courseIndexNews"), p.get("pageNO"), null, 10)));
        b.on("DInterface!getIndexCWList.do", p -> obj("data", b.page(b.table("courseWares"), p.get("pageNO"), null, 10)));
        // Topics (the community's table, cs_topics): typeMode 1 newest first, 2 most read first, 3 those of one category (TypeId).
        b.on("CInterface!CMT_List.do", p -> {
            java.util.List<JsonObject> rows = new java.util.ArrayList<JsonObject>();
            for (JsonElement e : "3".equals(p.get("typeMode")) ? b.where("cs_topics", "TypeId", p.get("TypeId")) : b.table("cs_topics"))
                rows.add(e.getAsJsonObject());
            if ("2".equals(p.get("typeMode")))
                rows.sort((x, y) -> y.get("readtimes").getAsInt() - x.get("readtimes").getAsInt());
            else
                rows.sort((x, y) -> y.get("datecreated").getAsString().compareTo(x.get("datecreated").getAsString()));
            JsonArray out = new JsonArray();
            rows.forEach(out::add);
            return obj("data", b.page(out, p.get("pageNO"), null, 10));
        });
        b.on("CInterface!MyCMT_List.do", p -> obj("data", b.page(b.where("cs_topics", "userID", userID(p)), p.get("pageNO"), null, 10)));

        // ---- the course files the seed data names ({base}/img/files/...: file GETs carry the refresh
        // token, which Backend lets through for img/ paths only)
        // (a "slow" file answers its first request after eight seconds, so a download of it can
        // be paused on the way and resumed)
        for (String name : fileNames(b.data, new java.util.TreeSet<String>())) {
            final java.util.concurrent.atomic.AtomicBoolean first = new java.util.concurrent.atomic.AtomicBoolean(true);
            b.on(name, p -> {
                if (name.contains("slow") && first.getAndSet(false))
                    Thread.sleep(8000);
                return file(name);
            });
        }
    }

    static boolean has(Map<String, String> p, String key) {
        return p.get(key) != null && !p.get(key).isEmpty();
    }

    static String userID(Map<String, String> p) {
        return p.get("userID") != null ? p.get("userID") : p.get("UserID");
    }

    /** The rows after the one whose CourseID is given (all rows for "0" or none), at most size. */
    static JsonArray after(JsonArray rows, String courseID, int size) {
        int start = 0;
        for (int i = 0; i < rows.size(); i++)
            if (rows.get(i).getAsJsonObject().get("CourseID").getAsString().equals(courseID))
                start = i + 1;
        JsonArray out = new JsonArray();
        for (int i = start; i < Math.min(rows.size(), start + size); i++)
            out.add(rows.get(i));
        return out;
    }

    /** A course of the catalogue or of the party school (a course or an album's lesson) whose field is value, or null. */
    static JsonObject anyCourse(Backend b, String field, String value) {
        for (String table : new String[]{"courseWares", "dxCourses", "dxAlbumLessons"}) {
            JsonObject c = b.find(table, field, value);
            if (c != null)
                return c;
        }
        return null;
    }

    /** The ids of the courses for the user's post (its TYPEID in the posts table, by the user's post name). */
    static java.util.Set<String> postCourses(Backend b, Map<String, String> p) {
        java.util.Set<String> out = new java.util.HashSet<String>();
        JsonObject u = b.user(p);
        for (JsonElement e : b.table("posts"))
            if (u != null && e.getAsJsonObject().get("STNAME").getAsString().equals(u.get("post").getAsString()))
                for (JsonElement c : b.where("coursePosts", "TYPEID", e.getAsJsonObject().get("TYPEID").getAsString()))
                    out.add(c.getAsJsonObject().get("CourseID").getAsString());
        return out;
    }

    static JsonArray inClass(Backend b, String classID) {
        return b.where("courseWares", "CourseClassID", classID);
    }

    static JsonArray coursesOf(Backend b, String table, String userID) {
        JsonArray out = new JsonArray();
        for (JsonElement e : b.where(table, "userID", userID)) {
            JsonObject c = b.find("courseWares", "CourseID", e.getAsJsonObject().get("CourseID").getAsString());
            if (c != null)
                out.add(c);
        }
        return out;
    }

    static JsonObject favorite(Backend b, Map<String, String> p) {
        for (JsonElement e : b.where("courseFavorites", "userID", userID(p)))
            if (e.getAsJsonObject().get("CourseID").getAsString().equals(p.get("CourseID")))
                return e.getAsJsonObject();
        return null;
    }

    static boolean signedIn(Backend b, String userID, String taskid, String tiid) {
        for (JsonElement e : b.where("courseSignIns", "userID", userID))
            if (e.getAsJsonObject().get("TaskId").getAsString().equals(taskid) && e.getAsJsonObject().get("TiId").getAsString().equals(tiid))
                return true;
        return false;
    }

    /** The user's record of having opened the class, or null. */
    static JsonObject taken(Backend b, String userID, String taskid) {
        for (JsonElement e : b.where("classLearnLog", "userID", userID))
            if (e.getAsJsonObject().get("taskid").getAsString().equals(taskid))
                return e.getAsJsonObject();
        return null;
    }

    static JsonObject studyLog(Backend b, String userID, String cwid) {
        for (JsonElement e : b.where("courseStudyLog", "userID", userID))
            if (e.getAsJsonObject().get("cwid").getAsString().equals(cwid))
                return e.getAsJsonObject();
        JsonObject log = obj("userID", userID, "cwid", cwid, "seconds", 0);
        b.table("courseStudyLog").add(log);
        return log;
    }

    /** Percent of the course's length the user has studied, 0..100. */
    static int rate(Backend b, String userID, JsonObject course) {
        long seconds = studyLog(b, userID, course.get("cwid").getAsString()).get("seconds").getAsLong();
        long length = course.has("seconds") ? course.get("seconds").getAsLong() : 600;
        return (int) Math.min(100, seconds * 100 / Math.max(1, length));
    }

    static JsonObject withSchedule(Backend b, Map<String, String> p, JsonObject c) {
        if (userID(p) == null)
            return c;
        JsonObject o = c.deepCopy();
        o.addProperty("schedule", String.valueOf(rate(b, userID(p), c)));
        return o;
    }

    /** The class as T_Class reads it, with the user's progress. */
    static JsonObject classFor(Backend b, JsonObject k, String userID) {
        JsonObject o = k.deepCopy();
        o.remove("members");
        o.remove("remark");
        int sum = 0, n = 0;
        for (JsonElement e : b.where("courseTItems", "taskid", k.get("id").getAsString())) {
            JsonObject item = e.getAsJsonObject();
            JsonObject c = item.has("cwid") ? b.find("courseWares", "cwid", item.get("cwid").getAsString()) : null;
            if (c != null) {
                sum += rate(b, userID, c);
                n++;
            }
        }
        o.addProperty("progress", (n == 0 ? 0 : sum / n) + "%");
        return o;
    }

    /**
     * Adds up the posted list's counter (a Gson list of {CourseID, <field>}) per user and course (of the
     * catalogue or of the party school); an unknown course fails it.
     */
    static Object addUp(Backend b, Map<String, String> p, String param, String table, String field) {
        if (b.user(p) == null || !has(p, param))
            return obj("result", 0);
        for (JsonElement e : JsonParser.parseString(p.get(param)).getAsJsonArray()) {
            JsonObject in = e.getAsJsonObject();
            String course = in.get("CourseID").getAsString();
            if (anyCourse(b, "CourseID", course) == null)
                return obj("result", 0);
            JsonObject row = null;
            for (JsonElement r : b.where(table, "userID", userID(p)))
                if (r.getAsJsonObject().get("CourseID").getAsString().equals(course))
                    row = r.getAsJsonObject();
            if (row == null) {
                row = obj("userID", userID(p), "CourseID", course, field, 0);
                b.table(table).add(row);
            }
            row.addProperty(field, row.get(field).getAsLong() + Long.parseLong(in.get(field).getAsString()));
        }
        return obj("result", 1);
    }

    static JsonObject exam(Backend b, Map<String, String> p) {
        for (JsonElement e : b.where("courseTExams", "refmode", p.get("refmode")))
            if (e.getAsJsonObject().get("refid").getAsString().equals(p.get("refid")))
                return e.getAsJsonObject();
        return null;
    }

    /** A class exam taken: the class's pre (7) or post (8) exam shows as done. */
    static void markExamTaken(Backend b, Map<String, String> p) {
        JsonObject k = b.find("courseTClasses", "id", p.get("refid"));
        if (k != null && "7".equals(p.get("refmode")))
            k.addProperty("pxq", "1");
        if (k != null && "8".equals(p.get("refmode")))
            k.addProperty("pxh", "1");
    }

    static java.util.Set<String> fileNames(JsonElement e, java.util.Set<String> into) {
        if (e.isJsonObject())
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet())
                fileNames(f.getValue(), into);
        else if (e.isJsonArray())
            for (JsonElement f : e.getAsJsonArray())
                fileNames(f, into);
        else if (e.isJsonPrimitive() && e.getAsString().startsWith("{base}/img/files/")) {
            String name = e.getAsString().substring("{base}/".length());
            into.add(name.contains("?") ? name.substring(0, name.indexOf('?')) : name);
        }
        return into;
    }

    /** A small file of the kind its name says: a page, a one-page PDF, or plain bytes. */
    static byte[] file(String name) {
        if (name.endsWith(".html"))
            return ("<html><body><h1>" + name + "</h1></body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8);
        if (name.endsWith(".pdf"))
            return ("%PDF-1.1\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
                    + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 200]>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n")
                    .getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
        byte[] out = new byte[4096];
        for (int i = 0; i < out.length; i++)
            out[i] = (byte) (name.hashCode() + i);
        return out;
    }
}
