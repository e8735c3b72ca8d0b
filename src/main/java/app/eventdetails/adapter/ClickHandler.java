/*
 * One click listener class serves four separate actions, chosen by the kind code fixed at
 * construction. The first and second arguments carry the objects each action needs and are cast to
 * that action's types, so a wrong pairing fails with ClassCastException on click. Kind 0 applies
 * an ActionItem picked in the type-select dialog to the owning EventDetailsFragment and closes the
 * dialog. Kind 1 pushes loaded feedbacks into a SwimDetailsFragment, and kind 2 hands a chosen
 * Swimmer to the bottom sheet's listener. Any other kind saves a GeoLocation, posts it and closes
 * the location screen.
 */
package app.eventdetails.adapter;

import android.view.View;

import androidx.databinding.t_2;

import app.callback.DispatchingCallback;
import app.eventdetails.callbacks.EventDetailsClickListener;
import app.feedback.FeedbackListener;
import app.meet.ui.LocationAdapter;
import app.purchase.InAppPurchaseManager;
import async.AsyncResult;
import app.subscription2.ActionHandler;
import app.task.LoginFragmentHolder;

import com.pelvivio.aps.meetmobile.events.OnLocationEvent;
import com.pelvivio.aps.meetmobile.feedback.domain.model.ConnectionStatus;
import com.pelvivio.aps.meetmobile.feedback.domain.model.Feedbacks;
import com.pelvivio.aps.meetmobile.feedback.domain.model.Swimmer;
import com.pelvivio.aps.meetmobile.feedback.presentation.swimmer.SelectSwimmerBottomSheetDialog;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.data.ActionItem;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.data.EventDetailsType;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.fragment.EventDetailsFragment;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.fragment.EventDetailsTypeSelectDialogFragment;
import com.pelvivio.aps.meetmobile.fragments.swimdetails.FeedbackState;
import com.pelvivio.aps.meetmobile.fragments.swimdetails.SwimDetailsFragment;
import com.pelvivio.aps.meetmobile.location.GeoLocation;
import com.pelvivio.logger.ActiveLog;

public final class ClickHandler implements View.OnClickListener {
  /**
   * Picks the branch in onClick: 0, 1 or 2, with every other value taking the location branch.
   */
  public final int kind;
  public final Object first;
  public final Object second;

  public ClickHandler(int kind, Object first, Object second) {
    this.kind = kind;
    this.first = first;
    this.second = second;
  }

  @Override
  public final void onClick(View view) {
    switch (kind) {
      case 0: {
        // When the adapter has no listener the click does nothing, and the dialog is not dismissed
        // either.
        LoginFragmentHolder loginFragmentHolder = (LoginFragmentHolder) ((MultiTypeAdapter) first).listener;
        if (loginFragmentHolder != null) {
          ActionItem actionItem = (ActionItem) second;
          EventDetailsTypeSelectDialogFragment eventDetailsTypeSelectDialogFragment = (EventDetailsTypeSelectDialogFragment) loginFragmentHolder.fragment;
          LoginFragmentHolder loginFragmentHolder2 = eventDetailsTypeSelectDialogFragment.actionCallback;
          if (loginFragmentHolder2 != null) {
            EventDetailsFragment eventDetailsFragment = ((EventDetailsClickListener) loginFragmentHolder2.fragment).fragment;
            // Collapsed headers are cleared on every pick, before the type is checked and whether
            // or not the heat sheet is allowed.
            eventDetailsFragment.collapsedHeaders.clear();

            if (actionItem.viewType == EventDetailsType.VIEW_TYPE_HEAT_SHEET) {
              // The log line calls canViewHeatSheet on its own, so the method runs twice per heat
              // sheet pick.
              ActiveLog.d("EventDetailsFragment", "EventDetailsFragment chooseSelectView canShowHeatSheets=" + eventDetailsFragment.canViewHeatSheet());
              if (eventDetailsFragment.canViewHeatSheet()) {
                eventDetailsFragment.updateTypeText(actionItem);
                eventDetailsFragment.selectActionItem(actionItem);
              } else {
                // canViewHeatSheet was false, so a purchase is needed: the callback offers it
                new DispatchingCallback(3, eventDetailsFragment, actionItem).call(Boolean.TRUE);
              }
            } else {
              eventDetailsFragment.updateTypeText(actionItem);
              eventDetailsFragment.selectActionItem(actionItem);
            }
            // Runs for every pick, including the heat sheet path that goes to the purchase
            // callback.
            eventDetailsFragment.updateCompareVisibility(actionItem);
          }
          // Reached even when actionCallback is null, so the dialog still closes once the adapter
          // listener exists.
          eventDetailsTypeSelectDialogFragment.dismiss();
        }
        return;
      }
      case 1: {
        t_2 pair = (t_2) first;
        // connected is true only when the connection status maps to ACTIVE. The call below takes
        // the Feedbacks from the AsyncResult's second value and passes it with that flag, a null
        // and three fixed false values.
        boolean connected = ConnectionStatus.fromValue(((FeedbackState) pair.d).connection.getStatus()) == ConnectionStatus.ACTIVE;
        ((SwimDetailsFragment) pair.e).applyFeedbacks(((FeedbackState) pair.d).connection, (Feedbacks) ((AsyncResult) second).second, null, false, connected, false);
        return;
      }
      case 2: {
        ActionHandler actionHandler = (ActionHandler) ((MultiTypeAdapter) first).listener;
        if (actionHandler != null) {
          Swimmer swimmer = (Swimmer) second;
          // Each missing link in the chain of null checks simply returns, so a click with no
          // feedback listener is dropped.
          FeedbackListener feedbackListener = ((SelectSwimmerBottomSheetDialog) actionHandler.target).listener;
          if (feedbackListener != null) {
            feedbackListener.onSwimmerSelected(swimmer);
            return;
          }
          return;
        }
        return;
      }
      default: {
        LocationAdapter locationAdapter = (LocationAdapter) first;
        GeoLocation geoLocation = (GeoLocation) second;
        // A null location is ignored. Otherwise the location is saved first, then posted with the
        // fragment's filter type, and popSelf runs last, after the event is out.
        if (geoLocation != null) {
          locationAdapter.fragment.locationRepository.saveLocation(geoLocation);
          OnLocationEvent.post(geoLocation, locationAdapter.fragment.filterType);
          locationAdapter.fragment.popSelf();
        }
      }
    }
  }
}
