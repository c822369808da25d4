/*
 * Drives the party-school news article screen under Robolectric. Each test reaches an article the
 * way a user would, through the tab home and a section list, then checks the page address,
 * favouriting, the image viewer, attachment download and the offline case. openFirstArticle chains
 * InfoDetailActivityTest.openFromTabHome, the list's adapter and the started intent, so the list
 * must have loaded before its row is tapped. A separate test works the favourites screen against
 * Backend: it swaps the reply of one action to make loads fail or come back empty, and restores
 * that reply and the table in a finally block.
 */
package com.zendaro.dangxiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.View.MeasureSpec;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;

import com.zendaro.four.ShowWebImageActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zendaro.main3guangxi.R;
import com.zendaro.standin.Lists;
import com.zendaro.standin.Receivers;
import com.zendaro.standin.SignIn;
import com.zendaro.standin.Wait;
import standin.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DangXiaoNewsInfoAtyTest {

    /**
     * Signs in before each test, so every screen below opens within this session.
     */
    @Before
    public void logIn() throws Exception {
        SignIn.as("zhang01", "abc12345");
    }

    /** Opens the first article of the tab home's entry, by tapping its row. */
    static DangXiaoNewsInfoAty openFirstArticle(int entry) throws Exception {
        InfoDetailActivity list = InfoDetailActivityTest.openFromTabHome(entry);
        // The adapter is set only once the section's first page has arrived; reading it earlier
        // would give null.
        Wait.until(() -> list.adapter != null);
        // Row 0 is built fresh from the adapter with the real list as parent and clicked directly,
        // so no layout pass is needed; the click starts the article screen.
        list.adapter.getView(0, null, list.findViewById(R.id.listview)).performClick();
        // open checks that the started intent names DangXiaoNewsInfoAty before building it, so a
        // tap that starts another screen fails here.
        return InfoDetailActivityTest.open(DangXiaoNewsInfoAty.class, shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void anArticleShowsItsPageAndIsFavouritedAndUnfavourited() throws Exception {
        DangXiaoNewsInfoAty a = openFirstArticle(R.id.linear_3);
        WebView page = a.findViewById(R.id.webview);
        // Robolectric records the last URL loaded into the WebView; the prefix holds Backend's
        // address, the page action and the first article's id, and the suffix holds the user's id.
        String address = shadowOf(page).getLastLoadedUrl();
        assertTrue(address, address.startsWith(Backend.start().address() + "/MobileELearning/andorid/DInterface!dxPage.do?newsid=7013"));
        assertTrue(address, address.endsWith("&userID=1001"));

        // The request runs in the background, so its success is known only from the toast.
        a.findViewById(R.id.collection).performClick();
        Wait.until(() -> "收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
        // the list reads the favourite back
        InfoDetailActivity again = InfoDetailActivityTest.openFromTabHome(R.id.linear_3);
        Wait.until(() -> again.adapter != null);
        assertEquals("1", again.adapter.getExamList().get(0).collection);

        // The same button toggles, so a second tap removes the favourite again.
        a.findViewById(R.id.collection).performClick();
        Wait.until(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anImageOfThePageOpensTheViewerAndAnAttachmentIsDownloadedAndOpened() throws Exception {
        DangXiaoNewsInfoAty a = openFirstArticle(R.id.linear_5);
        // The object registered under "imagelistner" is fetched from the WebView and openImage is
        // called on it as the page's script would, which starts the viewer with the URL in the
        // "image" extra.
        WebView page = a.findViewById(R.id.webview);
        ((DangXiaoNewsInfoAty.JavascriptInterface) shadowOf(page).getJavascriptInterface("imagelistner"))
                .openImage("http://127.0.0.1/img/a.png");
        Intent viewer = shadowOf(a).getNextStartedActivity();
        assertEquals(ShowWebImageActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("http://127.0.0.1/img/a.png", viewer.getStringExtra("image"));

        String pdf = Backend.start().address() + "/files/dx3002.pdf";
        // A true return means the client handles the PDF link itself instead of loading it in the
        // page; the download then finishes in the background.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, pdf));
        // peek leaves the intent queued for the next line to take; the wait ends once the started
        // intent is a VIEW, which opens the downloaded file with the PDF type.
        Wait.until(() -> Intent.ACTION_VIEW.equals(shadowOf(a).peekNextStartedActivity().getAction()));
        assertEquals("application/pdf", shadowOf(a).getNextStartedActivity().getType());
    }

    @Test
    public void theFavouriteArticlesGetOverAFailedLoadAndEmptyOnceNoneIsLeft() throws Exception {
        // The favourites table and the action's reply changed here are shared with the other
        // tests, so the finally block restores both.
        Backend b = Backend.start();
        String action = "DInterface!DX_CollectionList.do";
        // The original handler is kept so wrapped replies can call it and it can be put back.
        Backend.Action list = b.action(action);
        // Every row added is a deepCopy of this object, and remove(kept) later matches them by
        // value; 21 rows against a page of 20 give two pages, 20 rows then 1.
        JsonObject kept = Backend.obj("UserID", "1001", "CourseID", "7001", "typeMode", "1");
        try {
            // two pages of favourites
            for (int i = 0; i < 21; i++)
                b.table("dxFavorites").add(kept.deepCopy());
            // The receivers registered now are compared with those left after the screen is
            // destroyed, so the screen must unregister every receiver it adds.
            List<String> receivers = Receivers.registered();
            ActivityController<DangXiaoCollectionActivity> screen = Robolectric.buildActivity(DangXiaoCollectionActivity.class).setup();
            DangXiaoCollectionActivity mine = screen.get();
            // Clicking this tab selects the article page, which is the ViewPager's second child.
            mine.findViewById(R.id.tv_class_text2).performClick();
            View page = ((ViewPager) mine.findViewById(R.id.viewpager)).getChildAt(1);
            ListView articles = page.findViewById(R.id.listview);
            SwipeRefreshLayout layout = page.findViewById(R.id.refresh_layout);
            // A page holds 20 rows, so the first load shows 20 of the 21 favourites.
            Wait.until(() -> Lists.count(articles) == 20);

            // the server fails: the spinner stops, and so does the footer's, which then loads the next page
            b.on(action, p -> {
                throw new IllegalStateException("the server is down");
            });
            Lists.pullDown(layout);
            // The spinner stopping proves that a failed refresh ends its refreshing state instead
            // of spinning on.
            Wait.until(() -> !layout.isRefreshing());
            Button more = page.findViewById(R.id.more_content);
            more.performClick();
            // The footer's text returns to its idle label once the failed load ends, which lets it
            // be clicked again.
            Wait.until(() -> "加载更多".equals(more.getText().toString()));
            // a page that brings nothing leaves the rows shown
            b.on(action, p -> {
                // The original handler builds the reply and its items are then emptied, so the
                // page arrives well formed but with no rows.
                JsonObject reply = (JsonObject) list.run(p);
                reply.getAsJsonObject("data").add("items", new JsonArray());
                return reply;
            });
            more.performClick();
            Wait.until(() -> "加载更多".equals(more.getText().toString()));
            // An empty page leaves the list visible with its 20 rows instead of clearing it.
            assertEquals(View.VISIBLE, layout.getVisibility());
            assertEquals(20, Lists.count(articles));
            // With the original handler back, a refresh reloads page one and the footer then
            // brings in the 21st row.
            b.on(action, list);
            Lists.pullDown(layout);
            Wait.until(() -> !layout.isRefreshing());
            more.performClick();
            Wait.until(() -> Lists.count(articles) == 21);

            // no favourite left: a refresh empties the list, which is told of it before it is laid out again
            while (b.table("dxFavorites").remove(kept))
                ;
            // With every favourite removed, the refresh returns none and the list must drop all
            // its rows.
            Lists.pullDown(layout);
            Wait.until(() -> !layout.isRefreshing());
            assertEquals(0, Lists.count(articles));
            // Measuring and laying out the emptied list checks that the adapter told the list of
            // the change, because a ListView throws during layout when its adapter's count changed
            // without a notification.
            articles.measure(MeasureSpec.makeMeasureSpec(360, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(640, MeasureSpec.EXACTLY));
            articles.layout(0, 0, 360, 640);
            // Pausing, stopping and destroying runs the teardown that must unregister the screen's
            // receivers.
            screen.pause().stop().destroy();
            assertEquals(receivers, Receivers.registered());
        } finally {
            // Runs even when an assertion failed, so later tests see the original replies and no
            // leftover favourites.
            b.on(action, list);
            while (b.table("dxFavorites").remove(kept))
                ;
        }
    }

    @Test
    public void offlineTheArticleIsNotLoaded() throws Exception {
        // The network is cleared only after the list has loaded, so the list itself loads online
        // and only the article screen sees no connection.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        InfoDetailActivity list = InfoDetailActivityTest.openFromTabHome(R.id.linear_1);
        Wait.until(() -> list.adapter != null);
        list.adapter.getView(0, null, list.findViewById(R.id.listview)).performClick();
        // Clearing the active network between the tap and the building of the article means
        // creation finds no connection; the toast and a WebView with no loaded URL show that it
        // refused to load.
        shadowOf(cm).setActiveNetworkInfo(null);
        DangXiaoNewsInfoAty a = InfoDetailActivityTest.open(DangXiaoNewsInfoAty.class, shadowOf(list).getNextStartedActivity());
        assertEquals("无法连接到服务器，请检查网络连接后，重新连接", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
