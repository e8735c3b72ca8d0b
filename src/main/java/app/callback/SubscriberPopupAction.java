/*
 * Runs deferred work chosen by a kind code, on a target object, with one long value. As an Action1
 * it reacts to a billing-support flag: kind 1 shows the subscription popup over an event-details
 * fragment, and every other kind does the same over a swimmer-details fragment. As a database job
 * it updates or inserts the next request time for a transport context. Through call_2, kinds 2 and
 * 3 and the default load a meet, a session or swimmers from the target repository. In the popup
 * role the long value is stored as the fragment's pending heat entry; in the database role it is
 * the request time; in the loading role it is passed to the repository.
 */
package app.callback;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.data.source.home.MeetRepository;
import com.pelvivio.aps.meetmobile.data.source.session.SessionRepository;
import com.pelvivio.aps.meetmobile.data.source.swimmer.SwimmerRepository;
import com.pelvivio.aps.meetmobile.fragments.SubscribeDialogFragment;
import com.pelvivio.aps.meetmobile.fragments.SwimmerDetailsFragment;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.fragment.EventDetailsFragment;
import com.pelvivio.logger.ActiveLog;
import com.google.android.datatransport.Priority;

import app.eventdetails.callbacks.EventDetailsSubscriptionCallback;
import app.meet.ui.SubscriptionController;
import scheduling.PriorityMapper;
import transport.TransportContext;

import rx.functions.Action1;

public final class SubscriberPopupAction implements Job, Action1 {
    public final int kind;
    public final Object target;
    public final long nextRequestMs;

    /**
     * The kind selects the branch in call and call_2, and it also decides which type the target
     * must be.
     */
    public SubscriberPopupAction(Object target, long nextRequestMs, int kind) {
        this.kind = kind;
        this.target = target;
        this.nextRequestMs = nextRequestMs;
    }

    /**
     * Builds the kind 0 form used by apply; in call, kind 0 falls to the swimmer branch, and in
     * call_2 it falls to the swimmer-loading branch, so the target would fail those casts.
     */
    public SubscriberPopupAction(long nextRequestMs, TransportContext transportContext) {
        kind = 0;
        this.nextRequestMs = nextRequestMs;
        this.target = transportContext;
    }

