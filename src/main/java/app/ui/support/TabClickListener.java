/*
 * Click handler for the tabs of two tab strip widgets. Action 0 moves the PagerSlidingTabStrip's
 * pager to the tab index. Any other action selects the index on a SlidingTabStrip and notifies its
 * listener. It then scrolls so the tab sits scrollOffset in from the start, or at its raw left for
 * the first tab, and finally redraws and restyles the tabs.
 */
package app.ui.support;

import android.view.View;
import android.widget.HorizontalScrollView;

import com.pelvivio.aps.meetmobile.widget.PagerSlidingTabStrip;
import com.pelvivio.aps.meetmobile.widget.SlidingTabStrip;

public final class TabClickListener implements View.OnClickListener {

  public final int action;
  public final int index;
  public final HorizontalScrollView view;

  public TabClickListener(HorizontalScrollView view, int index, int action) {
    this.action = action;
    this.view = view;
    this.index = index;
  }

  @Override
  public final void onClick(View v) {
    switch (action) {
      case 0:
        ((PagerSlidingTabStrip) view).viewPager.setCurrentItem(this.index);
        return;
      default:
  SlidingTabStrip tabStrip = (SlidingTabStrip) view;
  tabStrip.selectedPosition = this.index;
  SelectionListener listener = tabStrip.selectListener;
  if (listener != null) {
    listener.onSelectionChanged();
  }

  if (tabStrip.tabCount != 0) {
    View selectedView = tabStrip.tabsContainer.getChildAt(this.index);
    int position = selectedView.getLeft();
    if (this.index > 0) {
      // Example: a tab at left 400 with scrollOffset 52 scrolls to 348.
      position -= tabStrip.scrollOffset;
    }
    // reservedValue holds the last scroll target, so clicking the same tab again skips the
    // scrollTo.
    if (position != tabStrip.reservedValue) {
      tabStrip.reservedValue = position;
      tabStrip.scrollTo(position, 0);
    }
  }

  tabStrip.postInvalidate();
  tabStrip.updateTabStyles();
  return;
    }
  }
}
