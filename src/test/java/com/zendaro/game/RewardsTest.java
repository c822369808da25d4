/*
 * Tests the sign-in reward and the lucky draw against Backend's tables. zhang01, on the sixth day
 * of a run, claims the reward, and the player row's signdayes and drawcount go up. li02abc (userid
 * 1002, shown as 李华) opens the draw from ll7 and draws from the centre of a nine-cell grid; the
 * prize shown must match the newest challengeWinners row. The last test swaps the shared
 * challengePrizes rows for zero-odds prizes and restores the seeded rows in finally.
 */
package com.zendaro.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zendaro.main3guangxi.R;
import com.zendaro.standin.Lists;
import com.zendaro.standin.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class RewardsTest {

    private static JsonObject player(String userid) throws Exception {
        return Backend.start().where("challengePlayers", "userid", userid).get(0).getAsJsonObject();
    }

    /**
     * Returns an empty string when there is no dialog or no such view, so wait conditions can call
     * startsWith on it directly.
     */
    private static String text(Dialog d, int id) {
        TextView v = d == null ? null : (TextView) d.findViewById(id);
        return v == null ? "" : v.getText().toString();
    }

    @Test
    public void theSeventhDaysSignInGivesADrawAndTheHomeDropsItsDot() throws Exception {
        GameHome home = ChallengeSupport.home("zhang01", "abc12345");
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_signin_dot).getVisibility());
        home.findViewById(R.id.game_signin).performClick();
        GameSigninActivty signin = ChallengeSupport.start(GameSigninActivty.class, home);
        assertEquals("已连续签到第 6 天", ((TextView) signin.findViewById(R.id.textView1)).getText().toString());
        // A false result means ll7 does not handle the click for this player yet.
        assertFalse(signin.findViewById(R.id.ll7).performClick());
        // Draw count before claiming, so the test can check an increase of exactly one.
        int draws = player("1001").get("drawcount").getAsInt();

        signin.findViewById(R.id.iv_jiangli).performClick();
        Wait.until(() -> text(ShadowDialog.getLatestDialog(), R.id.tv_content).startsWith("恭喜您获得"));
        assertEquals("恭喜您获得1次抽奖机会", text(ShadowDialog.getLatestDialog(), R.id.tv_content));
        assertFalse(signin.findViewById(R.id.iv_jiangli).isClickable());
        assertEquals(7, player("1001").get("signdayes").getAsInt());
        assertEquals(draws + 1, player("1001").get("drawcount").getAsInt());
        // The home hides its dot asynchronously after the claim.
        Wait.until(() -> home.findViewById(R.id.tv_signin_dot).getVisibility() == View.GONE);
    }

    private static void draw(LuckyDrawActivity lucky) throws Exception {
        GridView cells = lucky.findViewById(R.id.gridView);
        // runUntil lets the app's clock run while waiting for all nine cells; index 4 is the
        // centre one, whose button starts the draw.
        ChallengeSupport.runUntil(() -> cells.getChildCount() == 9);
        cells.getChildAt(4).findViewById(R.id.button).performClick();
    }

    @Test
    public void theLuckyDrawPaysOutTheDrawnPrizeOnceAndSharesIt() throws Exception {
        GameHome home = ChallengeSupport.home("li02abc", "pass1234");
        home.findViewById(R.id.game_signin).performClick();
        GameSigninActivty signin = ChallengeSupport.start(GameSigninActivty.class, home);
        // This player's reward is already claimed, yet ll7 still opens the draw.
        assertFalse(signin.findViewById(R.id.iv_jiangli).isClickable());
        assertTrue(signin.findViewById(R.id.ll7).performClick());
        LuckyDrawActivity lucky = ChallengeSupport.start(LuckyDrawActivity.class, signin);
        ListView winners = lucky.findViewById(R.id.listView1);
        Wait.until(() -> Lists.count(winners) == 2);

        draw(lucky);
        ChallengeSupport.runUntil(() -> text(ShadowDialog.getLatestDialog(), R.id.tv_content).startsWith("恭喜您获得"));
        Dialog won = ShadowDialog.getLatestDialog();
        // The prize name is whatever follows the fixed congratulation prefix.
        String prize = text(won, R.id.tv_content).substring("恭喜您获得".length());
        // The first row for game 1 is taken as the newest winner.
        JsonObject last = Backend.start().where("challengeWinners", "gameid", "1").get(0).getAsJsonObject();
        assertEquals("李华", last.get("useralias").getAsString());
        assertEquals(prize, last.get("prizename").getAsString());
        // The one draw the player had is spent.
        assertEquals(0, player("1002").get("drawcount").getAsInt());
        Wait.until(() -> Lists.count(winners) == 3);

        // The share button toasts that sharing is unavailable and closes the dialog.
        won.findViewById(R.id.button1).performClick();
        assertEquals("分享功能不可用", ShadowToast.getTextOfLatestToast());
        assertFalse(won.isShowing());

        // no draw left: the server refuses the next one
        shadowOf(Looper.getMainLooper()).idle();
        // A second draw reaches the server, which refuses it, so the winners list stays at three.
        draw(lucky);
        ChallengeSupport.runUntil(() -> "您的抽奖次数已用完".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, Lists.count(winners));
    }

    @Test
    public void aDrawAboveThePrizesSummedOddsWinsNothingThoughEveryCellHoldsAPrize() throws Exception {
        JsonArray prizes = Backend.start().table("challengePrizes");
        // A deep copy keeps the seeded rows for the restore in finally, because the code below
        // edits the array in place.
        JsonArray seeded = prizes.deepCopy();
        try {
            // eight prizes whose odds add up to nothing, so every draw falls above them
            while (prizes.size() > 0)
                prizes.remove(0);
            for (int i = 0; i < 8; i++) {
                // Each prize copies the first seeded one, with prizeid 400 to 407 and probability
                // 0, so the odds sum to 0.
                JsonObject prize = seeded.get(0).getAsJsonObject().deepCopy();
                prize.addProperty("prizeid", 400 + i);
                prize.addProperty("probability", 0);
                prizes.add(prize);
            }
            GameHome home = ChallengeSupport.home("li02abc", "pass1234");
            home.findViewById(R.id.game_signin).performClick();
            GameSigninActivty signin = ChallengeSupport.start(GameSigninActivty.class, home);
            assertTrue(signin.findViewById(R.id.ll7).performClick());
            draw(ChallengeSupport.start(LuckyDrawActivity.class, signin));
            // Even with every cell holding one of these prizes, the draw ends in the no-win
            // message.
            ChallengeSupport.runUntil(() -> "您没有抽中，请再接再厉".equals(text(ShadowDialog.getLatestDialog(), R.id.tv_content)));
        } finally {
            // Puts the seeded rows back into the same array, whether or not the test passed.
            while (prizes.size() > 0)
                prizes.remove(0);
            prizes.addAll(seeded);
        }
    }
}
