/*
 * Reacts to navigation events carrying the current page index. Kind 0 moves the pager one page
 * forward, or runs the parent's finished callback when it is on the last page; any other kind
 * relabels the next button. The page count comes from the parent presenter's items list, so that
 * list must be set before events arrive.
 */
package presenter;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.home.view.NavigationView;

import navigation.NavigationHost;

import rx.functions.Action1;

/**
 * Kind 0 advances the pager or finishes on the last page;
 * other kinds update the button label for the current page.
 */
public final class NavigationButtonAction implements Action1 {
  public final int kind;
  public final NavigationPresenter parent;
  public final NavigationHost view;

  public NavigationButtonAction(final NavigationPresenter presenter, final NavigationHost host, final int kind) {
    this.kind = kind;
    this.parent = presenter;
    this.view = host;
  }

  @Override
  public final void call(final Object p0) {
    switch (this.kind) {
      case 0:
      {
        // Example: with 3 items, index 1 moves the pager to page 2. Index 2 gives 3, which is not
        // below 3, so the finished callback runs instead.
        final int intValue = ((Integer)p0).intValue() + 1;
        if (intValue < this.parent.items.size()) {
          ((NavigationView)this.view).viewPager.setCurrentItem(intValue);
          return;
        }
        if (this.parent.finishedCallback != null) {
          this.parent.finishedCallback.call();
        }
        return;
      }
      default:
      {
        ((NavigationView)this.view).nextButton.setText((((Integer)p0).intValue() + 1 >= this.parent.items.size()) ? R.string.v3_search_alert_dialog_close : R.string.next);
      }
    }
  }

}
