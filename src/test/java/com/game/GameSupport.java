package com.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.game.service.GameService;
import com.game.ui.GameHomeActivity;
import com.game.ui.GameInitializeActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zendaro.model.DS_MyInfo;
import com.zendaro.standin.Wait;
import com.zendaro.util.MyApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import standin.Backend;

/** What the game tests share: a user who has entered the game, the PK service, time passing. */
public final class GameSupport {

    private GameSupport() {
    }

    /**
     * Saves the seeded user as LoginActivity does after a login, then enters the game the way
     * MainActivity's "game" entry does, until GameInitializeActivity opens the hall (the game
     * token and profile are saved then). Returns the hall's intent.
     */
    public static Intent enterGame(String account, String password) throws Exception {
        Backend b = Backend.start();
        JsonObject u = b.find("users", "userAcount", account).deepCopy();
        u.remove("password");
        DS_MyInfo info = new Gson().fromJson(u.toString().replace("{base}", b.address()), DS_MyInfo.class);
        info.saveInfo();
        info.saveInfo("password", password);
        MyApplication.updateMyinfo();
        Activity init = Robolectric.buildActivity(GameInitializeActivity.class, new Intent()).setup().get();
        Intent[] next = new Intent[1];
        Wait.until(() -> (next[0] = shadowOf(init).getNextStartedActivity()) != null);
        if (!GameHomeActivity.class.getName().equals(next[0].getComponent().getClassName()))
            throw new AssertionError("the game did not open its hall: " + next[0]);
        return next[0];
    }

    /** The game of the first seeded user (张明, 1001). */
    public static Intent enterGame() throws Exception {
        return enterGame("zhang01", "abc12345");
    }

    /**
     * Runs GameService as the system would for the PK screens' bindService calls (Robolectric hands
     * out no service by itself); it connects to the PK socket stand-in.
     */
    public static GameService bindGameService() {
        Application app = RuntimeEnvironment.getApplication();
        GameService service = Robolectric.buildService(GameService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GameService.class),
                service.onBind(new Intent(app, GameService.class)));
        return service;
    }

    /**
     * Lets the app's clock run (50 ms steps) while the socket stand-in answers in real time,
     * until done holds; fails after 20 s.
     */
    public static void runUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** The next activity the given one started, as an intent; fails if there is none. */
    public static Intent next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        if (i == null)
            throw new AssertionError("nothing was started from " + a);
        return i;
    }

    /** The seeded game record of a player. */
    public static JsonObject player(String userID) throws Exception {
        return Backend.start().find("gamePlayers", "userID", userID);
    }
}