    @Override
    public final void call(Object obj) {
        switch (kind) {
            case 1:
                EventDetailsFragment fragment = (EventDetailsFragment) target;
                Boolean hasBillingSupport = (Boolean) obj;
                // The popup is shown only while the fragment is attached, its state is not yet
                // saved and its activity is alive; committing a fragment transaction after state
                // is saved throws IllegalStateException.
                if (fragment.isAdded() && !fragment.isStateSaved()
                        && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    // Without billing support a plain alert appears instead of the popup; its OK
                    // button has no listener and only dismisses it.
                    if (!hasBillingSupport.booleanValue()) {
                        new AlertDialog.Builder(fragment.getActivity())
                                .setTitle(R.string.v3_billing_unavailable_title)
                                .setMessage(R.string.v3_billing_unavailable_message)
                                .setNegativeButton(R.string.ok, null).create().show();
                    } else {
                        // Check if dialog already exists to avoid duplicate
                        Fragment existingPopup =
                                fragment.getParentFragmentManager().findFragmentByTag("SubscriberPopup");
                        if (existingPopup instanceof SubscribeDialogFragment) {
                            // DialogFragment survives rotation, just reattach the presenter
                            ActiveLog.d("EventDetailsFragment",
                                    "SubscriberPopup already exists, reattaching presenter after rotation");
                            // Reusing the found dialog instead of adding a second one under the
                            // same tag keeps a single popup; a new callback binds it to this
                            // fragment, this long value and -1, as on first creation.
                            fragment.subscribeDialog = (SubscribeDialogFragment) existingPopup;
                            fragment.subscribeDialog.showProducts(fragment.meetProducts,
                                    new EventDetailsSubscriptionCallback(
                                            fragment, nextRequestMs, -1));
                        } else {
                            FragmentManager fm = fragment.getParentFragmentManager();
                            FragmentTransaction transaction = fm.beginTransaction();
                            com.bumptech.glide.d_2.H(fragment.requireContext(),
                                    fragment.meetId);

                            // The pending fields are set before the dialog is shown, so the
                            // fragment records the entry the popup was opened for; pendingPlace -1
                            // matches the -1 given to the callback.
                            fragment.pendingHeatEntryId = nextRequestMs;
                            fragment.pendingPlace = -1;
                            EventDetailsSubscriptionCallback callback =
                                    new EventDetailsSubscriptionCallback(fragment, nextRequestMs, -1);
                            SubscribeDialogFragment dialog = new SubscribeDialogFragment();
                            // The presenter gets the meet's products, the callback and the dialog
                            // itself, so the dialog and its presenter refer to each other.
                            dialog.presenter = SubscriptionController.create(
                                    fragment.meetProducts, callback, dialog);
                            fragment.subscribeDialog = dialog;
                            fragment.subscribeDialog.isPopup = true;
                            // The transaction goes on the back stack so Back pops the popup; show
                            // commits it under the SubscriberPopup tag that the lookup above
                            // searches for.
                            transaction.addToBackStack(null);
                            fragment.subscribeDialog.show(transaction, "SubscriberPopup");
                        }
                    }
                } else {
                    ActiveLog.w("EventDetailsFragment",
                            "showSubscriberPopup: fragment is no longer in a valid state, skipping");
                }
                break;
            // Mirrors kind 1 for a swimmer-details fragment, except that it sets no pending place
            // and its callback takes only the fragment and the long value.
            default:
                SwimmerDetailsFragment swimmerFragment = (SwimmerDetailsFragment) target;
                Boolean billingSupported = (Boolean) obj;
                if (swimmerFragment.isAdded() && !swimmerFragment.isStateSaved()
                        && swimmerFragment.getActivity() != null && !swimmerFragment.getActivity().isFinishing()) {
                    if (!billingSupported.booleanValue()) {
                        new AlertDialog.Builder(swimmerFragment.getActivity())
                                .setTitle(R.string.v3_billing_unavailable_title)
                                .setMessage(R.string.v3_billing_unavailable_message)
                                .setNegativeButton(R.string.ok, null).create().show();
                    } else {
                        // Check if dialog already exists to avoid duplicate
                        Fragment existingPopup =
                                swimmerFragment.getParentFragmentManager().findFragmentByTag("SubscriberPopup");
                        if (existingPopup instanceof SubscribeDialogFragment) {
                            // DialogFragment survives rotation, just reattach the presenter
                            ActiveLog.d("SwimmerDetailsFragment",
                                    "SubscriberPopup already exists, reattaching presenter");
                            // When the popup already exists, as after a rotation, it is reattached
                            // to this fragment instead of being added again.
                            swimmerFragment.subscribeDialog = (SubscribeDialogFragment) existingPopup;
                            swimmerFragment.subscribeDialog.showProducts(
                                    swimmerFragment.meetProducts,
                                    new androidx.recyclerview.widget.h_2(swimmerFragment, nextRequestMs));
                        } else {
                            FragmentManager fm = swimmerFragment.getParentFragmentManager();
                            FragmentTransaction transaction = fm.beginTransaction();
                            com.bumptech.glide.d_2.H(swimmerFragment.requireContext(),
                                    swimmerFragment.meetId);

                            // The heat entry is recorded before the dialog is shown, so the
                            // fragment holds the value the new callback also carries.
                            swimmerFragment.pendingHeatEntryId = nextRequestMs;
                            androidx.recyclerview.widget.h_2 callback =
                                    new androidx.recyclerview.widget.h_2(swimmerFragment, nextRequestMs);
                            SubscribeDialogFragment dialog = new SubscribeDialogFragment();
                            dialog.presenter = SubscriptionController.create(
                                    swimmerFragment.meetProducts, callback, dialog);
                            swimmerFragment.subscribeDialog = dialog;
                            swimmerFragment.subscribeDialog.isPopup = true;
                            // Added to the back stack so Back pops the popup, and shown under the
                            // SubscriberPopup tag that the lookup above finds on the next call.
                            transaction.addToBackStack(null);
                            swimmerFragment.subscribeDialog.show(transaction, "SubscriberPopup");
                        }
                    }
                } else {
                    ActiveLog.w("SwimmerDetailsFragment",
                            "showSubscriberPopup: fragment is no longer in a valid state, skipping");
                }
                break;
        }
    }

    @Override
    public final Object apply(Object obj) {
        TransportContext transportContext = (TransportContext) target;
        SQLiteDatabase database = (SQLiteDatabase) obj;
        ContentValues contentValues = new ContentValues();
        contentValues.put("next_request_ms", nextRequestMs);
        String[] selectionArgs = new String[2];
        selectionArgs[0] = transportContext.backendName;
        Priority priority = transportContext.priority;
        selectionArgs[1] = String.valueOf(PriorityMapper.toInt(priority));
        // The row is updated first and a new one inserted only when update reports fewer than one
        // changed row, meaning no row exists yet for this backend name and mapped priority.
        if (database.update("transport_contexts", contentValues, "backend_name = ? and priority = ?", selectionArgs) < 1) {
            // The same ContentValues already holds next_request_ms, so adding the key columns
            // makes the inserted row complete; priority is stored as the same mapped integer used
            // in the match.
            contentValues.put("backend_name", transportContext.backendName);
            contentValues.put("priority", Integer.valueOf(PriorityMapper.toInt(priority)));
            database.insert("transport_contexts", null, contentValues);
        }
        return null;
    }

    // Func1 role, used through a lambda (Action1.call above has the same parameter list).
    public final Object call_2(Object obj) {
        // For kind 3 and the default branch, obj is cast to Void, so only null passes without a
        // ClassCastException; kind 2 ignores obj.
        switch (this.kind) {
            case 2:
                // The long value is used as the meet id to look up.
                return ((MeetRepository) target).getMeetById(nextRequestMs);
            case 3:
                // The repository, the long value and the Void argument go to a static loader on
                // the session repository.
                return SessionRepository.loadSession((SessionRepository) target,
                        nextRequestMs, (Void) obj);
            default:
                // The default branch covers every kind other than 2 and 3, including 0 and 1, and
                // loads swimmers for the long value.
                return SwimmerRepository.loadSwimmersByMeet((SwimmerRepository) target,
                        nextRequestMs, (Void) obj);
        }
    }
}
