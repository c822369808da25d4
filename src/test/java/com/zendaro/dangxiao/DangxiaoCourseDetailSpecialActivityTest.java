/*
 * Tests the album detail screen reached from the party-school course list: its lesson rows,
 * playing a lesson, favouriting, downloading lessons for offline use and the album's progress
 * report. openAlbum returns only once three lessons are listed. lessons counts the rows past the
 * list's headers and footers, and lesson builds one such row. The class-album tests use these two
 * helpers too.
 */
package com.zendaro.dangxiao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zendaro.fragment.My;
import com.zendaro.main3guangxi.R;
import com.zendaro.model.DS_Course;
import com.zendaro.myVideoView.VideoViewDemo;
import com.zendaro.standin.SignIn;
import com.zendaro.standin.Wait;

import net.tsz.afinal.FinalDb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DangxiaoCourseDetailSpecialActivityTest {

    @Before
    public void logIn() throws Exception {
        SignIn.into("zhang01", "abc12345");
    }

    static DangxiaoCourseDetailSpecialActivity openAlbum() throws Exception {
        DangxiaoCourseDetailSpecialActivity a = InfoDetailActivityTest.open(DangxiaoCourseDetailSpecialActivity.class,
                DangXiaoCourseListActivityTest.tapCourse("党史专题专辑"));
        // Callers can build rows as soon as this returns, because the album's three lessons are
        // already listed.
        Wait.until(() -> lessons(a) == 3);
        return a;
    }

    static int lessons(Activity a) {
        ListView list = a.findViewById(R.id.courseListView);
        // With no adapter yet the count is 0, so Wait.until can poll before the load; otherwise
        // headers and footers come off the adapter's count, so 1 header, 3 lessons and 1 footer
        // give 3.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    static View lesson(Activity a, int i) {
        ListView lessons = a.findViewById(R.id.courseListView);
        // Lesson i is at adapter position headers + i; the row view is built anew from the
        // adapter.
        return lessons.getAdapter().getView(lessons.getHeaderViewsCount() + i, null, lessons);
    }

    @Test
    public void anAlbumListsItsLessonsAndPlaysOne() throws Exception {
        DangxiaoCourseDetailSpecialActivity a = openAlbum();
        assertEquals("党史专题专辑", ((TextView) a.findViewById(R.id.dx_Title)).getText().toString());
        assertEquals("类型：专辑课件", ((TextView) a.findViewById(R.id.dx_type)).getText().toString());
        assertEquals("第二讲 星火燎原", ((TextView) lesson(a, 1).findViewById(R.id.tv_name)).getText().toString());

        lesson(a, 0).performClick();
        Intent player = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoViewDemo.class.getName(), player.getComponent().getClassName());
        // The player gets lesson 0's cwid, and the album's id as refid.
        assertEquals("30061", player.getStringExtra("cwid"));
        assertEquals("3006", player.getStringExtra("refid"));
    }

    @Test
    public void anAlbumIsFavourited() throws Exception {
        DangxiaoCourseDetailSpecialActivity a = openAlbum();
        TextView favourite = a.findViewById(R.id.favorite_num);
        // The album starts unfavourited, so the toggle's first tap favourites it and the second
        // restores it.
        assertEquals("收藏", favourite.getText().toString());
        favourite.performClick();
        Wait.until(() -> "收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("取消收藏", favourite.getText().toString());
        favourite.performClick();
        Wait.until(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aDownloadedLessonKeepsTheAlbumAndItsLessonsForOfflineUse() throws Exception {
        DangxiaoCourseDetailSpecialActivity a = openAlbum();
        // The icon comes from a row built before the screen's download button is tapped, and that
        // tap makes this same view visible.
        View icon = lesson(a, 0).findViewById(R.id.download);
        assertEquals(View.GONE, icon.getVisibility());
        a.findViewById(R.id.download).performClick();
        assertEquals(View.VISIBLE, icon.getVisibility());
        icon.performClick();
        FinalDb albums = FinalDb.create(RuntimeEnvironment.getApplication(), "brkj_downlod_course_db");
        FinalDb lessons = FinalDb.create(RuntimeEnvironment.getApplication(), "brkj_downlod_course_Special_db");
        // One lesson's download stores all three lessons, and the album row is stored with
        // ifFinish 100.
        Wait.until(() -> lessons.findAllByWhere(DS_Course.class, " isSpecial=3006").size() == 3);
        assertEquals(1, albums.findAllByWhere(DS_Course.class, " CourseID=3006 and ifFinish=100").size());

        // a lesson that cannot be downloaded says so
        DangxiaoCourseDetailSpecialActivity other = InfoDetailActivityTest.open(DangxiaoCourseDetailSpecialActivity.class,
                DangXiaoCourseListActivityTest.tapCourse("系列讲话学习专辑"));
        // This album has two lessons; the second one cannot be downloaded, which a toast reports.
        Wait.until(() -> lessons(other) == 2);
        lesson(other, 1).findViewById(R.id.download).performClick();
        assertEquals("此课程不支持下载", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAlbumsProgressThePlayerReportsIsShownAndHandedBack() throws Exception {
        DangxiaoCourseDetailSpecialActivity a = openAlbum();
        // Only zjrate is sent; the screen shows it as its progress and returns the album's cwid
        // 13006 in its result.
        LocalBroadcastManager.getInstance(a).sendBroadcast(new Intent(My.RECIVER_SCHEDULEALL_ACTION).putExtra("zjrate", "0.4"));
        Wait.until(() -> "0.4%".equals(((TextView) a.findViewById(R.id.progressNumbar)).getText().toString()));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("13006", shadowOf(a).getResultIntent().getStringExtra("cwid"));
    }
}
