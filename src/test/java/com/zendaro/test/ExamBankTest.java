package com.zendaro.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nordevan.sdk.util.DBStore;
import com.zendaro.four.MeasurementCenter;
import com.zendaro.four.Measurement_ClassificationAty;
import com.zendaro.main3guangxi.R;
import com.zendaro.standin.Wait;
import com.zendaro.test.model.DS_Exam;
import com.zendaro.test.model.DS_Exam_detail_ques;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.Backend;

/** The practice banks: the paged list of a class of the evaluation centre, download and delete, the bank list screen and its search. */
@RunWith(RobolectricTestRunner.class)
public class ExamBankTest {

    /**
     * Once header or footer views are added, ListView wraps its adapter in a
     * HeaderViewListAdapter; unwrapping makes index 0 the first bank and leaves the load-more
     * footer out of getCount(). It returns null while the list has no adapter, which is why the
     * waits test for null first.
     */
    static ListAdapter rows(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    static String title(ListView list, int i) {
        // Builds row i fresh through the adapter instead of reading an on-screen child, so rows
        // the ListView has not laid out can be read too.
        return ((TextView) rows(list).getView(i, null, list).findViewById(R.id.Title)).getText().toString();
    }

    /** A class of the evaluation centre as FollowListViewAdapter opens it: state "0" = practice, "1" = exams, "2" = surveys. */
    static Activity centre(String state) {
        // A static shared with MeasurementCenter; it is set before the build because the screen is
        // created inside setup().
        MeasurementCenter.typeid = "1";
        Intent it = new Intent(RuntimeEnvironment.getApplication(), Measurement_ClassificationAty.class)
                .putExtra("state", state).putExtra("id", "7").putExtra("name", "安全生产");
        return Robolectric.buildActivity(Measurement_ClassificationAty.class, it).setup().get();
    }

    /** The practice list of a class of the evaluation centre, its first page loaded. */
    static ListView centreList() throws Exception {
        Activity a = centre("0");
        final ListView list = (ListView) a.findViewById(R.id.listview);
        // Both checks are needed: rows(list) is null until an adapter is set, and then it is empty
        // until the first page arrives.
        Wait.until(() -> rows(list) != null && rows(list).getCount() > 0);
        return list;
    }

    @Test
    public void theBanksOfAClassArePaged() throws Exception {
        final ListView list = centreList();
        assertEquals(10, rows(list).getCount());
        assertEquals("安全生产知识题库", title(list, 0));
        ListAdapter all = list.getAdapter();
        // Unlike rows(list), the full adapter includes the footer, and its last position is the
        // load-more view; one more bank arrives, making 11.
        all.getView(all.getCount() - 1, null, list).findViewById(R.id.more_content).performClick();
        Wait.until(() -> rows(list).getCount() == 11);
        assertEquals("财务管理题库", title(list, 10));
    }

    @Test
    public void aBankIsDownloadedForOfflineUseAndDeletedAgain() throws Exception {
        ListView list = centreList();
        // Row 1 is bank 102, the paper id in the table names below; its button starts as the
        // download label.
        final Button button = (Button) rows(list).getView(1, null, list).findViewById(R.id.downloadExam);
        assertEquals("下载试题", button.getText().toString());
        button.performClick();
        // The download finishes in the background, so the wait needs both the relabelled button
        // and all three type rows before the question table is read.
        Wait.until(() -> "删除".contentEquals(button.getText())
                && DBStore.readAll(ExamDetailTypeBean.class, "table_offline_type_list102").size() == 3);
        assertEquals(3, DBStore.readAll(DS_Exam_detail_ques.class, "table_offline_ques_detail102").size());
        assertTrue(offline(102));

        // The same button now deletes, but first asks through a dialog; confirming deletes at
        // once, so the checks after it do not wait.
        button.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定删除？", ((TextView) confirm.findViewById(R.id.msg)).getText().toString());
        assertEquals("确定", ((Button) confirm.findViewById(R.id.ok)).getText().toString());
        confirm.findViewById(R.id.ok).performClick();
        assertEquals("下载试题", button.getText().toString());
        assertEquals(false, offline(102));
        assertEquals(0, DBStore.readAll(DS_Exam_detail_ques.class, "table_offline_ques_detail102").size());
    }

    /** Chooses an item of the title's popup (addTitleButtonItem), as a tap on it does. */
    static void chooseTitleItem(Activity a, int i) {
        // A tap on the title opens a popup, which Robolectric records as the application's latest
        // popup window.
        a.findViewById(R.id.titleView).performClick();
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView grid = (GridView) p.getContentView().findViewById(R.id.gridview);
        // Item i is built fresh from the grid's adapter and its courseClassName label takes the
        // click; item 1 switches the screen to the offline banks.
        grid.getAdapter().getView(i, null, grid).findViewById(R.id.courseClassName).performClick();
    }

    /** Bank 102 as a download keeps it for offline use. */
    static void keep102() {
        // Only id and name are set; that is what offline() and the offline view read from the list
        // table.
        DS_Exam kept = new DS_Exam();
        kept.setExampaperid(102);
        kept.setExampapername("电力营销基础题库");
        DBStore.save(kept, "table_offline_ques_list");
    }

    @Test
    public void theBankListScreenShowsTheOnlineAndTheOfflineBanks() throws Exception {
        // Saved before the screen is built, so row 1's button already reads "删除" and the offline
        // view lists exactly this one bank.
        keep102();
        ExamActivity a = Robolectric.buildActivity(ExamActivity.class).setup().get();
        try {
            final ListView list = (ListView) a.findViewById(R.id.examListView);
            Wait.until(() -> rows(list) != null && rows(list).getCount() == 10);
            assertEquals("删除", ((Button) rows(list).getView(1, null, list).findViewById(R.id.downloadExam)).getText().toString());
            chooseTitleItem(a, 1);
            assertEquals("离线题库", ((TextView) a.findViewById(R.id.title)).getText().toString());
            assertEquals(1, rows(list).getCount());
            assertEquals("电力营销基础题库", title(list, 0));
        } finally {
            // In finally so a failed assertion still removes bank 102 from the offline list for
            // the tests that follow.
            a.finish();
            DBStore.deleteByWhere(DS_Exam.class, "exampaperid=102", "table_offline_ques_list");
        }
    }

    @Test
    public void loadingMoreBeforeAnyBankIsListedBringsTheFirstBanks() throws Exception {
        Backend b = Backend.start();
        String action = "LCInterface!Practice_List.do";
        Backend.Action banks = b.action(action);
        // Requests already logged are skipped: requests(action, from) only looks at those after
        // this index.
        int from = b.requests.size();
        // Every bank-list request now fails, so the first page never loads; the wait below only
        // needs the failed request to have been sent.
        b.on(action, p -> {
            throw new IllegalStateException("the server is down");
        });
        ExamActivity a = null;
        try {
            a = Robolectric.buildActivity(ExamActivity.class).setup().get();
            Wait.until(() -> !b.requests(action, from).isEmpty());
            // The saved handler comes back before load-more is tapped, so that tap fetches while
            // no bank is listed yet and must bring the first page of ten.
            b.on(action, banks);
            a.findViewById(R.id.more_content).performClick();
            final ListView list = (ListView) a.findViewById(R.id.examListView);
            Wait.until(() -> rows(list) != null && rows(list).getCount() == 10);
        } finally {
            // Restored again in finally, since a timed-out wait would otherwise leave the failing
            // handler for later tests.
            b.on(action, banks);
            if (a != null)
                a.finish();
        }
    }

    @Test
    public void theBankSearchSendsTheWordsAndListsTheMatchingBanks() throws Exception {
        keep102();
        ExamSearchActivity a = Robolectric.buildActivity(ExamSearchActivity.class).setup().get();
        try {
            final ListView list = (ListView) a.findViewById(R.id.examListView);
            // The first click, with the field still empty, must send no search, so exactly one
            // search request is expected after the second click: before + 1.
            int before = searches().size();
            a.findViewById(R.id.search).performClick();
            ((EditText) a.findViewById(R.id.inputText)).setText("营销");
            a.findViewById(R.id.search).performClick();
            // Only the adapter is waited for; a single hit, the kept bank 102, is then expected
            // with its delete label.
            Wait.until(() -> rows(list) != null);
            assertEquals(1, rows(list).getCount());
            assertEquals("电力营销基础题库", title(list, 0));
            assertEquals("删除", ((Button) rows(list).getView(0, null, list).findViewById(R.id.downloadExam)).getText().toString());
            assertEquals(before + 1, searches().size());
        } finally {
            a.finish();
            DBStore.deleteByWhere(DS_Exam.class, "exampaperid=102", "table_offline_ques_list");
        }
    }

    /** The bank-list requests the stand-in got that searched (the empty field sends none). */
    static List<Map<String, String>> searches() throws Exception {
        List<Map<String, String>> out = new ArrayList<Map<String, String>>();
        // Iterated under the list's own lock, so requests that arrive meanwhile cannot change it
        // mid-loop.
        synchronized (Backend.start().requests) {
            for (Map<String, String> r : Backend.start().requests)
                if ("LCInterface!Practice_List.do".equals(r.get("action")) && r.containsKey("searchkey"))
                    out.add(r);
        }
        return out;
    }

    static boolean offline(int paper) {
        // Scans the whole offline list table; true as soon as any row has the paper id.
        for (DS_Exam e : DBStore.readAll(DS_Exam.class, "table_offline_ques_list"))
            if (e.getExampaperid() == paper)
                return true;
        return false;
    }
}
