package com.pelvivio.aps.meetmobile.lib.basic.view.font;

import typeface.TypefaceHelper;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelvivio.logger.ActiveLog;

/**
 * Class ProximaNovaTextView: ellipsizes its text at the end when it is shown on a single line
 * (singleLine, maxLines = 1 or lines = 1 with end ellipsize)
 */
public class ProximaNovaTextView extends EllipsizingTextView {

    public boolean singleLine = false;
    /**
     * Integer.MAX_VALUE means the attribute was not set, so the "== 1" checks fail.
     */
    public int maxLinesAttr = Integer.MAX_VALUE;
    public int linesAttr = Integer.MAX_VALUE;
    /**
     * Holds the full text once onMeasure has shortened it, and getText() returns it instead of the
     * shortened text.
     */
    public CharSequence originalText;
    public boolean ellipsizeChecked = false;
    /**
     * Set just before onMeasure calls setText, so setText can tell that call apart from outside
     * calls.
     */
    public volatile boolean ellipsizingOnMeasure = false;

    /**
     * Constructor ProximaNovaTextView
     *
     * @param context context for the view
     * @param attrs   attribute set for the text view
     */
    public ProximaNovaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
        if (!isInEditMode()) {
            TypefaceHelper.applyTypeface(this, context, attrs);
        }
    }

    @Override
    public CharSequence getText() {
        // Callers get the full text, not the ellipsized text on screen.
        return (originalText == null) ? super.getText() : originalText;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        boolean mEllipsis = singleLine
                || maxLinesAttr == 1
                || (linesAttr == 1 && TextUtils.TruncateAt.END.equals(getEllipsize()));
        // don't process text with multi-line
        if (mEllipsis && !ellipsizeChecked && getWidth() > 0) {
            // Runs at most once until setText is called from outside, and needs a nonzero width to
            // ellipsize against.
            ellipsizeChecked = true;
            CharSequence originalText = getText();
            CharSequence ellipsizeText = TextUtils.ellipsize(originalText, getPaint(), getWidth(), TextUtils.TruncateAt.END);
            // setText is called only when ellipsizing actually shortened the text.
            if (!originalText.equals(ellipsizeText)) {
                ellipsizingOnMeasure = true;
                this.originalText = originalText;
                setText(ellipsizeText);
                ActiveLog.d("ProximaNovaTextView", "ellipsize from: " + originalText + "ellipsize to: " + ellipsizeText);
            }
        }
    }

    @Override
    public final void setText(CharSequence text, TextView.BufferType type) {
        CharSequence formatted = text;
        boolean mEllipsis = singleLine
                || maxLinesAttr == 1
                || (linesAttr == 1 && TextUtils.TruncateAt.END.equals(getEllipsize()));
        if (!TextUtils.isEmpty(formatted) && mEllipsis && getWidth() > 0) {
            formatted = TextUtils.ellipsize(formatted, getPaint(), getWidth(), TextUtils.TruncateAt.END);
        }

        // a call made from onMeasure only clears the flag; any other call allows ellipsizing again
        if (ellipsizingOnMeasure) {
            ellipsizingOnMeasure = false;
        } else {
            // originalText is replaced once it already holds a value, that is, after onMeasure
            // has shortened the text once, or when the text was shortened here.
            if (originalText != null || !TextUtils.equals(formatted, text)) {
                originalText = text;
            }
            ellipsizeChecked = false;
        }
        super.setText(formatted, type);
    }

    public final void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{
                android.R.attr.singleLine,
                android.R.attr.maxLines,
                android.R.attr.lines
        });
        // Indexes 0, 1 and 2 follow the order of the attribute array above, and the current field
        // values are the defaults.
        singleLine = a.getBoolean(0, singleLine);
        maxLinesAttr = a.getInt(1, maxLinesAttr);
        linesAttr = a.getInt(2, linesAttr);
        a.recycle();

    }

    /**
     * Constructor ProximaNovaTextView
     *
     * @param context: context for the view.
     * @param attrs:   attribute for the proxima nova text view.
     * @param defStyle: general def style for the proxima nova text view
     */
    public ProximaNovaTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(context, attrs);
        if (!isInEditMode()) {
            TypefaceHelper.applyTypeface(this, context, attrs);
        }
    }
}
