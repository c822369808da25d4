/*
 * Walks through the three ranking tabs, the ranking search and its full result list, all against
 * the Backend's seeded players. ranking() opens GameRankingActivity from the hall's ranking
 * button. page() gets a tab's view by index from the pager adapter's mListViews. rowText builds a
 * row through the adapter's getView and reads one TextView from it; GameProfileTest uses it too.
 * Tabs are switched by clicking ll1, ll2 and ll3, and each list is awaited before it is read.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.game.ui.GameHomeActivity;
import com.game.ui.GameRankSearchResultActivity;
import com.game.ui.GameRankingActivity;
import com.game.ui.GameRankingSearchActivity;
import com.zendaro.main3guangxi.R;
import com.zendaro.standin.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;

/** The three rankings, the ranking search with its history, and the search's "more". */
@RunWith(RobolectricTestRunner.class)
public class GameRankingTest {

    static String rowText(ListView list, int position, int id) {
        // Passing null as convertView builds the row afresh, so rows that are not laid out on
        // screen can be read too.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private GameRankingActivity ranking() throws Exception {
        GameHomeActivity hall = Robolectric.buildActivity(GameHomeActivity.class, GameSupport.enterGame()).setup().get();
        hall.findViewById(R.id.iv_ranking).performClick();
        return Robolectric.buildActivity(GameRankingActivity.class, GameSupport.next(hall)).setup().get();
    }

    private static View page(GameRankingActivity ranking, int i) {
        ViewPager pager = ranking.findViewById(R.id.vPager);
        // One view per tab, in tab order: 0 for the whole ranking, 1 for the own unit, 2 for the
        // units.
        return ((GameRankingActivity.MyPagerAdapter) pager.getAdapter()).mListViews.get(i);
    }

    @Test
    public void theRankingsShowTheCompanyTheOwnUnitAndTheUnits() throws Exception {
        GameRankingActivity ranking = ranking();
        ListView all = page(ranking, 0).findViewById(R.id.listView);
        // The first page holds ten rows, and row 0 is the top-ranked seeded player.
        Wait.until(() -> all.getAdapter().getCount() == 10);
        assertEquals("周婷", rowText(all, 0, R.id.tv_name));
        // the own place above the list
        assertEquals("张明", ((TextView) page(ranking, 0).findViewById(R.id.tv_name)).getText().toString());

        // Switching to the second tab loads the own unit's ranking. Every row must carry the
        // user's department.
        ranking.findViewById(R.id.ll2).performClick();
        ListView unit = page(ranking, 1).findViewById(R.id.listView);
        Wait.until(() -> unit.getAdapter().getCount() > 0);
        for (int i = 0; i < unit.getAdapter().getCount(); i++)
            assertEquals("培训中心", rowText(unit, i, R.id.tv_department));

        ranking.findViewById(R.id.ll3).performClick();
        ListView units = page(ranking, 2).findViewById(R.id.listView);
        // one row a unit of the game's players (a user who signs in to the app becomes a player)
        long departments = Backend.start().table("gamePlayers").asList().stream()
                .map(e -> e.getAsJsonObject().get("department").getAsString()).distinct().count();
        // The expected count is the number of distinct department strings in gamePlayers, computed
        // once before the wait.
        Wait.until(() -> units.getAdapter().getCount() == departments);
        // Each unit row shows a participation rate after its prefix.
        assertTrue(rowText(units, 0, R.id.tv_Participation_rate).startsWith("参赛率："));
    }

    @Test
    public void goingBackToTheFirstRankingBeforeItCameLoadsItOnce() throws Exception {
        GameHomeActivity hall = Robolectric.buildActivity(GameHomeActivity.class, GameSupport.enterGame()).setup().get();
        hall.findViewById(R.id.iv_ranking).performClick();
        // Only create() runs, so the first tab's load is still outstanding when tab two and then
        // tab one are clicked.
        GameRankingActivity ranking = Robolectric.buildActivity(GameRankingActivity.class, GameSupport.next(hall)).create().get();
        ranking.findViewById(R.id.ll2).performClick();
        ranking.findViewById(R.id.ll1).performClick();
        ListView all = page(ranking, 0).findViewById(R.id.listView);
        // Ten or more ends the wait, so a second load would end it too. settle then leaves room
        // for a late reply before the count must still be exactly ten.
        Wait.until(() -> all.getAdapter() != null && all.getAdapter().getCount() >= 10);
        Wait.settle(1);
        assertEquals(10, all.getAdapter().getCount());
    }

    @Test
    public void theSearchFindsPeopleKeepsItsHistoryAndOpensTheFullList() throws Exception {
        GameRankingActivity ranking = ranking();
        // The right-hand button opens the search screen.
        ranking.findViewById(R.id.btn_right).performClick();
        Intent searchIntent = GameSupport.next(ranking);
        GameRankingSearchActivity search = Robolectric.buildActivity(GameRankingSearchActivity.class, searchIntent).setup().get();

        search.findViewById(R.id.iv_search).performClick();
        // An empty search is refused with a toast.
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) search.findViewById(R.id.et_search)).setText("培训");
        search.findViewById(R.id.iv_search).performClick();
        ListView all = search.findViewById(R.id.lv_all);
        Wait.until(() -> all.getAdapter().getCount() > 0);
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_all).getVisibility());
        // The text matches four entries. The overview list shows three of them and reveals the
        // "more" row.
        assertEquals(3, all.getAdapter().getCount());
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_all_more).getVisibility());

        search.findViewById(R.id.ll_all_more).performClick();
        Intent more = GameSupport.next(search);
        // "More" passes the search text as the extra tag to the result screen, which lists all
        // four.
        assertEquals("培训", more.getStringExtra("tag"));
        GameRankSearchResultActivity result = Robolectric.buildActivity(GameRankSearchResultActivity.class, more).setup().get();
        ListView list = result.findViewById(R.id.listView);
        Wait.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);

        // the search is kept: the next visit lists it
        GameRankingSearchActivity again = Robolectric.buildActivity(GameRankingSearchActivity.class, searchIntent).setup().get();
        ListView history = again.findViewById(R.id.lv_history);
        // The first history row is the last search, read by a new search screen built from the
        // same intent.
        assertEquals("培训", rowText(history, 0, R.id.text));
    }
}
