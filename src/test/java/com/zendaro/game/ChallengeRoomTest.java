/*
 * Robolectric tests of the two-player challenge. A signed-in player goes from the game home
 * through the challenge picker into the room the picker names, then answers by clicking an option
 * and then submit. The test waits for the room recorded last in ChallengeRoom.running to end. The
 * result is read in two ways: from the drawable behind the image of the last showing dialog that
 * has R.id.iv_state, and from the winner the room records.
 */
package com.zendaro.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;
import com.zendaro.standin.Wait;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.ChallengeRoom;

@RunWith(RobolectricTestRunner.class)
public class ChallengeRoomTest {

    @After
    public void closeScreens() {
        ChallengeSupport.close();
    }

    private static String question(GameChallengeActivty room) {
        return ((TextView) room.findViewById(R.id.tv_content)).getText().toString();
    }

    /** From the game home, the challenge picker's start (two players) opens the room. */
    private static GameChallengeActivty enter() throws Exception {
        GameHome home = ChallengeSupport.home("zhang01", "abc12345");
        home.findViewById(R.id.challenge).performClick();
        GameChallengeSelectActivity select = ChallengeSupport.start(GameChallengeSelectActivity.class, home);
        select.findViewById(R.id.tv_start).performClick();
        // peekNextStartedActivity leaves the intent queued, so start on the next line can still
        // take it and build the room from it.
        assertEquals("W2_1", shadowOf(select).peekNextStartedActivity().getStringExtra("roomID"));
        GameChallengeActivty room = ChallengeSupport.start(GameChallengeActivty.class, select);
        // Questions arrive asynchronously, so the room is only returned once the first question
        // text is on screen.
        Wait.until(() -> question(room).equals("中国共产党成立于哪一年？"));
        return room;
    }

    private static void answer(GameChallengeActivty room, int option) {
        room.findViewById(option).performClick();
        room.findViewById(R.id.tv_submit).performClick();
    }

    private static ChallengeRoom.Room lastRoom() {
        return ChallengeRoom.running.rooms.get(ChallengeRoom.running.rooms.size() - 1);
    }

    /** Waits for the room to end and returns the picture of the win-or-lose dialog it brings up. */
    private static int outcome() throws Exception {
        // Both conditions are needed: the room can be marked over before its dialog shows, and
        // other dialogs may already be showing.
        Wait.until(() -> lastRoom().over && state() != null);
        // getCreatedFromResId gives the drawable resource the image was set from, which the tests
        // compare with R.drawable.dialog_game_win or dialog_game_lose.
        return shadowOf(state().getDrawable()).getCreatedFromResId();
    }

    /** The picture of the last showing dialog that has one, or null (the screens' progress dialogs stay showing too). */
    private static ImageView state() {
        ImageView state = null;
        // Each match overwrites the one before, so the dialog shown latest decides.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d.findViewById(R.id.iv_state) != null)
                state = d.findViewById(R.id.iv_state);
        return state;
    }

    @Test
    public void twoPlayersTakeTurnsUntilTheRivalAnswersWrongAndThePlayerWins() throws Exception {
        GameChallengeActivty room = enter();
        // the higher rank answers first: 张明 against the stand-in rival
        assertEquals(View.VISIBLE, room.findViewById(R.id.ll_bottom).getVisibility());
        assertEquals("闯关达人", ((TextView) room.findViewById(R.id.tv_nameD)).getText().toString());
        answer(room, R.id.ll_B);
        assertEquals(View.VISIBLE, room.findViewById(R.id.iv_bottom).getVisibility());
        Wait.until(() -> question(room).equals("党的基层组织每届任期一般为几年？"));
        answer(room, R.id.ll_C);
        assertEquals(R.drawable.dialog_game_win, outcome());
        // 1001 is the signed-in player's userid; the losing case below records 9001 instead.
        assertEquals("1001", lastRoom().winner);
    }

    @Test
    public void aWrongAnswerPutsThePlayerOutAndTheRivalWins() throws Exception {
        GameChallengeActivty room = enter();
        answer(room, R.id.ll_A);
        assertEquals(R.drawable.dialog_game_lose, outcome());
        assertEquals("9001", lastRoom().winner);
        // the server scored the answer the app sent
        assertTrue(ChallengeRoom.running.received.stream().anyMatch(l -> l.contains("\"answer\":\"A\"")));
    }
}
