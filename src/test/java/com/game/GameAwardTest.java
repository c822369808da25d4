/*
 * Drives the game screens under Robolectric against a local backend: the lucky-draw wheel, the
 * list of prizes won, the battery web page and the message board. Each test signs in through the
 * hall screen, clicks an entry view, then builds the screen that click opens from the intent
 * GameSupport.next returns for the previous screen. Waits poll until loaded data shows in the
 * views before anything is clicked or checked.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.game.ui.GameHomeActivity;
import com.game.ui.GameHtmlActivity;
import com.game.ui.MessageBoardActivity;
import com.game.ui.MyAwardActivity;
import com.game.ui.WeeklyLuckyDrawActivity;
import com.game.ui.dialog.GameAwardDialog;
import com.zendaro.main3guangxi.R;
import com.zendaro.standin.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;

/** The awards (lucky-draw wheel, battery page, my prizes) and the message board. */
@RunWith(RobolectricTestRunner.class)
public class GameAwardTest {

    /**
     * The hall counts as loaded once the grade name has text, so the helpers that follow click on
     * a filled-in screen.
     */
    private GameHomeActivity hall(String account, String password) throws Exception {
        GameHomeActivity hall = Robolectric.buildActivity(GameHomeActivity.class, GameSupport.enterGame(account, password)).setup().get();
        TextView grade = hall.findViewById(R.id.tv_grade_name);
        Wait.until(() -> grade.getText().length() > 0);
        return hall;
    }

    private WeeklyLuckyDrawActivity wheel(GameHomeActivity hall) throws Exception {
        hall.findViewById(R.id.iv_award).performClick();
        Dialog awards = GameHallTest.shown(GameAwardDialog.class);
        awards.findViewById(R.id.tv_Weekly_lucky_draw).performClick();
        // Reached through the award icon and then the dialog's weekly lucky-draw entry; the rules
        // text filling in marks the first load.
        WeeklyLuckyDrawActivity wheel = Robolectric.buildActivity(WeeklyLuckyDrawActivity.class, GameSupport.next(hall)).setup().get();
        ViewGroup surf = wheel.findViewById(R.id.wheelSurfView2);
        TextView remark = wheel.findViewById(R.id.tv_remark_content);
        Wait.until(() -> remark.getText().length() > 0);
        // the prize pictures are fetched before the wheel is set up
        GameSupport.runUntil(() -> surf.getChildAt(1).hasOnClickListeners() && ((TextView) wheel.findViewById(R.id.tv_restSelectCount)).getText().length() > 0
                && !isLoading(wheel));
        return wheel;
    }

    /**
     * The loading dialog may not have been created yet, hence the null check; the wheel is only
     * ready when the dialog is not showing.
     */
    private static boolean isLoading(WeeklyLuckyDrawActivity wheel) {
        return wheel.gameLoadingDialog != null && wheel.gameLoadingDialog.isShowing();
    }

    @Test
    public void aSpinOfTheWheelUsesADrawAndShowsThePrize() throws Exception {
        WeeklyLuckyDrawActivity wheel = wheel(hall("zhang01", "abc12345"));
        // Draws left for player 1001 are read from the backend before the spin, so the one-draw
        // decrement can be checked.
        int left = GameSupport.player("1001").get("drawsLeft").getAsInt();
        ViewGroup surf = wheel.findViewById(R.id.wheelSurfView2);
        surf.getChildAt(1).performClick();
        GameSupport.runUntil(() -> GameSupport.player("1001").get("drawsLeft").getAsInt() == left - 1);
        // The count label has to show left - 1, except when no draws are left, where the label is
        // not checked.
        Wait.until(() -> ((TextView) wheel.findViewById(R.id.tv_restSelectCount)).getText().toString().contains(String.valueOf(left - 1))
                || left - 1 == 0);
        Dialog prize = GameHallTest.shown(WeeklyLuckyDrawActivity.GamePrizeDialog.class);
        assertNotNull(prize);
        String text = ((TextView) prize.findViewById(R.id.tv_award)).getText().toString()
                + ((TextView) prize.findViewById(R.id.tv_award2)).getText();
        // The text must open in one of two ways, one for a prize and one for no prize, and it is
        // included in the failure message.
        assertTrue(text, text.startsWith("恭喜抽中") || text.startsWith("很遗憾"));
    }

    @Test
    public void withoutDrawsLeftTheWheelDoesNotTurn() throws Exception {
        WeeklyLuckyDrawActivity wheel = wheel(hall("li02abc", "pass1234"));
        ViewGroup surf = wheel.findViewById(R.id.wheelSurfView2);
        // This account's click shows the prize dialog with the no-draws message instead of turning
        // the wheel.
        surf.getChildAt(1).performClick();
        Dialog prize = GameHallTest.shown(WeeklyLuckyDrawActivity.GamePrizeDialog.class);
        assertEquals("抱歉，您暂无抽奖机会", ((TextView) prize.findViewById(R.id.tv_award2)).getText().toString());
    }

    @Test
    public void myPrizesListTheOnesWon() throws Exception {
        WeeklyLuckyDrawActivity wheel = wheel(hall("zhang01", "abc12345"));
        wheel.findViewById(R.id.tv_game_rule).performClick();
        MyAwardActivity mine = Robolectric.buildActivity(MyAwardActivity.class, GameSupport.next(wheel)).setup().get();
        ListView list = mine.findViewById(R.id.listView);
        // The expected row count comes from the backend's prize rows for user 1001, and the last
        // row is checked by its name.
        int won = Backend.start().where("gameMyPrizes", "userID", "1001").size();
        Wait.until(() -> list.getAdapter().getCount() == won);
        assertEquals("党徽纪念章", GameRankingTest.rowText(list, won - 1, R.id.tv_name));
    }

    @Test
    public void theBatteryPageLoadsItsAddress() throws Exception {
        GameHomeActivity hall = hall("zhang01", "abc12345");
        hall.findViewById(R.id.iv_electric_quantity).performClick();
        GameHtmlActivity battery = Robolectric.buildActivity(GameHtmlActivity.class, GameSupport.next(hall)).setup().get();
        WebView web = battery.findViewById(R.id.webView);
        Wait.until(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The page address is the backend's address followed by /game/battery.html.
        assertEquals(Backend.start().address() + "/game/battery.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aMessageLeftOnTheBoardIsListedFirst() throws Exception {
        GameHomeActivity hall = hall("zhang01", "abc12345");
        hall.findViewById(R.id.iv_guestbook).performClick();
        MessageBoardActivity board = Robolectric.buildActivity(MessageBoardActivity.class, GameSupport.next(hall)).setup().get();
        ListView list = board.findViewById(R.id.listView);
        // At least two messages are loaded before sending, so finding the new one in row 0 shows
        // it is put first.
        Wait.until(() -> list.getAdapter().getCount() >= 2);

        board.findViewById(R.id.send_button).performClick();
        // Sending with an empty text field is refused with a toast.
        assertEquals("留言内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) board.findViewById(R.id.textEditText)).setText("希望增加时政题目");
        board.findViewById(R.id.send_button).performClick();
        // Waits until the first row shows the message just sent.
        Wait.until(() -> "希望增加时政题目".equals(GameRankingTest.rowText(list, 0, R.id.tv_ask)));
    }
}
