/*
 * Shows or hides a selection strip's edge gradients as it scrolls. The left gradient hides only at
 * scrollX 0, and the right one once the visible width reaches the content's end. For example, 900
 * px of content in a 300 px view hides the right gradient from scrollX 600.
 */
package app.ui.support;

import android.view.View;

import com.pelvivio.aps.meetmobile.widget.HorizontalScrollSelectionView;

public final class ScrollChangeListener implements View.OnScrollChangeListener {

  public final HorizontalScrollSelectionView selectionView;

  public ScrollChangeListener(HorizontalScrollSelectionView selectionView) {
    this.selectionView = selectionView;
  }

  @Override
  public final void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
    // Expects the scroll view's first child to hold the whole content.
    int contentWidth = selectionView.scrollView.getChildAt(0).getWidth();
    int scrollWidth = selectionView.scrollView.getWidth();
    if (scrollX == 0) {
      selectionView.gradientLeft.setVisibility(View.GONE);
    } else {
      selectionView.gradientLeft.setVisibility(View.VISIBLE);
    }
    if (scrollX + scrollWidth >= contentWidth) {
      selectionView.gradientRight.setVisibility(View.GONE);
    } else {
      selectionView.gradientRight.setVisibility(View.VISIBLE);
    }
  }
}
