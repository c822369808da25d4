/*
 * Tests the ranking screen's three lists: organs in listView1, players in listView2, and the
 * signed-in player's own organ in listView3. It also tests the RankingDetailsActivty pages that
 * these lists and the home's top list open. Every list fills asynchronously, so each test waits
 * for row counts before reading rows. The signed-in player is 张明 of organ 培训中心, and rows that
 * points from other tests can reorder are compared with what the page itself shows.
 */
package com.zendaro.game;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;
import com.zendaro.standin.Lists;
import com.zendaro.standin.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RankingTest {

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theRankingsShowPlayersOrgansAndTheOwnOrganAndOpenAnOrgansPage() throws Exception {
        GameHome home = ChallengeSupport.home("zhang01", "abc12345");
        home.findViewById(R.id.game_ranking).performClick();
        GameRankingActivty ranking = ChallengeSupport.start(GameRankingActivty.class, home);
        ListView organs = ranking.findViewById(R.id.listView1);
        ListView players = ranking.findViewById(R.id.listView2);
        ListView mine = ranking.findViewById(R.id.listView3);
        // All three lists must be filled: the players list holds at least six rows and the own
        // organ list exactly two.
        Wait.until(() -> Lists.count(organs) == 3 && Lists.count(players) >= 6 && Lists.count(mine) == 2);
        assertEquals("王强", Lists.text(players, 0, R.id.tv_name));
        assertEquals("培训中心", Lists.text(players, 0, R.id.tv_content));
        // Rows are numbered from 1, so the fourth row shows 4.
        assertEquals("4", Lists.text(players, 3, R.id.tv_number));
        assertEquals("培训中心", Lists.text(organs, 0, R.id.tv_name));
        assertEquals("王强", Lists.text(mine, 0, R.id.tv_name));
        assertEquals("张明", Lists.text(mine, 1, R.id.tv_name));

        Lists.row(organs, 0).performClick();
        RankingDetailsActivty organ = ChallengeSupport.start(RankingDetailsActivty.class, ranking);
        assertEquals("单位排行榜", text(organ, R.id.tv_title));
        assertEquals("培训中心", text(organ, R.id.tv1));
        // Two participants, matching the two rows of the own organ list.
        assertEquals("单位参与人数：2", text(organ, R.id.tv5));
        ListView rows = organ.findViewById(R.id.puListView);
        Wait.until(() -> Lists.count(rows) == 3);
        // the third organ's place follows the points other tests' draws leave: the row tapped opens it
        String third = Lists.text(rows, 2, R.id.tv_name);
        // Tapping a row reloads this same details screen for that organ instead of starting
        // another.
        Lists.row(rows, 2).performClick();
        assertEquals(third, text(organ, R.id.tv1));
    }

    /** The three rankings' buttons open each in full, the leader of its list on top. */
    @Test
    public void eachRankingOpensInFullWithItsLeaderOnTop() throws Exception {
        GameHome home = ChallengeSupport.home("zhang01", "abc12345");
        home.findViewById(R.id.game_ranking).performClick();
        GameRankingActivty ranking = ChallengeSupport.start(GameRankingActivty.class, home);
        // buttons and leaders pair by index: organs, players, then the own organ, whose leader is
        // also 王强.
        int[] buttons = {R.id.img1, R.id.img2, R.id.img3};
        String[] leaders = {"培训中心", "王强", "王强"};
        for (int i = 0; i < 3; i++) {
            ranking.findViewById(buttons[i]).performClick();
            // Each button starts its own details screen.
            RankingDetailsActivty full = ChallengeSupport.start(RankingDetailsActivty.class, ranking);
            String leader = leaders[i];
            // Waits for both the header's name and at least two rows, since both load after the
            // screen opens.
            Wait.until(() -> leader.equals(text(full, R.id.tv1)) && Lists.count(full.findViewById(R.id.puListView)) > 1);
        }
    }

    @Test
    public void thePagesOfAPlayerAndOfTheOwnOrgansPlayers() throws Exception {
        GameHome home = ChallengeSupport.home("zhang01", "abc12345");
        ListView top = home.findViewById(R.id.listview);
        Wait.until(() -> Lists.count(top) >= 6);
        // Row 1 is second place, which the page shows as rank 2.
        Lists.row(top, 1).performClick();
        RankingDetailsActivty player = ChallengeSupport.start(RankingDetailsActivty.class, home);
        assertEquals("个人排行榜", text(player, R.id.tv_title));
        assertEquals("赵敏", text(player, R.id.tv12));
        assertEquals("排名名次：2", text(player, R.id.tv32));
        ListView rows = player.findViewById(R.id.puListView);
        Wait.until(() -> Lists.count(rows) >= 6);

        home.findViewById(R.id.game_ranking).performClick();
        GameRankingActivty ranking = ChallengeSupport.start(GameRankingActivty.class, home);
        ListView mine = ranking.findViewById(R.id.listView3);
        Wait.until(() -> Lists.count(mine) == 2);
        // Row 1 of the own organ list is the signed-in player, so this opens the page of that
        // organ's members.
        Lists.row(mine, 1).performClick();
        RankingDetailsActivty own = ChallengeSupport.start(RankingDetailsActivty.class, ranking);
        assertEquals("单位内排行榜", text(own, R.id.tv_title));
        assertEquals("(所属单位)：培训中心", text(own, R.id.tv22));
        // the page asks without organid: the stand-in answers with the asking player's organ
        ListView members = own.findViewById(R.id.puListView);
        Wait.until(() -> Lists.count(members) == 2);
        // The members match the own organ list on the ranking screen, with 张明 second.
        assertEquals("张明", Lists.text(members, 1, R.id.tv_name));
    }
}
