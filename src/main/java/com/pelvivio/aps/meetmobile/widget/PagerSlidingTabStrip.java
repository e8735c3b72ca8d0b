/*
 * Builds one weighted TextView tab per adapter page in notifyDataSetChanged and keeps
 * currentPosition as the one styled tab. Taps call setCurrentItem on the pager, and the pager's
 * onPageSelected then updates currentPosition and restyles, so the pager is the source of truth.
 * Scroll, select and state events go on to the delegate after the strip's own handling. Only
 * currentPosition is saved and restored across recreation.
 */
package com.pelvivio.aps.meetmobile.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Tabs for a ViewPager, one per page title of its adapter. A tap shows that page, and the page
 * shown marks its tab. Page changes are also handed to the listener set here.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    public final LinearLayout tabsContainer;
    public ViewPager pager;
    public ViewPager.OnPageChangeListener delegatePageListener;
    public int currentPosition;
    public Typeface tabTypeface;
    public int tabTypefaceStyle = Typeface.NORMAL;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the tab row to the viewport width, so the zero-width, weight-1 tabs split the
        // full width evenly instead of collapsing.
        setFillViewport(true);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Call after the pager has its adapter; with no adapter the rebuild finds nothing and leaves
     * the strip empty.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    /** Rebuilds the tabs from the pager's adapter. */
    public void notifyDataSetChanged() {
        // Clearing before the adapter check means that with no pager or adapter the strip ends up
        // with no tabs.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager != null ? pager.getAdapter() : null;
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title);
            tab.setGravity(Gravity.CENTER);
            // These paddings are raw pixels, not dp.
            tab.setPadding(24, 0, 24, 0);
            final int position = i;
            tab.setOnClickListener(v -> pager.setCurrentItem(position));
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
        // The pager sends no onPageSelected for the page already shown, so the current page is
        // read directly to mark its tab.
        currentPosition = pager.getCurrentItem();
        updateTabStyles();
    }

    /**
     * Casts each child to TextView, which holds because the container only ever gets tabs from
     * notifyDataSetChanged; a currentPosition outside the tab range highlights none.
     */
    public void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            boolean selected = i == currentPosition;
            tab.setTypeface(tabTypeface, tabTypefaceStyle);
            tab.setSelected(selected);
            tab.setBackgroundColor(selected ? 0xFF1565C0 : 0xFFE3F2FD);
            tab.setTextColor(selected ? Color.WHITE : 0xFF1565C0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (delegatePageListener != null) {
            delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The tabs are restyled before the delegate hears of the change, so a delegate that reads
        // currentPosition sees the new page.
        currentPosition = position;
        updateTabStyles();
        if (delegatePageListener != null) {
            delegatePageListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (delegatePageListener != null) {
            delegatePageListener.onPageScrollStateChanged(state);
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
        // If this runs before the tabs exist, the loop styles nothing, and a later
        // notifyDataSetChanged replaces this value with the pager's current item.
        currentPosition = saved.position;
        updateTabStyles();
    }

    public static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator CREATOR = new PagerSlidingTabStripSavedStateCreator();

        public int position;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads position after the superclass state, in the same order that writeToParcel writes
         * it.
         */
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
