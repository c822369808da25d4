/*
 * Drives the game hall under Robolectric against the Backend. Each test enters the game through
 * GameSupport.enterGame, builds GameHomeActivity from the intent that entry returns, and then
 * checks what the hall shows or what it starts. The hall helper waits until the grade label
 * carries its prefix and treats that as the sign the profile has loaded. Tests that need the state
 * before that point build the activity without waiting. The shown helper scans Robolectric's
 * record of shown dialogs and is reused by PkMatchTest.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.game.ui.GameHomeActivity;
import com.game.ui.GameInfoActivity;
import com.game.ui.GameInitializeActivity;
import com.game.ui.GameNoticeActivity;
import com.game.ui.GameTrainingGroundActivity;
import com.game.ui.dialog.GameGuideDialog;
import com.game.ui.dialog.GameNoticeDialog;
import com.google.gson.JsonObject;
import com.zendaro.main3guangxi.R;
import com.zendaro.model.DS_MyInfo;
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

import standin.Backend;

/** Entering the game, the hall, its settings and sharing. */
@RunWith(RobolectricTestRunner.class)
public class GameHallTest {

    /**
     * Builds the hall through setup, so it is created, started and resumed. It returns only once
     * the grade label begins with the grade prefix, so callers can read profile fields and dialogs
     * that depend on the loaded profile.
     */
    private GameHomeActivity hall() throws Exception {
        GameHomeActivity hall = Robolectric.buildActivity(GameHomeActivity.class, GameSupport.enterGame()).setup().get();
        TextView grade = hall.findViewById(R.id.tv_grade_name);
        Wait.until(() -> grade.getText().toString().startsWith("段位："));
        return hall;
    }

    /** The dialog of that class that is showing, or null. */
    static Dialog shown(Class<? extends Dialog> type) {
        // Returns the first match in show order that is of the given type and still showing.
        // Robolectric keeps dismissed dialogs in this list, so the isShowing check skips them.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (type.isInstance(d) && d.isShowing())
                return d;
        return null;
    }

    @Test
    public void enteringTheGameGetsAGameTokenAndOpensTheHall() throws Exception {
        // Counts the requests already logged, so only the sync requests made by the enterGame
        // below are read.
        int from = Backend.start().requests.size();
        GameSupport.enterGame();
        // the user sync sends the password in the body, not in the address
        java.util.List<java.util.Map<String, String>> syncs = Backend.start().requests("GInterface/synchroUser.do", from);
        // Exactly one sync request per entry, and it must be sent as a POST.
        assertEquals(1, syncs.size());
        assertEquals("POST", syncs.get(0).get("method"));
        // After entry, the game profile on MyApplication belongs to the seeded account zhang01,
        // user 1001.
        assertEquals("1001", MyApplication.myGameInfo.userID);
        assertEquals("张明", MyApplication.myGameInfo.name);
        // The game token is kept in the Token preferences under game_token. An empty string there
        // counts as no token.
        assertFalse(new SharePrefSaver(RuntimeEnvironment.getApplication(), "Token").readStr("game_token").isEmpty());
    }

    @Test
    public void aRefusedGameLoginShowsTheReasonAndStays() throws Exception {
        // Saves the seeded account with a wrong password, so the game login made by
        // GameInitializeActivity is refused.
        DS_MyInfo info = new DS_MyInfo();
        info.setUserID(1001);
        info.setUserAcount("zhang01");
        info.saveInfo();
        info.saveInfo("password", "wrong");
        MyApplication.updateMyinfo();
        GameInitializeActivity init = Robolectric.buildActivity(GameInitializeActivity.class, new Intent()).setup().get();
        Wait.until(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // No started activity means the hall was never opened after the refusal.
        assertNull(shadowOf(init).getNextStartedActivity());
    }

    @Test
    public void theHallShowsTheProfileThenTheGuideThenTheNewestNotice() throws Exception {
        GameHomeActivity hall = hall();
        JsonObject me = GameSupport.player("1001");
        assertEquals("张明", ((TextView) hall.findViewById(R.id.tv_name)).getText().toString());
        // The battery field shows the player's seeded integral_total string unchanged.
        assertEquals(me.get("integral_total").getAsString(), ((TextView) hall.findViewById(R.id.tv_battery)).getText().toString());
        // a row of star slots for the level below 11
        assertEquals(Backend.start().find("gameGrades", "level", me.get("game_level").getAsString()).get("star_num").getAsInt(),
                ((LinearLayout) hall.findViewById(R.id.ll_blitz_group)).getChildCount());

        // The guide dialog shows first. Dismissing it brings up the notice, so the notice is
        // awaited rather than read at once.
        Dialog guide = shown(GameGuideDialog.class);
        guide.findViewById(R.id.iv_dismiss).performClick();
        Wait.until(() -> shown(GameNoticeDialog.class) != null);
        Dialog notice = shown(GameNoticeDialog.class);
        // Title of the newest seeded notice.
        assertEquals("第一赛季开赛公告", ((TextView) notice.findViewById(R.id.tv_notice_title)).getText().toString());

        notice.findViewById(R.id.tv_more).performClick();
        assertEquals(GameNoticeActivity.class.getName(), GameSupport.next(hall).getComponent().getClassName());
    }

    @Test
    public void trainingOpensBeforeTheProfileHasCome() throws Exception {
        Intent enter = GameSupport.enterGame();
        // Clears the static profile left by the entry above, so the hall starts as if its profile
        // had not arrived yet.
        GameHomeActivity.userPkInfo = null;
        // Only create() runs, so the activity is neither started nor resumed when the training
        // button is tapped.
        GameHomeActivity hall = Robolectric.buildActivity(GameHomeActivity.class, enter).create().get();
        hall.findViewById(R.id.iv_train).performClick();
        assertEquals(GameTrainingGroundActivity.class.getName(), GameSupport.next(hall).getComponent().getClassName());
    }

    @Test
    public void theHeadOpensTheOwnProfileByUserId() throws Exception {
        GameHomeActivity hall = hall();
        hall.findViewById(R.id.rl_head).performClick();
        Intent profile = GameSupport.next(hall);
        assertEquals(GameInfoActivity.class.getName(), profile.getComponent().getClassName());
        // The own profile is requested through the string extra userid, here 1001.
        assertEquals("1001", profile.getStringExtra("userid"));
    }

    @Test
    public void theSoundSwitchIsKeptPerUser() throws Exception {
        GameHomeActivity hall = hall();
        hall.findViewById(R.id.iv_setting).performClick();
        // The settings dialog is a nested class of GameHomeActivity.
        Dialog settings = shown(GameHomeActivity.GameSettingDialog.class);
        settings.findViewById(R.id.coolSwich).performClick();
        // The static isSoundOff flag is awaited before the stored value is read.
        Wait.until(() -> GameHomeActivity.isSoundOff);
        // The setting is stored in preferences named GAME_NOTICE_SAVER plus the user ID, so each
        // user keeps a separate value.
        assertTrue(new SharePrefSaver(hall, GameHomeActivity.GAME_NOTICE_SAVER + "1001").readBool("coolSwich"));
    }

    @Test
    public void sharingTheLinkCopiesTheSeasonsShareUrl() throws Exception {
        GameHomeActivity hall = hall();
        hall.findViewById(R.id.iv_share).performClick();
        // The share menu is a PopupWindow, taken as the latest one the application shadow
        // recorded.
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        share.getContentView().findViewById(R.id.ll_lianjie).performClick();
        ClipboardManager clip = (ClipboardManager) hall.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the Backend address plus /game/share.html.
        assertEquals(Backend.start().address() + "/game/share.html", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
