/*
 * Text view that shortens its own text to its maximum line count, placing the ellipsis at the
 * start, end or middle according to getEllipsize. onTextChanged captures the full text and marks
 * the view for recalculation. The next onDraw lays it out with StaticLayout at the current width
 * and line spacing, then removes whole words, or single characters when no space is left, until
 * text plus ellipsis fits, and sets the result. A settingText guard keeps that internal setText
 * from replacing the stored full text, and listeners are told only when the ellipsized state
 * changes.
 */
package com.pelvivio.aps.meetmobile.widget;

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
import java.util.List;

/**
 * A TextView that ellipsizes its text itself, at the start, end or middle,
 * so that it fits into the maximum number of lines.
 */
public class EllipsizingTextView extends AppCompatTextView {
    /**
     * Shared by every instance and overwritten by each constructor with the R.string.ellipsis
     * resource of that context.
     */
    public static String ellipsis;

    /**
     * Notified from onDraw only when the ellipsized flag flips.
     */
    public final List<EllipsizeListener> ellipsizeListeners = new ArrayList<EllipsizeListener>();
    public boolean ellipsized;
    /**
     * Set when the full text changes, and cleared once onDraw has recomputed the displayed text.
     */
    public boolean needsRecalculation;
    /**
     * Copies of the values passed to setLineSpacing, so createLayout measures lines the same way
     * the view draws them; they default to 1 and 0.
     */
    public float lineSpacingMultiplier;
    public float lineSpacingExtra;
    /**
     * True only while onDraw sets the shortened text, so onTextChanged keeps fullText.
     */
    public boolean settingText;
    /**
     * The text as last set from outside, before any shortening; every trim starts from it.
     */
    public String fullText;

    /**
     * Interface definition for a callback to be invoked when an {@link EllipsizingTextView} has its ellipsize changed.
     */
    public static interface EllipsizeListener {
        /**
         * Called when an {@link EllipsizingTextView}'s ellipsize state is changed.
         *
         * @param ellipsized True if the text was ellipsized
         */
        void onEllipsizeChanged(boolean ellipsized);
    }

    public EllipsizingTextView(Context context) {
        super(context);
        needsRecalculation = true;
        lineSpacingMultiplier = 1;
        lineSpacingExtra = 0;

        // Get a reference to the ellipsis string for the current locale
        ellipsis = context.getString(R.string.ellipsis);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        needsRecalculation = true;
        lineSpacingMultiplier = 1;
        lineSpacingExtra = 0;

        // Get a reference to the ellipsis string for the current locale
        ellipsis = context.getString(R.string.ellipsis);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        needsRecalculation = true;
        lineSpacingMultiplier = 1;
        lineSpacingExtra = 0;

        // Get a reference to the ellipsis string for the current locale
        ellipsis = context.getString(R.string.ellipsis);
    }

    public final Layout createLayout(String text) {
        // Lays text out at the content width (view width minus horizontal padding, never below 0)
        // without font padding, so the line count reflects what fits inside the view.
        return new StaticLayout(text, getPaint(), Math.max(getWidth() - getPaddingLeft() - getPaddingRight(), 0), Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, false);
    }

