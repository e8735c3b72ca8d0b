package com.pelvivio.aps.meetmobile.lib.basic.view.font;

import typeface.TypefaceHelper;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Edit text with the typeface applied from its attributes at runtime.
 */
public class ProximaNovaEditText extends AppCompatEditText {

    /**
     * Constructor ProximaNovaEditText
     *
     * @param context context for the view.
     * @param attrs   attribute set for the edit text.
     */
    public ProximaNovaEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Loading the typeface is skipped in the layout editor preview, where isInEditMode() is
        // true.
        if (!isInEditMode()) {
            TypefaceHelper.applyTypeface(this, context, attrs);
        }
    }

    /**
     * Constructor ProximaNovaEditText
     *
     * @param context  context for the view.
     * @param attrs    attribute set for the edit text.
     * @param defStyle general def style for the edit text.
     */
    public ProximaNovaEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (!isInEditMode()) {
            TypefaceHelper.applyTypeface(this, context, attrs);
        }
    }

}
