/*
 * Part of the stand-in backend (see Backend): the actions of the exams, practice and surveys area —
 * practice banks (list, search, questions, question types), timed exam papers (list, questions,
 * a sitting per start, submit scored from the stored answers) and surveys (list, questions,
 * answers stored and counted per option). Seed data: exam.json.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import static standin.Backend.obj;

public class ExamActions {

    static void register(final Backend b) {
        // One path, two callers: the paged centre list sends pageSize and reads {data:{items}};
        // the bank list screen and its search read a bare array, the next batch after ExamPaperID.
        // The bank search sends its key as searchkey, the search centre as Tag.
        b.on("LCInterface!Practice_List.do", p -> {
            JsonArray rows = b.holding(filter(b.table("examBanks"), p.get("typeID")), "exampapername",
                    p.get("searchkey") != null ? p.get("searchkey") : p.get("Tag"));
            if (p.containsKey("pageSize"))
                return obj("result", 1, "data", b.page(rows, p.get("pageNO"), p.get("pageSize"), 10));
            return after(rows, "exampaperid", p.get("ExamPaperID"), 10);
        });

        b.on("LCInterface!Topic_InfoList.do", p -> bankDetail(b, p.get("ExamPaperID")));
        b.on("LCInterface!Topic_InfoList2.do", p -> {
            JsonObject o = bankDetail(b, p.get("Tcid"));
            o.addProperty("success", "true");
            return o;
        });
        b.on("LCInterface!Topic_Info.do", p -> types(b, p.get("ExamPaperID")));
        b.on("LCInterface!Topic_Info2.do", p -> types(b, p.get("Tcid")));

        // The search centre's Tag: papers whose name holds it.
        b.on("LCInterface!ExamPaperList.do", p ->
                obj("result", 1, "data", b.page(b.holding(filter(b.table("examPapers"), p.get("typeID")), "exampapername", p.get("Tag")),
                        p.get("pageNO"), null, 10)));

        b.on("AnExamPaper!getExamPaperInfo.do", p -> questions(b, "examPaperQuestions", p.get("ExamPaperID")));

        // Each start of an exam opens a sitting (jplid) that the submit refers to.
        b.on("AnExamPaper!getExamPaperInfo2.do", p -> {
            JsonObject paper = b.find("examPapers", "exampaperid", p.get("ExamPaperID"));
            if (paper == null)
                return obj("result", 0, "reason", "试卷不存在");
            JsonArray sittings = b.table("examSittings");
            String jplid = String.valueOf(5000 + sittings.size() + 1);
            sittings.add(obj("jplid", jplid, "paper", paper.get("exampaperid").getAsString(), "userID", userOf(p)));
            return obj("result", 1, "jplid", jplid, "Questions", questions(b, "examPaperQuestions", p.get("ExamPaperID")));
        });

        // Scored here from the stored answers: upper case, multi-choice letters sorted. A paper
        // taken from its offline copy comes without a sitting, by ExamPaperID alone.
        b.on("AnExamPaper!ExamPaperResult2.do", p -> {
            JsonObject sitting = p.get("jplid") == null ? null : b.find("examSittings", "jplid", p.get("jplid"));
            if (sitting == null && (p.get("jplid") != null || b.find("examPapers", "exampaperid", p.get("ExamPaperID")) == null))
                return obj("result", "0", "reason", "考试记录不存在");
            if (sitting != null && b.find("examResults", "jplid", p.get("jplid")) != null)
                return obj("result", "0", "reason", "本次考试已交卷");
            String paper = sitting != null ? sitting.get("paper").getAsString() : p.get("ExamPaperID");
            JsonArray answers = JsonParser.parseString(p.get("AnswerJson")).getAsJsonArray();
            int right = 0, total = 0;
            for (JsonElement q : b.where("examPaperQuestions", "paper", paper)) {
                total++;
                String given = "";
                for (JsonElement a : answers)
                    if (a.getAsJsonObject().get("UTID").getAsString().equals(q.getAsJsonObject().get("UTID").getAsString()))
                        given = a.getAsJsonObject().get("answer").getAsString();
                if (normal(given).equals(normal(q.getAsJsonObject().get("Answer").getAsString())))
                    right++;
            }
            int score = total == 0 ? 0 : right * 100 / total;
            b.table("examResults").add(obj("jplid", p.get("jplid"), "paper", paper, "userID", userOf(p),
                    "right", right, "total", total, "score", score, "StartTime", p.get("StartTime"), "EndTime", p.get("EndTime"),
                    "answers", answers));
            return obj("result", "1", "reason", "", "score", String.valueOf(score));
        });

        // Surveys: a cursor list (the batch after VotePaperID, "0" for the first), flagged as done
        // for the user who answered.
        b.on("AnExamPaper!getPaperQuery.do", p -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : after(filter(b.table("examSurveys"), p.get("typeID")), "VotePaperID", p.get("VotePaperID"), 10)) {
                JsonObject s = e.getAsJsonObject();
                rows.add(obj("VotePaperID", s.get("VotePaperID"), "VotePaperName", s.get("VotePaperName"), "Time", s.get("Time"),
                        "IsHaveDone", answered(b, s.get("VotePaperID").getAsString(), userOf(p)) ? 1 : 0));
            }
            return rows;
        });

        b.on("LCInterface!AsmtCenter.do", p -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : b.table("examSurveys")) {
                JsonObject s = e.getAsJsonObject();
                rows.add(obj("pqid", s.get("VotePaperID"), "pqname", s.get("VotePaperName"), "startdate", s.get("startdate"),
                        "enddate", s.get("enddate")));
            }
            return obj("result", 1, "data", b.page(rows, p.get("pageNO"), null, 10));
        });

        b.on("AnExamPaper!getPaperQueryInfo.do", p -> questions(b, "examSurveyQuestions", p.get("VotePaperID")));

        // A survey's answers are stored once per user and each chosen option is counted.
        b.on("AnExamPaper!PaperQueryLog.do", p -> {
            // The fixed satisfaction surveys (refcode 4: a class, 5: a lesson) name no paper: their
            // ratings are kept once per user for that class or lesson.
            if (p.get("VotePaperID") == null && p.get("refcode") != null) {
                String of = p.get("refcode") + "-" + p.get("refid");
                for (JsonElement e : b.where("examSatisfaction", "of", of))
                    if (e.getAsJsonObject().get("userID").getAsString().equals(userOf(p)))
                        return obj("result", "0", "reason", "您已提交过该问卷");
                b.table("examSatisfaction").add(obj("of", of, "userID", userOf(p), "answers", JsonParser.parseString(p.get("AnswerJson"))));
                return obj("result", "1", "reason", "");
            }
            String paper = p.get("VotePaperID");
            if (b.find("examSurveys", "VotePaperID", paper) == null)
                return obj("result", "0", "reason", "问卷不存在");
            if (answered(b, paper, userOf(p)))
                return obj("result", "0", "reason", "您已提交过该问卷");
            JsonArray answers = JsonParser.parseString(p.get("AnswerJson")).getAsJsonArray();
            b.table("examSurveyAnswers").add(obj("paper", paper, "userID", userOf(p), "answers", answers));
            for (JsonElement a : answers) {
                JsonObject o = a.getAsJsonObject();
                String answer = o.has("answer") && !o.get("answer").isJsonNull() ? o.get("answer").getAsString() : "";
                int type = o.get("type").getAsInt();
                if (type == 4 && !answer.isEmpty())
                    count(b, paper, o.get("UTID").getAsString(), answer);
                if (type == 1 || type == 2)
                    for (String option : answer.toUpperCase(Locale.ENGLISH).split(""))
                        if (option.matches("[A-J]")) // multi-choice letters come bare ("ca") or listed ("A,C")
                            count(b, paper, o.get("UTID").getAsString(), option);
            }
            return obj("result", "1", "reason", "");
        });
    }

    /** The rows of a table in the class typeID (all rows when no class is asked for). */
    static JsonArray filter(JsonArray rows, String typeID) {
        if (typeID == null || typeID.isEmpty())
            return rows;
        JsonArray out = new JsonArray();
        for (JsonElement e : rows)
            if (e.getAsJsonObject().has("typeID") && typeID.equals(e.getAsJsonObject().get("typeID").getAsString()))
                out.add(e);
        return out;
    }

    /** Up to size rows after the row whose field equals cursor ("0" or none: from the start). */
    static JsonArray after(JsonArray rows, String field, String cursor, int size) {
        JsonArray out = new JsonArray();
        boolean on = cursor == null || cursor.isEmpty() || "0".equals(cursor);
        for (JsonElement e : rows) {
            if (on && out.size() < size)
                out.add(e);
            if (!on && e.getAsJsonObject().get(field).getAsString().equals(cursor))
                on = true;
        }
        return out;
    }

    static JsonArray questions(Backend b, String table, String paper) {
        return b.where(table, "paper", String.valueOf(paper));
    }

    static JsonObject bankDetail(Backend b, String paper) {
        JsonObject bank = b.find("examBanks", "exampaperid", String.valueOf(paper));
        return obj("result", 1, "data", obj("jsonArray", questions(b, "examBankQuestions", paper),
                "ExamPaperName", bank == null ? "" : bank.get("exampapername").getAsString(),
                "time", bank == null ? "" : bank.get("datecreated").getAsString()));
    }

    /** The bank's question types in order of first appearance, each with its number of questions. */
    static JsonObject types(Backend b, String paper) {
        Map<String, JsonObject> types = new LinkedHashMap<String, JsonObject>();
        for (JsonElement e : questions(b, "examBankQuestions", paper)) {
            JsonObject q = e.getAsJsonObject();
            String name = q.get("txname").getAsString();
            JsonObject t = types.get(name);
            if (t == null)
                types.put(name, t = obj("id", types.size() + 1, "BASECODE", q.get("type").getAsString(), "TXNAME", name, "NUM", 0));
            t.addProperty("NUM", t.get("NUM").getAsInt() + 1);
        }
        JsonArray all = new JsonArray();
        for (JsonObject t : types.values())
            all.add(t);
        return obj("result", 1, "data", obj("All", all));
    }

    /** An answer as compared: upper case, letters sorted (so "ca" and "AC" are one answer). */
    static String normal(String answer) {
        String s = answer.trim().toUpperCase(Locale.ENGLISH);
        if (s.matches("[A-J]+")) {
            char[] c = s.toCharArray();
            Arrays.sort(c);
            return new String(c);
        }
        return s;
    }

    static String userOf(Map<String, String> p) {
        return String.valueOf(p.get("UserID") != null ? p.get("UserID") : p.get("userID"));
    }

    static boolean answered(Backend b, String paper, String user) {
        for (JsonElement e : b.where("examSurveyAnswers", "paper", paper))
            if (e.getAsJsonObject().get("userID").getAsString().equals(user))
                return true;
        return false;
    }

    static void count(Backend b, String paper, String utid, String option) {
        for (JsonElement e : b.where("examSurveyCounts", "paper", paper)) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("UTID").getAsString().equals(utid) && c.get("option").getAsString().equals(option)) {
                c.addProperty("count", c.get("count").getAsInt() + 1);
                return;
            }
        }
        b.table("examSurveyCounts").add(obj("paper", paper, "UTID", utid, "option", option, "count", 1));
    }
}
