/*
 * Exercises the course detail screen reached by id: showing a course, the toast for an unknown id,
 * favouriting and cancelling, posting a rated comment, the play button's choice of viewer by
 * course type together with its visit count, and the download refusal for a URL course. openById
 * builds CourseGetByIDActivity from a CourseID extra. It waits for the title and for the favourite
 * label's click listener, which the favourite test taps. visits reads the visit count stored by
 * the backend.
 */
package com.zendaro.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zendaro.course.imgCourse.ImagePagerActivity;
import com.zendaro.main3guangxi.R;
import com.zendaro.standin.Lists;
import com.zendaro.standin.SignIn;
import com.zendaro.standin.Wait;
import com.zendaro.util.ConstAnts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class CourseDetailActivityTest {

    @Before
    public void signIn() throws Exception {
        SignIn.as("zhang01", "abc12345");
    }

    /** Opened from a search result (SearchResultAdapter): the course is fetched by its id and shown. */
    private CourseGetByIDActivity openById(String id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseGetByIDActivity.class);
        intent.putExtra("CourseID", id);
        final CourseGetByIDActivity a = Robolectric.buildActivity(CourseGetByIDActivity.class, intent).setup().get();
        // the favourite label takes clicks once the stored favourite is checked
        Wait.until(() -> text(a, R.id.Title).length() > 0 && a.findViewById(R.id.favorite_num).hasOnClickListeners());
        return a;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aCourseOpenedByIdShowsItsDetail() throws Exception {
        CourseGetByIDActivity a = openById("501");
        assertEquals("安全生产基础", text(a, R.id.Title));
        // The type label carries its prefix, here for a video course.
        assertEquals("课程类型：视频课件", text(a, R.id.type));
        assertTrue(text(a, R.id.Teacher).contains("王力"));
    }

    @Test
    public void anUnknownIdShowsThatNoDetailCameBack() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseGetByIDActivity.class);
        intent.putExtra("CourseID", "999");
        // No activity is kept; the only sign of the failed lookup is the toast, polled because the
        // fetch answers later.
        Robolectric.buildActivity(CourseGetByIDActivity.class, intent).setup();
        Wait.until(() -> "未能获取到课程详情！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aCourseIsFavouritedAndTheFavouriteCancelled() throws Exception {
        final CourseGetByIDActivity a = openById("502");
        // Course 502 starts with no favourites; favouriting turns the label into the cancel text
        // and stores one row in courseFavorites.
        assertEquals("收藏(0)", text(a, R.id.favorite_num));
        a.findViewById(R.id.favorite).performClick();
        Wait.until(() -> "取消收藏".equals(text(a, R.id.favorite_num)));
        assertEquals("收藏成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Backend.start().where("courseFavorites", "CourseID", "502").size());

        // The label itself now cancels, and the count goes back to 0.
        a.findViewById(R.id.favorite_num).performClick();
        Wait.until(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("收藏(0)", text(a, R.id.favorite_num));
    }

    @Test
    public void aRatedCommentIsPostedAndListedFirst() throws Exception {
        final CourseGetByIDActivity a = openById("506");
        ((EditText) a.findViewById(R.id.commentEdit)).setText("很实用");
        a.findViewById(R.id.submit).performClick();
        // Text without a rating only brings up the rating prompt.
        assertEquals("请评分！", ShadowToast.getTextOfLatestToast());

        ((RatingBar) a.findViewById(R.id.ratingBar)).setRating(2f);
        a.findViewById(R.id.submit).performClick();
        Wait.until(() -> "发表评论成功！".equals(ShadowToast.getTextOfLatestToast()) && firstComment(a) != null);
        assertEquals("很实用", firstComment(a));
        // After the post, the new comment heads the list and the edit box is cleared.
        assertEquals("", text(a, R.id.commentEdit));
        // The course's mark is the mean of its ratings.
        assertEquals("2", Backend.start().find("courseWares", "CourseID", "506").get("mark").getAsString());
    }

    private static String firstComment(CourseGetByIDActivity a) {
        ListView list = (ListView) a.findViewById(R.id.commentListView);
        // Returns null on an empty list, so the wait can poll it before the comments come back.
        return Lists.count(list) == 0 ? null : Lists.text(list, 0, R.id.tv_content);
    }

    @Test
    public void playOpensTheViewerOfTheCoursesTypeAndCountsTheVisit() throws Exception {
        CourseGetByIDActivity img = openById("503");
        img.findViewById(R.id.play).performClick();
        Intent next = shadowOf(img).getNextStartedActivity();
        assertEquals(CourseDetailSingleImageActivity.class.getName(), next.getComponent().getClassName());
        // Course 503 is an image course: play starts the single-image viewer with the image URL,
        // the courseware id as cwid and the course id as refid.
        assertTrue(next.getStringExtra("imgUrl").endsWith("/img/course503-slide.png"));
        // what the viewer reports the study time for
        assertEquals("9503", next.getStringExtra("cwid"));
        assertEquals("503", next.getStringExtra("refid"));
        // Polled, because the visit reaches the backend after the viewer is started.
        Wait.until(() -> visits("503") == 1);

        CourseGetByIDActivity ppt = openById("504");
        ppt.findViewById(R.id.play).performClick();
        Intent slides = shadowOf(ppt).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), slides.getComponent().getClassName());
        assertEquals("9504", slides.getStringExtra("cwid"));
        // For the slide course, the image group is put in the static
        // ConstAnts.COURSE_PPT_IMGGROUP, three slides here, not in the intent.
        assertEquals(3, ConstAnts.COURSE_PPT_IMGGROUP.size());

        CourseGetByIDActivity pdf = openById("505");
        pdf.findViewById(R.id.play).performClick();
        // Course 505 has no file, so play only shows a toast.
        assertEquals("文件不存在！", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Returns Times from the course's visit row for user id 1001, or 0 when that user has none, as
     * before the first play.
     */
    private static long visits(String course) throws Exception {
        for (com.google.gson.JsonElement e : Backend.start().where("courseVisits", "CourseID", course))
            if (e.getAsJsonObject().get("userID").getAsString().equals("1001"))
                return e.getAsJsonObject().get("Times").getAsLong();
        return 0;
    }

    @Test
    public void aUrlCourseCannotBeDownloaded() throws Exception {
        CourseGetByIDActivity a = openById("502");
        a.findViewById(R.id.download).performClick();
        // Course 502 is a URL course; download only shows a refusal toast.
        assertEquals("此课程不支持下载", ShadowToast.getTextOfLatestToast());
    }
}
