/*
 * Linear layout that keeps its own checked flag and exposes it as the platform checked drawable
 * state, so state-list backgrounds can react. Each click flips the flag.
 */
package com.pelvivio.aps.meetmobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

public class CheckableLinearLayout extends LinearLayout implements Checkable {

    public static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
    public boolean checked;

    public CheckableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean isChecked() {
        return checked;
    }

    @Override
    public final int[] onCreateDrawableState(int extraSpace) {
        // Add the state set to the drawable states
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        // The extra slot requested above leaves room to merge the checked state into the array.
        if (isChecked())
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        return drawableState;
    }

    @Override
    public final boolean performClick() {
        // The toggle runs before the click listeners, so they see the new state.
        toggle();  // Do toggle
        return super.performClick();
    }

    @Override
    public void setChecked(boolean value) {
        checked = value;
        // Rebuilds the drawable state through onCreateDrawableState so the background updates.
        refreshDrawableState();
    }

    @Override
    public final void toggle() {
        setChecked(!checked);
    }
}
