package com.pelvivio.aps.meetmobile.lib.basic.view.font;

import typeface.TypefaceHelper;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckedTextView;

/**
 * Checked text view with the typeface applied from its attributes, except in the layout editor
 * preview.
 */
public class ProximaNovaCheckedTextView extends AppCompatCheckedTextView {

    /**
     * Constructor ProximaNovaCheckedTextView
     *
     * @param context: context for the view.
     * @param attrs:   attribute set for the ProximaNovaCheckedTextView
     */
    public ProximaNovaCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // isInEditMode() is true in the layout editor, so the typeface is not loaded there.
        if (!isInEditMode()) {
            TypefaceHelper.applyTypeface(this, context, attrs);
        }
    }

    /**
     * Constructor ProximaNovaCheckedTextView
     *
     * @param context:  context for the view.
     * @param attrs:    attribute for the ProximaNovaCheckedTextView
     * @param defStyle: general def style for the ProximaNovaCheckedTextView.
     */
    public ProximaNovaCheckedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            TypefaceHelper.applyTypeface(this, context, attrs);
        }
    }

}
