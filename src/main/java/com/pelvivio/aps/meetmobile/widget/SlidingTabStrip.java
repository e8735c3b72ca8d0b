/*
 * Builds equal-width text tabs from a title array and keeps the selected index in currentPosition.
 * Only a tap, through selectTab, tells the listener; populateTabs and state restore just restyle.
 * The listener gets no argument and reads getCurrentPosition.
 */
package com.pelvivio.aps.meetmobile.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.support.SelectionListener;

/**
 * A row of fixed tabs (All, Women, Men ...). A tap selects a tab and tells the listener; the
 * selected position survives recreation.
 */
public class SlidingTabStrip extends LinearLayout {

    public int currentPosition;
    public SelectionListener listener;

    public SlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Replaces the tabs with one per title and selects {@code selected}. */
    public void populateTabs(int selected, String[] titles) {
        // Old tabs are dropped first, so calling again with new titles replaces the row rather
        // than adding to it.
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            final int position = i;
            tab.setOnClickListener(v -> selectTab(position));
            addView(tab);
        }
        // The listener is not told of this selection, and the index is not checked, so an
        // out-of-range value leaves no tab highlighted.
        currentPosition = selected;
        updateTabs();
    }

    public void setOnSelectPosition(SelectionListener listener) {
        this.listener = listener;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * With tabs All, Women, Men and 0 selected, tapping Men sets 2, restyles and calls the
     * listener once; tapping Men again returns here without a call.
     */
    public void selectTab(int position) {
        if (position == currentPosition) {
            return;
        }
        currentPosition = position;
        updateTabs();
        if (listener != null) {
            listener.onSelectionChanged();
        }
    }

    /**
     * Every child is cast to TextView, which holds because only populateTabs adds children.
     */
    public void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean selected = i == currentPosition;
            child.setSelected(selected);
            child.setBackgroundColor(selected ? 0xFF1565C0 : 0xFFE3F2FD);
            ((TextView) child).setTextColor(selected ? Color.WHITE : 0xFF1565C0);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.position = currentPosition;
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState saved = (SavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        // Restores the highlight without calling the listener, so its owner must read
        // getCurrentPosition itself after recreation.
        currentPosition = saved.position;
        updateTabs();
    }

    public static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator CREATOR = new SlidingTabStripSavedStateCreator();

        public int position;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel parcel) {
            super(parcel);
            position = parcel.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(position);
        }
    }
}
