package com.zendaro.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.zendaro.main3guangxi.R;
import com.zendaro.standin.Lists;
import com.zendaro.standin.SignIn;
import com.zendaro.standin.Wait;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** What the challenge-game tests share: the game list's intent, a signed-in player's game home, time passing. */
final class ChallengeSupport {

    /** The action the manifest gives the game list (nothing in the app's code starts it). */
    static final String GAME_LIST = "com.zendaro.game.GAME_LIST";

    private ChallengeSupport() {
    }

    /** The game list as its action opens it, its games loaded. */
    static GameListActivity list() throws Exception {
        Intent i = new Intent(GAME_LIST);
        i.setComponent(RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(i, 0).getComponentInfo().getComponentName());
        GameListActivity list = Robolectric.buildActivity(GameListActivity.class, i).setup().get();
        Wait.until(() -> Lists.count((ListView) list.findViewById(R.id.listview)) > 0);
        return list;
    }

    /** Signs the user in, opens the game list and from it game 1's home, with the player's record loaded. */
    static GameHome home(String user, String password) throws Exception {
        SignIn.as(user, password);
        GameListActivity list = list();
        Lists.row((ListView) list.findViewById(R.id.listview), 0).performClick();
        GameHome home = start(GameHome.class, list);
        Wait.until(() -> GameHome.userGameInfo != null);
        // what the login started is not for the game's screens to find
        while (shadowOf(home).getNextStartedActivity() != null)
            ;
        return home;
    }

    /** Builds the activity the given one started last (it must be of that class). */
    static <T extends Activity> T start(Class<T> c, Activity from) {
        Intent i = shadowOf(from).getNextStartedActivity();
        if (i == null || !c.getName().equals(i.getComponent().getClassName()))
            throw new AssertionError("expected " + c.getSimpleName() + " to be started, got " + i);
        ActivityController<T> screen = Robolectric.buildActivity(c, i).setup();
        SCREENS.add(screen);
        return screen.get();
    }

    /** The screens start() opened, for close(). */
    private static final List<ActivityController<?>> SCREENS = new ArrayList<ActivityController<?>>();

    /** Destroys the screens a test opened and runs the unbinds that posts, so their services close their sockets. */
    static void close() {
        for (ActivityController<?> screen : SCREENS) {
            if (screen.get().isDestroyed())
                continue;
            try {
                screen.pause().stop().destroy();
            } catch (RuntimeException undoneTwice) {
                // GameHome takes its receiver off in finish() as well as in onDestroy(), and a
                // screen that finished already has no layout pass pending: the rest still closes
            }
        }
        SCREENS.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's clock run in 50 ms steps while the stand-ins answer in real time, until done holds. */
    static void runUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
