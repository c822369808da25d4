/*
 * Exercises the search screen for each kind of search and the results screen it opens. search
 * builds the screen with an optional searchID extra, types the key and taps the search button.
 * results then builds the next started activity and waits until its header counts the expected
 * hits. Tests read rows from the results screen's listView fields, one field per section, and also
 * check that an empty key and an empty selection are both refused without opening results.
 */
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
import com.zendaro.standin.Lists;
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
        // Only peeks, so results can still take the same intent afterwards.
        assertEquals(SearchResultActivity.class.getName(), shadowOf(a).peekNextStartedActivity().getComponent().getClassName());
        // 春季培训计划发布, 安全生产培训通知, 新员工入职培训, 培训中心作息调整, 五月培训预告
        results(a, 5);
    }

    /** The results screen the search opened, once the header counts total hits (-1: the 讨论 tab, which counts in none). */
    private static SearchResultActivity results(SearchCent a, int total) throws Exception {
        SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        // For total 5 and key 培训 the expected header is "搜索5 条“培训”相关知识，分别为：", and for a negative
        // total the header must stay empty.
        String header = total < 0 ? "" : "搜索" + total + " 条“" + a.inputKey.Key + "”相关知识，分别为：";
        Wait.until(() -> header.equals(((TextView) result.findViewById(R.id.seach_tv1)).getText().toString()));
        return result;
    }

    @Test
    public void aTestSearchShowsTheMatchingPapersAndBanks() throws Exception {
        // 2024年安全规程考试; 安全生产知识题库, 信息安全题库
        SearchResultActivity result = results(search(SearchCent.TEST_SEARCH, "安全"), 3);
        // listView5 holds the matching papers and listView6 the matching banks, so index 1 there
        // is the second bank.
        assertEquals("2024年安全规程考试", Lists.text(result.listView5, 0, R.id.Title));
        assertEquals("信息安全题库", Lists.text(result.listView6, 1, R.id.Title));
    }

    @Test
    public void aQuestionSearchShowsTheMatchingQuestion() throws Exception {
        SearchResultActivity result = results(search(SearchCent.ANSWER_SEARCH, "急救"), 1);
        assertEquals("触电急救的第一步是什么？", Lists.text(result.listView2, 0, R.id.qa_tv_title));
    }

    @Test
    public void aPartySchoolSearchShowsTheMatchingItemsOfEachTickedSection() throws Exception {
        // from a 党的百科 list; the user ticks the other sections too
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchCent.class).putExtra("searchID", SearchCent.DANGXIAO)
                .putExtra("CourseType", "4");
        SearchCent a = Robolectric.buildActivity(SearchCent.class, intent).setup().get();
        // Clicking each box ticks the remaining sections on top of what the party-school entry
        // already ticks.
        for (int box : new int[] {R.id.dx_quanwei, R.id.dx_wenxian, R.id.dx_jingpin, R.id.dx_dangke})
            a.findViewById(box).performClick();
        ((EditText) a.findViewById(R.id.et_string)).setText("会");
        a.findViewById(R.id.im_search).performClick();
        // 权威解读 5 (三中/四中/五中全会, two 大会 speeches), 文献资料 古田会议决议, 精品心得 学习党章的几点体会,
        // 党的百科 遵义会议 and 三会一课, no 学习专区 course
        SearchResultActivity result = results(a, 9);
        // listView11 has two rows, the two matches from the section this search was opened from.
        assertEquals(2, Lists.count(result.listView11));
        assertEquals("古田会议决议", Lists.text(result.listView10, 0, R.id.tv_title));
    }

    private static void assertNoResults(SearchCent a) {
        Intent next = shadowOf(a).peekNextStartedActivity();
        // Passes when nothing was started, or when whatever was started is not the results screen.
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
    public void aTopicSearchListsTheMatchingTopics() throws Exception {
        SearchCent a = search(SearchCent.TALK_SEARCH, "经验");
        Intent next = shadowOf(a).peekNextStartedActivity();
        assertNotNull(next);
        // The search key travels as a serialized extra whose community flag is set for a topic
        // search.
        SearchInputKey key = (SearchInputKey) next.getSerializableExtra("searchKey");
        assertTrue(key.communityChecked);
        assertEquals("经验", key.Key);
        // 安全生产月专题: "欢迎分享身边的安全经验"
        SearchResultActivity result = results(a, -1);
        // The topic rows arrive separately from the header, so the test waits for them as well.
        Wait.until(() -> Lists.count(result.listView4) > 0);
        assertEquals(1, Lists.count(result.listView4));
        assertEquals("安全生产月专题", Lists.text(result.listView4, 0, R.id.Title));
    }
}
