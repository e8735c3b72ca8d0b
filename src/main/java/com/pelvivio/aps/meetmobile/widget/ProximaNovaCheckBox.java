/*
 * Check box that applies the typeface TypefaceHelper selects from the context and, when given,
 * from the layout attributes.
 */
package com.pelvivio.aps.meetmobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import lib.ui.text.fonts.TypefaceHelper;

public class ProximaNovaCheckBox extends CheckBox {

	public ProximaNovaCheckBox(Context context) {
		super(context);
		// Skipped in the layout editor preview, where isInEditMode is true, so the preview keeps
		// the default font.
		if (!isInEditMode()) {
			TypefaceHelper.apply(this, context, null);
		}
	}
	
	public ProximaNovaCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode()) {
			TypefaceHelper.apply(this, context, attrs);
		}
	}
	
	public ProximaNovaCheckBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (!isInEditMode()) {
			TypefaceHelper.apply(this, context, attrs);
		}
	}
}
