/*
 * Checks ItemTabView. Each AddItem adds a labelled tab with a listener and a tag, and Update
 * builds them into a RadioGroup that is the strip's first child. The first tab starts checked, and
 * a tap checks the tapped tab and calls its listener with that tab as the view.
 */
package com.zendaro.core.views;

import static org.junit.Assert.assertEquals;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ItemTabViewTest {

    @Test
    public void theStripShowsItsTabsWithTheFirstCheckedAndATapReachesItsListener() {
        ItemTabView strip = new ItemTabView(RuntimeEnvironment.getApplication());
        final List<Object> tapped = new ArrayList<Object>();
        strip.AddItem("课程", v -> tapped.add(v.getTag()), "course");
        strip.AddItem("班级", v -> tapped.add(v.getTag()), "class");
        strip.Update();

        RadioGroup group = (RadioGroup) strip.getChildAt(0);
        assertEquals(2, group.getChildCount());
        RadioButton first = (RadioButton) group.getChildAt(0);
        RadioButton second = (RadioButton) group.getChildAt(1);
        assertEquals("课程", first.getText().toString());
        assertEquals(first.getId(), group.getCheckedRadioButtonId());

        second.performClick();
        assertEquals(second.getId(), group.getCheckedRadioButtonId());
        // Only the second tab's tag is recorded, so the first tab being checked at start did not
        // call its listener.
        assertEquals("[class]", tapped.toString());
    }
}
