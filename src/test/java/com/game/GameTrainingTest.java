/*
 * Covers the training ground: the theme grid, its rules screen, a theme's level grid, playing a
 * level in GameClearedCustomsActivity, the full-screen picture, an audio question, and a retried
 * progress upload. themes() goes from the hall's train button to a grid of two seeded themes.
 * levels() opens the first theme to a grid of three levels. A level's answered count is held
 * locally in MyApplication.GameThemeLevelSaver under its level ID and uploaded to the server's
 * gamePassProgress table, which serverProgress reads back. Tests reach a level either through the
 * grids or by building its intent directly with levelId, progress, title and integral_total.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.game.ui.GameClearedCustomsActivity;
import com.game.ui.GameHomeActivity;
import com.game.ui.GameRuleActivity;
import com.game.ui.GameTrainingGroundActivity;
import com.game.ui.GameTrainingGroundLevelsActivity;
import com.game.ui.ImgShowActivity;
import com.game.ui.pk.custioniew.PKAudioView;
import com.game.view.AudioView;
import com.google.gson.JsonElement;
import com.zendaro.main3guangxi.R;
import com.zendaro.standin.Wait;
import com.zendaro.util.MyApplication;
import com.zendaro.util.SharePrefSaver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.Backend;

/** Training: the themes, the rules, a theme's levels, playing a level, the full-screen picture. */
@RunWith(RobolectricTestRunner.class)
public class GameTrainingTest {

    private GameTrainingGroundActivity themes() throws Exception {
        GameHomeActivity hall = Robolectric.buildActivity(GameHomeActivity.class, GameSupport.enterGame()).setup().get();
        TextView grade = hall.findViewById(R.id.tv_grade_name);
        Wait.until(() -> grade.getText().length() > 0);
        hall.findViewById(R.id.iv_train).performClick();
        GameTrainingGroundActivity themes = Robolectric.buildActivity(GameTrainingGroundActivity.class, GameSupport.next(hall)).setup().get();
        GridView grid = themes.findViewById(R.id.gridView);
        // Two themes are seeded, and the grid is used only once both are in.
        Wait.until(() -> grid.getAdapter().getCount() == 2);
        return themes;
    }

    private GameTrainingGroundLevelsActivity levels() throws Exception {
        GameTrainingGroundActivity themes = themes();
        GridView grid = themes.findViewById(R.id.gridView);
        // The theme opens from the cell's imageView, not from the cell itself.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.imageView).performClick();
        GameTrainingGroundLevelsActivity levels = Robolectric.buildActivity(GameTrainingGroundLevelsActivity.class,
                GameSupport.next(themes)).setup().get();
        GridView list = levels.findViewById(R.id.gridView);
        // The first theme has three seeded levels.
        Wait.until(() -> list.getAdapter().getCount() == 3);
        return levels;
    }

    private static int serverProgress(String userID, String levelId) throws Exception {
        // Scans the user's gamePassProgress records for the level. A missing record returns 0, the
        // same as no progress.
        for (JsonElement e : Backend.start().where("gamePassProgress", "userID", userID))
            if (e.getAsJsonObject().get("levelId").getAsString().equals(levelId))
                return e.getAsJsonObject().get("progress").getAsInt();
        return 0;
    }

    @Test
    public void aThemesLevelsShowTheirProgressAndLock() throws Exception {
        GameTrainingGroundLevelsActivity levels = levels();
        GridView grid = levels.findViewById(R.id.gridView);
        View first = grid.getAdapter().getView(0, null, grid);
        // The first level shows answered over total, 3 of 3, and has no lock.
        assertEquals("3/3", ((TextView) first.findViewById(R.id.progressNumbar)).getText().toString());
        assertEquals(View.GONE, first.findViewById(R.id.iv_lock).getVisibility());
        // the third level stays locked while the second is not cleared
        View third = grid.getAdapter().getView(2, null, grid);
        assertEquals(View.VISIBLE, third.findViewById(R.id.iv_lock).getVisibility());
        // A locked cell is also not clickable.
        assertFalse(third.isClickable());
    }

    @Test
    public void theRulesComeFromTheServer() throws Exception {
        GameTrainingGroundActivity themes = themes();
        // The rules link passes the rule type as the string "3".
        themes.findViewById(R.id.tv_game_rule).performClick();
        Intent rules = GameSupport.next(themes);
        assertEquals("3", rules.getStringExtra("ruleType"));
        GameRuleActivity rule = Robolectric.buildActivity(GameRuleActivity.class, rules).setup().get();
        TextView text = rule.findViewById(R.id.tv_text);
        // The rules text is fetched, so the test waits until it contains the seeded training rule.
        Wait.until(() -> text.getText().toString().contains("训练场按主题分关卡"));
    }

