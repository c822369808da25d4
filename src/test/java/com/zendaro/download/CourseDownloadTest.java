/*
 * Tests course downloads end to end: tapping download on a course detail, waiting for the download
 * row in the local FinalDb to reach 100, and checking the file on disk. They also check the
 * download centre's pages, deleting a course there, and pausing and resuming a running download.
 * Before each test the downloader's static singleton is cleared and the download database is
 * opened, so the tests can read rows directly. The helpers locate the row by course id, the file
 * by its URL through FileCache, and the course list inside the centre's pager.
 */
package com.zendaro.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.zendaro.course.CourseGetByIDActivity;
import com.zendaro.dangxiao.DangXiaoCourseListActivityTest;
import com.zendaro.dangxiao.DangxiaoCourseDetailActivity;
import com.zendaro.main3guangxi.R;
import com.zendaro.model.DS_Course;
import com.zendaro.standin.Lists;
import com.zendaro.standin.SignIn;
import com.zendaro.standin.Wait;
import com.zendaro.util.ConstAnts;

import net.tsz.afinal.FinalDb;

import com.nordevan.sdk.util.FileCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** A course downloaded from its detail, the download centre that lists it, and the in-progress downloads. */
@RunWith(RobolectricTestRunner.class)
public class CourseDownloadTest {

    /**
     * Opened before each test with the database name the download rows are read from.
     */
    private FinalDb db;

    @Before
    public void signIn() throws Exception {
        SignIn.as("zhang01", "abc12345");
        // The downloader is a process-wide singleton holding the first context it was given; each
        // test runs in a new application, so it starts without one.
        java.lang.reflect.Field f = CourseDownloader.class.getDeclaredField("mDownloader");
        f.setAccessible(true);
        // Passing null as the instance is how reflection sets a static field.
        f.set(null, null);
        db = FinalDb.create(RuntimeEnvironment.getApplication(), "brkj_downlod_course_db");
    }