    /**
     * Reads TextView's private max-mode and maximum fields by reflection and returns the maximum
     * only when the mode is a line count. It returns -1 when there is no line limit or the fields
     * cannot be read.
     */
    public int getMaxLines() {
        try {
            Field mMaxMode = TextView.class.getDeclaredField("mMaxMode");
            mMaxMode.setAccessible(true);
            int mMaxModeVal = mMaxMode.getInt(this);

            Field mMaximum = TextView.class.getDeclaredField("mMaximum");
            mMaximum.setAccessible(true);
            int mMaximumVal = mMaximum.getInt(this);

            Field LINES = TextView.class.getDeclaredField("LINES");
            LINES.setAccessible(true);
            int LINESVal = LINES.getInt(this);
            return mMaxModeVal == LINESVal ? mMaximumVal : -1;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (needsRecalculation) {
            // Obtain the maximum number of lines specified in the layout, but use -1 if it isn't set
            int maxLines = getMaxLines();

            String workingText = fullText;
            boolean ellipsized = false;

            // With -1, workingText stays equal to fullText and the full text is shown.
            if (maxLines != -1) {
                Layout layout = createLayout(workingText);
                int lineCount = layout.getLineCount();

                // Make sure that the text is actually bigger than the maximum number of lines allowed
                if (lineCount > maxLines) {

                    if (getEllipsize() == TextUtils.TruncateAt.START) {
                        workingText = fullText.substring(layout.getLineStart(lineCount - maxLines - 1)).trim();
                        // Each pass removes one leading word with its space, or one character when
                        // no space remains, until ellipsis plus text fits.
                        while (createLayout(ellipsis + workingText).getLineCount() > maxLines) {
                            int index = workingText.indexOf(' ');
                            if (index == -1) {
                                workingText = workingText.substring(1);
                            } else {
                                workingText = workingText.substring(index + 1);
                            }
                        }
                        workingText = ellipsis + workingText;
                    } else if (getEllipsize() == TextUtils.TruncateAt.END) {
                        // Keeps the text through the end of line maxLines - 1, then drops trailing
                        // words (or characters) until text plus ellipsis fits.
                        workingText = fullText.substring(0, layout.getLineEnd(maxLines - 1)).trim();
                        while (createLayout(workingText + ellipsis).getLineCount() > maxLines) {
                            int lastSpace = workingText.lastIndexOf(' ');
                            if (lastSpace == -1) {
                                workingText = workingText.substring(0, workingText.length() - 1);
                            } else {
                                workingText = workingText.substring(0, lastSpace);
                            }
                        }
                        workingText = workingText + ellipsis;
                    } else if (getEllipsize() == TextUtils.TruncateAt.MIDDLE) {
                        // start is the end offset of line maxLines / 2, and end is the end of the
                        // last line, which is the text length. The tail begins at end - start + 1,
                        // so it is one character shorter than the head. For 100 characters with
                        // start 30, the head is characters 0–29 and the tail is 71–99.
                        int start = layout.getLineEnd(maxLines / 2);
                        int end = layout.getLineEnd(lineCount - 1);
                        int temp = end - start + 1;

                        // Both offsets stay 1, so each pass removes one character, or one word
                        // together with its space.
                        int offStart = 1;
                        int offEnd = 1;

                        // Trims alternate between both halves, beginning with the end half
                        boolean trimStart = false;

                        String startText = fullText.substring(0, start).trim();
                        String endText = fullText.substring(temp).trim();

                        while (createLayout(startText + ellipsis + endText).getLineCount() > maxLines) {
                            if (trimStart) {
                                int lastSpace = startText.lastIndexOf(' ');
                                if (lastSpace == -1) {
                                    startText = startText.substring(0, startText.length() - offStart);
                                } else {
                                    startText = startText.substring(0, lastSpace);
                                }

                                trimStart = false;
                            } else {
                                int index = endText.indexOf(' ');
                                if (index == -1) {
                                    endText = endText.substring(offEnd);
                                } else {
                                    endText = endText.substring(index + offEnd);
                                }

                                trimStart = true;
                            }
                        }

                        workingText = startText + ellipsis + endText;
                    }

                    ellipsized = true;
                }
            }
            // Text is set only when it differs from what is shown. The flag stops onTextChanged
            // from taking the shortened string as the new full text, and finally resets it even if
            // setText throws.
            if (!workingText.equals(getText())) {
                settingText = true;
                try {
                    setText(workingText);
                } finally {
                    settingText = false;
                }
            }

            needsRecalculation = false;

            // Notify listeners if the ellipsize state has changed
            if (ellipsized != this.ellipsized) {
                this.ellipsized = ellipsized;
                for (EllipsizeListener listener : ellipsizeListeners) {
                    listener.onEllipsizeChanged(ellipsized);
                }
            }
        }
        super.onDraw(canvas);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (!settingText) {
            // Any outside change replaces the full text and forces a new calculation at the next
            // draw.
            fullText = text.toString();
            needsRecalculation = true;
        }
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        // Stored before forwarding, so the next createLayout uses the new spacing.
        this.lineSpacingExtra = add;
        this.lineSpacingMultiplier = mult;

        super.setLineSpacing(add, mult);
    }
}