    @Test
    public void answeringALevelRightUploadsTheProgressAndThePictureOpensFullScreen() throws Exception {
        GameTrainingGroundLevelsActivity levels = levels();
        GridView grid = levels.findViewById(R.id.gridView);
        // Clicking the second cell opens level p12.
        grid.getAdapter().getView(1, null, grid).performClick();
        Intent play = GameSupport.next(levels);
        assertEquals("p12", play.getStringExtra("levelId"));
        ActivityController<GameClearedCustomsActivity> c = Robolectric.buildActivity(GameClearedCustomsActivity.class, play).setup();
        GameClearedCustomsActivity level = c.get();
        TextView progress = level.findViewById(R.id.tv_progress);
        // The progress label reads 2 of 3 once the level has loaded.
        Wait.until(() -> "2/3".equals(progress.getText().toString()));

        // a wrong answer turns red and leaves "next" shut; the right one is kept
        level.findViewById(R.id.rl_option_A).performClick();
        // Runs one second of main-looper time so the answer's delayed handling happens. After the
        // wrong option A, the stored count for p12 is still 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, MyApplication.GameThemeLevelSaver.readInt("p12"));
        level.findViewById(R.id.rl_option_B).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the right option B, the stored count for p12 is 2, matching the 2 in the progress
        // label.
        assertEquals(2, MyApplication.GameThemeLevelSaver.readInt("p12"));
        // Pausing the screen is followed by the server's record for user 1001 and p12 reaching 2.
        c.pause();
        Wait.until(() -> serverProgress("1001", "p12") == 2);

        // the question's picture
        level.findViewById(R.id.iv_question).performClick();
        Intent picture = GameSupport.next(level);
        assertEquals(ImgShowActivity.class.getName(), picture.getComponent().getClassName());
        ImgShowActivity show = Robolectric.buildActivity(ImgShowActivity.class, picture).setup().get();
        // A single picture is shown as 1 of 1.
        assertEquals("1/1", ((TextView) show.findViewById(R.id.imgNumber)).getText().toString());
        // the picture loads in the background; its loading dialog closes when it is done
        Wait.until(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anAudioQuestionPlaysWithTheRingFollowingTheClipUntilTheScreenReleasesThePlayer() throws Exception {
        GameSupport.enterGame();
        // ShadowMediaPlayer plays only data sources it has media info for, so the clip URL is
        // registered with a 10000 ms length.
        String clip = Backend.start().address() + "/game/audio/song.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(10000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
        // Keeps each created player's shadow, so the first one's state can be checked after
        // teardown.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Builds the intent for p13 at progress 0 directly instead of going through the grids.
        Intent play = new Intent(RuntimeEnvironment.getApplication(), GameClearedCustomsActivity.class)
                .putExtra("levelId", "p13").putExtra("progress", 0).putExtra("title", "第三关").putExtra("integral_total", "10");
        ActivityController<GameClearedCustomsActivity> c = Robolectric.buildActivity(GameClearedCustomsActivity.class, play).setup();
        PKAudioView audio = c.get().findViewById(R.id.rl_audio);
        Wait.until(() -> audio.getVisibility() == View.VISIBLE);
        // mProgress is a private field of AudioView. It is read by reflection as the ring's
        // position.
        Field progress = AudioView.class.getDeclaredField("mProgress");
        progress.setAccessible(true);
        AudioView ring = audio.findViewById(R.id.audioView);
        // a tap plays the clip once it is there, and the ring follows it
        GameSupport.runUntil(() -> {
            // Taps only while the clip is not playing, so a tap made before the clip was ready is
            // repeated and a playing clip is not tapped again.
            if (!audio.isPlaying())
                audio.performClick();
            // Done once the ring's progress is above 0.
            return progress.getInt(ring) > 0;
        });
        // Destroying the screen must leave the first created player in the END state, that is,
        // released.
        c.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    @Test
    public void anUploadRetriedAfterATokenRefreshSendsTheSavedCount() throws Exception {
        // Enters as a second seeded account, recorded as player 1002.
        GameSupport.enterGame("li02abc", "pass1234");
        // one answer saved but not uploaded yet, and a game token the server no longer knows
        MyApplication.GameThemeLevelSaver.save("p11", 1);
        new SharePrefSaver(RuntimeEnvironment.getApplication(), "Token").save("game_token", "expired");
        Intent play = new Intent(RuntimeEnvironment.getApplication(), GameClearedCustomsActivity.class)
                .putExtra("levelId", "p11").putExtra("progress", 1).putExtra("title", "第一关").putExtra("integral_total", "10");
        // Only building the screen is needed; no answer is given.
        Robolectric.buildActivity(GameClearedCustomsActivity.class, play).setup();
        // The stored count returning to 0 marks the upload as done. The server must then hold 1,
        // the count saved before the token was refreshed.
        Wait.until(() -> MyApplication.GameThemeLevelSaver.readInt("p11") == 0);
        assertEquals(1, serverProgress("1002", "p11"));
    }
}
