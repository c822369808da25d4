package com.zendaro.dangxiao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendaro.main3guangxi.MainTabActivity;
import com.zendaro.main3guangxi.R;
import com.zendaro.standin.SignIn;
import com.zendaro.standin.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DangXiaoMainActivityTest {

    /** The count on an entry: the badge the home hangs beside the entry's anchor. */
    static String badge(View tabs, int anchor) {
        ViewGroup frame = (ViewGroup) tabs.findViewById(anchor).getParent();
        TextView badge = (TextView) frame.getChildAt(1);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    @Test
    public void thePartySchoolTabCountsNewItemsUntilTheyAreSeen() throws Exception {
        // a user no other test lists anything for, so that every item is still new
        SignIn.as("li02abc", "pass1234");
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        MainTabActivity tabs = controller.get();
        // tab 0's content, started with the intent the tab host gives it (Robolectric's TabHost
        // starts no tab content); the tab host's count reply reaches it as a broadcast
        DangXiaoMainActivity dangxiao = Robolectric.buildActivity(DangXiaoMainActivity.class,
                new Intent(tabs, DangXiaoMainActivity.class)).setup().get();
        View home = dangxiao.getWindow().getDecorView();
        Wait.until(() -> "12".equals(badge(home, R.id.bedgeview_num2)));
        assertEquals("12", badge(home, R.id.bedgeview_num1));
        assertEquals("3", badge(home, R.id.bedgeview_num3));
        assertEquals("3", badge(home, R.id.bedgeview_num4));
        assertEquals("3", badge(home, R.id.bedgeview_num5));

        home.findViewById(R.id.linear_1).performClick();
        Intent next = shadowOf(dangxiao).getNextStartedActivity();
        InfoDetailActivity list = InfoDetailActivityTest.open(InfoDetailActivity.class, next);
        Wait.until(() -> list.adapter != null);
        list.finish();
        controller.pause().resume();
        Wait.until(() -> "2".equals(badge(home, R.id.bedgeview_num2)));
    }
}
