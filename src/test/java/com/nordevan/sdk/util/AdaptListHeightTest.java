/*
 * Builds a ListView with three fixed-height rows and 2-pixel dividers, runs
 * AdaptListHeight.setListViewHeightBasedOnChildren on it, and checks the height it writes into the
 * list's layout params.
 */
package com.nordevan.sdk.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdaptListHeightTest {

    @Test
    public void aListInsideAScrollingPageIsMadeTallEnoughForAllItsRows() {
        Context app = RuntimeEnvironment.getApplication();
        ListView list = new ListView(app);
        list.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        list.setDividerHeight(2);
        list.setAdapter(new ArrayAdapter<String>(app, 0, Arrays.asList("一", "二", "三")) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = new TextView(getContext());
                row.setText(getItem(position));
                // Every row is exactly 50 pixels tall, so the expected total can be worked out by
                // hand.
                row.setHeight(50);
                return row;
            }
        });

        AdaptListHeight.setListViewHeightBasedOnChildren(list);
        // Three rows of 50 give 150, and there is one 2-pixel divider between each pair of rows,
        // two in all, so the total is 154.
        assertEquals(3 * 50 + 2 * 2, list.getLayoutParams().height);
    }
}
