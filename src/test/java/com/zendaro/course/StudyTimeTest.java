/*
 * Checks that courseware opened from a class's schedule reports the time studied, and checks the
 * ShowVideoActivity watch-time recorder. row clicks a schedule row on the class screen built by
 * openSafety and returns the intent it started. reportsTheTimeOnPause seeds 90 unsent seconds
 * under the refid-plus-cwid key, opens the screen and pauses it. It then waits until the backend's
 * courseStudyLog total for that cwid has grown by 90 and the saved seconds are back to 0. Other
 * tests check the PPT counter, that a video plays at once, the localimgGroup flag set by a
 * course's play click, and that watch time for an unknown course stays in the local database.
 */
package com.zendaro.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.zendaro.course.imgCourse.ImagePagerActivity;
import com.zendaro.dangxiao.DangxiaoCourseDetailActivity;
import com.zendaro.main3guangxi.R;
import com.zendaro.model.DS_StudyTime;
import com.zendaro.myVideoView.VideoViewDemo;
import com.zendaro.standin.Lists;
import com.zendaro.standin.Wait;
import com.zendaro.util.MyApplication;

import net.tsz.afinal.FinalDb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import standin.Backend;

/** Courseware opened from a class's schedule reports the time studied; the recorders of visits and watch time. */
@RunWith(RobolectricTestRunner.class)
public class StudyTimeTest {

    /**
     * The class screen whose schedule each test opens, rebuilt by open for every test.
     */
    private T_ClassDetailActivity2 k;

    @Before
    public void open() throws Exception {
        k = T_ClassDetailActivity2Test.openSafety();
    }

    /** The intent the schedule's row sends for its courseware. */
    private Intent row(int i) throws Exception {
        final LinearLayout container = (LinearLayout) k.findViewById(R.id.container_layout);
        // Waits for all six schedule rows, so any index from 0 to 5 can be clicked.
        Wait.until(() -> Lists.count((ListView) container.getChildAt(0).findViewById(R.id.listview)) == 6);
        ListView schedule = (ListView) container.getChildAt(0).findViewById(R.id.listview);
        // The data index i is shifted by the header count to give the click position.
        schedule.performItemClick(Lists.row(schedule, i), i + schedule.getHeaderViewsCount(), 0);
        // Reads the next started intent at once, without waiting.
        return shadowOf(k).getNextStartedActivity();
    }

    private static long studied(String cwid) throws Exception {
        // Only the entry for user id 1001 counts; 0 is returned when none exists, so a first
        // report compares against a base of 0.
        for (JsonElement e : Backend.start().where("courseStudyLog", "cwid", cwid))
            if (e.getAsJsonObject().get("userID").getAsString().equals("1001"))
                return e.getAsJsonObject().get("seconds").getAsLong();
        return 0;
    }

    /** Seconds left unsent by an earlier visit are sent with this one and, once the server took them, cleared. */
    private void reportsTheTimeOnPause(Intent it, Class<? extends Activity> type, String cwid) throws Exception {
        // The key joins refid and cwid as strings; for example, refid 7 and cwid 9503 would give
        // 79503.
        String key = it.getStringExtra("refid") + it.getStringExtra("cwid");
        MyApplication.StudyTimeSaver.save(key, 90);
        // The backend total before the visit, so the check below measures only what this visit
        // added.
        final long before = studied(cwid);
        ActivityController<? extends Activity> c = Robolectric.buildActivity(type, it).setup();
        // The report is expected after pause, so both waits follow it.
        c.pause();
        // At least 90 more, since the visit may add its own seconds on top of the saved ones.
        Wait.until(() -> studied(cwid) >= before + 90);
        // readInt returning 0 shows the saved seconds under the key were cleared.
        Wait.until(() -> MyApplication.StudyTimeSaver.readInt(key) == 0);
    }

    @Test
    public void aSingleImageCourseReportsTheTimeStudied() throws Exception {
        Intent it = row(2);
        assertEquals(CourseDetailSingleImageActivity.class.getName(), it.getComponent().getClassName());
        reportsTheTimeOnPause(it, CourseDetailSingleImageActivity.class, "9503");
    }

