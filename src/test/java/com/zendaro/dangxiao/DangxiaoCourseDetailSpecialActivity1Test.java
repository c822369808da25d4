/*
 * Checks the second album detail screen opened in two ways: as a training class's lesson list
 * opens it, with the album in the "course" extra, and as the downloads screen opens it, with the
 * stored lessons passed in "courseSpecialList". The class test checks the lesson rows and the
 * player's extras. The offline test first downloads a lesson on the other album screen, so the
 * FinalDb tables hold the album and its lessons, then clears the network. Both rely on the lessons
 * and lesson helpers of DangxiaoCourseDetailSpecialActivityTest.
 */
package com.zendaro.dangxiao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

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

import java.io.Serializable;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DangxiaoCourseDetailSpecialActivity1Test {

    @Before
    public void logIn() throws Exception {
        SignIn.into("zhang01", "abc12345");
    }

    @Test
    public void aClassAlbumListsItsLessonsByNameAndPlaysThemForTheClass() throws Exception {
        // as a training class's lesson list opens an album (T_ClassDetailActivity2)
        DS_Course album = new DS_Course();
        // Only these four fields are set; the screen still has to load the album's three lessons,
        // which the wait below checks.
        album.setTitle("党史专题专辑");
        album.setCourseID("3006");
        album.setCwid("13006");
        album.setDetail("党史专题");
        // The class extras isClass and tiid go with the album; the player then receives lmode "1".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DangxiaoCourseDetailSpecialActivity1.class)
                .putExtra("isDangXiao", false).putExtra("isClass", true).putExtra("tiid", "21").putExtra("course", album);
        DangxiaoCourseDetailSpecialActivity1 a = InfoDetailActivityTest.open(DangxiaoCourseDetailSpecialActivity1.class, intent);
        Wait.until(() -> DangxiaoCourseDetailSpecialActivityTest.lessons(a) == 3);
        View second = DangxiaoCourseDetailSpecialActivityTest.lesson(a, 1);
        assertEquals("第二讲 星火燎原", ((TextView) second.findViewById(R.id.tv_name)).getText().toString());
        // On this class album the lesson rows show their count area.
        assertEquals(View.VISIBLE, second.findViewById(R.id.Count_layout).getVisibility());

        second.performClick();
        Intent player = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoViewDemo.class.getName(), player.getComponent().getClassName());
        // 30062 is the cwid of the album's second lesson.
        assertEquals("30062", player.getStringExtra("cwid"));
        assertEquals("1", player.getStringExtra("lmode"));
    }

    @Test
    public void offlineADownloadedAlbumRefusesTheLessonsNotDownloaded() throws Exception {
        // the album and its lessons are kept when a lesson is downloaded on the album's screen
        DangxiaoCourseDetailSpecialActivity online = DangxiaoCourseDetailSpecialActivityTest.openAlbum();
        // The screen's download button reveals the per-lesson download icons, and lesson 0's icon
        // is then tapped.
        online.findViewById(R.id.download).performClick();
        DangxiaoCourseDetailSpecialActivityTest.lesson(online, 0).findViewById(R.id.download).performClick();
        FinalDb albums = FinalDb.create(RuntimeEnvironment.getApplication(), "brkj_downlod_course_db");
        FinalDb lessons = FinalDb.create(RuntimeEnvironment.getApplication(), "brkj_downlod_course_Special_db");
        // Downloading one lesson stores all three lessons in the lesson table, keyed by isSpecial
        // equal to the album's id.
        Wait.until(() -> lessons.findAllByWhere(DS_Course.class, " isSpecial=3006").size() == 3);

        // as the downloads screen opens it (DownLoadCourseActivity)
        DS_Course album = albums.findAllByWhere(DS_Course.class, " CourseID=3006").get(0);
        List<DS_Course> kept = lessons.findAllByWhere(DS_Course.class, " isSpecial=3006");
        Bundle extras = new Bundle();
        // The cast succeeds only when the list FinalDb returns is itself serializable.
        extras.putSerializable("courseSpecialList", (Serializable) kept);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DangxiaoCourseDetailSpecialActivity1.class)
                .putExtra("isDangXiao", true).putExtra("isLianZheng", false).putExtra("course", album).putExtras(extras);
        DangxiaoCourseDetailSpecialActivity1 a = InfoDetailActivityTest.open(DangxiaoCourseDetailSpecialActivity1.class, intent);
        // No wait is needed: the lessons passed in the intent are listed at once.
        assertEquals(3, DangxiaoCourseDetailSpecialActivityTest.lessons(a));

        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is cleared only after the screen has opened with its lessons, so only the
        // tap sees no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        DangxiaoCourseDetailSpecialActivityTest.lesson(a, 1).performClick();
        // Lesson 1 was never downloaded, only lesson 0 was, so offline play is refused with a
        // toast.
        assertEquals("当前课件没下载，无法离线播放", ShadowToast.getTextOfLatestToast());
    }
}
