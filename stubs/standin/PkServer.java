/*
 * Stand-in for the quiz game's PK match server (the real one can't be had): a plain socket server
 * on Backend.sockets[1], where the app's GameService connects (HttpInterface.GAME_SOCKET_HOST/PORT
 * follow the setting: the stand-in's port + 1). It speaks the app's protocol: each message the app
 * sends is one JSON line (or "##heart"); each message sent back is one JSON per write, under 4 KB,
 * {success, message, data{challengeStatus, ...}}. A match request (status 1) is paired with another
 * player asking for the same level, or after a short wait with a stand-in rival (game.json
 * gamePkRivals) that answers every odd question right and every even one wrong. The room gets
 * seeded questions (gamePkQuestions); the server scores each answer it gets (status 4) itself,
 * sends the round's results with the next question (5), ends the match when asked (10 -> 6), and
 * resends the current question on a reconnect (9 -> 3). A quit (7) ends the match for the other
 * player. The match result is written to the players' game records (stars, level, battery).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import static standin.Backend.obj;

public class PkServer {

    private final Backend b;
    private final JsonObject config;
    private final Timer timer = new Timer("pk-stand-in", true);
    /** Every room so far, for an app that reconnects. */
    private final List<Room> allRooms = new ArrayList<Room>();
    /** A player waiting to be paired, or null. */
    private Player waiting;
    private int rooms;

    /** Starts accepting on the game socket of the stand-in backend. */
    static void start(Backend b, ServerSocket socket) {
        Backend.accept(socket, "pk", new PkServer(b)::serve);
    }

    private PkServer(Backend b) {
        this.b = b;
        this.config = b.data.getAsJsonObject("gamePkConfig");
    }

    /** One connected app (or the stand-in rival, whose socket is null). */
    class Player {
        Socket socket;
        JsonObject info;
        String userID, levelId;
        int gameLevel;
        Room room;
        /** This round's answer, or null while unanswered. */
        JsonObject answer;
        int score, right, combo, maxCombo;

        Player(Socket socket) {
            this.socket = socket;
        }

        /** Sends one message as one write; the pause keeps two messages out of one read. */
        void send(JsonObject message) {
            if (socket == null)
                return;
            synchronized (this) {
                try {
                    OutputStream out = socket.getOutputStream();
                    out.write(message.toString().replace("{base}", b.address()).getBytes(StandardCharsets.UTF_8));
                    out.flush();
                    Thread.sleep(150);
                } catch (IOException | InterruptedException e) {
                    // The app has gone; the room ends when it times out or the other player quits.
                }
            }
        }
    }

    class Room {
        final int id;
        final Player[] players;
        final List<JsonObject> questions = new ArrayList<JsonObject>();
        /** 1-based number of the question being played. */
        int current = 1;
        boolean over;
        JsonObject end;
        TimerTask roundTimeout;

        Room(int id, Player a, Player c) {
            this.id = id;
            this.players = new Player[]{a, c};
            JsonArray pool = b.table("gamePkQuestions");
            int count = config.get("questionCount").getAsInt();
            for (int i = 0; i < count; i++) {
                JsonObject q = pool.get((id + i) % pool.size()).getAsJsonObject().deepCopy();
                q.addProperty("num", i + 1);
                questions.add(q);
            }
        }

        JsonObject question() {
            return questions.get(current - 1);
        }

        Player other(Player p) {
            return players[0] == p ? players[1] : players[0];
        }
    }

    private void serve(Socket s) {
        Player me = new Player(s);
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty() || line.equals("##heart"))
                    continue;
                JsonObject m;
                try {
                    m = JsonParser.parseString(line).getAsJsonObject();
                } catch (RuntimeException e) {
                    me.send(obj("success", false, "message", "消息格式错误"));
                    continue;
                }
                me = handle(me, m);
            }
        } catch (IOException e) {
            // connection closed
        } finally {
            synchronized (this) {
                if (waiting == me)
                    waiting = null;
            }
        }
    }

    /** Handles one message; returns the player the connection stands for from now on. */
    private synchronized Player handle(Player me, JsonObject m) {
        int status = m.has("challengeStatus") ? m.get("challengeStatus").getAsInt() : 0;
        if (me.room == null && status != 1)
            me = rejoin(me, m);
        Room room = me.room;
        switch (status) {
            case 1:
                match(me, m);
                break;
            case 4:
                if (room == null || room.over || m.has("num") && m.get("num").getAsInt() != room.current)
                    break;
                me.answer = m;
                roundIfAnswered(room);
                break;
            case 7:
                if (room != null && !room.over) {
                    Player other = room.other(me);
                    finish(room, other);
                    other.send(room.end);
                }
                break;
            case 9:
                if (room == null)
                    break;
                if (room.over)
                    me.send(room.end);
                else
                    me.send(ok(obj("challengeStatus", 3, "question", room.question(), "current_score", room.other(me).score)));
                break;
            case 10:
                if (room == null)
                    break;
                if (!room.over && room.current >= room.questions.size())
                    finish(room, null);
                if (room.over)
                    me.send(room.end);
                break;
            default:
                // 8: the app has the question; nothing to do.
                break;
        }
        return me;
    }

    /** A reconnected app (new connection, same user and room id) takes its place in the room again. */
    private Player rejoin(Player me, JsonObject m) {
        String roomid = m.has("roomid") ? m.get("roomid").getAsString() : "";
        String userID = m.has("userID") ? m.get("userID").getAsString() : "";
        for (Room r : allRooms)
            for (Player p : r.players)
                if (("room" + r.id).equals(roomid) && p.socket != null && p.userID.equals(userID)) {
                    p.socket = me.socket;
                    return p;
                }
        return me;
    }

    private void match(final Player me, JsonObject m) {
        me.info = m;
        me.userID = m.get("userID").getAsString();
        me.levelId = m.has("level_id") ? m.get("level_id").getAsString() : "";
        me.gameLevel = m.has("game_level") ? m.get("game_level").getAsInt() : 1;
        if (waiting != null && waiting != me && waiting.levelId.equals(me.levelId) && !waiting.userID.equals(me.userID)) {
            Player other = waiting;
            waiting = null;
            begin(other, me);
            return;
        }
        waiting = me;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (PkServer.this) {
                    if (waiting != me)
                        return;
                    waiting = null;
                    JsonObject r = b.table("gamePkRivals").get(0).getAsJsonObject();
                    Player rival = new Player(null);
                    rival.info = r;
                    rival.userID = r.get("userID").getAsString();
                    rival.levelId = me.levelId;
                    rival.gameLevel = me.gameLevel;
                    begin(me, rival);
                }
            }
        }, config.get("rivalWaitMs").getAsLong());
    }

    private void begin(Player a, Player c) {
        Room room = new Room(++rooms, a, c);
        allRooms.add(room);
        JsonArray users = new JsonArray();
        for (int i = 0; i < 2; i++) {
            Player p = room.players[i];
            p.room = room;
            users.add(obj("userID", p.userID, "channelStatus", i + 1, "userName", name(p), "department", department(p),
                    "recentRecord", recentRecord(p), "imagePath", imagePath(p)));
        }
        JsonObject start = ok(obj("challengeStatus", 2, "roomid", "room" + room.id, "fullPoint", config.get("fullPoint").getAsInt(),
                "questionCount", room.questions.size(), "userInfo", users, "question", room.question()));
        for (Player p : room.players)
            p.send(start);
        startRound(room);
    }

    /** The stand-in rival answers at once; an app that does not answer in time counts as unanswered. */
    private void startRound(final Room room) {
        for (Player p : room.players) {
            p.answer = null;
            if (p.socket == null) {
                JsonObject q = room.question();
                boolean right = room.current % 2 == 1;
                p.answer = obj("answer", right ? q.get("topic_key").getAsString() : wrongOption(q), "useTime", 4000);
            }
        }
        final int round = room.current;
        room.roundTimeout = new TimerTask() {
            @Override
            public void run() {
                synchronized (PkServer.this) {
                    if (room.over || room.current != round)
                        return;
                    for (Player p : room.players)
                        if (p.answer == null)
                            p.answer = new JsonObject();
                    roundIfAnswered(room);
                }
            }
        };
        timer.schedule(room.roundTimeout, config.get("answerWaitMs").getAsLong());
    }

    /** When both have answered: score the round, send its results with the next question. */
    private void roundIfAnswered(Room room) {
        for (Player p : room.players)
            if (p.answer == null)
                return;
        room.roundTimeout.cancel();
        JsonObject q = room.question();
        boolean last = room.current == room.questions.size();
        JsonArray results = new JsonArray();
        for (Player p : room.players) {
            String answer = p.answer.has("answer") ? p.answer.get("answer").getAsString() : "";
            boolean right = answer.equalsIgnoreCase(q.get("topic_key").getAsString());
            int score = 0;
            if (right) {
                score = score(q, p.answer.has("useTime") ? p.answer.get("useTime").getAsInt() : 0,
                        config.get("fullPoint").getAsInt() / room.questions.size(), last);
                p.score += score;
                p.right++;
                p.combo++;
                p.maxCombo = Math.max(p.maxCombo, p.combo);
            } else {
                p.combo = 0;
            }
            results.add(obj("userID", p.userID, "record", p.combo, "answer", answer, "result", right ? 1 : 0, "score", score));
        }
        JsonObject data = obj("challengeStatus", 5, "answerInfo", results);
        if (!last) {
            room.current++;
            data.add("question", room.question());
        }
        for (Player p : room.players)
            p.send(ok(data));
        if (!last)
            startRound(room);
    }

    /**
     * The app's formula: the standard points (fullPoint / questionCount) times the share of the
     * answer time left, rounded up to a tenth, rounded up; doubled on the last question.
     */
    static int score(JsonObject q, int useTimeMs, int signPoint, boolean last) {
        int answerMs = q.get("answerTime").getAsInt() * 1000;
        int used = Math.max(1, Math.min(answerMs, useTimeMs));
        double rate = Math.ceil((answerMs - used) * 10.0 / answerMs) / 10.0;
        int score = (int) Math.ceil(signPoint * rate);
        return last ? score * 2 : score;
    }

    /** Ends the match: the winner is the one given (a quit) or the higher score; records the result. */
    private void finish(Room room, Player winner) {
        room.over = true;
        if (room.roundTimeout != null)
            room.roundTimeout.cancel();
        Player a = room.players[0], c = room.players[1];
        if (winner == null && a.score != c.score)
            winner = a.score > c.score ? a : c;
        JsonObject grade = GameActions.grade(b, a.gameLevel);
        int reward = grade == null ? 0 : grade.get("rewardPoint").getAsInt();
        int cost = grade == null ? 0 : grade.get("costPoint").getAsInt();
        JsonArray users = new JsonArray();
        for (Player p : room.players) {
            int result = winner == null ? 0 : winner == p ? 1 : -1;
            int rightScore = p.right * config.get("rightAnswerBattery").getAsInt();
            int winScore = result == 1 ? reward : 0;
            record(p, result, rightScore + winScore - cost);
            users.add(obj("userID", p.userID, "answerRightScore", rightScore, "winScore", winScore,
                    "recentRecord", recentRecord(p), "current_combo", p.maxCombo, "current_score", p.score));
        }
        room.end = ok(obj("challengeStatus", 6, "winnerId", winner == null ? "-1" : winner.userID, "user", users));
    }

    /** Writes a match result into a real player's game record. */
    private void record(Player p, int result, int battery) {
        JsonObject pl = b.find("gamePlayers", "userID", p.userID);
        if (p.socket == null || pl == null)
            return;
        pl.addProperty("totalChallengeNum", pl.get("totalChallengeNum").getAsInt() + 1);
        pl.addProperty("integral_total", Math.max(0, pl.get("integral_total").getAsInt() + battery));
        if (result == 1) {
            pl.addProperty("challengeWinNum", pl.get("challengeWinNum").getAsInt() + 1);
            pl.addProperty("recentRecord", pl.get("recentRecord").getAsInt() + 1);
        } else {
            pl.addProperty("recentRecord", 0);
        }
        // Stars move only on the player's own level: a win lights one, a loss puts one out; a full
        // row moves the player up a level.
        int level = pl.get("game_level").getAsInt();
        if (p.gameLevel != level || result == 0)
            return;
        int stars = pl.get("stars_num").getAsInt() + result;
        JsonObject grade = GameActions.grade(b, level);
        int slots = grade.get("star_num").getAsInt();
        if (slots > 0 && stars >= slots && GameActions.grade(b, level + 1) != null) {
            pl.addProperty("game_level", level + 1);
            stars = 0;
        }
        pl.addProperty("stars_num", Math.max(0, stars));
    }

    private static String wrongOption(JsonObject q) {
        for (JsonElement e : q.getAsJsonArray("option_array")) {
            String name = e.getAsJsonObject().get("option_name").getAsString();
            if (!name.equalsIgnoreCase(q.get("topic_key").getAsString()))
                return name;
        }
        return "";
    }

    private String name(Player p) {
        if (p.socket == null)
            return p.info.get("userName").getAsString();
        JsonObject pl = b.find("gamePlayers", "userID", p.userID);
        return pl == null ? p.userID : pl.get("name").getAsString();
    }

    private String department(Player p) {
        if (p.socket == null)
            return p.info.get("department").getAsString();
        JsonObject pl = b.find("gamePlayers", "userID", p.userID);
        return pl == null ? "" : pl.get("department").getAsString();
    }

    private String imagePath(Player p) {
        if (p.socket == null)
            return p.info.get("imagePath").getAsString();
        JsonObject pl = b.find("gamePlayers", "userID", p.userID);
        return pl == null ? "" : pl.get("headUrl").getAsString();
    }

    private int recentRecord(Player p) {
        if (p.socket == null)
            return p.info.get("recentRecord").getAsInt();
        JsonObject pl = b.find("gamePlayers", "userID", p.userID);
        return pl == null ? 0 : pl.get("recentRecord").getAsInt();
    }

    private static JsonObject ok(JsonObject data) {
        return obj("success", true, "message", "", "data", data);
    }
}
