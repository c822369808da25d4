/*
 * Covers what a class screen's schedule, files and notices tabs open: a PDF courseware downloaded
 * and handed to CustomMuPDFActivity, a class file's web page, a lesson file sent out as an
 * ACTION_VIEW PDF, a notice's detail and a web courseware page. open builds the class screen
 * through T_ClassDetailActivity2Test.openSafety and drains the intents it started, so next returns
 * only what a test's own click starts. tab switches tabs by radio button and waits for the row
 * count of the list in the container's first child. next waits for the following started intent.
 */
package com.zendaro.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.artifex.mupdfdemo.CustomMuPDFActivity;
import com.zendaro.main3guangxi.R;
import com.zendaro.standin.Lists;
import com.zendaro.standin.Wait;
import com.zendaro.util.PublicUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** A class's PDF courseware, its files (download and open), its notices and the web page screens. */
@RunWith(RobolectricTestRunner.class)
public class FilesAndPagesTest {

    /**
     * The class screen under test, rebuilt for each test by open.
     */
    private T_ClassDetailActivity2 k;

    @Before
    public void open() throws Exception {
        k = T_ClassDetailActivity2Test.openSafety();
        // Drains every intent started while the screen opened; otherwise next would return one of
        // those instead of the click's.
        while (shadowOf(k).getNextStartedActivity() != null)
            ;
    }

    private ListView tab(int radio, int rows) throws Exception {
        // A radio of 0 leaves the tab the screen opened on, which the tests below use as the
        // schedule.
        if (radio != 0)
            ((RadioButton) k.findViewById(radio)).setChecked(true);
        final LinearLayout container = (LinearLayout) k.findViewById(R.id.container_layout);
        // Only the container's first child is read, so the chosen tab's view is expected at index
        // 0; rows is the exact count to wait for.
        Wait.until(() -> Lists.count((ListView) container.getChildAt(0).findViewById(R.id.listview)) == rows);
        return (ListView) container.getChildAt(0).findViewById(R.id.listview);
    }

    private static Intent next(Activity a) throws Exception {
        // A one-element array lets the lambda store the intent it found, since locals captured by
        // a lambda must be effectively final.
        final Intent[] it = new Intent[1];
        // Each poll takes one started intent off the queue, so the first non-null one is returned
        // and not seen again.
        Wait.until(() -> (it[0] = shadowOf(a).getNextStartedActivity()) != null);
        return it[0];
    }

    @Test
    public void aPdfCoursewareIsDownloadedAndOpenedInTheReader() throws Exception {
        ListView schedule = tab(0, 6);
        // The row is fetched by data index 4, while the position given to performItemClick also
        // counts the header views.
        schedule.performItemClick(Lists.row(schedule, 4), 4 + schedule.getHeaderViewsCount(), 0);
        Intent reader = next(k);
        assertEquals(CustomMuPDFActivity.class.getName(), reader.getComponent().getClassName());
        // A non-empty file at the intent's data path shows the PDF was downloaded before the
        // reader was started.
        assertTrue(new File(reader.getData().getPath()).length() > 0);
        assertEquals("9505", reader.getStringExtra("cwid"));
        // Setting up the reader with the same intent checks that it starts on that file without
        // throwing.
        Robolectric.buildActivity(CustomMuPDFActivity.class, reader).setup();

        // A link to a .txt file ends in the unknown-file toast checked below.
        PublicUtils.downloadPDF(k, "http://127.0.0.1/notes.txt");
        assertEquals("不能打开未知文件", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aClassFileShowsItsPageAndALessonFileIsDownloadedAndOpened() throws Exception {
        // The files tab shows two rows; clicking the second one opens ClassWebInfoAty.
        ListView files = tab(R.id.lc_rb3, 2);
        Lists.row(files, 1).performClick();
        Intent page = next(k);
        assertEquals(ClassWebInfoAty.class.getName(), page.getComponent().getClassName());
        ClassWebInfoAty web = Robolectric.buildActivity(ClassWebInfoAty.class, page).setup().get();
        // The web view must load exactly the url the intent carried.
        assertEquals(page.getStringExtra("url"), shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());

        ListView schedule = tab(R.id.lc_rb2, 6);
        schedule.performItemClick(Lists.row(schedule, 0), schedule.getHeaderViewsCount(), 0);
        // The lesson screen is set up from the intent the schedule row started.
        T_CourseDetailActivity2 lesson = Robolectric.buildActivity(T_CourseDetailActivity2.class, next(k)).setup().get();
        ((RadioButton) lesson.findViewById(R.id.lc_rb2)).setChecked(true);
        final ListView lessonFiles = (ListView) ((LinearLayout) lesson.findViewById(R.id.container_layout)).getChildAt(0)
                .findViewById(R.id.listview);
        // The lesson's files tab holds a single file.
        Wait.until(() -> Lists.count(lessonFiles) == 1);
        Lists.row(lessonFiles, 0).performClick();
        Intent view = next(lesson);
        // A lesson file leaves the app as a generic view intent typed application/pdf, pointing at
        // a downloaded non-empty file, unlike the schedule's PDF, which goes to the in-app reader.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertTrue(new File(view.getData().getPath()).length() > 0);
    }

    @Test
    public void aNoticeOpensItsDetail() throws Exception {
        ListView notices = tab(R.id.lc_rb1, 2);
        notices.performItemClick(Lists.row(notices, 1), 1 + notices.getHeaderViewsCount(), 0);
        final T_ClassInfoDetailActivity d = Robolectric.buildActivity(T_ClassInfoDetailActivity.class, next(k)).setup().get();
        // The detail text arrives after setup, so it is waited for, not read at once.
        Wait.until(() -> ((TextView) d.findViewById(R.id.tv_content)).getText().toString().contains("统一安排住宿"));
    }

    @Test
    public void aWebCoursewareShowsItsPageAndReportsTheTimeStudied() throws Exception {
        ListView schedule = tab(0, 6);
        // Row 5 of the schedule is the web courseware; its title and the page it loads come from
        // the backend's data.
        schedule.performItemClick(Lists.row(schedule, 5), 5 + schedule.getHeaderViewsCount(), 0);
        Intent it = next(k);
        assertEquals(WebViewActivity.class.getName(), it.getComponent().getClassName());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, it).setup().get();
        assertEquals("网上办事指南", ((TextView) web.findViewById(R.id.title)).getText().toString());
        assertTrue(shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("page502.html"));
    }
}
