/*
 * Exercises two image viewers after signing in. The first test goes from a CourseGetByIDActivity
 * for course 504 to ImagePagerActivity, then to ImageGridActivity for a result. It feeds that
 * result back to the pager and checks that the pager jumps to the picked slide. The second test
 * opens ImgShowActivity with an imgpathList of three pictures served by Backend and checks the
 * page counter, then opens it with no list at all.
 */
package com.zendaro.course;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import com.zendaro.course.imgCourse.ImageGridActivity;
import com.zendaro.course.imgCourse.ImagePagerActivity;
import com.zendaro.know.ImgShowActivity;
import com.zendaro.main3guangxi.R;
import com.zendaro.standin.SignIn;
import com.zendaro.standin.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

import standin.Backend;

/** The image viewers: a PPT course's slide grid, and the picture pager other screens open with a list of images. */
@RunWith(RobolectricTestRunner.class)
public class ImagePagersTest {

    @Before
    public void signIn() throws Exception {
        SignIn.as("zhang01", "abc12345");
    }

    @Test
    public void aSlidePickedFromTheGridIsShownInThePager() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseGetByIDActivity.class).putExtra("CourseID", "504");
        final CourseGetByIDActivity d = Robolectric.buildActivity(CourseGetByIDActivity.class, intent).setup().get();
        // The title being set marks the course as loaded, so the play click below acts on it.
        Wait.until(() -> ((TextView) d.findViewById(R.id.Title)).getText().length() > 0);
        d.findViewById(R.id.play).performClick();
        // The pager is built from the intent the play click started.
        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, shadowOf(d).getNextStartedActivity())
                .setup().get();

        pager.findViewById(R.id.inter_grid_image).performClick();
        // The grid is started for a result, so it is taken from the for-result queue, whose
        // request intent is passed back below.
        ShadowActivity.IntentForResult toGrid = shadowOf(pager).getNextStartedActivityForResult();
        assertEquals(ImageGridActivity.class.getName(), toGrid.intent.getComponent().getClassName());
        ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class, toGrid.intent).setup().get();
        GridView slides = (GridView) grid.findViewById(R.id.gridview);
        assertEquals(3, slides.getAdapter().getCount());
        // Picking index 2, the third of three slides, sets result code 1 on the grid.
        slides.performItemClick(slides.getAdapter().getView(2, null, slides), 2, 2);
        assertEquals(1, shadowOf(grid).getResultCode());

        // Robolectric does not carry results between activities by itself; receiveResult hands the
        // grid's code and data to the pager as onActivityResult would receive them.
        shadowOf(pager).receiveResult(toGrid.intent, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        assertEquals(2, ((ViewPager) pager.findViewById(R.id.pager)).getCurrentItem());
        // Here the counter reads 1-based current over total: index 2 of 3 slides gives 3/3.
        assertEquals("3/3", ((TextView) pager.findViewById(R.id.ppt_count)).getText().toString());
    }

    /** As the encyclopedia page, the game screens and the message board open it: with "imgpathList". */
    @Test
    public void thePicturePagerCountsThePicturesItWasGiven() throws Exception {
        // The picture urls are built on the backend's address so they can be fetched in the test.
        String base = Backend.start().address();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImgShowActivity.class)
                .putStringArrayListExtra("imgpathList", new ArrayList<String>(Arrays.asList(
                        base + "/img/photo1.png", base + "/img/photo2.png", base + "/img/photo3.png")));
        ImgShowActivity a = Robolectric.buildActivity(ImgShowActivity.class, intent).setup().get();
        TextView number = (TextView) a.findViewById(R.id.imgNumber);
        assertEquals("1/3", number.getText().toString());
        ((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Moving the pager to index 1 updates the counter to 2/3 with no other step.
        assertEquals("2/3", number.getText().toString());

        ImgShowActivity none = Robolectric.buildActivity(ImgShowActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ImgShowActivity.class)).setup().get();
        // With no list, the counter still starts at 1, over a total of 0.
        assertEquals("1/0", ((TextView) none.findViewById(R.id.imgNumber)).getText().toString());
    }
}
