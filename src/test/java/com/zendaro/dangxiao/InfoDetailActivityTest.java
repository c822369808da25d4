/*
 * Covers the party-school section list: a tab-home entry opens a section with its category tiles
 * and a paged news list, a tile or a splash link opens one category, an empty category says so,
 * and search is limited to the section. Its static helpers serve the other test classes of this
 * package as well. openFromTabHome taps an entry and builds the list it starts, open asserts an
 * intent's target class before building it, loaded waits for the adapter, and title reads a row's
 * title.
 */
package com.zendaro.dangxiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zendaro.four.SearchCent;
import com.zendaro.main3guangxi.R;
import com.zendaro.standin.SignIn;
import com.zendaro.standin.Wait;
import com.zendaro.test.ExamSurveyTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoDetailActivityTest {

    @Before
    public void logIn() throws Exception {
        SignIn.as("zhang01", "abc12345");
    }

    /** Taps an entry of the party-school tab and opens what it starts. */
    static InfoDetailActivity openFromTabHome(int entry) throws Exception {
        // A fresh tab home is built on every call, with an empty intent.
        DangXiaoMainActivity home = Robolectric.buildActivity(DangXiaoMainActivity.class, new Intent()).setup().get();
        home.findViewById(entry).performClick();
        // The intent that the entry's tap started is taken from the home's shadow and must name
        // InfoDetailActivity.
        return open(InfoDetailActivity.class, shadowOf(home).getNextStartedActivity());
    }

    static <T extends Activity> T open(Class<T> c, Intent intent) throws Exception {
        // Fails with both class names when a tap starts the wrong screen, before anything is
        // built.
        assertEquals(c.getName(), intent.getComponent().getClassName());
        // setup runs create, start, resume and makes the screen visible, so its first requests
        // have begun when this returns.
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    static void loaded(InfoDetailActivity a) throws Exception {
        // The adapter is assigned only once the first page has loaded.
        Wait.until(() -> a.adapter != null);
    }

    static String title(InfoDetailActivity a, int row) {
        ListView list = a.findViewById(R.id.listview);
        // Uses the activity's own adapter, so row positions carry no header or footer offset.
        return ((TextView) a.adapter.getView(row, null, list).findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void aSectionListsItsNewsPageByPageUnderItsCategoryTiles() throws Exception {
        InfoDetailActivity a = openFromTabHome(R.id.linear_1);
        loaded(a);
        assertEquals("权威解读", ((TextView) a.findViewById(R.id.title)).getText().toString());
        // The first page of a section holds 10 news.
        assertEquals(10, a.adapter.getCount());
        assertEquals("十九届三中全会公报全文", title(a, 0));
        // The tiles fill in from a separate request, so their text is waited for; the fourth tile
        // reads "all".
        Wait.until(() -> "中央精神".equals(((TextView) a.findViewById(R.id.text_1)).getText().toString()));
        assertEquals("全部", ((TextView) a.findViewById(R.id.text_4)).getText().toString());

        // the footer of the list loads the next page
        ListView list = a.findViewById(R.id.listview);
        // The footer is the last position of the list's own adapter, which wraps a.adapter and
        // adds the footer.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        footer.findViewById(R.id.more_content).performClick();
        // This section has 12 news, so the second page adds 2 to the first 10.
        Wait.until(() -> a.adapter.getCount() == 12);
        assertEquals("组织工作条例解读", title(a, 11));
        // Once the last page is in, the footer is removed from the list.
        assertEquals(0, list.getFooterViewsCount());
    }

    @Test
    public void eachEntryOfTheTabHomeListsItsOwnSection() throws Exception {
        // The two arrays are matched by index: each entry's section has its own first news.
        int[] entries = {R.id.linear_1, R.id.linear_3, R.id.linear_4, R.id.linear_5};
        String[] first = {"十九届三中全会公报全文", "中国共产党章程", "遵义会议", "学习党章的几点体会"};
        for (int i = 0; i < entries.length; i++) {
            InfoDetailActivity a = openFromTabHome(entries[i]);
            loaded(a);
            assertEquals(first[i], title(a, 0));
        }
    }

    @Test
    public void aLeafTileListsItsCategoryInTheSectionTheTabHomeOpened() throws Exception {
        InfoDetailActivity a = openFromTabHome(R.id.linear_1);
        Wait.until(() -> "政策解读".equals(((TextView) a.findViewById(R.id.text_2)).getText().toString()));
        a.findViewById(R.id.layout_2).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        // A tile opened within this section passes DXMode "1" to the category list.
        assertEquals("1", next.getStringExtra("DXMode"));
        InfoDetailActivity category = open(InfoDetailActivity.class, next);
        loaded(category);
        // The category lists 4 news.
        assertEquals(4, category.adapter.getCount());
        assertEquals("基层党建工作条例解读", title(category, 0));
    }

    @Test
    public void aSplashLinkToASectionOpensItsTilesInThatSection() throws Exception {
        // A splash link with no id opens the section's tiles, and a tile then opens the same
        // category as it does from the tab home.
        InfoDetailActivity a = open(InfoDetailActivity.class, ExamSurveyTest.splashLink("authority", null));
        Wait.until(() -> "政策解读".equals(((TextView) a.findViewById(R.id.text_2)).getText().toString()));
        a.findViewById(R.id.layout_2).performClick();
        InfoDetailActivity category = open(InfoDetailActivity.class, shadowOf(a).getNextStartedActivity());
        loaded(category);
        assertEquals("基层党建工作条例解读", title(category, 0));
    }

    @Test
    public void aCategoryWithoutNewsSaysSo() throws Exception {
        InfoDetailActivity a = openFromTabHome(R.id.linear_3);
        Wait.until(() -> "法规汇编".equals(((TextView) a.findViewById(R.id.text_3)).getText().toString()));
        a.findViewById(R.id.layout_3).performClick();
        InfoDetailActivity category = open(InfoDetailActivity.class, shadowOf(a).getNextStartedActivity());
        loaded(category);
        // An empty category gives an adapter with no rows and shows the no-data layout.
        assertEquals(0, category.adapter.getCount());
        assertEquals("暂无数据", ((TextView) category.findViewById(R.id.noData_tv)).getText().toString());
        assertEquals(View.VISIBLE, category.findViewById(R.id.noData_layout).getVisibility());
    }

    @Test
    public void theSearchButtonSearchesThisSection() throws Exception {
        InfoDetailActivity a = openFromTabHome(R.id.linear_5);
        a.findViewById(R.id.search).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchCent.class.getName(), next.getComponent().getClassName());
        // The search carries CourseType "3" for this section and the party-school search id.
        assertEquals("3", next.getStringExtra("CourseType"));
        assertTrue(next.getIntExtra("searchID", 0) == SearchCent.DANGXIAO);
    }
}
