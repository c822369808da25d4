/*
 * Builds DangXiaoMainActivity2 and checks what its grid, lists and badges show. The first test
 * starts it with a plain intent, reads the course grid and the two section lists through their
 * adapters, and follows the second list's more link. The second test signs in as a different
 * account, starts the home from the splash link for "index", and waits for each section entry's
 * badge to show its count.
 */
package com.zendaro.dangxiao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;
import com.zendaro.standin.SignIn;
import com.zendaro.standin.Wait;
import com.zendaro.test.ExamSurveyTest;
import com.zendaro.view.MyGridview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DangXiaoMainActivity2Test {

    @Test
    public void theHomeShowsTheCoursesAndTheFourSectionsAndOpensASection() throws Exception {
        SignIn.as("zhang01", "abc12345");
        // MainActivity's splash jump "index" starts the home with a plain intent
        DangXiaoMainActivity2 a = Robolectric.buildActivity(DangXiaoMainActivity2.class, new Intent()).setup().get();
        MyGridview grid = a.findViewById(R.id.mygridview);
        // The grid's adapter is set once the courses arrive, so it is polled before anything is
        // read.
        Wait.until(() -> grid.getAdapter() != null);
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals("党章总纲精讲", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.dx_Title)).getText().toString());
        ListView authority = a.findViewById(R.id.mylistview1);
        // The two lists are read without a further wait, once the grid's adapter has appeared.
        assertEquals(3, authority.getAdapter().getCount());
        assertEquals("十九届三中全会公报全文",
                ((TextView) authority.getAdapter().getView(0, null, authority).findViewById(R.id.tv_title)).getText().toString());
        ListView baike = a.findViewById(R.id.mylistview2);
        assertEquals("遵义会议", ((TextView) baike.getAdapter().getView(0, null, baike).findViewById(R.id.tv_title)).getText().toString());

        // The more link opens InfoDetailActivity with DXMode "4" and isBaike true.
        a.findViewById(R.id.tv_baike_more).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(InfoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4", next.getStringExtra("DXMode"));
        assertEquals(true, next.getBooleanExtra("isBaike", false));
    }

    /** The badge the home puts on a section's entry. */
    private static String badge(DangXiaoMainActivity2 a, int entry) {
        // The badge is the second child of the entry's parent; a hidden badge yields an empty
        // string, so the caller can wait on isEmpty.
        View b = ((ViewGroup) a.findViewById(entry).getParent()).getChildAt(1);
        return b.getVisibility() == View.VISIBLE ? ((TextView) b).getText().toString() : "";
    }

    @Test
    public void theHomeOfTheSplashLinkShowsHowManyNewItemsEachSectionHas() throws Exception {
        SignIn.as("zhou13", "zhou1234");
        // ExamSurveyTest.splashLink builds the intent for the "index" jump, and
        // InfoDetailActivityTest.open builds the home from it.
        DangXiaoMainActivity2 a = InfoDetailActivityTest.open(DangXiaoMainActivity2.class, ExamSurveyTest.splashLink("index", null));
        // Waits on the first badge only; the other four are then checked at once against their
        // expected counts.
        Wait.until(() -> !badge(a, R.id.bedgeview_num1).isEmpty());
        int[] entries = {R.id.bedgeview_num1, R.id.bedgeview_num2, R.id.bedgeview_num3, R.id.bedgeview_num4, R.id.bedgeview_num5};
        // Paired by index with entries: the first two entries expect 12 and the other three expect
        // 3.
        String[] counts = {"12", "12", "3", "3", "3"};
        for (int i = 0; i < entries.length; i++)
            assertEquals(counts[i], badge(a, entries[i]));
    }
}
