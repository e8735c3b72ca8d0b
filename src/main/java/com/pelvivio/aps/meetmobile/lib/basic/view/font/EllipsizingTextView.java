/*
 * Keeps the full text given to the view and, on the next draw, shows a copy cut down to the
 * maximum line count, with the ellipsis at the start, end or middle as getEllipsize() selects.
 * onTextChanged saves the incoming text in fullText and marks the result stale, except while
 * onDraw is setting its own cut-down text. onDraw measures each candidate with createLayout, which
 * uses the current width, the padding and the line spacing that setLineSpacing stored. Registered
 * listeners are told whenever the ellipsized state flips.
 */
package com.pelvivio.aps.meetmobile.lib.basic.view.font;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.pelvivio.aps.meetmobile.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class EllipsizingTextView extends AppCompatTextView {
    /**
     * Static, so every constructor call overwrites this one value for all instances, loading it
     * from the string resource.
     */
    public static String ellipsis;

    public interface EllipsizeListener {
        void onEllipsizeChanged();
    }

    public final ArrayList<EllipsizeListener> ellipsizeListeners = new ArrayList<>();
    /**
     * Starts true so the first draw works out the displayed text.
     */
    public boolean isStale = true;
    public boolean isEllipsized;
    /**
     * True only while onDraw calls setText, so onTextChanged does not replace fullText with the
     * shortened copy.
     */
    public boolean programmaticChange;
    public float lineSpacingMultiplier = 1.0f;
    public float lineAdditionalVerticalPadding = 0.0f;
    public String fullText;

    /**
     * EllipsizingTextView
     *
     * @param context Context
     * @param attrs   AttributeSet
     */
    public EllipsizingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ellipsis = context.getString(R.string.ellipsis);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ellipsis = context.getString(R.string.ellipsis);
    }

    /**
     * Gets the max number of lines (sort of), read from TextView's hidden fields by reflection
     *
     * @return maximum number of lines, or -1 if the height is not limited by lines
     */
    @Override
    public int getMaxLines() {
        // Stays -1 when the height is not limited by lines or when any reflective lookup fails.
        int maxLines = -1;
        try {
            Field maxModeField = TextView.class.getDeclaredField("mMaxMode");
            maxModeField.setAccessible(true);
            int maxMode = maxModeField.getInt(this);

            Field maximumField = TextView.class.getDeclaredField("mMaximum");
            maximumField.setAccessible(true);
            int maximum = maximumField.getInt(this);

            // LINES is read through this instance, and its value is compared with mMaxMode below.
            Field linesField = TextView.class.getDeclaredField("LINES");
            linesField.setAccessible(true);
            int lines = linesField.getInt(this);

            // For example, with maxLines set to 3, mMaxMode equals LINES and 3 is returned.
            maxLines = maxMode == lines ? maximum : maxLines;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return maxLines;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (isStale) {
            int maxLines = getMaxLines();
            String text = fullText;
            boolean ellipsized = false;
            if (maxLines != -1) {
                Layout layout = createLayout(text);
                int lineCount = layout.getLineCount();

                if (lineCount > maxLines) {
                    if (getEllipsize() == TextUtils.TruncateAt.START) {

                        text = fullText.substring(layout.getLineStart(lineCount - maxLines - 1)).trim();
                        // Each pass drops one leading word, or one character when no space is
                        // left, until the ellipsis plus the text fits.
                        while (createLayout(ellipsis + text).getLineCount() > maxLines) {
                            int pos = text.indexOf(' ');
                            if (pos == -1) {
                                text = text.substring(1); // Truncate character by character if no space is found
                            } else {
                                text = text.substring(pos + 1);
                            }
                        }
                        text = ellipsis + text;
                    } else if (getEllipsize() == TextUtils.TruncateAt.END) {
                        text = fullText.substring(0, layout.getLineEnd(maxLines - 1)).trim();
                        while (createLayout(text + ellipsis).getLineCount() > maxLines) {
                            int lastSpace = text.lastIndexOf(' ');
                            if (lastSpace == -1) {
                                text = text.substring(0, text.length() - 1); // Truncate character by character if no space is found
                            } else {
                                text = text.substring(0, lastSpace);
                            }
                        }
                        text = text + ellipsis;
                    } else if (getEllipsize() == TextUtils.TruncateAt.MIDDLE) {
                        // With maxLines 3, halfLines is 1, so firstHalf runs to the end of the
                        // second line.
                        int halfLines = maxLines / 2;
                        int end = layout.getLineEnd(halfLines);
                        int endLine = layout.getLineEnd(lineCount - 1);
                        // lastHalf is about as long as firstHalf: with 100 characters laid out and
                        // end 40, endOffset is 61, leaving the last 39 characters.
                        int endOffset = endLine - end + 1;

                        String firstHalf = fullText.substring(0, end).trim();
                        String lastHalf = fullText.substring(endOffset).trim();

                        boolean truncateFirstHalf = false;
                        // Trims lastHalf first and then alternates sides, by whole words where a
                        // space exists, until the joined text fits maxLines.
                        while (createLayout(firstHalf + ellipsis + lastHalf).getLineCount() > maxLines) {
                            if (truncateFirstHalf) {
                                int lastSpace = firstHalf.lastIndexOf(' ');
                                if (lastSpace == -1) {
                                    firstHalf = firstHalf.substring(0, firstHalf.length() - 1); // Truncate character by character if no space is found
                                } else {
                                    firstHalf = firstHalf.substring(0, lastSpace);
                                }
                            } else {
                                int firstSpace = lastHalf.indexOf(' ');
                                if (firstSpace == -1) {
                                    lastHalf = lastHalf.substring(1); // Truncate character by character if no space is found
                                } else {
                                    lastHalf = lastHalf.substring(firstSpace + 1);
                                }
                            }
                            truncateFirstHalf = !truncateFirstHalf;
                        }
                        text = firstHalf + ellipsis + lastHalf;
                    }
                    // Set whenever the layout had too many lines, even if the ellipsize mode is
                    // none of the three handled above, in which case the text stays full.
                    ellipsized = true;
                }
            }
            // setText is skipped when the text already matches, so no needless text change is
            // made.
            if (!text.equals(getText())) {
                programmaticChange = true;
                try {
                    setText(text);
                } finally {
                    programmaticChange = false;
                }
            }

            // Later draws reuse the chosen text until onTextChanged marks it stale again.
            isStale = false;
            if (ellipsized != isEllipsized) {
                isEllipsized = ellipsized;
                // Listeners run only on a change of state, not on every recomputation.
                for (EllipsizeListener listener : ellipsizeListeners) {
                    listener.onEllipsizeChanged();
                }
            }
        }
        super.onDraw(canvas);
    }

    @Override
    public final void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
        super.onTextChanged(text, start, before, after);
        if (!programmaticChange) {
            fullText = text.toString();
            isStale = true;
        }
    }

    @Override
    public final void setLineSpacing(float add, float mult) {
        // Stored so that createLayout counts lines with the same spacing the view draws with.
        this.lineAdditionalVerticalPadding = add;
        this.lineSpacingMultiplier = mult;
        super.setLineSpacing(add, mult);
    }

    public final StaticLayout createLayout(String text) {
        // The content width is clamped to 0, so a view that has not been laid out yet passes no
        // negative width.
        return new StaticLayout(text, getPaint(), Math.max(getWidth() - getPaddingLeft() - getPaddingRight(), 0),
                Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineAdditionalVerticalPadding, false);
    }
}
