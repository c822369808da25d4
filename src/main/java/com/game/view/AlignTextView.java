package com.game.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A TextView that justifies its text: every line except the last line of a paragraph is stretched
 * to the full width by spreading the spare room evenly between its characters, which keeps long
 * Chinese text flush on both sides. Line breaking and tab stops are the TextView's own; styled
 * (Spanned) text is drawn by the plain TextView.
 */
public class AlignTextView extends TextView {

    public AlignTextView(Context context) {
        super(context);
    }

    public AlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlignTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        CharSequence text = getText();
        if (layout == null || text == null || text.length() == 0 || text instanceof Spanned) {
            super.onDraw(canvas);
            return;
        }
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();

        int availableWidth = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        canvas.save();
        canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop() + getVerticalOffset(layout));

        int lineCount = layout.getLineCount();
        for (int line = 0; line < lineCount; line++) {
            int start = layout.getLineStart(line);
            int end = layout.getLineEnd(line);
            float baseline = layout.getLineBaseline(line);
            boolean paragraphEnd = line == lineCount - 1 || text.charAt(end - 1) == '\n';

            // Trailing line breaks and blanks take no room and are not stretched over.
            int visibleEnd = end;
            while (visibleEnd > start && Character.isWhitespace(text.charAt(visibleEnd - 1))) {
                visibleEnd--;
            }
            if (visibleEnd <= start) {
                continue;
            }

            int count = Character.codePointCount(text, start, visibleEnd);
            float extra = 0f;
            if (!paragraphEnd && count > 1) {
                int last = visibleEnd - Character.charCount(Character.codePointBefore(text, visibleEnd));
                float naturalWidth = layout.getPrimaryHorizontal(last)
                        + paint.measureText(text, last, visibleEnd)
                        - layout.getLineLeft(line);
                float spare = availableWidth - naturalWidth;
                if (spare > 0) {
                    extra = spare / (count - 1);
                }
            }

            // A stretched line starts at the left edge, whatever the horizontal gravity.
            float shift = extra > 0 ? layout.getLineLeft(line) : 0f;
            int index = 0;
            int offset = start;
            while (offset < visibleEnd) {
                int codePoint = Character.codePointAt(text, offset);
                int next = offset + Character.charCount(codePoint);
                if (!Character.isWhitespace(codePoint)) {
                    float x = layout.getPrimaryHorizontal(offset) - shift + index * extra;
                    canvas.drawText(text, offset, next, x, baseline, paint);
                }
                index++;
                offset = next;
            }
        }
        canvas.restore();
    }

    /** Offset of the text block inside the view for the vertical gravity, as TextView places it. */
    private int getVerticalOffset(Layout layout) {
        int gravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
        int boxHeight = getHeight() - getExtendedPaddingTop() - getExtendedPaddingBottom();
        int textHeight = layout.getHeight();
        if (gravity == Gravity.TOP || textHeight >= boxHeight) {
            return 0;
        }
        if (gravity == Gravity.BOTTOM) {
            return boxHeight - textHeight;
        }
        return (boxHeight - textHeight) / 2;
    }
}
