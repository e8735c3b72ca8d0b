/*
 * Click handler that moves the ViewPager containing a given tab strip one page backward or
 * forward.
 */
package app.pager;

import android.view.View;

import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

public final class PageStepClickListener implements View.OnClickListener {
    public final int direction;
    public final PagerTabStrip tabStrip;

    public PageStepClickListener(PagerTabStrip pagerTabStrip, int direction) {
        this.direction = direction;
        this.tabStrip = pagerTabStrip;
    }

    // Direction 0 steps back one page, any other value steps forward.
    @Override
    public final void onClick(View view) {
        switch (this.direction) {
            case 0: {
                PagerTabStrip pagerTabStrip = this.tabStrip;
                // The strip's parent must be a ViewPager, otherwise this cast throws.
                ViewPager pager = (ViewPager) pagerTabStrip.getParent();
                // Example: current item 3 becomes 2 here, while the forward branch below turns 3
                // into 4.
                pager.setCurrentItem(pager.getCurrentItem() - 1);
                return;
            }
            default: {
                PagerTabStrip pagerTabStrip = this.tabStrip;
                ViewPager pager = (ViewPager) pagerTabStrip.getParent();
                pager.setCurrentItem(pager.getCurrentItem() + 1);
                return;
            }
        }
    }
}
