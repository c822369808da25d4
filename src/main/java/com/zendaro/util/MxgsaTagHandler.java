package com.zendaro.util;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.Toast;

import org.xml.sax.XMLReader;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Html.TagHandler for the rich text of questions, answers and topics. Html.fromHtml passes on
 * only the tags it does not render itself; this handler keeps their text readable:
 * <ul>
 * <li>table rows (tr), tables, hr and pre start on a new line; cells (td, th) are separated by
 * a space;</li>
 * <li>li (older platforms only) gets a bullet and its own line;</li>
 * <li>del, s and strike (older platforms only) are struck through;</li>
 * <li>the editor's own &lt;mxgsa&gt; tag marks text that, once the TextView has a
 * LinkMovementMethod, shows its content in a toast when tapped.</li>
 * </ul>
 * Any other unknown tag is dropped and its text kept as is.
 */
public class MxgsaTagHandler implements Html.TagHandler {
	private final Context mContext;
	/** Start offsets of the open tags, per tag name, so nested tags pair up correctly. */
	private final Map<String, Deque<Integer>> openTags = new HashMap<String, Deque<Integer>>();

	public MxgsaTagHandler(Context context) {
		this.mContext = context;
	}

	@Override
	public void handleTag(boolean opening, String tag, Editable output,
			XMLReader xmlReader) {
		String name = tag.toLowerCase(Locale.US);
		if ("mxgsa".equals(name)) {
			if (opening) {
				push(name, output.length());
			} else {
				int start = pop(name);
				int end = output.length();
				if (start >= 0 && start < end) {
					output.setSpan(new MxgsaSpan(output.subSequence(start, end)
							.toString()), start, end,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		} else if ("del".equals(name) || "s".equals(name)
				|| "strike".equals(name)) {
			if (opening) {
				push(name, output.length());
			} else {
				int start = pop(name);
				int end = output.length();
				if (start >= 0 && start < end) {
					output.setSpan(new StrikethroughSpan(), start, end,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		} else if ("table".equals(name) || "tr".equals(name)
				|| "pre".equals(name) || "ol".equals(name)) {
			ensureNewLine(output);
		} else if ("hr".equals(name)) {
			if (opening) {
				ensureNewLine(output);
				output.append("——————————\n");
			}
		} else if ("td".equals(name) || "th".equals(name)) {
			// Cells of one row are kept apart by a single space.
			if (!opening) {
				output.append(' ');
			}
		} else if ("li".equals(name)) {
			if (opening) {
				ensureNewLine(output);
				output.append("• ");
			} else {
				ensureNewLine(output);
			}
		}
	}

	private void push(String name, int offset) {
		Deque<Integer> stack = openTags.get(name);
		if (stack == null) {
			stack = new ArrayDeque<Integer>();
			openTags.put(name, stack);
		}
		stack.push(offset);
	}

	/** Start offset of the matching opening tag, or -1 for a stray closing tag. */
	private int pop(String name) {
		Deque<Integer> stack = openTags.get(name);
		if (stack == null || stack.isEmpty()) {
			return -1;
		}
		return stack.pop();
	}

	private static void ensureNewLine(Editable output) {
		int len = output.length();
		if (len > 0 && output.charAt(len - 1) != '\n') {
			output.append('\n');
		}
	}

	/**
	 * Tappable text of an &lt;mxgsa&gt; tag: keeps the surrounding text colour, underlined, and
	 * shows the text in a toast.
	 */
	private class MxgsaSpan extends ClickableSpan {
		private final String text;

		MxgsaSpan(String text) {
			this.text = text;
		}

		@Override
		public void onClick(View widget) {
			if (mContext != null && text.trim().length() > 0) {
				Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setUnderlineText(true);
		}
	}
}
