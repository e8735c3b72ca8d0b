/*
 * Text view built on EllipsizingTextView with its own single-line shortening. When the layout asks
 * for one line, the text is cut to the view's width with a trailing ellipsis, both in setText and
 * once in onMeasure after the width is known. The unshortened text is kept in originalText and
 * returned by getText, so callers see the full text while the shortened one is drawn. The
 * ellipsizeDone and ellipsizing flags link onMeasure and setText, so a measure shortens each new
 * text at most once.
 */
package com.pelvivio.aps.meetmobile.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelvivio.logger.ActiveLog;

import lib.ui.text.fonts.TypefaceHelper;

public class ProximaNovaTextView extends EllipsizingTextView {

    /**
     * Read from android:singleLine, android:maxLines and android:lines. The one-argument
     * constructor never reads them, so such views keep these defaults and never shorten.
     */
    public boolean singleLine = false;
    public int maxLines = Integer.MAX_VALUE;
    public int lines = Integer.MAX_VALUE;
    /**
     * True once onMeasure has done its check for the current text; any outside setText clears it.
     */
    public boolean ellipsizeDone = false;


    public CharSequence originalText;

    public ProximaNovaTextView(Context context) {
        super(context);
        if (!isInEditMode()) {
            TypefaceHelper.apply(this, context, null);
        }

    }

    public ProximaNovaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(context, attrs);

        if (!isInEditMode()) {
            TypefaceHelper.apply(this, context, attrs);
        }

    }

    public ProximaNovaTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        readAttributes(context, attrs);

        if (!isInEditMode()) {
            TypefaceHelper.apply(this, context, attrs);
        }

    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        // Indices 0, 1 and 2 below follow the order of this array; an absent attribute keeps the
        // field's current value.
        int[] attrIds = {
                android.R.attr.singleLine,
                android.R.attr.maxLines,
                android.R.attr.lines
        };
        TypedArray arr = context.obtainStyledAttributes(attrs, attrIds);

        singleLine = arr.getBoolean(0, singleLine);
        maxLines = arr.getInt(1, maxLines);
        lines = arr.getInt(2, lines);

        arr.recycle();
    }

    public final boolean shouldEllipsize() {
        // For example, android:lines="1" shortens only with end ellipsize, while singleLine or
        // maxLines="1" shorten whatever the ellipsize setting is.
        return singleLine || (maxLines == 1) || ((lines == 1) && (TextUtils.TruncateAt.END.equals(getEllipsize())));
    }

    // Set while onMeasure replaces the text with its ellipsized form, so that setText does not start over
    public volatile boolean ellipsizing = false;

    @Override
    public CharSequence getText() {
        return originalText == null ?
                super.getText()
                : originalText;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (shouldEllipsize() && !ellipsizeDone) {
            // Before the first layout the width is 0, so the check waits for a later measure.
            if (getWidth() > 0) {
                ellipsizeDone = true;
                CharSequence sourceText = getText();
                CharSequence newText = TextUtils.ellipsize(sourceText, getPaint(), getWidth(), TextUtils.TruncateAt.END);
                // Only text that actually changed is swapped in, and the flag tells setText that
                // this call comes from here.
                if (!sourceText.equals(newText)) {
                    ellipsizing = true;
                    originalText = sourceText;
                    setText(newText);
                    ActiveLog.d("ProximaNovaTextView", "ellipsize from: " +  sourceText + "ellipsize to: " + newText);
                }
            }
        }
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        CharSequence fullText = text;
        if (!TextUtils.isEmpty(text)) {
            if (shouldEllipsize()) {
                if (getWidth() > 0) {
                    // Text is shortened here only once the view has a width; earlier calls are
                    // left for onMeasure to handle.
                    text = TextUtils.ellipsize(text, getPaint(), getWidth(), TextUtils.TruncateAt.END);
                }
            }
        }

        // Only the call from onMeasure keeps ellipsizeDone and originalText. Every other call
        // resets ellipsizeDone so the next measure checks again, and once originalText is set, or
        // this call shortens the text, it follows the new full text.
        if (ellipsizing) {
            ellipsizing = false;
        } else {
            if (originalText != null || fullText != text) {
                originalText = fullText;
            }
            ellipsizeDone = false;
        }

        super.setText(text, type);
    }


}
