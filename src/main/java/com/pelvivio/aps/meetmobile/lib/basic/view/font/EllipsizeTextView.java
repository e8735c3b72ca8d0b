/*
 * Fits the view's text to its line limit at draw time, trimming from the start, end or middle and
 * adding an ellipsis. onTextChanged stores each outside change in mFullText and marks it stale.
 * The next onDraw measures mFullText with buildLayout at the content width and, if it has more
 * lines than getMaxLines allows, drops whole words (or single characters when no space is left)
 * until text plus ellipsis fits, then sets the result. mProgrammaticChange wraps that setText so
 * the trimmed text never replaces mFullText. setLineSpacing copies the spacing into fields so
 * measuring matches display.
 */
package com.pelvivio.aps.meetmobile.lib.basic.view.font;

import text.StringUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import app.network.NetworkHelpers;

import com.pelvivio.aps.meetmobile.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * A {@link TextView} that will ellipsize intelligently based on a {@link Layout}.
 */
public class EllipsizeTextView extends AppCompatTextView {
    /**
     * Last text set from outside; every trim starts from it, so repeated fits never cut an already
     * shortened string.
     */
    public String mFullText;
    /**
     * Static, so each constructor overwrites it from the same resource and all instances share one
     * value.
     */
    public static String ellipsisText;

    public final ArrayList mEllipsizeListeners = new ArrayList<>();
    public boolean mIsEllipsized;
    /**
     * Starts true so the first draw runs the fit; onDraw clears it and onTextChanged sets it
     * again.
     */
    public boolean mIsStale = true;
    /**
     * True only while onDraw calls setText, so onTextChanged can tell its own trimmed text apart
     * from outside changes.
     */
    public boolean mProgrammaticChange;

    /**
     * Copies of the values passed to setLineSpacing, so buildLayout wraps lines like the displayed
     * text; defaults mean no extra spacing.
     */
    public float mLineSpacingMult = 1.0f;
    public float mLineSpacingExtra = 0.0f;

