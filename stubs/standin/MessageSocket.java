/*
 * Part of the stand-in backend (see Backend): the message server the app's push socket
 * (message.MessageServices) talks to — a plain stand-in that lets the code run. It accepts on the
 * message port (Backend.sockets[2]); a client's first line names its user ({"userID", "url",
 * "deviceType"}), later lines are its "##heart" heartbeats; it sends a user's connections what it
 * is told to (PersonalActions.push), one UTF-8 line each.
 */
package standin;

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
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageSocket {

    /** userID -> that user's open connections. */
    private final Map<String, List<Socket>> clients = new ConcurrentHashMap<String, List<Socket>>();
    /** Every line received, in order. */
    public final List<String> received = new CopyOnWriteArrayList<String>();

    MessageSocket(final ServerSocket server) {
        Backend.accept(server, "standin-message", this::serve);
    }

    private void serve(Socket s) {
        String user = null;
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null; ) {
                received.add(line);
                if (user == null && line.startsWith("{")) {
                    JsonObject hello = JsonParser.parseString(line).getAsJsonObject();
                    user = hello.get("userID").getAsString();
                    clients.computeIfAbsent(user, k -> new CopyOnWriteArrayList<Socket>()).add(s);
                }
            }
        } catch (Exception e) {
            // the client went away
        } finally {
            if (user != null)
                clients.get(user).remove(s);
            try {
                s.close();
            } catch (IOException e) {
                // closed already
            }
        }
    }

    /** Whether a client has named this user. */
    public boolean connected(String userID) {
        List<Socket> l = clients.get(userID);
        return l != null && !l.isEmpty();
    }

    /** Sends one line to each connection of the user; returns how many got it. */
    public int send(String userID, String line) {
        int n = 0;
        for (Socket s : new ArrayList<Socket>(clients.getOrDefault(userID, new ArrayList<Socket>()))) {
            try {
                OutputStream out = s.getOutputStream();
                out.write((line + "\r\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
                n++;
            } catch (IOException e) {
                clients.get(userID).remove(s);
            }
        }
        return n;
    }
}
