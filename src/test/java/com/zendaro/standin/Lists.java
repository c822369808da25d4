package com.zendaro.standin;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;

/** The rows a list or grid shows, without its header and footer views (pull header, load-more footer). */
public final class Lists {

    private Lists() {
    }

    /** How many rows of data the list shows (0 before it has an adapter). */
    public static int count(AbsListView list) {
        if (list.getAdapter() == null)
            return 0;
        return list.getAdapter().getCount() - headers(list) - footers(list);
    }

    /** Row i as the list's adapter draws it. */
    public static View row(AbsListView list, int i) {
        return list.getAdapter().getView(headers(list) + i, null, list);
    }

    /** The text of the view id in row i. */
    public static String text(AbsListView list, int i, int id) {
        return ((TextView) row(list, i).findViewById(id)).getText().toString();
    }

    /** The first row whose view id shows text, or -1. */
    public static int indexOf(AbsListView list, int id, String text) {
        for (int i = 0; i < count(list); i++)
            if (text.equals(text(list, i, id)))
                return i;
        return -1;
    }

    /** Pulls the list down as a swipe does: the layout spins and tells its listener. */
    public static void pullDown(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    private static int headers(AbsListView list) {
        return list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
    }

    private static int footers(AbsListView list) {
        return list instanceof ListView ? ((ListView) list).getFooterViewsCount() : 0;
    }
}
