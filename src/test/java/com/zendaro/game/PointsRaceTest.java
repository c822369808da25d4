/*
 * Tests the points race. The home's level picker leads to a grid of levels, and each level opens a
 * screen that asks its questions one at a time. A paged variant of the same level is built
 * directly from the grid's intent extras. Local progress is read back from the SharePrefSaver that
 * progress() names, and server effects from Backend's challengePlayers and challengeProgress rows
 * for userid 1001. levelGrid must run before level, which takes the intent the grid's cell
 * started.
 */
package com.zendaro.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;
import com.zendaro.standin.Lists;
import com.zendaro.standin.Wait;
import com.zendaro.util.MyApplication;
import com.zendaro.util.SharePrefSaver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonElement;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class PointsRaceTest {

    /** Level position's saved progress, as the level screens keep it. */
    private static SharePrefSaver progress(int position) {
        // The store name joins the prefix, the level position and the signed-in user id, and level
        // 0's value sits under key "0". After a right first answer it holds 2, after a wrong one
        // it holds 1, and 3 shows the cell as (3/3).
        return new SharePrefSaver(RuntimeEnvironment.getApplication(), "DOPROGRE" + position + MyApplication.myUserID);
    }

    /** From the game home: the level picker, then its first page, then the level grid. */
    private static GameLevelActivity levelGrid() throws Exception {
        GameHome home = ChallengeSupport.home("zhang01", "abc12345");
        home.findViewById(R.id.LevelUp).performClick();
        GameAwaitingActivty picker = ChallengeSupport.start(GameAwaitingActivty.class, home);
        ViewPager pager = picker.findViewById(R.id.viewPager);
        // Pages are added asynchronously; both must exist before their images are clicked.
        Wait.until(() -> pager.getAdapter() != null && pager.getChildCount() == 2);
        for (int i = 0; i < pager.getChildCount(); i++)
            pager.getChildAt(i).findViewById(R.id.img).performClick();
        // start takes the next intent the picker started and requires it to be the level grid.
        return ChallengeSupport.start(GameLevelActivity.class, picker);
    }

    private static GameCompetitionActivity level(GameLevelActivity grid, int position) throws Exception {
        // performClick returns false for a locked cell, so asserting true here also checks that
        // the level is open.
        assertTrue(Lists.row((GridView) grid.findViewById(R.id.gridView), position).performClick());
        GameCompetitionActivity level = ChallengeSupport.start(GameCompetitionActivity.class, grid);
        // The question loads asynchronously; an empty text means it has not arrived yet.
        Wait.until(() -> !((TextView) level.findViewById(R.id.tv_content)).getText().toString().isEmpty());
        return level;
    }

    @Test
    public void aRightAnswerInTheFirstLevelSavesProgressAndExplainsTheAnswer() throws Exception {
        GameLevelActivity grid = levelGrid();
        assertEquals(8, Lists.count((GridView) grid.findViewById(R.id.gridView)));
        assertEquals("（0/3）", Lists.text((GridView) grid.findViewById(R.id.gridView), 0, R.id.tv_level));

        GameCompetitionActivity level = level(grid, 0);
        assertEquals("中国共产党第一次全国代表大会在哪里召开？", ((TextView) level.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("1/3", ((TextView) level.findViewById(R.id.doProgress)).getText().toString());
        level.findViewById(R.id.iv_B).performClick();
        level.findViewById(R.id.tv_submit).performClick();
        // The explanation view tv_cotent exists only in the right-answer dialog, as the next
        // test's null check shows.
        Dialog right = ShadowDialog.getLatestDialog();
        assertEquals("1921年7月，中共一大在上海召开。", ((TextView) right.findViewById(R.id.tv_cotent)).getText().toString());
        // A right answer stores 2 right away, before the next question is opened.
        assertEquals(2, progress(0).readInt("0"));
        right.findViewById(R.id.tv_nextquestion).performClick();
        assertEquals("党的根本宗旨是什么？", ((TextView) level.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void noChoiceIsRefusedAWrongAnswerSavesNothingAndTheNextLevelOpensOnlyWhenThisOneIsDone() throws Exception {
        GameLevelActivity grid = levelGrid();
        GameCompetitionActivity level = level(grid, 0);
        level.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择答案", ShadowToast.getTextOfLatestToast());
        level.findViewById(R.id.ll_A).performClick();
        level.findViewById(R.id.tv_submit).performClick();
        // A wrong answer opens a dialog without the explanation and leaves the stored value at 1.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_cotent) == null);
        assertEquals(1, progress(0).readInt("0"));

        GridView cells = grid.findViewById(R.id.gridView);
        // Level 1 stays locked while level 0 is unfinished.
        assertFalse(Lists.row(cells, 1).performClick());
        // Writing 3 straight into the store marks level 0 done; the grid picks it up without being
        // reopened.
        progress(0).save("0", 3);
        assertEquals("（3/3）", Lists.text(cells, 0, R.id.tv_level));
        assertTrue(Lists.row(cells, 1).performClick());
        // The grid passes the chosen cell's index as position.
        assertEquals(1, shadowOf(grid).getNextStartedActivity().getIntExtra("position", -1));
    }

    @Test
    public void thePagedLevelUploadsEachRightAnswer() throws Exception {
        GameLevelActivity grid = levelGrid();
        // Built by hand from the grid's serialized level info rather than through a click, with
        // game 1 and position 0.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), GameExamDetailActivity.class);
        i.putExtra("gameLevelInfo", grid.getIntent().getSerializableExtra("gameLevelInfo"));
        i.putExtra("gameid", "1");
        i.putExtra("position", 0);
        GameExamDetailActivity paged = Robolectric.buildActivity(GameExamDetailActivity.class, i).setup().get();
        ViewPager pager = paged.findViewById(R.id.viewPager);
        Wait.until(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        // Three pages, one per question of the level.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("做题进度：1/3", ((TextView) paged.findViewById(R.id.doProgress)).getText().toString());

        View page = pager.getChildAt(0);
        page.findViewById(R.id.saveToWrongFolder).performClick();
        // With no choice made, the submit button answers with a toast.
        assertEquals("请先做题！", ShadowToast.getTextOfLatestToast());
        // Points before answering, so the test can check that the upload adds exactly one.
        int before = Integer.parseInt(player().get("integral").getAsString());
        page.findViewById(R.id.selectB).performClick();
        page.findViewById(R.id.saveToWrongFolder).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // rightView showing in the popup marks the answer as right.
        assertEquals(View.VISIBLE, popup.getContentView().findViewById(R.id.rightView).getVisibility());
        // The upload is asynchronous; the best speed in challengeProgress reaching 1 shows it
        // arrived.
        Wait.until(() -> speed() == 1);
        assertEquals(before + 1, Integer.parseInt(player().get("integral").getAsString()));
        // Runs the UI work still posted to the main looper before the page's bottom layout is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.bottom_layout).getVisibility());
    }

    @Test
    public void aWrongAnswerIsCountedOnceForItsQuestion() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), GameExamDetailActivity.class);
        i.putExtra("gameLevelInfo", levelGrid().getIntent().getSerializableExtra("gameLevelInfo"));
        i.putExtra("gameid", "1");
        GameExamDetailActivity paged = Robolectric.buildActivity(GameExamDetailActivity.class, i).setup().get();
        ViewPager pager = paged.findViewById(R.id.viewPager);
        Wait.until(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        View page = pager.getChildAt(0);
        TextView wrong = paged.findViewById(R.id.wrongNum);
        page.findViewById(R.id.selectA).performClick();
        // Submitting the same wrong answer twice, moving on each time, leaves wrongNum at 1: each
        // question counts once.
        for (int k = 0; k < 2; k++) {
            page.findViewById(R.id.saveToWrongFolder).performClick();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertEquals(View.VISIBLE, popup.getContentView().findViewById(R.id.wrongView).getVisibility());
            popup.getContentView().findViewById(R.id.nextBtn).performClick();
            assertEquals("1", wrong.getText().toString());
        }
    }

    private static com.google.gson.JsonObject player() throws Exception {
        return Backend.start().where("challengePlayers", "userid", "1001").get(0).getAsJsonObject();
    }

    /**
     * Highest speed among userid 1001's progress rows, or 0 when there are none.
     */
    private static int speed() throws Exception {
        int best = 0;
        for (JsonElement e : Backend.start().where("challengeProgress", "userid", "1001"))
            best = Math.max(best, e.getAsJsonObject().get("speed").getAsInt());
        return best;
    }
}
