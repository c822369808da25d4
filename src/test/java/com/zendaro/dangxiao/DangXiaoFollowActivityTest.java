/*
 * Follows the path from the party-school home's first entry down to a category's news. The entry's
 * list screen is opened, and its first category tile starts the next screen with id 101, which
 * builds DangXiaoFollowActivity. Its expandable list is expected to show two groups with counts. A
 * grid cell inside group 1's child view then starts InfoDetailActivity with id 1012, which is
 * built and expected to list two news items.
 */
package com.zendaro.dangxiao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;
import com.zendaro.standin.SignIn;
import com.zendaro.standin.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DangXiaoFollowActivityTest {

    @Test
    public void aCategoryTileOpensItsTreeWhoseCellsListTheirNews() throws Exception {
        SignIn.as("zhang01", "abc12345");
        // Opens InfoDetailActivity from the home's linear_1 entry.
        InfoDetailActivity list = InfoDetailActivityTest.openFromTabHome(R.id.linear_1);
        // The category labels load after the screen opens, so text_1 is polled before the tile is
        // tapped.
        Wait.until(() -> "中央精神".equals(((TextView) list.findViewById(R.id.text_1)).getText().toString()));
        list.findViewById(R.id.layout_1).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals("101", next.getStringExtra("id"));

        DangXiaoFollowActivity tree = InfoDetailActivityTest.open(DangXiaoFollowActivity.class, next);
        ExpandableListView groups = tree.findViewById(R.id.expandableListView);
        // The adapter is set only once the category tree has loaded.
        Wait.until(() -> groups.getExpandableListAdapter() != null);
        ExpandableListAdapter adapter = groups.getExpandableListAdapter();
        assertEquals(2, adapter.getGroupCount());
        assertEquals("全会公报", adapter.getGroup(0).toString());
        // The group view shows its item count padded and in brackets, " ( 3 )" for the first
        // group.
        assertEquals(" ( 3 )", ((TextView) adapter.getGroupView(0, true, null, groups)
                .findViewById(R.id.text_count)).getText().toString());

        // the group's cell ("全部") lists the group's news
        View cells = adapter.getChildView(1, 0, true, null, groups);
        GridView grid = cells.findViewById(R.id.GridView_toolbar);
        // Clicks the grid's first cell at position 0.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent category = shadowOf(tree).getNextStartedActivity();
        assertEquals(InfoDetailActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("1012", category.getStringExtra("id"));
        InfoDetailActivity news = InfoDetailActivityTest.open(InfoDetailActivity.class, category);
        // adapter stays null until the news list has loaded.
        Wait.until(() -> news.adapter != null);
        assertEquals(2, news.adapter.getCount());
    }
}
