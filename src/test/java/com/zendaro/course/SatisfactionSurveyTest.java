/*
 * Fills in Class_SatisfactionSurvey for one class: rateAll picks the rbn_10 choice for each of ten
 * questions, writes a suggestion and submits. The first run must end in a result dialog showing
 * the total and its grade. A second run for the same class must be refused with a toast.
 */
package com.zendaro.course;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;
import com.zendaro.model.T_Class;
import com.zendaro.standin.SignIn;
import com.zendaro.standin.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The class's fixed satisfaction survey, as the class screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class SatisfactionSurveyTest {

    private static Class_SatisfactionSurvey rateAll(T_Class c) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class_SatisfactionSurvey.class).putExtra("class", c);
        Class_SatisfactionSurvey s = Robolectric.buildActivity(Class_SatisfactionSurvey.class, intent).setup().get();
        // Ten rounds of choose-then-next, one per question; the eleventh next, after the
        // suggestion, submits.
        for (int i = 0; i < 10; i++) {
            s.findViewById(R.id.rbn_10).performClick();
            s.findViewById(R.id.next).performClick();
        }
        ((EditText) s.findViewById(R.id.edt_suggest)).setText("很好");
        s.findViewById(R.id.next).performClick();
        return s;
    }

    @Test
    public void theRatingsAreSentOnceAndSummedUp() throws Exception {
        SignIn.as("zhang01", "abc12345");
        T_Class c = new T_Class();
        c.setId("9901");
        c.setName("消防培训班");
        rateAll(c);
        // Checking for tv5 as well means a dialog without the result view does not end the wait.
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv5) != null);
        Dialog result = ShadowDialog.getLatestDialog();
        // Ten answers at the rbn_10 choice sum to 100 here, the value the dialog shows.
        assertEquals("100", ((TextView) result.findViewById(R.id.tv4)).getText().toString());
        assertEquals("非常满意", ((TextView) result.findViewById(R.id.tv5)).getText().toString());

        // The same class id again, so the server already holds a rating for it.
        rateAll(c);
        Wait.until(() -> "提交失败或已评价".equals(ShadowToast.getTextOfLatestToast()));
    }
}
