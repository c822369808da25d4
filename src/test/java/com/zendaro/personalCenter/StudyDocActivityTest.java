/*
 * Checks that the study-record screen loads the user's course log in its web view, and that
 * picking the second entry of the title's popup grid loads the topic log and retitles the screen.
 */
package com.zendaro.personalCenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.zendaro.main3guangxi.R;
import com.zendaro.standin.SignIn;
import com.zendaro.standin.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class StudyDocActivityTest {

    @Test
    public void theStudyRecordsShowTheUsersCoursesAndTheTitleSwitchesToTheTopicRecords() throws Exception {
        SignIn.into("zhao13", "zhao1234");
        StudyDocActivity a = Robolectric.buildActivity(StudyDocActivity.class).setup().get();
        WebView web = a.findViewById(R.id.webView);
        // Both pages are expected under the backend's address plus this path, with the signed-in
        // user's ID 1301 as UserID.
        String base = Backend.start().address() + "/MobileELearning/andorid/";
        assertEquals(base + "AnCWareLog.do?UserID=1301", shadowOf(web).getLastLoadedUrl());

        a.findViewById(R.id.titleView).performClick();
        // The title tap opens a popup window; Robolectric's latest popup is taken, and row 1 of
        // its grid is tapped through the label view inside it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView items = popup.getContentView().findViewById(R.id.gridview);
        Views.row(items, 1).findViewById(R.id.courseClassName).performClick();
        assertEquals(base + "AnTopicLog.do?UserID=1301", shadowOf(web).getLastLoadedUrl());
        assertEquals("题库", ((android.widget.TextView) a.findViewById(R.id.title)).getText().toString());
    }
}
