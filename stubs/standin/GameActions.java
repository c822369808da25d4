/*
 * Part of the stand-in backend (see Backend): the quiz game's HTTP actions under GAME_ADDRESS —
 * the game token (token/register.do) and the GInterface/... actions of the hall, notices,
 * profile, rankings, training, PK season, lucky draw, season award, message board and prizes.
 * Replies are {success, messagecode, message, data}; a request without a valid game token gets
 * messagecode "900". The PK match itself runs on the socket stand-in, PkServer. Seed data:
 * game.json (tables gameSeason, gameGrades, gamePlayers, ...).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static standin.Backend.obj;

public class GameActions {

    /** Game token -> userID. */
    static final Map<String, Integer> tokens = new ConcurrentHashMap<String, Integer>();

    static void register(final Backend b) {
        b.on("token/register.do", p -> {
            JsonObject u = b.find("users", "userAcount", p.get("loginName"));
            if (u == null || !u.get("password").getAsString().equals(p.get("password")))
                return fail("用户名或密码错误");
            JsonObject player = player(b, u.get("userID").getAsString());
            JsonObject info = obj("userID", u.get("userID").getAsString(), "userAcount", u.get("userAcount").getAsString(),
                    "name", u.get("name").getAsString(), "gender", u.get("gender").getAsString(), "post", u.get("post").getAsString(),
                    "department", u.get("department").getAsString(), "team", u.get("team").getAsString(),
                    "headUrl", player.get("headUrl").getAsString(), "email", u.get("email").getAsString(),
                    "manager", u.get("manager").getAsString());
            return ok(obj("access_token", b.newToken(tokens, u.get("userID").getAsInt()), "userinfo", info));
        });

        b.on("GInterface/getUserPlayLevel.do", p -> {
            JsonObject me = me(b, p);
            return me == null ? expired() : ok(playLevel(b, me));
        });

        b.on("GInterface/gradeList.do", p -> {
            JsonObject me = me(b, p);
            if (me == null)
                return expired();
            int level = me.get("game_level").getAsInt();
            JsonArray items = new JsonArray();
            for (JsonElement e : b.where("gameGrades", "season_id", p.get("season_id"))) {
                JsonObject g = e.getAsJsonObject().deepCopy();
                int l = g.get("level").getAsInt();
                g.addProperty("locked", l > level ? 1 : 0);
                g.addProperty("stars", l < level ? g.get("star_num").getAsInt() : l == level ? me.get("stars_num").getAsInt() : 0);
                items.add(g);
                // The list ends with the first locked level, as the season screen shows it.
                if (l > level)
                    break;
            }
            return ok(obj("items", items));
        });

        b.on("GInterface/notificationList.do", p -> me(b, p) == null ? expired()
                : ok(b.page(b.table("gameNotices"), p.get("pageNO"), p.get("pageSize"), 10)));

        b.on("GInterface/ruleInfo.do", p -> {
            if (me(b, p) == null)
                return expired();
            JsonObject r = b.find("gameRules", "ruleType", p.get("ruleType"));
            return r == null ? fail("暂无规则") : ok(obj("content", r.get("content").getAsString()));
        });

        b.on("GInterface/scoreDetail.do", p -> {
            if (me(b, p) == null)
                return expired();
            JsonObject u = b.find("gamePlayers", "userID", p.get("userid"));
            if (u == null)
                return fail("用户不存在");
            int challenges = u.get("totalChallengeNum").getAsInt(), wins = u.get("challengeWinNum").getAsInt();
            return ok(obj("totalTrainNum", u.get("totalTrainNum").getAsInt(), "trainWinRate", challenges == 0 ? 0 : wins * 100 / challenges,
                    "totalChallengeNum", challenges, "challengeWinNum", wins, "items", u.get("radar")));
        });

        b.on("GInterface/updatePhoto.do", p -> {
            JsonObject me = me(b, p);
            if (me == null)
                return expired();
            if (p.get("file1") == null)
                return fail("请选择图片");
            String url = PersonalActions.keepPhoto(me, p.get("file1"), "game-");
            return obj("success", "true", "messagecode", "", "message", "", "iocpath", url);
        });
        // The players' uploaded pictures, kept and served as the personal centre's head photos are.
        PersonalActions.photos(b, "gamePlayers", "game-");

        b.on("GInterface/rankList.do", p -> {
            JsonObject me = me(b, p);
            if (me == null)
                return expired();
            int type = p.get("rankType") == null ? 1 : Integer.parseInt(p.get("rankType"));
            List<JsonObject> rows = type == 3 ? units(b) : people(b, type == 2 ? me.get("department").getAsString() : null);
            JsonObject own = null;
            for (JsonObject r : rows)
                if (type == 3 ? r.get("department").getAsString().equals(me.get("department").getAsString())
                        : r.get("userid").getAsString().equals(me.get("userID").getAsString()))
                    own = r;
            JsonObject page = b.page(matching(rows, p.get("tag")), p.get("pageNO"), p.get("pageSize"), 10);
            page.add("owndata", own == null ? new JsonObject() : own);
            return ok(page);
        });

        b.on("GInterface/rankListSearch.do", p -> {
            JsonObject me = me(b, p);
            if (me == null)
                return expired();
            JsonArray all = matching(people(b, null), p.get("tag"));
            JsonArray unit = matching(people(b, me.get("department").getAsString()), p.get("tag"));
            return ok(obj("userListMore", all.size() > 3 ? 1 : 0, "organUserListMore", unit.size() > 3 ? 1 : 0,
                    "userList", first(all, 3), "organUserList", first(unit, 3)));
        });

        b.on("GInterface/trainThemeList.do", p -> me(b, p) == null ? expired() : ok(obj("items", b.table("gameThemes"))));

        b.on("GInterface/passList.do", p -> {
            JsonObject me = me(b, p);
            if (me == null)
                return expired();
            JsonObject theme = b.find("gameThemes", "themeId", p.get("themeId"));
            if (theme == null)
                return fail("主题不存在");
            JsonArray items = new JsonArray();
            int cleared = 0;
            boolean open = true;
            for (JsonElement e : b.where("gamePasses", "themeId", p.get("themeId"))) {
                JsonObject l = e.getAsJsonObject().deepCopy();
                int num = b.where("gameQuestions", "pass_id", l.get("levelId").getAsString()).size();
                int progress = progress(b, me, l.get("levelId").getAsString());
                l.addProperty("questionNum", num);
                l.addProperty("progress", progress);
                // A level opens once the one before it is cleared.
                l.addProperty("isLocked", open ? 0 : 1);
                open = open && progress >= num;
                if (progress >= num)
                    cleared++;
                items.add(l);
            }
            return ok(obj("imagePath", theme.get("imagePath").getAsString(), "mainProgress", cleared + "/" + items.size(), "items", items));
        });

        b.on("GInterface/questionList.do", p -> {
            if (me(b, p) == null)
                return expired();
            JsonArray items = new JsonArray();
            int num = 1;
            for (JsonElement e : b.where("gameQuestions", "pass_id", p.get("pass_id"))) {
                JsonObject q = e.getAsJsonObject().deepCopy();
                q.addProperty("num", num++);
                items.add(q);
            }
            return ok(obj("items", items));
        });

        b.on("GInterface/uploadPassProgress.do", p -> {
            JsonObject me = me(b, p);
            if (me == null)
                return expired();
            JsonObject level = b.find("gamePasses", "levelId", p.get("pass_id"));
            if (level == null)
                return fail("关卡不存在");
            int num = b.where("gameQuestions", "pass_id", p.get("pass_id")).size();
            int progress = Math.min(num, Integer.parseInt(p.get("progress")));
            int before = progress(b, me, p.get("pass_id"));
            if (progress > before) {
                JsonObject row = null;
                for (JsonElement e : b.where("gamePassProgress", "userID", me.get("userID").getAsString()))
                    if (e.getAsJsonObject().get("levelId").getAsString().equals(p.get("pass_id")))
                        row = e.getAsJsonObject();
                if (row == null)
                    b.table("gamePassProgress").add(row = obj("userID", me.get("userID").getAsString(), "levelId", p.get("pass_id")));
                row.addProperty("progress", progress);
                // Clearing a level pays its battery reward once.
                if (progress == num) {
                    me.addProperty("integral_total", me.get("integral_total").getAsInt() + level.get("passIntegral").getAsInt());
                    me.addProperty("totalTrainNum", me.get("totalTrainNum").getAsInt() + 1);
                }
            }
            return ok(obj("progress", Math.max(progress, before)));
        });

        b.on("GInterface/getSeasonRewardsUrl.do", p -> me(b, p) == null ? expired()
                : ok(obj("url1", "{base}/game/season-award.html", "url2", "{base}/game/battery.html")));
        b.on("game/season-award.html", p -> page("赛季大奖", "赛季结束时段位最高的前十名获得党建纪念奖品。"));
        b.on("game/battery.html", p -> page("电量储备", "闯关、PK获胜和抽奖都可以获得电量，每场PK消耗电量。"));
        b.on("game/share.html", p -> page("党建答人", "一起来党建答人答题PK吧。"));

        b.on("GInterface/weeklyPrizeDetail.do", p -> {
            JsonObject me = me(b, p);
            if (me == null)
                return expired();
            JsonObject rules = b.data.getAsJsonObject("gamePrizeRules");
            int left = me.get("drawsLeft").getAsInt();
            JsonArray mine = b.where("gameMyPrizes", "userID", me.get("userID").getAsString());
            return ok(obj("restSelectCount", left, "times_surplus", left, "times_PK", me.get("challengeWinNum").getAsInt(),
                    "alertMessage", drawsMessage(left), "prizeGeted", String.valueOf(mine.size()),
                    "remark", rules.get("remark").getAsString(), "items", b.table("gamePrizes")));
        });

        b.on("GInterface/uploadSelectedPrize.do", p -> {
            JsonObject me = me(b, p);
            if (me == null)
                return expired();
            int left = me.get("drawsLeft").getAsInt();
            if (left <= 0)
                return fail("抱歉，您暂无抽奖机会");
            JsonObject prize = b.find("gamePrizes", "prizeId", p.get("prizeId"));
            if (prize == null)
                return fail("奖品不存在");
            me.addProperty("drawsLeft", --left);
            if (!"0".equals(prize.get("prizeId").getAsString())) {
                if (prize.has("battery"))
                    me.addProperty("integral_total", me.get("integral_total").getAsInt() + prize.get("battery").getAsInt());
                b.table("gameMyPrizes").add(obj("userID", me.get("userID").getAsString(), "prizeId", prize.get("prizeId").getAsString(),
                        "prizeName", prize.get("prizeName").getAsString(), "prizeImagePath", prize.get("prizeImagePath").getAsString(),
                        "prizeType", prize.get("prizeType").getAsString(), "date", today(), "status", 0));
            }
            return ok(obj("restSelectCount", left, "alertMessage", drawsMessage(left)));
        });

        b.on("GInterface/myPrizeList.do", p -> {
            JsonObject me = me(b, p);
            if (me == null)
                return expired();
            JsonArray mine = b.where("gameMyPrizes", "userID", me.get("userID").getAsString());
            JsonArray newest = new JsonArray();
            for (int i = mine.size() - 1; i >= 0; i--)
                newest.add(mine.get(i));
            return ok(b.page(newest, p.get("pageNO"), p.get("pageSize"), 10));
        });

        b.on("GInterface/commentList.do", p -> me(b, p) == null ? expired()
                : ok(b.page(b.table("gameComments"), p.get("pageNO"), p.get("pageSize"), 10)));

        b.on("GInterface/commentUpload.do", p -> {
            JsonObject me = me(b, p);
            if (me == null)
                return expired();
            String text = p.get("commnet");
            if (text == null || text.trim().isEmpty())
                return fail("留言内容不能为空");
            JsonArray comments = b.table("gameComments");
            int id = comments.size() + 1;
            JsonArray images = new JsonArray();
            if (p.get("file") != null)
                images.add(obj("imagePath", "{base}/img/board-" + id + ".png"));
            JsonObject c = obj("id", id, "userID", me.get("userID").getAsString(), "userName", me.get("name").getAsString(),
                    "department", me.get("department").getAsString(), "ask", text, "askdate", today(),
                    "askImageCount", images.size(), "askImageList", images, "answer", "", "answerImageCount", 0,
                    "answerImageList", new JsonArray(), "isAsker", "0");
            // Newest first.
            JsonArray all = new JsonArray();
            all.add(c);
            all.addAll(comments);
            b.data.add("gameComments", all);
            return obj("success", "true", "messagecode", "", "message", "留言成功");
        });
    }

    // ---- helpers

    static JsonObject ok(Object data) {
        return obj("success", "true", "messagecode", "", "message", "", "data", data);
    }

    static JsonObject fail(String message) {
        return obj("success", "false", "messagecode", "", "message", message);
    }

    static JsonObject expired() {
        return obj("success", "false", "messagecode", "900", "message", "token expired");
    }

    /** The player the game token in the request stands for, or null when the token is unknown. */
    static JsonObject me(Backend b, Map<String, String> p) {
        Integer id = p.get("access_token") == null ? null : tokens.get(p.get("access_token"));
        return id == null ? null : player(b, String.valueOf(id));
    }

    /** A user's game record; a user who never played starts at the first level. */
    static synchronized JsonObject player(Backend b, String userID) {
        JsonObject pl = b.find("gamePlayers", "userID", userID);
        if (pl == null) {
            JsonObject u = b.find("users", "userID", userID);
            pl = obj("userID", userID, "name", u.get("name").getAsString(), "department", u.get("department").getAsString(),
                    "headUrl", u.get("headUrl").getAsString(), "game_level", 1, "stars_num", 0, "integral_total", 100,
                    "totalTrainNum", 0, "totalChallengeNum", 0, "challengeWinNum", 0, "recentRecord", 0, "drawsLeft", 0,
                    "radar", new JsonArray());
            b.table("gamePlayers").add(pl);
        }
        return pl;
    }

    static JsonObject grade(Backend b, int level) {
        return b.find("gameGrades", "level", String.valueOf(level));
    }

    /** getUserPlayLevel's data: the season and where the player stands in it. */
    static JsonObject playLevel(Backend b, JsonObject me) {
        JsonObject season = b.data.getAsJsonObject("gameSeason");
        JsonObject g = grade(b, me.get("game_level").getAsInt());
        int battery = me.get("integral_total").getAsInt();
        return obj("id", season.get("id").getAsString(), "seasonName", season.get("seasonName").getAsString(),
                "startDate", season.get("startDate").getAsString(), "endDate", season.get("endDate").getAsString(),
                "shareUrl", season.get("shareUrl").getAsString(), "gradeName", g.get("gradeName").getAsString(),
                "ratio_int", battery >= 300 ? 4 : battery >= 200 ? 3 : battery >= 100 ? 2 : battery > 0 ? 1 : 0,
                "game_level", me.get("game_level").getAsInt(), "integral_total", battery,
                "star_num", g.get("star_num").getAsInt(), "stars_num", me.get("stars_num").getAsInt(),
                "totalTrainNum", me.get("totalTrainNum").getAsInt(), "challengeWinNum", me.get("challengeWinNum").getAsInt(),
                "playtimes", me.get("totalChallengeNum").getAsInt(), "user_status", 1);
    }

    static int progress(Backend b, JsonObject me, String levelId) {
        for (JsonElement e : b.where("gamePassProgress", "userID", me.get("userID").getAsString()))
            if (e.getAsJsonObject().get("levelId").getAsString().equals(levelId))
                return e.getAsJsonObject().get("progress").getAsInt();
        return 0;
    }

    /** Players as RankInfo rows, best first (level, then stars, then battery), of one unit or all. */
    static List<JsonObject> people(Backend b, String department) {
        List<JsonObject> players = new ArrayList<JsonObject>();
        for (JsonElement e : b.table("gamePlayers"))
            if (department == null || department.equals(e.getAsJsonObject().get("department").getAsString()))
                players.add(e.getAsJsonObject());
        players.sort(Comparator.<JsonObject>comparingInt(o -> -o.get("game_level").getAsInt())
                .thenComparingInt(o -> -o.get("stars_num").getAsInt())
                .thenComparingInt(o -> -o.get("integral_total").getAsInt()));
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject pl : players) {
            JsonObject g = grade(b, pl.get("game_level").getAsInt());
            rows.add(obj("userid", pl.get("userID").getAsString(), "level", pl.get("game_level").getAsInt(),
                    "imagePath", pl.get("headUrl").getAsString(), "userName", pl.get("name").getAsString(),
                    "department", pl.get("department").getAsString(), "electricityPoint", pl.get("integral_total").getAsInt(),
                    "gradeName", g.get("gradeName").getAsString(), "starNum", g.get("star_num").getAsInt(),
                    "starsNum", pl.get("stars_num").getAsInt(), "challengeCount", pl.get("totalChallengeNum").getAsInt(),
                    "rank", rows.size() + 1));
        }
        return rows;
    }

    /** Units as RankInfo rows, ranked by the share of their players who have played PK. */
    static List<JsonObject> units(Backend b) {
        Map<String, int[]> counts = new LinkedHashMap<String, int[]>();
        for (JsonElement e : b.table("gamePlayers")) {
            JsonObject pl = e.getAsJsonObject();
            int[] c = counts.computeIfAbsent(pl.get("department").getAsString(), k -> new int[2]);
            c[0]++;
            if (pl.get("totalChallengeNum").getAsInt() > 0)
                c[1]++;
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (Map.Entry<String, int[]> c : counts.entrySet())
            rows.add(obj("userid", "", "userName", c.getKey(), "department", c.getKey(), "userCount", String.valueOf(c.getValue()[0]),
                    "challengeCount", c.getValue()[1], "competeRate", String.valueOf(c.getValue()[1] * 100 / c.getValue()[0])));
        rows.sort(Comparator.comparingInt(o -> -Integer.parseInt(o.get("competeRate").getAsString())));
        for (int i = 0; i < rows.size(); i++)
            rows.get(i).addProperty("rank", i + 1);
        return rows;
    }

    /** The rows whose name or unit contains tag (all rows when there is no tag). */
    static JsonArray matching(List<JsonObject> rows, String tag) {
        JsonArray out = new JsonArray();
        for (JsonObject r : rows)
            if (tag == null || tag.isEmpty() || r.get("userName").getAsString().contains(tag)
                    || r.get("department").getAsString().contains(tag))
                out.add(r);
        return out;
    }

    static JsonArray first(JsonArray rows, int n) {
        JsonArray out = new JsonArray();
        for (int i = 0; i < Math.min(n, rows.size()); i++)
            out.add(rows.get(i));
        return out;
    }

    static String drawsMessage(int left) {
        return left > 0 ? "您还有" + left + "次抽奖机会" : "您暂无抽奖机会";
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static String page(String title, String text) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3><p>" + text
                + "</p></body></html>";
    }
}