    private CourseGetByIDActivity detail(String id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseGetByIDActivity.class).putExtra("CourseID", id);
        final CourseGetByIDActivity a = Robolectric.buildActivity(CourseGetByIDActivity.class, intent).setup().get();
        // A filled title means the detail has loaded, which the download button needs before it is
        // clicked.
        Wait.until(() -> ((TextView) a.findViewById(R.id.Title)).getText().length() > 0);
        return a;
    }

    /** Downloads take their time on a loaded machine: waits up to four times as long as Wait does. */
    private static void downloaded(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; ; i++) {
            try {
                Wait.until(done);
                return;
            } catch (AssertionError timedOut) {
                // i counts timeouts from 0. Timeouts at i = 0, 1 and 2 are retried, and the one at
                // i = 3 is rethrown.
                if (i == 3)
                    throw timedOut;
            }
        }
    }

    private DS_Course row(String id) {
        // The id is a numeric string joined into the where clause. Null means no row, so callers
        // test for null before reading progress.
        List<DS_Course> rows = db.findAllByWhere(DS_Course.class, " CourseID=" + id);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private File file(String url) {
        // Resolves the local path the FileCache for the course download directory maps this URL
        // to.
        return new File(new FileCache(RuntimeEnvironment.getApplication(), ConstAnts.DOWNLOAD_COURSE__DIR)
                .getAbsolutePathByUrl(url));
    }

    private static ListView coursePage(DownlaodActivity centre) {
        ViewPager pager = (ViewPager) centre.findViewById(R.id.vPager);
        // The centre's pager keeps its pages in the adapter's mListViews. Page 0 holds the course
        // list.
        return (ListView) ((DownlaodActivity.MyPagerAdapter) pager.getAdapter()).mListViews.get(0).findViewById(R.id.listview);
    }

    @Test
    public void aCourseDownloadedFromItsDetailIsListedInTheDownloadCentre() throws Exception {
        CourseGetByIDActivity a = detail("507");
        a.findViewById(R.id.download).performClick();
        assertEquals("已添加至下载列表", ShadowToast.getTextOfLatestToast());
        // The row appears only once the downloader records the course, so it is tested for null
        // before its progress is read.
        downloaded(() -> row("507") != null && row("507").getIfFinish() == 100);
        assertTrue(file(row("507").getVideoAdress()).length() > 0);
        // A fresh detail of the same course must now show the downloaded label.
        assertEquals("已下载", ((TextView) detail("507").findViewById(R.id.downloadText)).getText().toString());

        DownlaodActivity centre = Robolectric.buildActivity(DownlaodActivity.class).setup().get();
        ListView courses = coursePage(centre);
        // The new course is expected in the last row of the centre's list.
        assertEquals("职业道德一", Lists.text(courses, Lists.count(courses) - 1, R.id.Title));
    }

    @Test
    public void aPdfCourseIsDownloadedFromItsAddress() throws Exception {
        detail("505").findViewById(R.id.download).performClick();
        downloaded(() -> row("505") != null && row("505").getIfFinish() == 100);
        // This course's file is keyed by getURL, not by the video address used for the other
        // courses.
        assertTrue(file(row("505").getURL()).length() > 0);
    }

    @Test
    public void aPartySchoolVideoIsDownloadedFromItsDetail() throws Exception {
        DangxiaoCourseDetailActivity a = Robolectric.buildActivity(DangxiaoCourseDetailActivity.class,
                DangXiaoCourseListActivityTest.tapCourse("新时代党员的责任")).setup().get();
        a.findViewById(R.id.download).performClick();
        downloaded(() -> row("3008") != null && row("3008").getIfFinish() == 100);
        assertTrue(file(row("3008").getVideoAdress()).length() > 0);
    }

    @Test
    public void aDownloadedCourseIsDeletedFromTheDownloadCentre() throws Exception {
        detail("503").findViewById(R.id.download).performClick();
        downloaded(() -> row("503") != null && row("503").getIfFinish() == 100);
        DownlaodActivity centre = Robolectric.buildActivity(DownlaodActivity.class).setup().get();
        ListView courses = coursePage(centre);
        int n = Lists.count(courses);
        int i = 0;
        while (!"消防图解".equals(Lists.text(courses, i, R.id.Title)))
            i++;
        Lists.row(courses, i).findViewById(R.id.delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确认删除？", ((TextView) confirm.findViewById(R.id.msg)).getText().toString());
        confirm.findViewById(R.id.ok).performClick();
        // The row must leave the shown list at once and leave the database too.
        assertEquals(n - 1, Lists.count(courses));
        assertEquals(null, row("503"));
    }

    @Test
    public void aDownloadUnderWayIsPausedAndResumed() throws Exception {
        detail("510").findViewById(R.id.download).performClick();
        // The downloading screen is opened straight after the click, while the download is still
        // in its first row.
        DownloadingCourseActivity d = Robolectric.buildActivity(DownloadingCourseActivity.class).setup().get();
        final ListView list = (ListView) d.findViewById(R.id.downloading_course);
        assertEquals("职业道德四", Lists.text(list, 0, R.id.Title));
        assertEquals("暂停", Lists.text(list, 0, R.id.runText));

        Lists.row(list, 0).findViewById(R.id.downloadView).performClick();
        // After a pause the downloader reports the course as not running, and its row records no
        // progress.
        assertFalse(CourseDownloader.Create(d).getDLState(510));
        assertEquals("下载", Lists.text(list, 0, R.id.runText));
        assertEquals(0, row("510").getIfFinish());

        Lists.row(list, 0).findViewById(R.id.downloadView).performClick();
        // A second tap resumes it, and the wait runs until the row reaches 100.
        downloaded(() -> row("510").getIfFinish() == 100);
        assertTrue(file(row("510").getVideoAdress()).length() > 0);
    }

    /** The exam pages list what the exam screens saved for offline use. */
    @Test
    public void theExamPagesListTheExamsSavedForOfflineUse() throws Exception {
        com.zendaro.test.model.DS_Exam exam = new com.zendaro.test.model.DS_Exam();
        exam.exampaperid = 201;
        exam.exampapername = "安全规程题库";
        exam.time = "2024-03-01";
        exam.totalnum = 5;
        // Saved straight into the offline question-list table, so no exam screen has to run first.
        com.nordevan.sdk.util.DBStore.save(exam, ConstAnts.DB_TABLE_OFFLINE_QUES_LIST);
        DownlaodActivity centre = Robolectric.buildActivity(DownlaodActivity.class).setup().get();
        java.util.List<android.view.View> pages = ((DownlaodActivity.MyPagerAdapter)
                ((ViewPager) centre.findViewById(R.id.vPager)).getAdapter()).mListViews;
        ListView exams = (ListView) pages.get(1).findViewById(R.id.listview);
        assertEquals("安全规程题库", Lists.text(exams, 0, R.id.Title));
        // Page 1 lists the saved exam, and page 2 has nothing saved, so it shows its no-data text.
        assertEquals("暂无离线测评", ((TextView) pages.get(2).findViewById(R.id.noData_tv)).getText().toString());
    }
}
