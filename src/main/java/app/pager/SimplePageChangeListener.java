/*
 * Page change listener that does nothing by default. Only onPageSelected can be overridden,
 * because the two scroll callbacks are final and empty.
 */
package app.pager;

import androidx.viewpager.widget.ViewPager;

public class SimplePageChangeListener implements ViewPager.OnPageChangeListener {
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
