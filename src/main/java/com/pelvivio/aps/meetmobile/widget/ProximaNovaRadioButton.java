/*
 * Radio button that applies the typeface TypefaceHelper selects from the context and, when given,
 * from the layout attributes.
 */
package com.pelvivio.aps.meetmobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

import lib.ui.text.fonts.TypefaceHelper;

public class ProximaNovaRadioButton extends RadioButton {

	public ProximaNovaRadioButton(Context context) {
		super(context);
		// Skipped in the layout editor preview, where isInEditMode is true, so the preview keeps
		// its default font.
		if (!isInEditMode()) {
			TypefaceHelper.apply(this, context, null);
		}
	}
	
	public ProximaNovaRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode()) {
			TypefaceHelper.apply(this, context, attrs);
		}
	}
	
	public ProximaNovaRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (!isInEditMode()) {
			TypefaceHelper.apply(this, context, attrs);
		}
	}
}
