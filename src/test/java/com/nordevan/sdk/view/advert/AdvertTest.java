/*
 * Puts an Advert banner of three ad images into an activity and waits for the first image. It then
 * advances the main looper's clock in 4-second steps to check that the pager moves 0, 1, 2 and
 * wraps back to 0. Finally it taps the shown page to check that the listener gets that page's
 * index.
 */
package com.nordevan.sdk.view.advert;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.nordevan.sdk.R;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.standin.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdvertTest {

    /** The page the pager shows: the child laid out where the pager has scrolled to. */
    private static View shown(ViewPager pager) {
        // ViewPager lays page n out at n times its width, so the child whose left edge matches
        // that offset is the visible one.
        for (int i = 0; i < pager.getChildCount(); i++)
            if (pager.getChildAt(i).getLeft() == pager.getWidth() * pager.getCurrentItem())
                return pager.getChildAt(i);
        throw new AssertionError("no page shown");
    }

    @Test
    public void theBannerShowsTheAdsTurnsEveryFourSecondsAndReportsTheTappedOne() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<String> ads = new ArrayList<String>(Arrays.asList(HttpInterface.IP + "/img/ad_course.png",
                HttpInterface.IP + "/img/ad_exam.png", HttpInterface.IP + "/img/ad_party.png"));
        final List<Integer> tapped = new ArrayList<Integer>();
        // The listener is tapped::add, so every reported position is appended in order.
        Advert advert = new Advert(a, ads, tapped::add);
        advert.setAdverHeight(300);
        View banner = advert.getView();
        a.setContentView(banner);
        final ViewPager pager = (ViewPager) banner.findViewById(R.id.adViewPager);
        assertEquals(3, pager.getAdapter().getCount());
        Wait.until(() -> ((ImageView) shown(pager)).getDrawable() != null);

        Looper main = Looper.getMainLooper();
        // Each 4-second advance of the paused main looper must move the banner exactly one page.
        shadowOf(main).idleFor(Duration.ofSeconds(4));
        assertEquals(1, pager.getCurrentItem());
        shadowOf(main).idleFor(Duration.ofSeconds(4));
        assertEquals(2, pager.getCurrentItem());
        shadowOf(main).idleFor(Duration.ofSeconds(4));
        assertEquals(0, pager.getCurrentItem());

        // A fourth turn moves to page 1; idle() then runs any tasks still queued, so the page is
        // laid out before shown() looks for it.
        shadowOf(main).idleFor(Duration.ofSeconds(4));
        shadowOf(main).idle();
        shown(pager).performClick();
        assertEquals("[1]", tapped.toString());
    }
}