    public EllipsizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        EllipsizeTextView.ellipsisText = context.getString(R.string.ellipsis);
    }

    public EllipsizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        EllipsizeTextView.ellipsisText = context.getString(R.string.ellipsis);
    }

    /**
     * Width is the view width minus horizontal padding, clamped at 0 so a view not yet laid out
     * never gets a negative width.
     */
    public final StaticLayout buildLayout(final String text) {
        return new StaticLayout(
            text,
            getPaint(),
            Math.max(getWidth() - getPaddingLeft() - getPaddingRight(), 0),
            Layout.Alignment.ALIGN_NORMAL,
            mLineSpacingMult,
            mLineSpacingExtra,
            false
        );
    }


    /**
     * Reads the line limit from TextView's private state via reflection.
     * Returns -1 when the text is not limited by a line count or the state is unavailable.
     */
    @Override
    public int getMaxLines() {
        // The limit is mMaximum only when mMaxMode equals TextView's LINES constant, e.g.
        // maxLines=2 gives 2, while a height-based limit gives -1; any reflection failure is
        // printed and leaves -1.
        int maxLines = -1;
        try {
            Field maxModeField = TextView.class.getDeclaredField("mMaxMode");
            maxModeField.setAccessible(true);
            int maxMode = maxModeField.getInt(this);

            Field maximumField = TextView.class.getDeclaredField("mMaximum");
            maximumField.setAccessible(true);
            int maximum = maximumField.getInt(this);

            Field LINES_field = TextView.class.getDeclaredField("LINES");
            LINES_field.setAccessible(true);
            //noinspection ConstantConditions
            int LINES = LINES_field.getInt(this);

            maxLines = maxMode == LINES ? maximum : -1;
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
        // Measuring only runs after a text change; otherwise the view just draws what is set.
        if (mIsStale) {
            int maxLines = getMaxLines();
            String workingText = mFullText;
            boolean ellipsized = false;

            // -1 means no line limit, so workingText stays the full text and ellipsized stays
            // false.
            if (maxLines != -1) {
                StaticLayout layout = buildLayout(workingText);
                final int lineCount = layout.getLineCount();
                if (lineCount > maxLines) {
                    ellipsized = true;
                    if (getEllipsize() == TextUtils.TruncateAt.START) {
                        int lineStart = layout.getLineStart(lineCount - maxLines - 1);
                        workingText = mFullText.substring(lineStart).trim();
                        while(buildLayout(ellipsisText + workingText).getLineCount() > maxLines) {
                            int lineBreakIndex = workingText.indexOf(' ');
                            // With no space left, one character is dropped per pass so the loop
                            // still shortens the text.
                            if (lineBreakIndex == -1) {
                                workingText = workingText.substring(1);
                            } else {
                                workingText = workingText.substring(lineBreakIndex + 1);
                            }
                        }
                        workingText = StringUtils.appendThreeStrings(new StringBuilder(), ellipsisText, workingText);
                    } else if (getEllipsize() == TextUtils.TruncateAt.END) {
                        // Keeps text up to the end of the last allowed line, then drops trailing
                        // words (or one character) until text plus ellipsis fits.
                        int lineEnd = layout.getLineEnd(maxLines - 1);
                        workingText = mFullText.substring(0, lineEnd).trim();
                        while(buildLayout(NetworkHelpers.newBuilderFrom(workingText).append(ellipsisText).toString()).getLineCount() > maxLines) {
                            int lastSpace = workingText.lastIndexOf(' ');
                            if (lastSpace == -1) {
                                workingText = workingText.substring(0, workingText.length() - 1);
                            } else {
                                workingText = workingText.substring(0, lastSpace);
                            }
                        }
                        workingText = NetworkHelpers.newBuilderFrom(workingText).append(ellipsisText).toString();
                    } else if (getEllipsize() == TextUtils.TruncateAt.MIDDLE) {
                        // startText runs through the end of line maxLines/2, endText is the tail
                        // from the computed offset; the loop then trims both sides in turn.
                        int lineStart = layout.getLineEnd((maxLines / 2));
                        int lineEnd = layout.getLineEnd(lineCount - 1) - lineStart + 1;
                        String startText = mFullText.substring(0, lineStart).trim();
                        String endText = mFullText.substring(lineEnd).trim();
                        // Toggles the side to trim: the first pass cuts a word from the front of
                        // endText, the next from the end of startText, and so on.
                        boolean setButNotLastTime = false;
                        while(buildLayout(NetworkHelpers.newBuilderFrom(startText).append(ellipsisText).append(endText).toString()).getLineCount() > maxLines) {
                            if (setButNotLastTime) {
                                int lastSpace = startText.lastIndexOf(' ');
                                if (lastSpace == -1) {
                                    startText = startText.substring(0, startText.length() - 1);
                                } else {
                                    startText = startText.substring(0, lastSpace);
                                }
                                setButNotLastTime = false;
                            } else {
                                int lineBreakIndex = endText.indexOf(' ');
                                if (lineBreakIndex == -1) {
                                    endText = endText.substring(1);
                                } else {
                                    endText = endText.substring(lineBreakIndex + 1);
                                }
                                setButNotLastTime = true;
                            }
                        }
                        workingText = StringUtils.appendThreeStrings(NetworkHelpers.newBuilderFrom(startText), ellipsisText, endText);
                    }
                }
            }
            // Skips setText when the fitted text already shows, since setText would redraw and
            // fire onTextChanged again.
            if (!workingText.equals(getText())) {
                mProgrammaticChange = true;
                // finally clears the flag even if setText throws, so later outside changes are
                // still recorded.
                try {
                    setText(workingText);
                } finally {
                    mProgrammaticChange = false;
                }
            }
            mIsStale = false;
            // Only a change in the ellipsized state updates mIsEllipsized and checks the listener
            // list.
            if (ellipsized != mIsEllipsized) {
                mIsEllipsized = ellipsized;
                Iterator iterator = mEllipsizeListeners.iterator();
                if (iterator.hasNext()) {
                    throw NetworkHelpers.newClassCastError(iterator);
                }
            }
        }

        // Drawing always continues with whatever text is now set.
        super.onDraw(canvas);
    }

    @Override
    public final void onTextChanged(final CharSequence text, final int start,
            final int before, final int after) {
        super.onTextChanged(text, start, before, after);
        // Outside changes replace the full text and ask for a new fit on the next draw; the view's
        // own trimmed text is ignored.
        if (!mProgrammaticChange) {
            mFullText = text.toString();
            mIsStale = true;
        }
    }

    @Override
    public final void setLineSpacing(float add, float mult) {
        // Stored before calling super so the next buildLayout uses the same spacing as the
        // display.
        this.mLineSpacingExtra = add;
        this.mLineSpacingMult = mult;
        super.setLineSpacing(add, mult);
    }
}
