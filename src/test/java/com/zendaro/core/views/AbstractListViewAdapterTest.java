/*
 * Shows how a subclass of AbstractListViewAdapter plugs into paged loading. The adapter asks its
 * URLDataSource for the next page, takes the row container from ParseDataList, turns each row into
 * an item with ParseData, and draws it with InflateView. The test pages through five rows two at a
 * time and checks that loading stops after the last page.
 */
package com.zendaro.core.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zendaro.core.Result;
import com.zendaro.core.data.URLDataSource;
import com.zendaro.standin.Wait;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AbstractListViewAdapterTest {

    /** A list as a caller of the library writes one: each row's title in a TextView. */
    static class Notices extends AbstractListViewAdapter {
        Notices(Context c, URLDataSource ds) {
            super(c, ds);
        }

        @Override
        public View InflateView(int position, View convertView, Object data, Context context, LayoutInflater inflator) {
            TextView t = new TextView(context);
            t.setText((String) data);
            return t;
        }

        @Override
        public Object ParseData(JSONObject row) {
            return row.optString("title");
        }

        @Override
        public JSONObject ParseDataList(JSONObject result) {
            // The rows are taken from the "data" object of each response.
            return result.optJSONObject("data");
        }
    }

    @Test
    public void pagesThroughTheListAndStopsAfterTheLastPage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        URLDataSource source = new URLDataSource();
        source.setUrl("core/list.do");
        // A page size of 2 over five stored rows gives counts of 2, 4 and 5 after three NextPage
        // calls.
        source.setPagesize(2);
        final Notices notices = new Notices(app, source);
        ListView list = new ListView(app);
        list.setAdapter(notices);

        notices.NextPage();
        Wait.until(() -> notices.getCount() == 2);
        assertEquals("安全生产月活动通知", ((TextView) notices.getView(0, null, list)).getText().toString());
        notices.NextPage();
        Wait.until(() -> notices.getCount() == 4);
        notices.NextPage();
        Wait.until(() -> notices.getCount() == 5);
        assertEquals("新课件上线", ((TextView) notices.getView(4, null, list)).getText().toString());

        // past the last page nothing is asked for
        assertFalse(source.hasNextPage());
        final Result[] r = new Result[1];
        // With no page left, the source's NextPage hands a failed Result to the callback before
        // returning, so r[0] can be read at once.
        source.NextPage(x -> r[0] = x);
        assertTrue(r[0].Fail());
        notices.NextPage();
        Wait.settle(1);
        // After the settle the count is still 5, so the adapter's NextPage added nothing past the
        // last page.
        assertEquals(5, notices.getCount());
    }
}
