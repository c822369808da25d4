/*
 * Checks the study-hours screen opened from the profile. It shows this year and last year as year
 * tabs and lists the hours for the selected year and type. Switching the type filter or the year
 * changes the list, and the no-data layout appears when a combination has no records.
 */
package com.zendaro.footprint;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zendaro.main3guangxi.R;
import com.zendaro.standin.SignIn;
import com.zendaro.standin.Views;
import com.zendaro.standin.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class StudyTimeActivityTest {

    @Test
    public void theHoursAreListedByYearAndType() throws Exception {
        SignIn.into("zhao13", "zhao1234");
        SettingActivity profile = Robolectric.buildActivity(SettingActivity.class).setup().get();
        profile.findViewById(R.id.ll_studyTime).performClick();
        // The screen is built from the very intent the profile started when ll_studyTime was
        // clicked.
        StudyTimeActivity a = Robolectric.buildActivity(StudyTimeActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        ListView list = a.findViewById(R.id.listview);
        LinearLayout years = a.findViewById(R.id.ll_year);
        // Two year tabs and three rows must both be present before any text is compared.
        Wait.until(() -> years.getChildCount() == 2 && list.getAdapter().getCount() == 3);
        // The year labels and dates come from the device clock, so the expected texts are built
        // from the current year and the test holds in any year.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        assertEquals(year + " | " + (year - 1), Views.text(years));
        // Row 2 reads name, hours, courseware type and date, joined with ' | ' by Views.text.
        assertEquals("配网故障抢修 | 学时：3个 | 课件类型：H5课件 | 获得时间：" + year + "-09-21", Views.text(Views.row(list, 2)));

        Views.withText(a, "自学").performClick();
        Wait.until(() -> list.getAdapter().getCount() == 1);
        assertEquals("客户服务礼仪", ((android.widget.TextView) Views.row(list, 0).findViewById(R.id.tv_name)).getText().toString());

        // Child 1 of ll_year is the previous year, matching the label order asserted above.
        years.getChildAt(1).performClick();
        Wait.until(() -> list.getAdapter().getCount() == 1
                && "电力营销基础".contentEquals(((android.widget.TextView) Views.row(list, 0).findViewById(R.id.tv_name)).getText()));
        Views.withText(a, "必修").performClick();
        // Zero rows for that year's 必修 hours make the screen show noData_layout.
        Wait.until(() -> list.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.noData_layout).getVisibility());
    }
}