    @Test
    public void aPptCoursePagesItsSlidesAndReportsTheTimeStudied() throws Exception {
        Intent it = row(3);
        assertEquals(ImagePagerActivity.class.getName(), it.getComponent().getClassName());
        ImagePagerActivity a = Robolectric.buildActivity(ImagePagerActivity.class, it).setup().get();
        TextView count = (TextView) a.findViewById(R.id.ppt_count);
        // Here the counter reads total over 1-based current: 3 slides with the first shown gives
        // 3/1, and index 2 gives 3/3.
        assertEquals("3/1", count.getText().toString());
        ((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(2);
        assertEquals("3/3", count.getText().toString());
        reportsTheTimeOnPause(it, ImagePagerActivity.class, "9504");
    }

    @Test
    public void aVideoReportsTheTimeWatched() throws Exception {
        Intent it = row(1);
        assertEquals(VideoViewDemo.class.getName(), it.getComponent().getClassName());
        reportsTheTimeOnPause(it, VideoViewDemo.class, "9501");
    }

    @Test
    public void aVideoWithNoSavedPlaceStartsAtOnce() throws Exception {
        ActivityController<VideoViewDemo> c = Robolectric.buildActivity(VideoViewDemo.class, row(1)).setup();
        // Running the main looper's pending tasks lets the player start before isPlaying is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((io.vov.vitamio.widget.VideoView) c.get().findViewById(R.id.vv)).isPlaying());
        // Takes the activity through pause, stop and destroy after the check.
        c.pause().stop().destroy();
    }

    /** A PPT course not downloaded is paged from the network, whatever a party-school screen left the flag at. */
    @Test
    public void aCoursesPptIsPagedFromTheNetworkUnlessDownloaded() throws Exception {
        // The static flag is set to false first, so the assertion shows that the play click itself
        // set it to true.
        DangxiaoCourseDetailActivity.localimgGroup = false;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseGetByIDActivity.class).putExtra("CourseID", "504");
        final CourseGetByIDActivity d = Robolectric.buildActivity(CourseGetByIDActivity.class, intent).setup().get();
        Wait.until(() -> ((TextView) d.findViewById(R.id.Title)).getText().length() > 0);
        d.findViewById(R.id.play).performClick();
        assertTrue(DangxiaoCourseDetailActivity.localimgGroup);
    }

    @Test
    public void watchTimeIsSentOrKeptOnTheDeviceUntilItCanBe() throws Exception {
        Intent known = new Intent(RuntimeEnvironment.getApplication(), ShowVideoActivity.class)
                .putExtra("VideoAdress", "http://127.0.0.1/none.mp4").putExtra("CourseID", "501");
        Robolectric.buildActivity(ShowVideoActivity.class, known).setup().get().finish();
        // Exactly one record for course 501 after one visit, so the visit is sent once.
        Wait.until(() -> Backend.start().where("courseWatchTimes", "CourseID", "501").size() == 1);

        // A course the server does not know is refused: the seconds stay on the device.
        Intent unknown = new Intent(RuntimeEnvironment.getApplication(), ShowVideoActivity.class)
                .putExtra("VideoAdress", "http://127.0.0.1/none.mp4").putExtra("CourseID", "999");
        Robolectric.buildActivity(ShowVideoActivity.class, unknown).setup().get().finish();
        // brkj_db1 is the same local database StudyHistoryActivityTest saves its class into.
        final FinalDb db = FinalDb.create(RuntimeEnvironment.getApplication(), "brkj_db1");
        Wait.until(() -> db.findAllByWhere(DS_StudyTime.class, " CourseID='999'").size() == 1);
        List<DS_StudyTime> kept = db.findAllByWhere(DS_StudyTime.class, " CourseID='999'");
        // The refused visit leaves one local row whose study time is the string 0.
        assertEquals("0", kept.get(0).getStudyTime());
    }
}
