package com.zendaro.dianlibaike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.zendaro.communityStudy.QA_answerMoreListActivity;
import com.zendaro.communityStudy.Question_answerAty;
import com.zendaro.four.lunbo.ViewFlow;
import com.zendaro.know.ImgShowActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.Backend;

/** The electric encyclopedia: home, more (newest / best, categories), search with history, search-all, article. */
@RunWith(RobolectricTestRunner.class)
public class BaikeTest {

    @Before
    public void signIn() throws Exception {
        SignIn.as("zhang01", "abc12345");
    }

    /**
     * Pops the next recorded started intent and gives its target class name. Each call consumes
     * one intent, so calls must follow the order of the clicks.
     */
    private static String next(android.app.Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theHomeShowsTheCarouselTheEntriesAndTheQuestions() throws Exception {
        final BaikeHomeActivity a = Robolectric.buildActivity(BaikeHomeActivity.class).setup().get();
        final GridView grid = (GridView) a.findViewById(R.id.mygridview);
        // Loading is asynchronous, so the grid is polled until it has rows before the exact count
        // of six is asserted.
        Wait.until(() -> Lists.count(grid) > 0);
        assertEquals(6, Lists.count(grid));
        assertEquals("变压器油", Lists.text(grid, 0, R.id.baikeName));
        ListView questions = (ListView) a.findViewById(R.id.mylistview);
        // The question row is looked up by its title instead of by position, so the check does not
        // depend on the order of the questions.
        assertEquals("提问人：王强", Lists.text(questions, Lists.indexOf(questions, R.id.qa_tv_title, "变压器油温过高怎么处理？"),
                R.id.qa_tv_questionman));

        ViewFlow carousel = (ViewFlow) a.findViewById(R.id.viewflow);
        // Clicking the carousel's current view must open the article screen with that entry's
        // title and its id as the "eid" extra.
        carousel.getSelectedView().performClick();
        Intent article = shadowOf(a).getNextStartedActivity();
        assertEquals(BaikeWebInfoAty.class.getName(), article.getComponent().getClassName());
        assertEquals("变压器", article.getStringExtra("title"));
        assertEquals("1", article.getStringExtra("eid"));

        a.findViewById(R.id.tv_newsmore).performClick();
        assertEquals(BaikeMoreActivity.class.getName(), next(a));
        a.findViewById(R.id.tv_classmore).performClick();
        assertEquals(Question_answerAty.class.getName(), next(a));
        a.findViewById(R.id.ll_search).performClick();
        assertEquals(BaikeSearchActivity.class.getName(), next(a));
    }

    @Test
    public void aReloadWithoutCarouselPicturesKeepsTheCarouselTurning() throws Exception {
        ActivityController<BaikeHomeActivity> c = Robolectric.buildActivity(BaikeHomeActivity.class).setup();
        final BaikeHomeActivity a = c.get();
        final GridView grid = (GridView) a.findViewById(R.id.mygridview);
        Wait.until(() -> Lists.count(grid) > 0);
        // The first adapter is kept so the reload can be recognised by a new adapter object. The
        // grid already has rows, so waiting on the count would pass at once.
        final ListAdapter first = grid.getAdapter();
        try {
            // Clears the carousel flag on every entry, so the reload gets no carousel pictures.
            for (JsonElement e : Backend.start().table("bk_entries"))
                e.getAsJsonObject().addProperty("carousel", false);
            // Takes the activity through the lifecycle of leaving and returning to the screen,
            // after which the test waits for the home to load again.
            c.pause().stop().restart().start().resume();
            Wait.until(() -> grid.getAdapter() != first);
            // Advances the main looper's clock by six seconds, so any timed carousel step posted
            // after the reload runs before the click. The click must still open an article.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            ViewFlow carousel = (ViewFlow) a.findViewById(R.id.viewflow);
            carousel.getSelectedView().performClick();
            assertEquals(BaikeWebInfoAty.class.getName(), next(a));
        } finally {
            // In a finally block, sets the flag back on entries 1, 2 and 4, so a failed assertion
            // still restores them.
            for (String id : new String[] {"1", "2", "4"})
                Backend.start().find("bk_entries", "enid", id).addProperty("carousel", true);
        }
    }

    @Test
    public void moreShowsTheNewestTheMostReadAndACategory() throws Exception {
        final BaikeMoreActivity a = Robolectric.buildActivity(BaikeMoreActivity.class).setup().get();
        // The list and the first category label arrive separately, so the wait needs both: six
        // rows and a non-empty label.
        Wait.until(() -> Lists.count((ListView) a.findViewById(R.id.listview)) == 6
                && ((TextView) a.findViewById(R.id.text_1)).length() > 0);
        assertEquals("变压器油", Lists.text((ListView) a.findViewById(R.id.listview), 0, R.id.baikeName));

        a.findViewById(R.id.tv_good).performClick();
        // The count is six both before and after switching, so this wait alone does not prove the
        // switch. The different first row asserted next does.
        Wait.until(() -> Lists.count((ListView) a.findViewById(R.id.listview)) == 6);
        assertEquals("漏电保护器", Lists.text((ListView) a.findViewById(R.id.listview), 0, R.id.baikeName));

        assertEquals("发电知识", ((TextView) a.findViewById(R.id.text_1)).getText().toString());
        a.findViewById(R.id.layout_1).performClick();
        Intent type = shadowOf(a).getNextStartedActivity();
        // The category row passes its id, 31 here, as the "id" extra, which the type list activity
        // is then built from.
        assertEquals("31", type.getStringExtra("id"));
        final BaikeTypeMoreListActivity t = Robolectric.buildActivity(BaikeTypeMoreListActivity.class, type).setup().get();
        final ListView entries = (ListView) t.findViewById(R.id.listview);
        Wait.until(() -> Lists.count(entries) > 0);
        assertEquals(1, Lists.count(entries));
        assertEquals("火力发电", Lists.text(entries, 0, R.id.baikeName));
        assertEquals("发电知识", ((TextView) t.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void aSearchIsKeptInTheHistoryAndFindsEntriesAndQuestions() throws Exception {
        BaikeSearchActivity s = Robolectric.buildActivity(BaikeSearchActivity.class).setup().get();
        // Searching with an empty field must only show the toast.
        s.findViewById(R.id.iv_search).performClick();
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) s.findViewById(R.id.et_search)).setText("变压器");
        s.findViewById(R.id.iv_search).performClick();
        Intent all = shadowOf(s).getNextStartedActivity();
        assertEquals("变压器", all.getStringExtra("text"));

        // A second, fresh search activity must show the term in its history, so the history
        // outlives the first instance.
        BaikeSearchActivity again = Robolectric.buildActivity(BaikeSearchActivity.class).setup().get();
        ListView history = (ListView) again.findViewById(R.id.mylistview1);
        assertEquals("变压器", Lists.text(history, 0, R.id.text));
        // Tapping a history row searches again, passing the same text.
        Lists.row(history, 0).performClick();
        assertEquals("变压器", shadowOf(again).getNextStartedActivity().getStringExtra("text"));

        final BaikeSearchAllActivity a = Robolectric.buildActivity(BaikeSearchAllActivity.class, all).setup().get();
        final ListView entries = (ListView) a.findViewById(R.id.mylistview1);
        final ListView questions = (ListView) a.findViewById(R.id.mylistview2);
        Wait.until(() -> Lists.count(entries) > 0);
        assertEquals(2, Lists.count(entries));
        assertEquals("变压器油", Lists.text(entries, 0, R.id.baikeName));
        assertEquals("变压器油温过高怎么处理？", Lists.text(questions, 0, R.id.qa_tv_title));
        // The link to more questions is hidden here. performClick below still runs its listener,
        // because View.performClick does not check visibility.
        assertEquals(View.GONE, a.findViewById(R.id.tv_wenku_more).getVisibility());

        // Row 1 of the two found entries carries entry id 1 as "eid".
        Lists.row(entries, 1).performClick();
        Intent article = shadowOf(a).getNextStartedActivity();
        assertEquals("1", article.getStringExtra("eid"));
        a.findViewById(R.id.tv_wenku_more).performClick();
        Intent more = shadowOf(a).getNextStartedActivity();
        assertEquals(QA_answerMoreListActivity.class.getName(), more.getComponent().getClassName());
        final QA_answerMoreListActivity m = Robolectric.buildActivity(QA_answerMoreListActivity.class, more).setup().get();
        final ListView found = (ListView) m.findViewById(R.id.listview);
        Wait.until(() -> Lists.count(found) > 0);
        assertEquals(1, Lists.count(found));
        assertEquals("变压器油温过高怎么处理？", Lists.text(found, 0, R.id.qa_tv_title));
    }

    @Test
    public void anArticleShowsItsPageOpensItsPicturesAndShares() throws Exception {
        String url = Backend.start().address() + "/MobileELearning/andorid/DInterface!BKPage.do?enid=1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaikeWebInfoAty.class).putExtra("url", url)
                .putExtra("eid", "1").putExtra("title", "变压器").putExtra("img", Backend.start().address() + "/img/bk1.png");
        BaikeWebInfoAty a = Robolectric.buildActivity(BaikeWebInfoAty.class, intent).setup().get();
        WebView web = (WebView) a.findViewById(R.id.webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // the page has loaded: the app's script makes its pictures open the app's picture viewer
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        // After onPageFinished, the last loaded URL is the script the activity injected. The regex
        // pulls out the JavaScript interface name and method it calls; "window.a.b(" gives groups
        // a and b.
        Matcher call = Pattern.compile("window\\.(\\w+)\\.(\\w+)\\(").matcher(shadowOf(web).getLastLoadedUrl());
        assertTrue(call.find());
        // The interface object registered under that name must exist, or the injected script would
        // reach nothing.
        Object bridge = shadowOf(web).getJavascriptInterface(call.group(1));
        assertNotNull(bridge);
        // Calls the bridge method reflectively with a JSON image array of one URL, standing in for
        // the page script. That one URL must reach the picture viewer as a one-item list.
        bridge.getClass().getMethod(call.group(2), String.class).invoke(bridge, "{\"imageArray\":[\"" + Backend.start().address() + "/img/bk1.png\"]}");
        Intent pictures = shadowOf(a).getNextStartedActivity();
        assertEquals(ImgShowActivity.class.getName(), pictures.getComponent().getClassName());
        assertEquals(1, pictures.getStringArrayListExtra("imgpathList").size());

        // Sharing only shows a toast here.
        a.findViewById(R.id.tv_share).performClick();
        assertEquals("分享功能不可用", ShadowToast.getTextOfLatestToast());
    }
}
