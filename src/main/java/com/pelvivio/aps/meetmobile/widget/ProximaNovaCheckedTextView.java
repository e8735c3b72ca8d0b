/*
 * Checked text view that applies the typeface TypefaceHelper selects from the context and, when
 * the view is inflated from XML, from its layout attributes.
 */
package com.pelvivio.aps.meetmobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

import lib.ui.text.fonts.TypefaceHelper;

public class ProximaNovaCheckedTextView extends CheckedTextView {

    public ProximaNovaCheckedTextView(Context context) {
        super(context);
        // Skipped in the layout editor preview, where isInEditMode is true; the preview then shows
        // the default font.
        if (!isInEditMode()) {
            TypefaceHelper.apply(this, context, null);
        }
    }

    public ProximaNovaCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            TypefaceHelper.apply(this, context, attrs);
        }
    }

    public ProximaNovaCheckedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            TypefaceHelper.apply(this, context, attrs);
        }
    }
}
