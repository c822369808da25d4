/*
 * Opens news screens directly with the intent extras they read: a news category list with paging,
 * the news type tree, the two-tab project screen, and the web page viewer. Each test waits for the
 * backend's rows to arrive, then checks counts, first titles or the loaded URL.
 */
package com.zendaro.four;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendaro.four.classification.Information_ClassificationAty;
import com.zendaro.four.model.INformation_projectAty;
import com.zendaro.main3guangxi.R;
import com.zendaro.standin.Lists;
import com.zendaro.standin.SignIn;
import com.zendaro.standin.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Backend;

/** The news screens nothing in the app starts, opened with the intents their code reads. */
@RunWith(RobolectricTestRunner.class)
public class NewsListsTest {

    @Before
    public void signIn() throws Exception {
        SignIn.as("zhang01", "abc12345");
    }

    @Test
    public void aNewsCategoryListsItsNewsAndItsSecondPage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Information_ClassificationAty.class)
                .putExtra("id", "31").putExtra("name", "通知公告");
        Information_ClassificationAty a = Robolectric.buildActivity(Information_ClassificationAty.class, intent).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.inforListView);
        Wait.until(() -> Lists.count(list) > 0);
        // The first page holds ten of the category's eleven news.
        assertEquals(10, Lists.count(list));

        // 11 news make two pages: the load-more footer stays and brings the eleventh.
        assertEquals(1, list.getFooterViewsCount());
        // The footer sits at the adapter's last position, so its view is built there to reach the
        // button.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        footer.findViewById(R.id.more_content).performClick();
        Wait.until(() -> Lists.count(list) == 11);
        assertEquals("五月培训预告", Lists.text(list, 10, R.id.tv_title));
    }

    @Test
    public void theNewsTypeTreeListsTheTypesAndItsBackButtonCloses() throws Exception {
        ClassifyActivity a = Robolectric.buildActivity(ClassifyActivity.class).setup().get();
        final ExpandableListView tree = (ExpandableListView) a.findViewById(R.id.listview);
        Wait.until(() -> tree.getExpandableListAdapter() != null);
        // The tree has two news type groups, and the first group's view shows 通知公告.
        assertEquals(2, tree.getExpandableListAdapter().getGroupCount());
        View group = tree.getExpandableListAdapter().getGroupView(0, false, null, tree);
        assertEquals("通知公告", ((TextView) group.findViewById(R.id.tv)).getText().toString());

        // The left button only finishes the screen; nothing else is started.
        a.findViewById(R.id.btn_left).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void theProjectScreenShowsOneNewsTypePerTab() throws Exception {
        INformation_projectAty a = Robolectric.buildActivity(INformation_projectAty.class).setup().get();
        final ListView first = (ListView) a.findViewById(R.id.inforListView_project);
        Wait.until(() -> Lists.count(first) > 0);
        assertEquals("项目进展：新学员中心", Lists.text(first, 0, R.id.tv_title));

        ((ViewPager) a.findViewById(R.id.information_project_viewpager)).setCurrentItem(1);
        final ListView second = (ListView) a.findViewById(R.id.inforListView_project2);
        Wait.until(() -> Lists.count(second) > 0);
        assertEquals("项目动态：实训基地验收", Lists.text(second, 0, R.id.tv_title));
    }

    @Test
    public void theWebPageViewerAddsTheSchemeToAnAddressWithout() throws Exception {
        String page = Backend.start().address().substring("http://".length()) + "/four/news/3101.html";
        Webwork a = Robolectric.buildActivity(Webwork.class,
                new Intent(RuntimeEnvironment.getApplication(), Webwork.class).putExtra("url", page)).setup().get();
        assertEquals("http://" + page, shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
