/*
 * Opens the player's profile from the hall's head and checks three things: its fields, the camera
 * path for changing the avatar, and the notices list with its paging and token renewal.
 * profile(Intent) chains the screens. It builds the hall, waits for its grade label, taps the
 * head, and builds GameInfoActivity from the intent that tap started. It then waits for the PK
 * count line as the sign the profile data has come. notices() builds GameNoticeActivity and waits
 * for a first page of exactly ten rows. Rows are read through GameRankingTest.rowText.
 */
package com.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.game.ui.GameHomeActivity;
import com.game.ui.GameInfoActivity;
import com.game.ui.GameNoticeActivity;
import com.zendaro.main3guangxi.R;
import com.zendaro.standin.Wait;
import com.zendaro.util.Bimp;
import com.zendaro.util.MyApplication;
import com.zendaro.util.SharePrefSaver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import standin.Backend;

/** The player's profile with its score radar and avatar, and the notices. */
@RunWith(RobolectricTestRunner.class)
public class GameProfileTest {

    private GameInfoActivity profile() throws Exception {
        return profile(GameSupport.enterGame());
    }

    private GameInfoActivity profile(Intent game) throws Exception {
        GameHomeActivity hall = Robolectric.buildActivity(GameHomeActivity.class, game).setup().get();
        TextView grade = hall.findViewById(R.id.tv_grade_name);
        // The head is tapped only after the grade label has some text.
        Wait.until(() -> grade.getText().length() > 0);
        hall.findViewById(R.id.rl_head).performClick();
        GameInfoActivity info = Robolectric.buildActivity(GameInfoActivity.class, GameSupport.next(hall)).setup().get();
        TextView played = info.findViewById(R.id.tv_PK_number);
        Wait.until(() -> played.getText().toString().startsWith("PK场数："));
        return info;
    }

    @Test
    public void theProfileShowsTheScoresOfThePlayer() throws Exception {
        GameInfoActivity info = profile();
        // The expected PK count is the seeded totalChallengeNum, shown after the prefix.
        int played = GameSupport.player("1001").get("totalChallengeNum").getAsInt();
        assertEquals("PK场数：" + played, ((TextView) info.findViewById(R.id.tv_PK_number)).getText().toString());
        assertEquals("张明", ((TextView) info.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void aPhotoTakenWithTheCameraBecomesTheAvatar() throws Exception {
        // a user of personal.json, who becomes a player only now
        GameInfoActivity info = profile(GameSupport.enterGame("zhou13", "zhou1234"));
        // The head tap opens a picture menu as a PopupWindow. Its camera item must start an image
        // capture intent.
        info.findViewById(R.id.fl_head).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.item_popupwindows_camera).performClick();
        Intent camera = shadowOf(info).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

        // the camera's part: the picture at the place asked for
        File out = new File(Environment.getExternalStorageDirectory(), "test/workupload.jpg");
        // Writes a 600 by 400 JPEG at quality 90 to test/workupload.jpg under external storage
        // before the result is delivered.
        out.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(out)) {
            Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        // The result carries RESULT_OK and no data. For the test to pass, the screen has to take
        // the picture from that file.
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        Wait.until(() -> "头像更改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The expected URL is player 1304's seeded headUrl with the {base} placeholder replaced by
        // the Backend address.
        assertEquals(GameSupport.player("1304").get("headUrl").getAsString().replace("{base}", Backend.start().address()),
                MyApplication.myGameInfo.getHeadUrl());
        // the picture sent (file1) is kept and served at the new address
        try (InputStream served = new URL(MyApplication.myGameInfo.getHeadUrl()).openStream()) {
            // The bytes served at the new URL must equal the file at the first image path in
            // Bimp.tempSelectBitmap.
            assertArrayEquals(Files.readAllBytes(Paths.get(Bimp.tempSelectBitmap.get(0).getImagePath())), served.readAllBytes());
        }
        // The profile screen reports RESULT_OK to its caller after a successful change.
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
    }

    /** The notices screen with its first page. */
    private static ListView notices() throws Exception {
        GameNoticeActivity notices = Robolectric.buildActivity(GameNoticeActivity.class, new Intent()).setup().get();
        ListView list = notices.findViewById(R.id.listView);
        // A page is ten rows, so the wait ends only when exactly ten are in the adapter.
        Wait.until(() -> list.getAdapter().getCount() == 10);
        return list;
    }

    @Test
    public void theNoticesListTheNewestFirstAfterAnExpiredTokenIsRenewed() throws Exception {
        GameSupport.enterGame();
        // Overwrites the token enterGame just stored, so the list's first request meets a token
        // the server rejects.
        new SharePrefSaver(RuntimeEnvironment.getApplication(), "Token").save("game_token", "expired");
        ListView list = notices();
        assertEquals("第一赛季开赛公告", GameRankingTest.rowText(list, 0, R.id.tv_name));
        // A different stored token afterwards shows it was renewed before the rows came.
        assertTrue(!"expired".equals(new SharePrefSaver(RuntimeEnvironment.getApplication(), "Token").readStr("game_token")));
    }

    @Test
    public void scrollingToTheLastNoticeLoadsTheNextPage() throws Exception {
        GameSupport.enterGame();
        ListView list = notices();
        // Selecting position 9, the last of the ten rows, must load the next page. The seeded
        // notices bring the list to twelve.
        list.setSelection(9);
        Wait.until(() -> list.getAdapter().getCount() == 12);
    }
}
