/*
 * Part of the stand-in backend (see Backend): the challenge game's HTTP actions (com.zendaro.game,
 * EInterface!... under WEB_ADDRESS) — the game list, the player's game record, the three rankings,
 * the points race (levels, their questions, the progress upload, which scores a point per newly
 * answered question), the daily sign-in reward, and the lucky draw (prizes, winners, a draw) —
 * and the test picture and sound the challenge room loads. The challenge room itself runs on the
 * socket stand-in ChallengeRoom, started here. Seed data: challenge.json (tables challenge...).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static standin.Backend.obj;

public class ChallengeActions {

    static void register(final Backend b) {
        ChallengeRoom.start(b, b.sockets[3]);

        b.on("EInterface!getGameList.do", p -> obj("result", "1", "data", b.table("challengeGames")));

        b.on("EInterface!getPersonInfo.do", p -> {
            JsonObject me = player(b, p.get("gameid"), p);
            return me == null ? obj("result", "0", "reason", "用户不存在") : obj("result", "1", "data", ranked(b, p.get("gameid"), me));
        });

        b.on("EInterface!getPersonalRankingList.do", p -> obj("result", "1", "data", page(b, ranking(b, p.get("gameid"), null), p)));

        b.on("EInterface!getOrganRankingList.do", p -> {
            List<JsonObject> organs = new ArrayList<JsonObject>();
            for (JsonElement e : b.table("challengeOrgans")) {
                int sum = 0, count = 0;
                for (JsonObject pl : ranking(b, p.get("gameid"), e.getAsJsonObject().get("organid").getAsString())) {
                    sum += Integer.parseInt(pl.get("integral").getAsString());
                    count++;
                }
                if (count > 0)
                    organs.add(obj("organid", e.getAsJsonObject().get("organid").getAsString(), "stname",
                            e.getAsJsonObject().get("stname").getAsString(), "integral", String.valueOf(sum), "pcount", count,
                            "average", String.valueOf(Math.round(sum * 10.0 / count) / 10.0)));
            }
            organs.sort((x, y) -> Double.compare(y.get("average").getAsDouble(), x.get("average").getAsDouble()));
            for (int i = 0; i < organs.size(); i++)
                organs.get(i).addProperty("num", i + 1);
            return obj("result", "1", "data", page(b, organs, p));
        });

        // Without organid (the detail screen sends none) the asking player's own organ.
        b.on("EInterface!getPersonalRankingListForOrgan.do", p -> {
            String organ = p.get("organid");
            if (organ == null || organ.isEmpty()) {
                JsonObject me = player(b, p.get("gameid"), p);
                organ = me == null ? "" : me.get("organid").getAsString();
            }
            return obj("result", "1", "data", page(b, ranking(b, p.get("gameid"), organ), p));
        });

        b.on("EInterface!getGameItemList.do", p -> {
            JsonObject me = player(b, p.get("gameid"), p);
            JsonArray levels = new JsonArray();
            for (JsonElement e : b.where("challengeLevels", "gameid", p.get("gameid"))) {
                JsonObject l = e.getAsJsonObject().deepCopy();
                l.addProperty("progress", me == null ? 0 : progress(b, l.get("giid").getAsString(), me));
                levels.add(l);
            }
            JsonObject remarks = b.data.getAsJsonObject("challengeLevelRemarks");
            return obj("result", "1", "remark_cgs", remarks.has(p.get("gameid")) ? remarks.get(p.get("gameid")).getAsString() : "",
                    "data", levels);
        });

        b.on("EInterface!getGameItemInfo.do", p -> {
            JsonObject game = b.find("challengeGames", "gameid", p.get("gameid"));
            JsonArray levels = b.where("challengeLevels", "gameid", p.get("gameid"));
            if (game == null || levels.size() == 0)
                return obj("result", "0", "reason", "没有这个游戏");
            JsonObject l = levels.get(0).getAsJsonObject();
            return obj("result", "1", "data", obj("img_bj", l.get("img_bj").getAsString(), "iocpath", l.get("iocpath").getAsString(),
                    "remark", game.get("remark").getAsString()));
        });

        b.on("EInterface!getGameItemTopicList.do", p -> obj("result", "1", "data", b.where("challengeTopics", "giid", p.get("giid"))));

        // speed: how many of the level's questions (1-based, in order) the player has answered
        // right. Each one not counted before is worth a point.
        b.on("EInterface!SubmitTopic.do", p -> {
            JsonObject level = b.find("challengeLevels", "giid", p.get("giid"));
            JsonObject me = level == null ? null : player(b, level.get("gameid").getAsString(), p);
            int speed;
            try {
                speed = Integer.parseInt(p.get("speed"));
            } catch (RuntimeException e) {
                speed = -1;
            }
            if (me == null || speed < 1 || speed > level.get("topiccount").getAsInt())
                return obj("result", "0", "reason", "进度无效");
            int before = progress(b, p.get("giid"), me);
            if (speed > before) {
                b.table("challengeProgress").add(obj("giid", p.get("giid"), "userid", me.get("userid").getAsInt(), "speed", speed));
                addIntegral(me, speed - before);
            }
            return obj("result", "1", "reason", "");
        });

        // One sign-in a day; seven days make a round, and day n's reward is challengeSignRewards[n-1]
        // (points, or a draw on day seven).
        b.on("EInterface!SignUpForGame.do", p -> {
            JsonObject me = player(b, p.get("gameid"), p);
            if (me == null)
                return obj("result", "0", "reason", "用户不存在");
            if ("1".equals(me.get("issign").getAsString()))
                return obj("result", "0", "reason", "今天已经签过到了");
            int day = me.get("signdayes").getAsInt() % 7 + 1;
            String reward = b.data.getAsJsonArray("challengeSignRewards").get(day - 1).getAsString();
            me.addProperty("signdayes", day);
            me.addProperty("issign", "1");
            if (reward.endsWith("积分"))
                addIntegral(me, Integer.parseInt(reward.substring(0, reward.length() - 2)));
            else
                me.addProperty("drawcount", me.get("drawcount").getAsInt() + 1);
            return obj("result", "1", "reason", reward);
        });

        b.on("EInterface!getPrizeList.do", p -> obj("result", "1", "data", b.where("challengePrizes", "gameid", p.get("gameid"))));

        b.on("EInterface!getJoinprizelogList.do", p -> obj("result", "1", "data", b.where("challengeWinners", "gameid", p.get("gameid"))));

        // The app draws; the server checks the player still has a draw and pays the prize out.
        b.on("EInterface!InsertWinning.do", p -> {
            JsonObject me = player(b, p.get("gameid"), p);
            JsonObject prize = null;
            for (JsonElement e : b.where("challengePrizes", "gameid", p.get("gameid")))
                if (e.getAsJsonObject().get("prizeid").getAsString().equals(p.get("prizeid")))
                    prize = e.getAsJsonObject();
            if (me == null || prize == null)
                return obj("result", "0", "reason", "没有这个奖品");
            if (me.get("drawcount").getAsInt() < 1)
                return obj("result", "0", "reason", "您的抽奖次数已用完");
            me.addProperty("drawcount", me.get("drawcount").getAsInt() - 1);
            if ("1".equals(prize.get("prizemode").getAsString()))
                addIntegral(me, Integer.parseInt(prize.get("integral").getAsString()));
            JsonArray winners = b.table("challengeWinners");
            JsonArray updated = new JsonArray();
            updated.add(obj("gameid", p.get("gameid"), "prizename", prize.get("prizename").getAsString(),
                    "useralias", me.get("useralias").getAsString(), "datestr", new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
            updated.addAll(winners);
            b.data.add("challengeWinners", updated);
            return obj("result", "1", "reason", "");
        });

        // The challenge room's test picture and its background sound (fixed addresses in the app
        // that follow the setting).
        b.on("news/201211/20121108_091749_1.jpg", p -> StartActions.png("challenge-room"));
        b.on("android/audio/goodmorningandroid.mp3", p -> silence());
    }

    /** The player's record in this game; a user who has none starts with an empty one. */
    static synchronized JsonObject player(Backend b, String gameid, Map<String, String> p) {
        JsonObject u = b.user(p);
        if (u == null || gameid == null)
            return null;
        for (JsonElement e : b.where("challengePlayers", "gameid", gameid))
            if (e.getAsJsonObject().get("userid").getAsString().equals(u.get("userID").getAsString()))
                return e.getAsJsonObject();
        JsonObject organ = b.find("challengeOrgans", "stname", u.get("department").getAsString());
        JsonObject me = obj("gameid", gameid, "userid", u.get("userID").getAsInt(), "useralias", u.get("name").getAsString(),
                "organid", organ == null ? "" : organ.get("organid").getAsString(), "organname", u.get("department").getAsString(),
                "stname", u.get("post").getAsString(), "iocpath", u.get("headUrl").getAsString(), "integral", "0",
                "drawcount", 0, "signdayes", 0, "issign", "0");
        b.table("challengePlayers").add(me);
        return me;
    }

    /** The game's players (of one organ, when organid is given) by points, each with its place. */
    static List<JsonObject> ranking(Backend b, String gameid, String organid) {
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (JsonElement e : b.where("challengePlayers", "gameid", gameid))
            all.add(e.getAsJsonObject().deepCopy());
        all.sort((x, y) -> Integer.compare(Integer.parseInt(y.get("integral").getAsString()), Integer.parseInt(x.get("integral").getAsString())));
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (int i = 0; i < all.size(); i++) {
            all.get(i).addProperty("num", i + 1);
            if (organid == null || organid.equals(all.get(i).get("organid").getAsString()))
                out.add(all.get(i));
        }
        return out;
    }

    static JsonObject ranked(Backend b, String gameid, JsonObject me) {
        for (JsonObject o : ranking(b, gameid, null))
            if (o.get("userid").getAsInt() == me.get("userid").getAsInt())
                return o;
        return me;
    }

    /** Page "page" (1-based, 10 rows) of the rows. */
    static JsonArray page(Backend b, List<JsonObject> rows, Map<String, String> p) {
        JsonArray a = new JsonArray();
        for (JsonObject o : rows)
            a.add(o);
        return b.page(a, p.get("page"), "10", 10).getAsJsonArray("items");
    }

    static int progress(Backend b, String giid, JsonObject me) {
        int best = 0;
        for (JsonElement e : b.where("challengeProgress", "giid", giid))
            if (e.getAsJsonObject().get("userid").getAsInt() == me.get("userid").getAsInt())
                best = Math.max(best, e.getAsJsonObject().get("speed").getAsInt());
        return best;
    }

    static void addIntegral(JsonObject me, int points) {
        me.addProperty("integral", String.valueOf(Integer.parseInt(me.get("integral").getAsString()) + points));
    }

    /** A second of silence (8 kHz, 8-bit mono WAV), which players sniff whatever the file is named. */
    static byte[] silence() {
        int n = 8000;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write('R'); out.write('I'); out.write('F'); out.write('F');
        le(out, 36 + n, 4);
        for (char c : "WAVEfmt ".toCharArray())
            out.write(c);
        le(out, 16, 4);
        le(out, 1, 2);
        le(out, 1, 2);
        le(out, 8000, 4);
        le(out, 8000, 4);
        le(out, 1, 2);
        le(out, 8, 2);
        for (char c : "data".toCharArray())
            out.write(c);
        le(out, n, 4);
        for (int i = 0; i < n; i++)
            out.write(128);
        return out.toByteArray();
    }

    private static void le(ByteArrayOutputStream out, int v, int bytes) {
        for (int i = 0; i < bytes; i++)
            out.write((v >> (8 * i)) & 0xff);
    }
}
