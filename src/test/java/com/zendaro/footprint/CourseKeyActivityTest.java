/*
 * Drives the keyword chooser end to end. The profile screen launches the chooser for a result, and
 * its boxes arrive already ticked for the keywords the user follows. One more keyword is ticked
 * and submitted, and the result handed back to the profile rewrites its keyword line. A freshly
 * built profile screen then shows the same three keywords, so the choice outlives the screen that
 * made it.
 */
package com.zendaro.footprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;
import com.zendaro.standin.SignIn;
import com.zendaro.standin.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CourseKeyActivityTest {

    @Test
    public void followedKeywordsAreChosenSavedAndShownOnTheProfile() throws Exception {
        SignIn.into("zhang01", "abc12345");
        SettingActivity profile = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView keys = profile.findViewById(R.id.tv_key);
        Wait.until(() -> keys.getText().length() > 0);
        profile.findViewById(R.id.ll_key).performClick();
        // Only the intent the profile started for a result is used to build the chooser, so any
        // extras the profile puts on it reach the chooser just as they would in the app.
        Intent open = shadowOf(profile).getNextStartedActivityForResult().intent;

        CourseKeyActivity a = Robolectric.buildActivity(CourseKeyActivity.class, open).setup().get();
        ListView list = a.findViewById(R.id.listview);
        // The list carries header views, so its rows sit behind a HeaderViewListAdapter. Positions
        // 0, 1 and 4 below index the wrapped keyword adapter, not the ListView.
        ListAdapter keywords = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        Wait.until(() -> keywords.getCount() == 5);
        CheckBox safety = keywords.getView(0, null, list).findViewById(R.id.cb_key);
        CheckBox sales = keywords.getView(1, null, list).findViewById(R.id.cb_key);
        CheckBox party = keywords.getView(4, null, list).findViewById(R.id.cb_key);
        assertEquals("安全生产", safety.getText().toString());
        assertTrue(safety.isChecked());
        assertFalse(sales.isChecked());
        assertFalse(party.isChecked());
        party.performClick();
        a.findViewById(R.id.submit).performClick();
        Wait.until(a::isFinishing);
        // Robolectric does not deliver the result by itself. It is passed back to the profile by
        // hand, with the chooser's result code and result intent, and that is what changes tv_key.
        shadowOf(profile).receiveResult(open, CourseKeyActivity.RESULT_CODE, shadowOf(a).getResultIntent());
        // The expected line joins three keywords with ';'. 安全生产 was ticked on arrival, and 党建工作,
        // ticked at row 4, comes last.
        assertEquals("安全生产;配网运维;党建工作", keys.getText().toString());

        // A new profile instance, not the one that was fed the result, shows the choice was kept
        // beyond the first screen's TextView.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView shown = again.findViewById(R.id.tv_key);
        Wait.until(() -> shown.getText().length() > 0);
        assertEquals("安全生产;配网运维;党建工作", shown.getText().toString());
    }
}
