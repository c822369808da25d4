/*
 * Part of the stand-in backend (see Backend): the actions of the start path — splash ad, login,
 * token refresh, registration, password reset, update check, profile, start-up sync — and the
 * image files the seed data points at. Seed data: start.json.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Map;

import javax.imageio.ImageIO;

import static standin.Backend.obj;

public class StartActions {

    static void register(final Backend b) {
        b.on("FInterface!getAdvertisementPager.do", p -> obj("result", "1", "data", b.table("ads")));

        b.on("AnUsers!loginUsers.do", p -> {
            JsonObject u = b.find("users", "userAcount", p.get("UserName"));
            if (u == null || !u.get("password").getAsString().equals(p.get("PWD")))
                return obj("result", 0, "reason", "用户名或密码错误");
            return login(b, u);
        });

        // The app sends the refresh token under "token".
        b.on("AnUsers!RefushJWT.do", p -> {
            Integer id = b.refreshTokens.remove(String.valueOf(p.get("token")));
            if (id == null)
                return obj("result", "0", "reason", "refresh token expired");
            return obj("result", "1", "token", b.newToken(b.tokens, id), "refreshtoken", b.newToken(b.refreshTokens, id));
        });

        b.on("UserTInterface!UserNameCheck.do", p -> items(b.find("users", "userAcount", p.get("userName")) == null ? "1" : "0"));

        b.on("UserTInterface!On_lineRegister.do", p -> {
            if (b.find("users", "userAcount", p.get("userName")) != null)
                return items("0");
            JsonArray users = b.table("users");
            int id = 0;
            for (JsonElement e : users)
                id = Math.max(id, e.getAsJsonObject().get("userID").getAsInt());
            JsonObject u = obj("userID", id + 1, "userAcount", p.get("userName"), "password", p.get("pwd"),
                    "name", p.get("userAlias"), "gender", p.get("sex"),
                    "headUrl", "", "post", "", "department", "", "team", "", "email", "", "jifen", 0,
                    "stnameforgame", "", "manager", "0", "postList", b.data.get("posts"), "NeedChangePWD", "0", "ifFirstLogin", 1,
                    "scoreTime", "0");
            users.add(u);
            PersonalActions.completeProfile(b, u);
            return items("1");
        });

        b.on("AnUsers!createMUserPWD.do", p -> {
            JsonObject u = b.find("users", "userAcount", p.get("UserName"));
            if (u == null || !u.get("email").getAsString().equals(p.get("Email")))
                return obj("result", 0, "reason", "账号与邮箱不符");
            b.table("passwordResets").add(obj("userAcount", p.get("UserName"), "PhoneNum", p.get("PhoneNum")));
            return obj("result", 1, "reason", "");
        });

        b.on("AnCourseWare!getMobileVersionNum.do", p -> {
            JsonObject v = b.data.getAsJsonObject("version");
            boolean newer = compare(v.get("VersionNum").getAsString(), p.get("VersionNum")) > 0;
            return obj("IsLatest", newer ? 1 : 0, "UpdateContent", v.get("UpdateContent").getAsString(),
                    "url", "{base}/" + v.get("apk").getAsString());
        });

        b.on("AnUsers!getUsersInfo.do", p -> {
            JsonObject u = b.user(p);
            return u == null ? obj("result", 0, "reason", "no such user") : info(u);
        });

        b.on("DInterface!getYearLearnTime.do", p -> {
            JsonObject u = b.user(p);
            return obj("result", 1, "data", obj("scoreTime", u == null ? "0" : u.get("scoreTime").getAsString()));
        });

        b.on("AnUsers!createMUser.do", p -> {
            JsonObject u = b.find("users", "userAcount", p.get("UserName"));
            if (u == null)
                return obj("result", 0, "reason", "no such user");
            u.addProperty("confirmedPostID", p.get("typeID"));
            u.addProperty("ifFirstLogin", 0);
            return obj("result", 1, "reason", "");
        });

        b.on("AnUsers!createMUserFail.do", p -> {
            b.table("userInfoErrors").add(obj("userAcount", p.get("UserName"), "PhoneNum", p.get("PhoneNum")));
            return obj("result", 1, "reason", "");
        });

        // The classes the user has opened on the device (ids), kept once per user and class.
        b.on("FInterface!UpdateTaskLearnLog.do", p -> {
            if (b.user(p) == null || p.get("ids") == null)
                return obj("result", "0");
            for (String id : p.get("ids").split(","))
                if (CourseActions.taken(b, CourseActions.userID(p), id.trim()) == null)
                    b.table("classLearnLog").add(obj("userID", CourseActions.userID(p), "taskid", id.trim()));
            return obj("result", "1");
        });
        // The user's last game sync.
        b.on("DInterface!gamesync.do", p -> {
            JsonObject u = b.user(p);
            if (u == null)
                return obj("result", "0");
            u.addProperty("gameSyncTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            return obj("result", "1");
        });
        // The game server keeps the account the app syncs: the player's name, sex and title.
        b.on("GInterface/synchroUser.do", p -> {
            JsonObject u = b.find("users", "userAcount", p.get("username"));
            if (u == null || !u.get("password").getAsString().equals(p.get("password")))
                return obj("success", "false", "message", "用户名或密码错误");
            JsonObject player = GameActions.player(b, u.get("userID").getAsString());
            if (p.get("useralias") != null)
                player.addProperty("name", p.get("useralias"));
            player.addProperty("sex", p.get("sex"));
            player.addProperty("typename", p.get("typename"));
            return obj("success", "true", "message", "");
        });

        // Pictures the seed data points at ({base}/img/...): a small picture of one colour per name.
        b.on("img/", p -> png(p.get("action")));
        // The download address named by the version record answers with just the three bytes of
        // the text "apk", not an installable package as a real update download would.
        b.on(b.data.getAsJsonObject("version").get("apk").getAsString(), p -> "apk".getBytes());
    }

    static JsonObject login(Backend b, JsonObject u) {
        int id = u.get("userID").getAsInt();
        return obj("result", 1, "reason", "", "token", b.newToken(b.tokens, id), "refreshtoken", b.newToken(b.refreshTokens, id),
                "NeedChangePWD", u.get("NeedChangePWD").getAsString(), "ifFirstLogin", u.get("ifFirstLogin").getAsInt(),
                "userInfo", info(u));
    }

    /** The user as DS_MyInfo reads it: without the password. */
    static JsonObject info(JsonObject u) {
        JsonObject o = u.deepCopy();
        o.remove("password");
        return o;
    }

    static JsonObject items(String result) {
        JsonArray a = new JsonArray();
        a.add(obj("result", result));
        return obj("data", obj("items", a));
    }

    /** Compares dotted version numbers; a missing one counts as 0. */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = (b == null ? "0" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (c != 0)
                return c;
        }
        return 0;
    }

    static byte[] png(String name) throws java.io.IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.4f, 0.9f);
        for (int x = 0; x < 64; x++)
            for (int y = 0; y < 64; y++)
                img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
