/*
 * Checks the news centre. The news types from the server become three tabs, and the first tab
 * lists ten news rows under a carousel header. The last tab lists special topics, each of which
 * opens its own news, and a row or a carousel item opens the article with its id. Every test
 * starts from a freshly built centre whose tabs already exist, and page(i) reaches each tab's
 * ListView through the pager adapter's view list.
 */
package com.zendaro.four;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zendaro.four.lunbo.ViewFlow;

import com.zendaro.main3guangxi.R;
import com.zendaro.standin.Lists;
import com.zendaro.standin.SignIn;
import com.zendaro.standin.Views;
import com.zendaro.standin.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class InformationCenterTest {

    private InformationCenter centre;

    /** The "资讯" tab of the main screen, once its tabs are built. */
    @Before
    public void openTheNewsCentre() throws Exception {
        SignIn.as("zhang01", "abc12345");
        centre = Robolectric.buildActivity(InformationCenter.class,
                new Intent(RuntimeEnvironment.getApplication(), InformationCenter.class)).setup().get();
        final ViewGroup tabs = (ViewGroup) centre.findViewById(R.id.lay);
        // Three tab views mean the news types have arrived and the pager pages exist, which page()
        // relies on.
        Wait.until(() -> tabs.getChildCount() == 3);
    }

    private ListView page(int i) {
        // Reads the pager adapter's own view list, so a page can be reached even when it is not
        // the one on screen.
        return (ListView) ((InformationCenter.MyPagerAdapter) centre.mViewPager.getAdapter()).mListViews.get(i)
                .findViewById(R.id.listview);
    }

    @Test
    public void theNewsTypesBecomeTabsAndTheFirstShowsItsNewsUnderTheCarousel() throws Exception {
        assertNotNull(Views.withText(centre, "通知公告"));
        assertNotNull(Views.withText(centre, "专题"));
        final ListView list = page(0);
        Wait.until(() -> Lists.count(list) > 0);
        // Ten news rows, with the carousel as the single header view checked below.
        assertEquals(10, Lists.count(list));
        assertEquals("春季培训计划发布", Lists.text(list, 0, R.id.tv_title));
        assertEquals(1, list.getHeaderViewsCount());
    }

    @Test
    public void theLastTabListsTheSpecialTopicsAndATopicOpensItsNews() throws Exception {
        // Index 2 is the last tab, the special topics, and it is selected before its page is read.
        centre.mViewPager.setCurrentItem(2);
        final ListView topics = page(2);
        Wait.until(() -> Lists.count(topics) > 0);
        assertEquals("安全生产月", Lists.text(topics, 0, R.id.tv_title));

        Lists.row(topics, 0).performClick();
        Intent next = shadowOf(centre).getNextStartedActivity();
        assertEquals(Infor_ProjectAty.class.getName(), next.getComponent().getClassName());
        Infor_ProjectAty topic = Robolectric.buildActivity(Infor_ProjectAty.class, next).setup().get();
        final ListView news = (ListView) topic.findViewById(R.id.listview);
        Wait.until(() -> Lists.count(news) > 0);
        assertEquals(2, Lists.count(news));
        assertEquals("安全月专题：消防演练", Lists.text(news, 0, R.id.tv_title));
    }

    @Test
    public void aRowOfTheListOpensTheArticle() throws Exception {
        final ListView list = page(0);
        Wait.until(() -> Lists.count(list) > 0);
        Lists.row(list, 1).performClick();
        Intent next = shadowOf(centre).getNextStartedActivity();
        assertEquals(NewsInfoAty.class.getName(), next.getComponent().getClassName());
        // Row 1 opens newsid 3102 and carries the tab's name as its title extra.
        assertEquals("3102", next.getStringExtra("newsid"));
        assertEquals("通知公告", next.getStringExtra("title"));
    }

    @Test
    public void aReloadedCarouselOpensTheNewsItNowShows() throws Exception {
        final ListView list = page(0);
        Wait.until(() -> Lists.count(list) > 0);
        // These backend records are changed in place, so the finally block has to put both
        // carousel flags back, or later tests would see a different carousel.
        JsonObject was = Backend.start().find("fourNews", "newsid", "3101");
        JsonObject now = Backend.start().find("fourNews", "newsid", "3102");
        try {
            // The server's carousel changes, and the list is loaded again (tap on the no-data text).
            was.addProperty("carousel", 0);
            now.addProperty("carousel", 1);
            ((InformationCenter.MyPagerAdapter) centre.mViewPager.getAdapter()).mListViews.get(0)
                    .findViewById(R.id.noData_tv).performClick();
            // The carousel lives in the list's header at adapter position 0. Its first item must
            // show 3102's title once the reload has arrived.
            final ViewFlow carousel = (ViewFlow) list.getAdapter().getView(0, null, list).findViewById(R.id.viewflow);
            Wait.until(() -> "学习平台升级通知".equals(((TextView) carousel.getAdapter().getView(0, null, carousel)
                    .findViewById(R.id.newstitle)).getText().toString()));
            carousel.getAdapter().getView(0, null, carousel).performClick();
            // Clicking that item opens 3102, the news now flagged, and not 3101, which was in the
            // carousel before.
            assertEquals("3102", shadowOf(centre).getNextStartedActivity().getStringExtra("newsid"));
        } finally {
            // Restores the flags: 3101 goes back into the carousel and 3102 comes out.
            was.addProperty("carousel", 1);
            now.addProperty("carousel", 0);
        }
    }
}
