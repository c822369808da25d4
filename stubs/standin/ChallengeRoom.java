/*
 * Stand-in for the challenge game's room server (the real one can't be had): a plain socket server
 * on Backend.sockets[3], where the app's BarrageServices connects (its host and port follow the
 * setting: the stand-in's port + 3). Each message either way is one UTF-8 JSON line; the app also
 * sends "##heart" lines. A join ({roomID, type "1", userID, username, iocpath, rank, ...}) puts the
 * player in the open room of that kind: "W2_<game>" seats two, "W4_<game>" four. Everyone in it gets
 * {result 1, reason, users, count} (count = players seated). A room not full after a short wait is
 * filled with stand-in rivals (challengeRivals). When full, the room gets its own roomID and, after
 * a short pause, the first of the seeded questions (challengeQuestions): {result 2, count, users,
 * topic, roomID, userID = whose turn, reason}; players take turns by rank, highest first. The
 * server scores each answer it is sent ({roomID, type "2", userID, answer}) against the topic's
 * Keys: a wrong (or empty) answer puts the player out. The next player gets the next question
 * {result 3, lastUserID, lastResult, topic, roomID, userID}; when one player is left (or the
 * questions run out: most right answers) the room ends with {result 4, winner}. A leave
 * ({roomID, userID, type "0"} or {exit, userid, type "0"}) tells the others {result 5, exituserID}.
 * A join with reconnect "1" to a running room resends its question. A rival answers after a moment,
 * right or wrong in turn as its "answers" pattern says ("1" right, "0" wrong, repeated).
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
import java.util.concurrent.CopyOnWriteArrayList;

import static standin.Backend.obj;

public class ChallengeRoom {

    /** The running server (one per stand-in backend). */
    public static ChallengeRoom running;

    /** Every line received, in order. */
    public final List<String> received = new CopyOnWriteArrayList<String>();
    /** Every room so far. */
    public final List<Room> rooms = new ArrayList<Room>();

    private final Backend b;
    private final JsonObject config;
    private final Timer timer = new Timer("challenge-room-stand-in", true);

    static void start(Backend b, final ServerSocket socket) {
        running = new ChallengeRoom(b);
        Backend.accept(socket, "challenge-room", running::serve);
    }

    private ChallengeRoom(Backend b) {
        this.b = b;
        this.config = b.data.getAsJsonObject("challengeRoomConfig");
    }

    /** A seat in a room: a connected app, or a stand-in rival (no socket). */
    public class Player {
        Socket socket;
        JsonObject info;
        String pattern;
        int turns, right;
        public boolean out;

        public String userID() {
            return info.get("userID").getAsString();
        }
    }

    public class Room {
        public final String kind;
        public String id;
        final int seats;
        public final List<Player> players = new ArrayList<Player>();
        public boolean started, over;
        public String winner;
        int question = -1;
        Player turn;

        Room(String kind) {
            this.kind = kind;
            this.seats = kind.startsWith("W4_") ? 4 : 2;
        }

        JsonObject topic() {
            return b.data.getAsJsonArray("challengeQuestions").get(question).getAsJsonObject();
        }
    }

    private void serve(Socket s) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null; ) {
                received.add(line);
                if (!line.startsWith("{"))
                    continue;
                JsonObject m = JsonParser.parseString(line).getAsJsonObject();
                String type = m.has("type") ? m.get("type").getAsString() : "";
                synchronized (this) {
                    if (type.equals("1"))
                        join(s, m);
                    else if (type.equals("2"))
                        answer(str(m, "roomID"), str(m, "userID"), str(m, "answer"));
                    else if (type.equals("0"))
                        leave(m.has("exit") ? str(m, "exit") : str(m, "roomID"), m.has("userid") ? str(m, "userid") : str(m, "userID"));
                }
            }
        } catch (Exception e) {
            // the app went away (it may come back with a reconnect)
        }
    }

    private static String str(JsonObject m, String key) {
        return m.has(key) && !m.get(key).isJsonNull() ? m.get(key).getAsString() : "";
    }

    private void join(Socket s, JsonObject m) {
        String userID = str(m, "userID");
        Room room = find(str(m, "roomID"), userID);
        if (room != null && room.started) {
            seat(room, userID).socket = s;
            if (!room.over)
                send(seat(room, userID), question(3, room, null));
            return;
        }
        if (room == null) {
            for (Room r : rooms)
                if (!r.started && r.kind.equals(str(m, "roomID")))
                    room = r;
        }
        if (room == null) {
            room = new Room(str(m, "roomID"));
            rooms.add(room);
            final Room r = room;
            later(config.get("rivalWaitMs").getAsLong(), () -> fill(r));
        }
        Player p = seat(room, userID);
        if (p == null) {
            p = new Player();
            room.players.add(p);
        }
        p.socket = s;
        p.info = obj("userID", userID, "username", str(m, "username"), "organname", str(m, "organname"),
                "iocpath", str(m, "iocpath"), "rank", str(m, "rank"));
        seated(room);
    }

    /** Stand-in rivals take the empty seats of a room still waiting. */
    private synchronized void fill(Room room) {
        JsonArray rivals = b.data.getAsJsonArray("challengeRivals");
        if (room.players.isEmpty())
            return;
        for (int i = 0; !room.started && room.players.size() < room.seats && i < rivals.size(); i++) {
            JsonObject r = rivals.get(i).getAsJsonObject();
            if (seat(room, r.get("userID").getAsString()) != null)
                continue;
            Player p = new Player();
            p.info = r.deepCopy();
            p.pattern = p.info.remove("answers").getAsString();
            room.players.add(p);
            seated(room);
        }
    }

    private void seated(final Room room) {
        boolean full = room.players.size() == room.seats;
        JsonObject m = obj("result", "1", "roomID", room.kind, "count", String.valueOf(room.players.size()), "users", users(room),
                "reason", full ? "玩家已到齐，挑战即将开始" : "等待其他玩家加入 " + room.players.size() + "/" + room.seats);
        for (Player p : room.players)
            send(p, m);
        if (full) {
            room.started = true;
            room.id = room.kind + "-" + rooms.indexOf(room);
            room.players.sort((x, y) -> Integer.compare(rank(y), rank(x)));
            later(config.get("startDelayMs").getAsLong(), () -> {
                synchronized (ChallengeRoom.this) {
                    next(room, room.players.get(0));
                    broadcast(room, question(2, room, null));
                    rival(room);
                }
            });
        }
    }

    private void answer(String roomID, String userID, String answer) {
        Room room = find(roomID, userID);
        if (room == null || !room.started || room.over || room.turn == null || !room.turn.userID().equals(userID))
            return;
        Player p = room.turn;
        boolean right = !answer.isEmpty() && answer.equalsIgnoreCase(room.topic().get("Keys").getAsString());
        p.turns++;
        if (right)
            p.right++;
        else
            p.out = true;
        JsonObject last = obj("lastUserID", userID, "lastResult", right ? "1" : "0");
        if (alive(room).size() <= 1 || room.question + 1 >= b.data.getAsJsonArray("challengeQuestions").size()) {
            end(room, last);
            return;
        }
        next(room, p);
        broadcast(room, question(3, room, last));
        rival(room);
    }

    private void leave(String roomID, String userID) {
        Room room = find(roomID, userID);
        if (room == null || room.over)
            return;
        Player p = seat(room, userID);
        if (!room.started) {
            room.players.remove(p);
            broadcast(room, obj("result", "5", "exituserID", userID));
            return;
        }
        p.out = true;
        p.socket = null;
        broadcast(room, obj("result", "5", "exituserID", userID));
        if (alive(room).size() <= 1)
            end(room, obj("lastUserID", userID, "lastResult", "0"));
        else if (room.turn == p) {
            next(room, p);
            broadcast(room, question(3, room, obj("lastUserID", userID, "lastResult", "0")));
            rival(room);
        }
    }

    /** The next question, to the next player still in after the one who just played. */
    private void next(Room room, Player after) {
        room.question++;
        int i = room.players.indexOf(after);
        for (int k = room.turn == null ? 0 : 1; k <= room.players.size(); k++) {
            Player p = room.players.get((i + k) % room.players.size());
            if (!p.out) {
                room.turn = p;
                return;
            }
        }
    }

    private void end(Room room, JsonObject last) {
        room.over = true;
        Player winner = null;
        for (Player p : alive(room))
            if (winner == null || p.right > winner.right)
                winner = p;
        room.winner = winner == null ? "" : winner.userID();
        last.addProperty("result", "3");
        last.addProperty("roomID", room.id);
        broadcast(room, last);
        broadcast(room, obj("result", "4", "roomID", room.id, "winner", room.winner, "count", String.valueOf(room.players.size())));
    }

    private JsonObject question(int result, Room room, JsonObject last) {
        JsonObject m = last == null ? new JsonObject() : last.deepCopy();
        m.addProperty("result", String.valueOf(result));
        m.addProperty("roomID", room.id);
        m.addProperty("count", String.valueOf(room.players.size()));
        m.add("users", users(room));
        m.add("topic", room.topic());
        m.addProperty("userID", room.turn.userID());
        m.addProperty("reason", "第" + (room.question + 1) + "题，请" + room.turn.info.get("username").getAsString() + "答题");
        return m;
    }

    /** A rival whose turn it is answers after a moment. */
    private void rival(final Room room) {
        final Player p = room.turn;
        if (p.socket != null || p.pattern == null)
            return;
        final int q = room.question;
        later(config.get("rivalAnswerMs").getAsLong(), () -> {
            synchronized (ChallengeRoom.this) {
                if (room.over || room.question != q)
                    return;
                boolean right = p.pattern.charAt(p.turns % p.pattern.length()) == '1';
                String keys = room.topic().get("Keys").getAsString();
                answer(room.id, p.userID(), right ? keys : keys.equals("A") ? "B" : "A");
            }
        });
    }

    private List<Player> alive(Room room) {
        List<Player> l = new ArrayList<Player>();
        for (Player p : room.players)
            if (!p.out)
                l.add(p);
        return l;
    }

    private JsonArray users(Room room) {
        JsonArray a = new JsonArray();
        for (Player p : room.players)
            a.add(p.info);
        return a;
    }

    private static int rank(Player p) {
        try {
            return Integer.parseInt(p.info.get("rank").getAsString());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The room of this id (or, not yet started, this kind) that seats the user. */
    private Room find(String roomID, String userID) {
        for (int i = rooms.size() - 1; i >= 0; i--) {
            Room r = rooms.get(i);
            if ((roomID.equals(r.id) || roomID.equals(r.kind) && !r.over) && seat(r, userID) != null)
                return r;
        }
        return null;
    }

    private static Player seat(Room room, String userID) {
        for (Player p : room.players)
            if (p.userID().equals(userID))
                return p;
        return null;
    }

    private void broadcast(Room room, JsonObject m) {
        for (Player p : room.players)
            send(p, m);
    }

    private void send(Player p, JsonObject m) {
        if (p.socket == null)
            return;
        try {
            OutputStream out = p.socket.getOutputStream();
            out.write((m.toString().replace("{base}", b.address()) + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
        } catch (IOException e) {
            p.socket = null;
        }
    }

    private void later(long ms, Runnable r) {
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                r.run();
            }
        }, ms);
    }
}
