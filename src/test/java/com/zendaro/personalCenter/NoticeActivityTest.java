/*
 * Signs in and checks that the notice list, filled from the server's reply, shows two notices with
 * the December one first.
 */
package com.zendaro.personalCenter;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.zendaro.main3guangxi.R;
import com.zendaro.standin.SignIn;
import com.zendaro.standin.Views;
import com.zendaro.standin.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {

    @Test
    public void theSystemNoticesAreListedNewestFirst() throws Exception {
        SignIn.into("zhao13", "zhao1234");
        NoticeActivity a = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        ListView list = a.findViewById(R.id.listView);
        // The adapter is set only once the reply arrives, so the rows are counted after it
        // appears; the first row is compared as joined text, the second by its title alone.
        Wait.until(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("年度学时统计 | 请于12月31日前完成本年度必修学时。 | 2026-12-01", Views.text(Views.row(list, 0)));
        assertEquals("平台升级通知", ((android.widget.TextView) Views.row(list, 1).findViewById(R.id.title)).getText().toString());
    }
}
