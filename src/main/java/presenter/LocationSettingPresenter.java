/*
 * Binds a location setting card view: link clicks and close clicks each become a subscription, and
 * the card's visibility is decided once when the view is attached. The card is hidden when the GPS
 * or network provider is enabled. Otherwise it is shown unless a stored preference marks it as
 * hidden. Both subscriptions are released in onValueCleared.
 */
package presenter;

import android.content.Context;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.view.View;

import app.base.values.ValueHolder;
import app.callback.DispatchingCallback;
import app.meet.rxactions.DispatchFunction;

import com.pelvivio.aps.meetmobile.home.view.LocationSettingCardView;
import com.pelvivio.aps.meetmobile.util.ActivityHolder;

import navigation.LocationCardHost;

import rx.Observable;
import rx.Subscription;

import rxview.ViewClickOnSubscribe;

/**
 * Shows the location setting card unless a location provider is enabled
 * or the user has hidden the card.
 */
public final class LocationSettingPresenter extends ValueHolder {
  public Subscription subscription;
  public ActivityHolder settingCard;
  /**
   * The close-click chain is held apart from the link subscription so that each can be
   * unsubscribed.
   */
  private Subscription closeSubscription;

  @Override
  public final void onValueSet(final Object o) {
    final LocationCardHost host = (LocationCardHost)o;
    final LocationSettingCardView cardView = (LocationSettingCardView)host;
    final View linkView = cardView.linkView;
    if (linkView == null) {
      throw new NullPointerException("view == null");
    }
    // This subscription is held in a field, so onValueCleared unsubscribes the link
    // clicks.
    this.subscription = Observable.create(new ViewClickOnSubscribe(linkView)).subscribe(new com.google.gson.internal.b_2((Object)this, 5), e -> new DispatchFunction(5).callAction(e));
    if (this.settingCard == null) {
      // The holder is created on first use and then reused, giving access to the target's Context
      // for system services and preferences.
      this.settingCard = new ActivityHolder((ValueHolder)this);
    }
    final ActivityHolder settingCard = this.settingCard;
    Context context = null;
    if (settingCard != null && settingCard.getTarget() != null) {
      context = settingCard.getTarget().getContext();
    }
    // With no Context the manager is null, which leads to the else branch and can show the card.
    final LocationManager locationManager = (LocationManager)((context != null) ? context.getSystemService("location") : null);
    if (locationManager != null && (locationManager.isProviderEnabled("gps") || locationManager.isProviderEnabled("network"))) {
      final LocationCardHost value = (LocationCardHost)this.value;
      if (value != null) {
        ((LocationSettingCardView)value).setVisibility(8);
      }
    }
    else {
      if (this.settingCard == null) {
        this.settingCard = new ActivityHolder((ValueHolder)this);
      }
      final ActivityHolder settingCard2 = this.settingCard;
      context = null;
      if (settingCard2 != null && settingCard2.getTarget() != null) {
        context = settingCard2.getTarget().getContext();
      }
      // With no Context the preference check is skipped and the card is shown. With a Context,
      // only a stored true for key_location_setting_hidden keeps the card hidden.
      if (context == null || !PreferenceManager.getDefaultSharedPreferences(context).getBoolean("key_location_setting_hidden", false)) {
        final LocationCardHost value2 = (LocationCardHost)this.value;
        if (value2 != null) {
          ((LocationSettingCardView)value2).setVisibility(0);
        }
      }
    }
    final View closeView = cardView.closeView;
    if (closeView == null) {
      throw new NullPointerException("view == null");
    }
    // Each close click switches to an Observable built from the card view. Only true results pass,
    // each is reduced to null, and it then goes to DispatchingCallback kind 15 with this presenter
    // and the host. Errors are logged through DispatchFunction kind 6.
    this.closeSubscription = Observable.create(new ViewClickOnSubscribe(closeView)).switchMap(v -> (Observable) new com.google.gson.internal.b_2((Object)cardView, 10).map(v)).filter(new DispatchFunction(13)).map(new DispatchFunction(14)).subscribe(new DispatchingCallback(15, (Object)this, (Object)host), e -> new DispatchFunction(6).callAction(e));
  }

  @Override
  public final void onValueCleared(final Object o) {
    // The null checks cover a clear that arrives before onValueSet has subscribed.
    if (this.subscription != null) {
      this.subscription.unsubscribe();
    }
    if (this.closeSubscription != null) {
      this.closeSubscription.unsubscribe();
    }
  }
}
