package com.zendaro.four;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;

import com.zendaro.communityStudy.Question_answerAty;
import com.zendaro.course.StudyHistoryActivity;
import com.zendaro.dangxiao.DangXiaoCollectionActivity;
import com.zendaro.download.DownlaodActivity;
import com.zendaro.footprint.SettingActivity;
import com.zendaro.main3guangxi.R;
import com.zendaro.message.MessageActivity;
import com.zendaro.model.App_addressbook_query;
import com.zendaro.personalCenter.MoreActivity;
import com.zendaro.standin.Lists;
import com.zendaro.standin.SignIn;
import com.zendaro.standin.Wait;
import com.tallalix.zxing.activity.CaptureActivity;

import com.google.gson.JsonElement;

import net.tsz.afinal.FinalDb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;

/** The app hub ("更多") and the screens only it opens. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationAtyTest {

    @Before
    public void signIn() throws Exception {
        // Runs before every test, so each screen below finds the user signed in. The feedback test
        // expects this account to be stored with userID 1001.
        SignIn.as("zhang01", "abc12345");
    }

    @Test
    public void eachTileOpensItsScreen() throws Exception {
        ApplicationAty hub = Robolectric.buildActivity(ApplicationAty.class).setup().get();
        // Pairs of a view id and the activity class its click must start, so adding a tile means
        // adding a pair here.
        Object[][] tiles = {
                {R.id.app_discuss, TopicStudyActivity3.class}, {R.id.app_knowledge, Question_answerAty.class},
                {R.id.app_user, SettingActivity.class}, {R.id.app_learning, StudyHistoryActivity.class},
                {R.id.app_sign, CaptureActivity.class}, {R.id.app_research, APP_research.class},
                {R.id.app_download, DownlaodActivity.class}, {R.id.app_collection, DangXiaoCollectionActivity.class},
                {R.id.app_operation, APP_operation.class}, {R.id.app_seach, SearchCent.class},
                {R.id.app_more, MoreActivity.class}, {R.id.app_evaluation, YiJianFanKuiActivity.class},
                {R.id.app_addressbook, APP_addressbook.class}, {R.id.app_statement, StatementActivity01.class},
                {R.id.app_message, MessageActivity.class}};
        for (Object[] tile : tiles) {
            hub.findViewById((Integer) tile[0]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass of the loop reads
            // only the start caused by its own click.
            assertEquals(((Class<?>) tile[1]).getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void theMoreButtonsOfTheCentresOpenTheHub() throws Exception {
        // All four centres are set up before any click. Each is then checked through its own
        // shadow, so their started intents do not mix.
        Activity[] centres = {Robolectric.buildActivity(InformationCenter.class).setup().get(),
                Robolectric.buildActivity(LearningCenter2.class).setup().get(),
                Robolectric.buildActivity(ClassCenter.class).setup().get(),
                Robolectric.buildActivity(MeasurementCenter.class).setup().get()};
        for (Activity a : centres) {
            a.findViewById(R.id.more).performClick();
            assertEquals(ApplicationAty.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void theCourseStatementsOpenTheStudyRecordsOfOne() throws Exception {
        StatementActivity01 a = Robolectric.buildActivity(StatementActivity01.class).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.listview);
        Wait.until(() -> Lists.count(list) == 2);
        assertEquals("课程名称：班组长轮训", Lists.text(list, 0, R.id.state_name));

        // Item positions count header views, so the first data row sits at getHeaderViewsCount(),
        // not at 0.
        int row = list.getHeaderViewsCount();
        list.performItemClick(null, row, list.getItemIdAtPosition(row));
        Intent next = shadowOf(a).getNextStartedActivity();
        // The statement id travels as a long extra named tiid. The default of 0 makes a missing
        // extra fail the check instead of passing.
        assertEquals(7101L, next.getLongExtra("tiid", 0));
        StatementActivity02 detail = Robolectric.buildActivity(StatementActivity02.class, next).setup().get();
        final ListView records = (ListView) detail.findViewById(R.id.listview);
        Wait.until(() -> Lists.count(records) == 2);
        assertEquals("学习人员：张明", Lists.text(records, 0, R.id.state_useralias));
        assertEquals("学习时长：45分钟", Lists.text(records, 0, R.id.state_hours));
    }

    @Test
    public void feedbackNeedsEveryFieldAndIsStored() throws Exception {
        YiJianFanKuiActivity a = Robolectric.buildActivity(YiJianFanKuiActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.qa_et_question)).setText("视频卡顿");
        // With only the title filled in, the form is refused with a toast.
        a.findViewById(R.id.qa_tv_ok).performClick();
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.qa_et_keyword)).setText("视频");
        ((EditText) a.findViewById(R.id.qa_et_questionshow)).setText("晚上播放课程视频时经常卡顿");
        a.findViewById(R.id.qa_tv_ok).performClick();
        // The test waits for the activity to finish before reading the success toast and the
        // stored table.
        Wait.until(a::isFinishing);
        assertEquals("反馈成功，感谢您的意见", ShadowToast.getTextOfLatestToast());
        boolean stored = false;
        // Every stored feedback row is scanned, since the table may hold others. One row has to
        // match both this title and this user's id.
        for (JsonElement e : Backend.start().table("fourFeedback"))
            stored |= e.getAsJsonObject().get("title").getAsString().equals("视频卡顿")
                    && e.getAsJsonObject().get("userID").getAsString().equals("1001");
        assertTrue(stored);
    }

    /**
     * Taps the ok button of the newest dialog. It is used after each action that asks for
     * confirmation.
     */
    private static void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.ok).performClick();
    }

    @Test
    public void theAddressBookCollectsAContactAndDialsOne() throws Exception {
        APP_addressbook a = Robolectric.buildActivity(APP_addressbook.class).setup().get();
        ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
        final ListView company = (ListView) pager.getChildAt(0).findViewById(R.id.courseListView);
        final ListView saved = (ListView) pager.getChildAt(1).findViewById(R.id.courseListView);
        // Page 0 holds the company list and page 1 the saved contacts, and both must be filled
        // before any row is tapped.
        Wait.until(() -> Lists.count(company) == 2 && Lists.count(saved) == 1);
        assertEquals("王芳", Lists.text(company, 0, R.id.tv_name));
        assertEquals("刘强", Lists.text(saved, 0, R.id.tv_name));

        // A company contact tapped and confirmed is collected.
        Lists.row(company, 0).performClick();
        confirm();
        Wait.until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // Collecting the same contact a second time is answered with a different toast.
        Lists.row(company, 0).performClick();
        confirm();
        Wait.until(() -> "已经收藏".equals(ShadowToast.getTextOfLatestToast()));

        // Dialling goes to the phone's dialler and into the recent contacts.
        Lists.row(company, 1).findViewById(R.id.im_tel).performClick();
        // The dial is started only once the dialog is confirmed.
        confirm();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000002", dial.getDataString());
        // Exactly one record sits in the local contact_record table after the single dial.
        assertEquals(1, FinalDb.create(a, "brkj_db1").findAllWithTableName(App_addressbook_query.class, "contact_record").size());
    }

    @Test
    public void theOperationGuideShowsTheLoginAndOperationLogs() throws Exception {
        APP_operation a = Robolectric.buildActivity(APP_operation.class).setup().get();
        ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
        final ListView logins = (ListView) pager.getChildAt(0).findViewById(R.id.listview);
        final ListView operations = (ListView) pager.getChildAt(1).findViewById(R.id.listview);
        // Which page holds which log is not assumed. Only the total of three rows is awaited, and
        // the list with two rows is then taken as the login log.
        Wait.until(() -> Lists.count(logins) + Lists.count(operations) == 3);
        ListView loginList = Lists.count(logins) == 2 ? logins : operations;
        assertEquals(2, Lists.count(loginList));
        // tv_ip shows the address among other text, hence contains rather than equals.
        assertTrue(Lists.text(loginList, 0, R.id.tv_ip).contains("10.0.0.8"));
    }
}
