/*
 * Wires a navigation view to paging behaviour. Next-button clicks and page-selection changes each
 * feed a NavigationButtonAction, and both subscriptions live in one CompositeSubscription that is
 * released when the value is cleared. setValue also passes the presenter's items to the attached
 * listener when both exist.
 */
package presenter;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.base.values.ValueHolder;
import app.eventdetails.callbacks.FragmentActionRunner;
import app.meet.rxactions.DispatchFunction;

import com.pelvivio.aps.meetmobile.home.view.NavigationView;

import java.util.List;

import navigation.NavigationHost;

import listeners.ModelListener;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import rxpager.PageSelectedOnSubscribe;
import rxview.ViewClickOnSubscribe;

public final class NavigationPresenter extends ValueHolder {
  public CompositeSubscription subscriptions;
  /**
   * NavigationButtonAction reads this page list for the page count, and setValue hands it to the
   * view. It must be set before setValue for the view to receive it.
   */
  public List items;
  public FragmentActionRunner finishedCallback;

  @Override
  public final void setValue(final Object value) {
    super.setValue((ModelListener)value);
    final ModelListener listener = (ModelListener)this.value;
    if (listener != null) {
      if (this.items != null) {
        listener.setItems(this.items);
        final NavigationHost host = (NavigationHost)listener;
      }
    }
  }

  @Override
  public final void onValueSet(final Object o) {
    final NavigationHost host = (NavigationHost)o;
    // A new composite is made on each attach because an unsubscribed CompositeSubscription
    // immediately unsubscribes anything added to it later.
    this.subscriptions = new CompositeSubscription();
    final TextView nextButton = ((NavigationView)host).nextButton;
    if (nextButton == null) {
      throw new NullPointerException("view == null");
    }
    // Each click is mapped through the host to the value that NavigationButtonAction kind 0 reads
    // as the current page index. Errors are logged through DispatchFunction kind 7.
    final Subscription subscribe = Observable.create(new ViewClickOnSubscribe(nextButton)).map(v -> new com.google.gson.internal.b_2((Object)host, 6).map(v)).subscribe(new NavigationButtonAction((NavigationPresenter)this, (NavigationHost)host, 0), e -> new DispatchFunction(7).callAction(e));
    this.subscriptions.add(subscribe);
    final ViewPager viewPager = ((NavigationView)host).viewPager;
    if (viewPager == null) {
      throw new NullPointerException("view == null");
    }
    // Page selections also relabel the next button, so the label follows swipes as well as clicks.
    // Errors are logged through DispatchFunction kind 8.
    final Subscription subscribe2 = Observable.create(new PageSelectedOnSubscribe(viewPager)).subscribe(new NavigationButtonAction((NavigationPresenter)this, (NavigationHost)host, 1), e -> new DispatchFunction(8).callAction(e));
    this.subscriptions.add(subscribe2);
  }

  @Override
  public final void onValueCleared(final Object o) {
    if (this.subscriptions != null) {
      this.subscriptions.unsubscribe();
    }
  }
}
