package com.pelvivio.aps.meetmobile.lib.basic.view.font;

import typeface.TypefaceHelper;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * Check box with the typeface applied from its attributes at runtime.
 */
public class ProximaNovaCheckBox extends AppCompatCheckBox {

    /**
     * Constructor ProximaNovaCheckBox
     *
     * @param context: context for the view.
     * @param attrs:   attribute set for the check box.
     */
    public ProximaNovaCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Loading the typeface is skipped in the layout editor preview, where isInEditMode() is
        // true.
        if (!isInEditMode()) {
            TypefaceHelper.applyTypeface(this, context, attrs);
        }
    }

    /**
     * Constructor ProximaNovaCheckBox
     *
     * @param context:  context for the view.
     * @param attrs:    attribute set for the check box.
     * @param defStyle: general def style for the check box.
     */
    public ProximaNovaCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            TypefaceHelper.applyTypeface(this, context, attrs);
        }
    }

}
