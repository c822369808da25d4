/*
 * Tests the game list and a game's home, then the introduction and profile screens the home opens.
 * Expected values are read where they are kept rather than fixed: the points come from Backend's
 * challengePlayers row for userid 1001, and the rank from the record GameHome.userGameInfo holds
 * once loaded.
 */
package com.zendaro.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;
import com.zendaro.standin.Lists;
import com.zendaro.standin.SignIn;
import com.zendaro.standin.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class GameHomeTest {

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theGameListOpensAGamesHomeWithThePlayersRecordAndTheTopTen() throws Exception {
        SignIn.as("zhang01", "abc12345");
        GameListActivity list = ChallengeSupport.list();
        ListView rows = list.findViewById(R.id.listview);
        assertEquals(2, Lists.count(rows));
        assertEquals("党政知识闯关", Lists.text(rows, 0, R.id.tv_name));
        Lists.row(rows, 0).performClick();
        // Peeked, not taken, so start below can still build the home from this intent.
        Intent open = shadowOf(list).peekNextStartedActivity();
        assertEquals("1", open.getStringExtra("gameid"));

        GameHome home = ChallengeSupport.start(GameHome.class, list);
        Wait.until(() -> text(home, R.id.tv_name).equals("张明"));
        // The points are read from the backend row because other tests' draws and answers change
        // them.
        String integral = Backend.start().where("challengePlayers", "userid", "1001").get(0).getAsJsonObject().get("integral").getAsString();
        assertEquals(integral, text(home, R.id.tv_content));
        ListView top = home.findViewById(R.id.listview);
        // The top-ten list fills asynchronously; six rows are enough to show it loaded, and the
        // first row is numbered from 1.
        Wait.until(() -> Lists.count(top) >= 6);
        assertEquals("1", Lists.text(top, 0, R.id.tv_number));
    }

    @Test
    public void theHomeOpensTheIntroductionWithItsTwoTabsAndTheProfile() throws Exception {
        GameHome home = ChallengeSupport.home("zhang01", "abc12345");
        home.findViewById(R.id.game_introduce).performClick();
        GameIntroduceActivty intro = ChallengeSupport.start(GameIntroduceActivty.class, home);
        assertTrue(text(intro, R.id.tv_text).contains("游戏化学习通过模仿现下流行的游戏模式"));
        // Tapping iv_introduce switches the text to the second tab and marks that tab selected.
        intro.findViewById(R.id.iv_introduce).performClick();
        assertTrue(text(intro, R.id.tv_text).contains("积分赛为基础赛段"));
        assertTrue(intro.findViewById(R.id.iv_introduce).isSelected());
        intro.findViewById(R.id.iv_dismisscross).performClick();
        assertTrue(intro.isFinishing());

        home.findViewById(R.id.rl_user).performClick();
        GameUserInfoActivity me = ChallengeSupport.start(GameUserInfoActivity.class, home);
        assertEquals("张明", text(me, R.id.tv12));
        assertEquals("(所属单位)：培训中心", text(me, R.id.tv22));
        // userGameInfo is static and filled by the home, so the profile must show the same rank.
        assertEquals("排名名次：" + GameHome.userGameInfo.getNum(), text(me, R.id.tv32));
    }
}
