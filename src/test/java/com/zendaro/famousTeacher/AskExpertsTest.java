package com.zendaro.famousTeacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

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

/** The expert library: recommended / types / active, the experts of a type, an expert's detail. */
@RunWith(RobolectricTestRunner.class)
public class AskExpertsTest {

    @Before
    public void signIn() throws Exception {
        SignIn.as("zhang01", "abc12345");
    }

    /**
     * Clicks row i with i passed as both position and id, then returns the intent the list's
     * activity started. The list's context must be an Activity for the cast.
     */
    private static Intent tap(AbsListView list, int i) {
        list.performItemClick(Lists.row(list, i), i, i);
        return shadowOf((android.app.Activity) list.getContext()).getNextStartedActivity();
    }

    @Test
    public void theLibraryShowsRecommendedTypesAndActiveExperts() throws Exception {
        AskExpertsActivity a = Robolectric.buildActivity(AskExpertsActivity.class).setup().get();
        final GridView recommended = (GridView) a.findViewById(R.id.gridview1);
        // Only the recommended grid is waited on. The other two lists are read without their own
        // wait.
        Wait.until(() -> Lists.count(recommended) > 0);
        assertEquals("陈志远", Lists.text(recommended, 0, R.id.tv2));
        GridView types = (GridView) a.findViewById(R.id.gridview2);
        assertEquals("继电保护", Lists.text(types, 0, R.id.tv1));
        ListView active = (ListView) a.findViewById(R.id.listview3);
        assertEquals("黄丽", Lists.text(active, 0, R.id.tv2));

        Intent type = tap(types, 0);
        assertEquals(AskExpertsView2ListviewActivity.class.getName(), type.getComponent().getClassName());
        // The first type passes id 1, and the first recommended expert passes id 11.
        assertEquals("1", type.getStringExtra("id"));
        assertEquals("11", tap(recommended, 0).getStringExtra("id"));
    }

    @Test
    public void aTypeListsItsExpertsAndOpensOne() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AskExpertsView2ListviewActivity.class)
                .putExtra("name", "继电保护").putExtra("id", "1");
        AskExpertsView2ListviewActivity a = Robolectric.buildActivity(AskExpertsView2ListviewActivity.class, intent).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.listview);
        Wait.until(() -> Lists.count(list) > 0);
        assertEquals(2, Lists.count(list));
        assertEquals("继电保护", ((TextView) a.findViewById(R.id.title)).getText().toString());
        // Row 1 of the type's two experts is the one with this specialty, and tapping it opens the
        // detail for id 12.
        assertEquals("保护装置调试", Lists.text(list, 1, R.id.tv3));
        Intent detail = tap(list, 1);
        assertEquals(AskExpertsDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("12", detail.getStringExtra("id"));
    }

    @Test
    public void anExpertsDetailShowsTheExpert() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AskExpertsDetailsActivity.class).putExtra("id", "11");
        final AskExpertsDetailsActivity a = Robolectric.buildActivity(AskExpertsDetailsActivity.class, intent).setup().get();
        // The detail loads asynchronously, so the first text field is polled until filled.
        Wait.until(() -> ((TextView) a.findViewById(R.id.tv1)).length() > 0);
        assertEquals("陈志远", ((TextView) a.findViewById(R.id.tv1)).getText().toString());
        assertEquals("电话：0771-5550011", ((TextView) a.findViewById(R.id.tv4)).getText().toString());
        assertTrue(((TextView) a.findViewById(R.id.tv5)).getText().toString().startsWith("简介：从事继电保护工作二十年"));
    }
}
