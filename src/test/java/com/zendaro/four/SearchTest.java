package com.zendaro.four;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;
import com.zendaro.model.SearchInputKey;
import com.zendaro.standin.SignIn;
import com.zendaro.standin.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void signIn() throws Exception {
        SignIn.as("zhang01", "abc12345");
    }

    /** The search screen as a centre opens it, with the given key typed. */
    private SearchCent search(int searchID, String key) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchCent.class);
        if (searchID != 0)
            intent.putExtra("searchID", searchID);
        SearchCent a = Robolectric.buildActivity(SearchCent.class, intent).setup().get();
        ((EditText) a.findViewById(R.id.et_string)).setText(key);
        a.findViewById(R.id.im_search).performClick();
        return a;
    }

    @Test
    public void aNewsSearchShowsTheMatchingNewsInItsTab() throws Exception {
        SearchCent a = search(SearchCent.NEWS_SEARCH, "培训");
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
        final SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class, next).setup().get();
        final TextView total = (TextView) result.findViewById(R.id.seach_tv1);
        Wait.until(() -> total.getText().length() > 0);
        // 春季培训计划发布, 安全生产培训通知, 新员工入职培训, 培训中心作息调整, 五月培训预告
        assertEquals("搜索5 条“培训”相关知识，分别为：", total.getText().toString());
    }

    private static void assertNoResults(SearchCent a) {
        Intent next = shadowOf(a).peekNextStartedActivity();
        assertTrue(next == null || !SearchResultActivity.class.getName().equals(next.getComponent().getClassName()));
    }

    @Test
    public void anEmptyKeyOrNothingTickedIsRefused() {
        SearchCent empty = search(SearchCent.NEWS_SEARCH, "");
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        assertNoResults(empty);

        // Opened from the app hub: nothing is ticked.
        SearchCent none = search(0, "培训");
        assertEquals("请至少选择一项", ShadowToast.getTextOfLatestToast());
        assertNoResults(none);
    }

    @Test
    public void aTopicSearchCarriesTheCommunityChoice() {
        SearchCent a = search(SearchCent.TALK_SEARCH, "经验");
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull(next);
        SearchInputKey key = (SearchInputKey) next.getSerializableExtra("searchKey");
        assertTrue(key.communityChecked);
        assertEquals("经验", key.Key);
    }
}
