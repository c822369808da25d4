package com.zendaro.standin;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Finds what a screen shows: the view showing a text (buttons that have no id). */
public final class Views {

    private Views() {
    }

    /** The first visible TextView (or Button) of the screen whose text is exactly text, or null. */
    public static TextView withText(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text);
    }

    /** Whether the screen shows text (within one of its texts). */
    public static boolean shows(Activity a, String text) {
        return text(a.getWindow().getDecorView()).contains(text);
    }

    /** The texts a view shows (itself and its children), joined with " | ". */
    public static String text(View v) {
        StringBuilder out = new StringBuilder();
        collect(v, out);
        return out.toString();
    }

    /** Row i of a list as its adapter draws it. */
    public static View row(android.widget.AdapterView<?> list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    private static void collect(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE)
            return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            out.append(out.length() == 0 ? "" : " | ").append(((TextView) v).getText());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collect(((ViewGroup) v).getChildAt(i), out);
    }

    private static TextView find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE)
            return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()))
            return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null)
                    return t;
            }
        return null;
    }
}
