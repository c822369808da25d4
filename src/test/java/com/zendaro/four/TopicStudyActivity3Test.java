/*
 * Checks the topic discussion hub. Before each test, the before-method signs in, opens the hub and
 * waits until the first category tile shows its name, so every test starts with the category grid
 * loaded. One test follows layout_8 to the category tree and from its first cell to that
 * category's topic list; the other checks that the search button opens a topic search.
 */
package com.zendaro.four;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.GridView;
import android.widget.TextView;

import com.zendaro.four.classification.FollowActivity1;
import com.zendaro.four.classification.TopicStudy_ClassificationAty;
import com.zendaro.main3guangxi.R;
import com.zendaro.standin.SignIn;
import com.zendaro.standin.Lists;
import com.zendaro.standin.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TopicStudyActivity3Test {

    /**
     * Set afresh before each test, so no test sees another's started intents.
     */
    private TopicStudyActivity3 hub;

    /** Opened from the app hub's 话题讨论 tile, once its category grid has come. */
    @Before
    public void openTheTopicHub() throws Exception {
        SignIn.as("zhang01", "abc12345");
        hub = Robolectric.buildActivity(TopicStudyActivity3.class).setup().get();
        Wait.until(() -> "经验交流".equals(((TextView) hub.findViewById(R.id.text_1)).getText().toString()));
    }

    @Test
    public void allCategoriesOpenTheTreeAndACategoryItsTopics() throws Exception {
        // layout_8 starts the category tree rather than a single category.
        hub.findViewById(R.id.layout_8).performClick();
        Intent toTree = shadowOf(hub).getNextStartedActivity();
        assertEquals(FollowActivity1.class.getName(), toTree.getComponent().getClassName());
        FollowActivity1 tree = Robolectric.buildActivity(FollowActivity1.class, toTree).setup().get();
        final ExpandableListView groups = (ExpandableListView) tree.findViewById(R.id.expandableListView);
        Wait.until(() -> groups.getExpandableListAdapter() != null);
        assertEquals("经验交流", groups.getExpandableListAdapter().getGroup(0));

        // The child view is built straight from the adapter and its first grid cell clicked, as a
        // tap on that category would.
        View cells = groups.getExpandableListAdapter().getChildView(0, 0, true, null, groups);
        ((GridView) cells.findViewById(R.id.GridView_toolbar)).performItemClick(null, 0, 0);
        Intent toTopics = shadowOf(tree).getNextStartedActivity();
        assertEquals(TopicStudy_ClassificationAty.class.getName(), toTopics.getComponent().getClassName());
        // The topic list is told which category to show by this id, here "1".
        assertEquals("1", toTopics.getStringExtra("id"));
        TopicStudy_ClassificationAty topics = Robolectric.buildActivity(TopicStudy_ClassificationAty.class, toTopics).setup().get();
        // The title shows the category's topic count, four here.
        assertEquals("全部 ( 4 )", ((TextView) topics.findViewById(R.id.title)).getText().toString());
        ListView list = topics.findViewById(R.id.listview);
        Wait.until(() -> Lists.count(list) == 4);
        // A topic from another category must be absent, even though four rows are shown.
        assertEquals(-1, Lists.indexOf(list, R.id.Title, "应急演练心得"));
    }

    @Test
    public void theSearchButtonSearchesTopics() {
        hub.findViewById(R.id.tv_seach).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(SearchCent.class.getName(), next.getComponent().getClassName());
        // A default of 0 makes a missing extra fail the check instead of throwing.
        assertEquals(SearchCent.TALK_SEARCH, next.getIntExtra("searchID", 0));
    }
}
