/*
 * Exercises the party-school course detail screen: opening a course from the course list or a
 * splash link, handing each kind of course to its viewer through the play button, favourites,
 * comments, sharing, related courses and progress. open taps a course by title and builds the
 * screen its intent names. play clicks play and takes the intent it starts. list finds the first
 * ListView nested in a page. comment reads a comment row's text past the list's headers. Most
 * checks wait on Wait.until because the screen fills itself from Backend after it is created.
 */
package com.zendaro.dangxiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.artifex.mupdfdemo.CustomMuPDFActivity;
import com.zendaro.course.CourseDetailSingleImageActivity;
import com.zendaro.course.WebViewActivity;
import com.zendaro.course.imgCourse.ImagePagerActivity;
import com.zendaro.fragment.My;
import com.zendaro.main3guangxi.R;
import com.zendaro.myVideoView.VideoViewDemo;
import com.zendaro.standin.Lists;
import com.zendaro.standin.SignIn;
import com.zendaro.standin.Wait;
import com.zendaro.test.ExamSurveyTest;
import com.zendaro.util.ConstAnts;
import com.zendaro.util.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class DangxiaoCourseDetailActivityTest {

    /**
     * Signs in before each test; the splash-link test signs in again as another user.
     */
    @Before
    public void logIn() throws Exception {
        SignIn.into("zhang01", "abc12345");
    }

    static DangxiaoCourseDetailActivity open(String title) throws Exception {
        // tapCourse returns the intent that the course list starts for the titled course, and open
        // fails unless that intent names this screen.
        return InfoDetailActivityTest.open(DangxiaoCourseDetailActivity.class, DangXiaoCourseListActivityTest.tapCourse(title));
    }

    /** Taps play and returns the intent of the screen that the course opens. */
    static Intent play(Activity a) throws Exception {
        a.findViewById(R.id.dx_play).performClick();
        // Starting the viewer may first wait on a request or a download, so the test polls with
        // peek, which leaves the intent queued, and only then takes it.
        Wait.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /** The list in a page. */
    static ListView list(android.view.View v) {
        // Searches depth first: the view itself, then each child in order, returning the first
        // ListView met, or null when the tree has none.
        if (v instanceof ListView)
            return (ListView) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ListView l = list(((android.view.ViewGroup) v).getChildAt(i));
                if (l != null)
                    return l;
            }
        return null;
    }

    static String comment(ListView comments, int i) {
        // Adapter positions include the header rows, so comment i sits at headers + i; the row is
        // built fresh with the list as its parent.
        return ((TextView) comments.getAdapter().getView(comments.getHeaderViewsCount() + i, null, comments)
                .findViewById(R.id.tv_content)).getText().toString();
    }

    @Test
    public void aVideoCourseShowsItsDetailAndPlaysInThePlayer() throws Exception {
        DangxiaoCourseDetailActivity a = open("党章总纲精讲");
        assertEquals("党章总纲精讲", ((TextView) a.findViewById(R.id.dx_Title)).getText().toString());
        assertEquals("类型：视频课件", ((TextView) a.findViewById(R.id.dx_type)).getText().toString());
        assertEquals("0.35%", ((TextView) a.findViewById(R.id.progressNumbar)).getText().toString());
        // play returns the started intent, so the player's extras can be checked without building
        // the player.
        Intent player = play(a);
        assertEquals(VideoViewDemo.class.getName(), player.getComponent().getClassName());
        assertEquals(Backend.start().address() + "/img/files/dx3001.mp4?v=1", player.getStringExtra("VideoAdress"));
        assertEquals("3001", player.getStringExtra("CourseID"));
    }

    @Test
    public void aSplashLinkToAFavouriteCourseOpensItAsAFavourite() throws Exception {
        // A second user whose favourites include this course, so the label shows the unfavourite
        // action from the start.
        SignIn.into("li02abc", "pass1234");
        // The intent comes from ExamSurveyTest.splashLink for the study target with course id
        // 3008, not from the course list.
        DangxiaoCourseDetailActivity a = InfoDetailActivityTest.open(DangxiaoCourseDetailActivity.class,
                ExamSurveyTest.splashLink("study", "3008"));
        assertEquals("新时代党员的责任", ((TextView) a.findViewById(R.id.dx_Title)).getText().toString());
        assertEquals("取消收藏", ((TextView) a.findViewById(R.id.favorite_num)).getText().toString());
    }

    @Test
    public void eachKindOfCourseOpensInItsOwnViewer() throws Exception {
        // Each course is opened and played on its own; its kind decides the viewer class named in
        // the started intent.
        assertEquals(WebViewActivity.class.getName(), play(open("红色家风网上展馆")).getComponent().getClassName());
        Intent image = play(open("入党誓词图解"));
        assertEquals(CourseDetailSingleImageActivity.class.getName(), image.getComponent().getClassName());
        assertEquals(Backend.start().address() + "/img/dx3004.png", image.getStringExtra("imgUrl"));
        assertEquals(ImagePagerActivity.class.getName(), play(open("支部工作方法(PPT)")).getComponent().getClassName());
        // The image pager reads its images from this static list, so the play step must fill it;
        // this course fills it with two.
        assertEquals(2, ConstAnts.COURSE_PPT_IMGGROUP.size());
        // a PDF is downloaded first, then opened in the reader
        DangxiaoCourseDetailActivity pdf = open("党的纪律规定(PDF)");
        pdf.findViewById(R.id.dx_play).performClick();
        // The reader starts only after the download, so the wait checks the started class, not
        // just that some screen started.
        Wait.until(() -> shadowOf(pdf).peekNextStartedActivity() != null
                && CustomMuPDFActivity.class.getName().equals(shadowOf(pdf).peekNextStartedActivity().getComponent().getClassName()));
    }

    @Test
    public void timeStudiedInTheViewerMovesTheCoursesProgress() throws Exception {
        DangxiaoCourseDetailActivity a = open("入党誓词图解");
        Intent image = play(a);
        // Saves 90 seconds of study time under the viewer intent's refid followed by its cwid,
        // before the viewer is built.
        MyApplication.StudyTimeSaver.save(image.getStringExtra("refid") + image.getStringExtra("cwid"), 90);
        // Pausing the viewer hands the saved time on, after which the detail screen's progress
        // moves.
        Robolectric.buildActivity(CourseDetailSingleImageActivity.class, image).setup().pause();
        // 90 seconds of a course of ten minutes
        Wait.until(() -> "15%".equals(((TextView) a.findViewById(R.id.progressNumbar)).getText().toString()));
    }

    @Test
    public void aFavouriteCourseIsListedAmongTheFavourites() throws Exception {
        DangxiaoCourseDetailActivity a = open("廉洁从业警示教育");
        TextView favourite = a.findViewById(R.id.favorite_num);
        // the favourite state has come (the text's own listener is set with it)
        Wait.until(() -> "收藏".equals(favourite.getText().toString()) && favourite.hasOnClickListeners());
        // The tap sends the favourite; the label switches to the unfavourite action once it
        // succeeds.
        favourite.performClick();
        Wait.until(() -> "取消收藏".equals(favourite.getText().toString()));
        // The finally block removes the favourite even if the list check fails, so the course is
        // unfavourited for other tests.
        try {
            // 个人收藏, as the app hub opens it: its first page, the favourite courses
            DangXiaoCollectionActivity mine = Robolectric.buildActivity(DangXiaoCollectionActivity.class).setup().get();
            // Page 0 of the collection's ViewPager holds the favourite courses; page 1 holds the
            // articles.
            ListView courses = ((ViewPager) mine.findViewById(R.id.viewpager)).getChildAt(0).findViewById(R.id.listview);
            // Lists.indexOf looks for a row whose Title view reads this course; any position
            // passes.
            Wait.until(() -> Lists.indexOf(courses, R.id.Title, "廉洁从业警示教育") >= 0);
        } finally {
            favourite.performClick();
            Wait.until(() -> "收藏".equals(favourite.getText().toString()));
        }
    }

    @Test
    public void aCourseIsFavouritedAndTheFavouriteIsReadBack() throws Exception {
        DangxiaoCourseDetailActivity a = open("演讲与表达技巧");
        TextView favourite = a.findViewById(R.id.favorite_num);
        // the favourite state has come (the text's own listener is set with it)
        Wait.until(() -> "收藏".equals(favourite.getText().toString()) && favourite.hasOnClickListeners());
        favourite.performClick();
        Wait.until(() -> "收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("取消收藏", favourite.getText().toString());

        // A second screen for the same course must read the stored favourite back from Backend
        // before its label shows the unfavourite action.
        TextView again = open("演讲与表达技巧").findViewById(R.id.favorite_num);
        Wait.until(() -> "取消收藏".equals(again.getText().toString()));
        // Unfavouriting on the second screen leaves the course as it was before the test.
        again.performClick();
        Wait.until(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("收藏", again.getText().toString());
    }

    @Test
    public void aCommentNeedsARatingAndTextAndIsListedOnceSent() throws Exception {
        DangxiaoCourseDetailActivity a = open("演讲与表达技巧");
        ViewPager pages = a.findViewById(R.id.CourseDetail_viewpager);
        ListView comments = a.findViewById(R.id.commentListView);
        // the screen loads the comments when it opens and again on their page: each load is waited for,
        // so that no late page joins the list that the new comment reloads
        Wait.until(() -> comments.getAdapter() != null
                && comments.getAdapter().getCount() > comments.getHeaderViewsCount() + comments.getFooterViewsCount());
        // Turning to the comment page triggers the second load that the comment above mentions.
        pages.setCurrentItem(1);
        Wait.until(() -> comments.getAdapter().getCount() > comments.getHeaderViewsCount() + comments.getFooterViewsCount());
        // The newest comment is row 0, which is why the posted comment later pushes this one to
        // row 1.
        assertEquals("讲得很好", comment(comments, 0));

        EditText text = a.findViewById(R.id.commentEdit);
        text.setText("案例生动");
        // Text without a rating is refused at once, so the toast is checked with no wait.
        a.findViewById(R.id.submit).performClick();
        assertEquals("请评分！", ShadowToast.getTextOfLatestToast());

        ((RatingBar) a.findViewById(R.id.ratingBar)).setRating(4);
        // A rating with empty text gets the same prompt, so the toast alone does not tell which
        // field is missing.
        text.setText("");
        a.findViewById(R.id.submit).performClick();
        assertEquals("请评分！", ShadowToast.getTextOfLatestToast());

        text.setText("案例生动");
        // With both a rating and text set, the comment is sent and the list reloads.
        a.findViewById(R.id.submit).performClick();
        Wait.until(() -> "发表评论成功！".equals(ShadowToast.getTextOfLatestToast()));
        // More rows than headers and footers plus one means at least two comments are listed, with
        // the new one first.
        Wait.until(() -> comments.getAdapter().getCount() > comments.getHeaderViewsCount() + comments.getFooterViewsCount() + 1
                && "案例生动".equals(comment(comments, 0)));
        assertEquals("讲得很好", comment(comments, 1));
    }

    @Test
    public void theShareButtonWaitsForTheShareAddress() throws Exception {
        DangxiaoCourseDetailActivity a = open("党章总纲精讲");
        // The button becomes clickable only once the share address request has returned; tapping
        // it then shows that sharing is unavailable.
        Wait.until(() -> a.findViewById(R.id.right).isClickable());
        a.findViewById(R.id.right).performClick();
        assertEquals("分享功能不可用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void relatedCoursesAreTheOthersOfItsCategory() throws Exception {
        DangxiaoCourseDetailActivity a = open("党章总纲精讲");
        ViewPager pages = a.findViewById(R.id.CourseDetail_viewpager);
        // a party-school course has no comment page: its second page is the related courses
        assertEquals(2, pages.getAdapter().getCount());
        // list() finds the related courses' ListView nested inside the page container.
        pages.setCurrentItem(1);
        ListView related = list(a.findViewById(R.id.lc_mainView));
        // Rows beyond the footer mean that at least one related course has loaded.
        Wait.until(() -> related.getAdapter() != null && related.getAdapter().getCount() > related.getFooterViewsCount());
        assertEquals("入党誓词图解", ((TextView) related.getAdapter().getView(0, null, related).findViewById(R.id.dx_Title)).getText().toString());
    }

    @Test
    public void theProgressThePlayerReportsIsShownAndHandedBack() throws Exception {
        DangxiaoCourseDetailActivity a = open("党章总纲精讲");
        // Mimics the player's progress report; its rate and cwid are shown and handed back to the
        // caller as the activity result.
        Intent report = new Intent(My.RECIVER_SCHEDULEALL_ACTION).putExtra("rate", "0.8").putExtra("cwid", "13001");
        // LocalBroadcastManager delivers only within this process, to the receiver the screen
        // registered for this action.
        LocalBroadcastManager.getInstance(a).sendBroadcast(report);
        Wait.until(() -> "0.8%".equals(((TextView) a.findViewById(R.id.progressNumbar)).getText().toString()));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("0.8", shadowOf(a).getResultIntent().getStringExtra("rate"));
        assertTrue(shadowOf(a).getResultIntent().getStringExtra("cwid").equals("13001"));
    }
}
