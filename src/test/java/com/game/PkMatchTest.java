/*
 * Plays the PK flow screen by screen: season list, rival search, VS pairing, match and settlement.
 * GameService is bound to the activities through GameSupport.bindGameService. Each screen opens
 * through open, which keeps its controller in screens. That way, finished screens are destroyed
 * before the next one is built, and all screens are destroyed after each test along with their
 * broadcast receivers. The match advances with GameSupport.runUntil, which runs the main looper's
 * clock while the socket server answers in real time. Each shown question is matched to its seeded
 * gamePkQuestions record by content to pick the right option.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.game.service.GameService;
import com.game.ui.PkSeasonActivity;
import com.game.ui.dialog.PKGameUserQuitDialog;
import com.game.ui.pk.PairingActivity;
import com.game.ui.pk.PlayGameActivity;
import com.game.ui.pk.SearchRivalActivity;
import com.game.ui.pk.SettleActivity;
import com.game.ui.pk.custioniew.AnswerView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zendaro.main3guangxi.R;
import com.zendaro.standin.Wait;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import standin.Backend;

/** The PK season's levels and a match against the socket stand-in, from the search to the result. */
@RunWith(RobolectricTestRunner.class)
public class PkMatchTest {

    /**
     * Controllers in the order opened. In the tests that use season(), index 0 is the season
     * screen.
     */
    private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();
    /**
     * Set only by search(). When it is null, closeScreens has no service to release.
     */
    private GameService service;

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // as Android does, a screen that finished is destroyed (and stops hearing broadcasts)
        for (ActivityController<?> earlier : screens)
            if (earlier.get().isFinishing() && !earlier.get().isDestroyed())
                earlier.pause().stop().destroy();
        // setup creates, starts and resumes the screen before it is returned.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        screens.add(c);
        return c.get();
    }

    @After
    public void closeScreens() {
        // the screens take their receivers off the shared broadcast manager, the socket is let go
        for (ActivityController<?> c : screens)
            if (!c.get().isDestroyed())
                c.pause().stop().destroy();
        if (service != null) {
            service.releaseLastSocket();
            service.onDestroy();
        }
    }

    private PkSeasonActivity season() throws Exception {
        GameSupport.enterGame();
        PkSeasonActivity season = open(PkSeasonActivity.class, new Intent());
        ListView list = season.findViewById(R.id.myListView);
        // The adapter count includes the footer, so more than one row means season data has
        // arrived.
        Wait.until(() -> list.getAdapter().getCount() > 1);
        return season;
    }

    /** Taps the season's row of the player's own level; returns the search screen it opens. */
    private SearchRivalActivity search() throws Exception {
        PkSeasonActivity season = season();
        // Levels are listed from the first, so own level L sits at position L - 1.
        int level = GameSupport.player("1001").get("game_level").getAsInt();
        tapLevel(season, level - 1);
        // The service is bound before the search screen opens, so that screen's bindService call
        // finds it.
        service = GameSupport.bindGameService();
        return open(SearchRivalActivity.class, GameSupport.next(season));
    }

    private static void tapLevel(PkSeasonActivity season, int position) {
        ListView list = season.findViewById(R.id.myListView);
        ListAdapter adapter = list.getAdapter();
        View row = adapter.getView(position, null, list);
        // Uses performItemClick with a freshly built row, so the list's item click listener runs
        // as it would for a tap.
        list.performItemClick(row, position, adapter.getItemId(position));
    }

    /** The seeded PK question shown on the screen. */
    private static JsonObject shownQuestion(PlayGameActivity game) throws Exception {
        // Maps the text on screen back to its seeded record. Returns null when no question's
        // content matches.
        String content = ((TextView) game.findViewById(R.id.tv_content)).getText().toString();
        for (JsonElement e : Backend.start().table("gamePkQuestions"))
            if (e.getAsJsonObject().get("content").getAsString().equals(content))
                return e.getAsJsonObject();
        return null;
    }

    private static AnswerView clickable(PlayGameActivity game) {
        for (int id : new int[]{R.id.btn_answer_1, R.id.btn_answer_2, R.id.btn_answer_3, R.id.btn_answer_4}) {
            AnswerView v = game.findViewById(id);
            // A button counts as open when it is clickable and has a non-empty option. Null is
            // returned when none is.
            if (v.isClickable() && v.getOption() != null && !v.getOption().isEmpty())
                return v;
        }
        return null;
    }

    @Test
    public void theSeasonListsItsLevelsUpToTheFirstLockedOne() throws Exception {
        PkSeasonActivity season = season();
        JsonObject me = GameSupport.player("1001");
        int level = me.get("game_level").getAsInt();
        assertEquals("第一赛季", ((TextView) season.findViewById(R.id.tv_season_name)).getText().toString());
        assertEquals(me.get("integral_total").getAsString(), ((TextView) season.findViewById(R.id.tv_battery)).getText().toString());
        // the levels reached, then the next one, locked; the footer comes after them
        ListView list = season.findViewById(R.id.myListView);
        // Level L gives L + 1 rows besides the footer: levels 1 to L plus the locked L + 1. For
        // example, level 3 gives 4 rows.
        assertEquals(level + 1, list.getAdapter().getCount() - list.getFooterViewsCount());

        // Position L is the locked level, so tapping it starts nothing. Position L - 1 opens the
        // search with level_id "g" plus the level number; for example, level 3 is at position 2
        // and gives g3.
        tapLevel(season, level);
        assertNull(shadowOf(season).getNextStartedActivity());
        tapLevel(season, level - 1);
        Intent search = GameSupport.next(season);
        assertEquals(SearchRivalActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("g" + level, search.getStringExtra("level_id"));
        assertEquals("s2024", search.getStringExtra("season_id"));
    }

    @Test
    public void aReloadWithoutLevelsEmptiesTheList() throws Exception {
        PkSeasonActivity season = season();
        ActivityController<?> c = screens.get(0);
        // Changes the Backend's season data in place to an ID that has no levels. The finally
        // block restores s2024 for later tests.
        JsonObject seasonData = Backend.start().data.getAsJsonObject("gameSeason");
        seasonData.addProperty("id", "s2025");
        try {
            // coming back to the screen reloads the season: a new one, without levels yet
            c.pause().stop().restart().start().resume();
            ListView list = season.findViewById(R.id.myListView);
            // Only the footer is left as an item.
            Wait.until(() -> list.getCount() == list.getFooterViewsCount());
        } finally {
            seasonData.addProperty("id", "s2024");
        }
    }

    @Test
    public void aMatchIsPlayedFromTheSearchToTheResult() throws Exception {
        JsonObject me = GameSupport.player("1001");
        // Stars and level are captured before the match so the server's change can be compared.
        int stars = me.get("stars_num").getAsInt(), level = me.get("game_level").getAsInt();
        SearchRivalActivity search = search();
        assertEquals("张明", ((TextView) search.findViewById(R.id.tv_name)).getText().toString());
        // The search screen starts the pairing screen once a rival is found. peek leaves that
        // intent for next to take.
        GameSupport.runUntil(() -> shadowOf(search).peekNextStartedActivity() != null);

        // the VS screen: the player left, the stand-in rival right
        PairingActivity pairing = open(PairingActivity.class, GameSupport.next(search));
        assertEquals("张明", ((TextView) pairing.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("陪练小红", ((TextView) pairing.findViewById(R.id.tv_name2)).getText().toString());
        GameSupport.runUntil(() -> shadowOf(pairing).peekNextStartedActivity() != null);

        // the match: every question answered right, at once
        PlayGameActivity game = open(PlayGameActivity.class, GameSupport.next(pairing));
        // Five questions per match. For each one, the test waits for an open button, clicks the
        // button whose option equals the seeded topic_key, and checks that no button is still
        // open.
        for (int q = 1; q <= 5; q++) {
            GameSupport.runUntil(() -> clickable(game) != null);
            String key = shownQuestion(game).get("topic_key").getAsString();
            for (int id : new int[]{R.id.btn_answer_1, R.id.btn_answer_2, R.id.btn_answer_3, R.id.btn_answer_4})
                if (key.equals(((AnswerView) game.findViewById(id)).getOption()))
                    game.findViewById(id).performClick();
            assertNull("question " + q + " still open", clickable(game));
        }
        GameSupport.runUntil(() -> shadowOf(game).peekNextStartedActivity() != null);

        // the result: a win with five right answers; the star is recorded on the server
        SettleActivity settle = open(SettleActivity.class, GameSupport.next(game));
        assertEquals("本场PK获胜", ((TextView) settle.findViewById(R.id.tv_result)).getText().toString());
        assertEquals("本场PK答对5题", ((TextView) settle.findViewById(R.id.tv_correct_num)).getText().toString());
        JsonObject after = GameSupport.player("1001");
        // The server's record must show either one more star or one more level than before the
        // match.
        assertTrue(after.get("stars_num").getAsInt() == stars + 1 || after.get("game_level").getAsInt() == level + 1);

        settle.findViewById(R.id.btn_left).performClick();
        Intent back = GameSupport.next(settle);
        assertEquals(PkSeasonActivity.class.getName(), back.getComponent().getClassName());
        // The left button returns to the season screen with isWind set to 1.
        assertEquals(1, back.getIntExtra("isWind", 0));

        // the season screen still open below gets it (its launch mode), lights the star and reloads
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(back.getComponent(), 0);
        // With singleTask, the existing season screen receives the intent through onNewIntent,
        // which the test delivers with newIntent on the first controller.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        // Number of gradeList.do requests before delivery. A higher count later shows the season
        // reloaded.
        int reloads = gradeLists();
        screens.get(0).newIntent(back);
        GameSupport.runUntil(() -> gradeLists() > reloads);
    }

    private static int gradeLists() throws Exception {
        List<java.util.Map<String, String>> requests = Backend.start().requests;
        // The request log is streamed while its monitor is held.
        synchronized (requests) {
            return (int) requests.stream().filter(r -> "GInterface/gradeList.do".equals(r.get("action"))).count();
        }
    }

    @Test
    public void backOnThePkScreensAsksFirstAndQuittingTellsTheServer() throws Exception {
        SearchRivalActivity search = search();
        // Back on the search screen must not finish it. Instead it shows the quit dialog, and
        // cancel keeps the search going.
        search.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(search.isFinishing());
        PKGameUserQuitDialog ask = (PKGameUserQuitDialog) GameHallTest.shown(PKGameUserQuitDialog.class);
        assertNotNull(ask);
        ask.findViewById(R.id.tv_cancel).performClick();

        GameSupport.runUntil(() -> shadowOf(search).peekNextStartedActivity() != null);
        PairingActivity pairing = open(PairingActivity.class, GameSupport.next(search));
        // The challenge count before the quit.
        int played = GameSupport.player("1001").get("totalChallengeNum").getAsInt();
        pairing.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(pairing.isFinishing());
        // On the pairing screen, the dialog's training choice quits, and the screen finishes.
        GameHallTest.shown(PKGameUserQuitDialog.class).findViewById(R.id.tv_goto_training).performClick();
        assertTrue(pairing.isFinishing());
        // the quit ends the match on the server as a loss
        GameSupport.runUntil(() -> GameSupport.player("1001").get("totalChallengeNum").getAsInt() == played + 1);
        assertEquals(0, GameSupport.player("1001").get("recentRecord").getAsInt());
    }
}
