/*
 * Callback that receives the pager and its previous and new adapters when the adapter is replaced;
 * TitleStripUpdater implements it.
 */
package app.pager;

import androidx.viewpager.widget.ViewPager;

public interface AdapterChangeListener {
    void onAdapterChanged(ViewPager viewPager, ViewPagerAdapter oldAdapter,
                          ViewPagerAdapter newAdapter);
}
