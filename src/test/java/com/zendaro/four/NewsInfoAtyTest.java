/*
 * Opens the news article screen with intents shaped like a list row's and checks its web page,
 * favouriting, attachment download, picture zoom and the comment screens it leads to. base holds
 * the backend address read in signIn, and every article, file and image URL is built from it so
 * that the screen's loads reach the test backend. Tests move from screen to screen by taking the
 * next started intent from one activity and building the next activity with it.
 */
package com.zendaro.four;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zendaro.four.model.MSG_NewList;
import com.zendaro.main3guangxi.R;
import com.zendaro.standin.Lists;
import com.zendaro.standin.SignIn;
import com.zendaro.standin.Wait;
import com.zendaro.view.zoom.PhotoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class NewsInfoAtyTest {

    /**
     * Reset in signIn before every test.
     */
    private String base;

    @Before
    public void signIn() throws Exception {
        SignIn.as("zhang01", "abc12345");
        base = Backend.start().address();
    }

    /** The intent NewListAdapter sends for a row of the news list. */
    private Intent article(int newsid, String title) {
        MSG_NewList item = new MSG_NewList();
        item.newsid = newsid;
        item.title = title;
        item.url = base + "/four/news/" + newsid + ".html";
        item.collection = "0";
        item.hasimg = "0";
        Bundle bundle = new Bundle();
        bundle.putString("image_url", item.url);
        bundle.putString("newsid", "" + newsid);
        bundle.putString("title", "通知公告");
        bundle.putSerializable("MSG_NewList", item);
        return new Intent(RuntimeEnvironment.getApplication(), NewsInfoAty.class).putExtras(bundle);
    }

    @Test
    public void theArticleShowsItsPageAndIsFavouritedOnce() throws Exception {
        NewsInfoAty a = Robolectric.buildActivity(NewsInfoAty.class, article(3103, "年度考核安排")).setup().get();
        assertEquals("通知公告", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(base + "/four/news/3103.html", shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl());

        // The first click favourites the article, and the screen confirms with a toast.
        a.findViewById(R.id.collection).performClick();
        Wait.until(() -> "收藏成功！".equals(ShadowToast.getTextOfLatestToast()));

        // Opened again from the same (older) row: the server already has it.
        NewsInfoAty again = Robolectric.buildActivity(NewsInfoAty.class, article(3103, "年度考核安排")).setup().get();
        // The second screen still reports the row as unfavourited, so only the server's reply can
        // produce the already-favourited toast.
        again.findViewById(R.id.collection).performClick();
        Wait.until(() -> "已收藏过此资讯！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anAttachmentLinkedInTheArticleIsDownloadedAndOpened() throws Exception {
        NewsInfoAty a = Robolectric.buildActivity(NewsInfoAty.class, article(3104, "安全生产培训通知")).setup().get();
        WebView page = (WebView) a.findViewById(R.id.webview);
        // Calls the web client's override hook directly with a PDF link, as a tap on an attachment
        // link in the page would.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, base + "/four/files/3104.pdf");
        // peekNextStartedActivity leaves the intent in place, so the getNextStartedActivity call
        // below returns that same view intent.
        Wait.until(() -> shadowOf(a).peekNextStartedActivity() != null
                && Intent.ACTION_VIEW.equals(shadowOf(a).peekNextStartedActivity().getAction()));
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals("application/pdf", open.getType());
        // A non-empty file at the intent's path shows the download finished before the viewer was
        // started.
        assertTrue(new java.io.File(open.getData().getPath()).length() > 0);
    }

    @Test
    public void aPictureTappedInTheArticleOpensZoomed() throws Exception {
        NewsInfoAty a = Robolectric.buildActivity(NewsInfoAty.class, article(3101, "春季培训计划发布")).setup().get();
        // Calls the JavaScript bridge's openImage directly, as script in the page would when a
        // picture is tapped.
        a.new JavascriptInterface(a).openImage(base + "/img/article3101.png");
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(base + "/img/article3101.png", next.getStringExtra("image"));
        final ShowWebImageActivity zoom = Robolectric.buildActivity(ShowWebImageActivity.class, next).setup().get();
        final PhotoView picture = (PhotoView) zoom.findViewById(R.id.show_webimage_imageview);
        // The zoom screen loads the picture asynchronously, so the test waits for a drawable to
        // appear.
        Wait.until(() -> picture.getDrawable() != null);
    }

    @Test
    public void commentsAreListedAndANewOneNeedsTextAndARating() throws Exception {
        NewsInfoAty article = Robolectric.buildActivity(NewsInfoAty.class, article(3101, "春季培训计划发布")).setup().get();
        article.findViewById(R.id.tv_tall_tv).performClick();
        Intent toComments = shadowOf(article).getNextStartedActivity();
        ActivityController<Information_commentsAty> screen = Robolectric.buildActivity(Information_commentsAty.class, toComments).setup();
        Information_commentsAty comments = screen.get();
        final ListView list = (ListView) comments.findViewById(R.id.lv_comm_list);
        // The article starts with one seeded comment.
        Wait.until(() -> Lists.count(list) == 1);
        assertEquals("计划很清楚", Lists.text(list, 0, R.id.tv_content));

        comments.findViewById(R.id.tv_comm_add).performClick();
        Intent toAdd = shadowOf(comments).getNextStartedActivity();
        Information_comm_infoAty add = Robolectric.buildActivity(Information_comm_infoAty.class, toAdd).setup().get();
        // Submitting with neither text nor rating is refused, and the missing text is reported
        // first.
        add.findViewById(R.id.tv_info_ok).performClick();
        assertEquals("请填写评论", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_info_str)).setText("安排得很及时");
        add.findViewById(R.id.tv_info_ok).performClick();
        // With text present, the missing rating is reported next; neither refusal finishes the
        // screen.
        assertEquals("请评分", ShadowToast.getTextOfLatestToast());
        ((RatingBar) add.findViewById(R.id.ratingBar)).setRating(4);
        add.findViewById(R.id.tv_info_ok).performClick();
        Wait.until(add::isFinishing);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

        // Pausing and resuming the comment list makes it load again, and the new comment is then
        // shown first with a non-empty author name.
        screen.pause().resume();
        Wait.until(() -> Lists.count(list) == 2);
        assertEquals("安排得很及时", Lists.text(list, 0, R.id.tv_content));
        assertTrue(Lists.text(list, 0, R.id.tv_name).length() > 0);
    }
}
