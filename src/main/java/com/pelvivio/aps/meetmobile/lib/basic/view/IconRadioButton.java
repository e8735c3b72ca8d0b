/*
 * A radio button that shows Iconify icon markup: every setText runs the text through
 * Iconify.compute, and window attach and detach events are forwarded to a listener delegate. The
 * delegate is created only in setOnViewAttachListener, so the attach and detach forwarding depends
 * on that call having run first.
 */
package com.pelvivio.aps.meetmobile.lib.basic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.internal.HasOnViewAttachListener;

public class IconRadioButton extends AppCompatRadioButton implements HasOnViewAttachListener {
	public HasOnViewAttachListenerDelegate attachDelegate;

	public IconRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Clears any transformation method so the computed text is displayed exactly as Iconify
		// produced it.
		this.setTransformationMethod(null);
	}

	public IconRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.setTransformationMethod(null);
	}

	@Override
	public final void onAttachedToWindow() {
		super.onAttachedToWindow();
		attachDelegate.onAttachedToWindow();
	}

	@Override
	public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		attachDelegate.onDetachedFromWindow();
	}

	@Override
	public void setOnViewAttachListener(OnViewAttachListener onViewAttachedListener) {
		if(attachDelegate == null) {
			attachDelegate = new HasOnViewAttachListenerDelegate(this);
		}

		attachDelegate.setOnViewAttachListener(onViewAttachedListener);
	}

	@Override
	public final void setText(CharSequence text, BufferType type) {
		// The requested buffer type is ignored, and the text is always stored as NORMAL.
		super.setText(Iconify.compute(getContext(), text, this), BufferType.NORMAL);
	}
}
