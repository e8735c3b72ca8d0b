/*
 * Keeps a PagerTitleStrip in step with its pager. Scroll callbacks pass the position and progress
 * to the strip, selection and data set changes rerun the same refresh sequence on the strip, and
 * adapter swaps are handed on. The last scroll state is stored so that selection refreshes run
 * only while the pager is idle.
 */
package app.pager;

import android.database.DataSetObserver;

import androidx.viewpager.widget.PagerTitleStrip;
import androidx.viewpager.widget.ViewPager;

public final class TitleStripUpdater extends DataSetObserver implements PageChangeListener,
        AdapterChangeListener {
    public int scrollState;
    public final PagerTitleStrip titleStrip;

    public TitleStripUpdater(PagerTitleStrip titleStrip) {
        this.titleStrip = titleStrip;
    }

    @Override
    public final void onPageScrolled(int i, float progress, int j) {
        if (progress > 0.5f) {
            // Past the halfway point the next page counts: position 2 with offset 0.7 passes 3,
            // while offset 0.3 passes 2.
            i++;
        }
        this.titleStrip.c(progress, i, false);
    }

    @Override
    public final void onPageSelected(int i) {
        // Only refresh when the pager is idle; scrolling updates positions itself.
        if (this.scrollState == 0) {
            PagerTitleStrip titleStrip = this.titleStrip;
            titleStrip.b(titleStrip.c.getCurrentItem(), titleStrip.c.getAdapter());
            float s = titleStrip.s;
            // A negative stored value is clamped to 0 before it is passed.
            titleStrip.c(s >= 0.0f ? s : 0.0f, titleStrip.c.getCurrentItem(), true);
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // Remembered for onPageSelected, which treats 0 as idle.
        this.scrollState = state;
    }

    @Override
    public final void onAdapterChanged(ViewPager viewPager, ViewPagerAdapter oldAdapter,
                                       ViewPagerAdapter newAdapter) {
        this.titleStrip.a(oldAdapter, newAdapter);
    }

    @Override
    public final void onChanged() {
        PagerTitleStrip titleStrip = this.titleStrip;
        titleStrip.b(titleStrip.c.getCurrentItem(), titleStrip.c.getAdapter());
        float s = titleStrip.s;
        // Same refresh as onPageSelected, but without the idle check, because the data itself
        // changed.
        titleStrip.c(s >= 0.0f ? s : 0.0f, titleStrip.c.getCurrentItem(), true);
    }
}
