/*
 * Click handler for the event details screen whose action is chosen by actionId: 0 hides the
 * message banner, and 1 opens the type selection dialog with the fragment's action items. Any
 * other value opens the swimmer selection dialog when a valid subscription exists and shows an
 * alert otherwise. Every branch reads or writes fields of the stored EventDetailsFragment
 * directly. The default branch calls requireContext, which throws if the fragment is not attached
 * to a context.
 */
package app.eventdetails.callbacks;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.billing.subscription.SubscriptionManager;
import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.data.ActionItem;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.fragment.EventDetailsFragment;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.fragment.EventDetailsTypeSelectDialogFragment;
import app.task.LoginFragmentHolder;

import java.util.ArrayList;

public final class EventDetailsClickListener implements View.OnClickListener {
    public final int actionId;
    public final EventDetailsFragment fragment;

    public EventDetailsClickListener(EventDetailsFragment fragment, int actionId) {
        this.actionId = actionId;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (actionId) {
            case 0:
                // 8 is View.GONE, so the banner also stops taking layout space.
                this.fragment.messageBanner.setVisibility(8);
                return;
            case 1:
                {
                    EventDetailsFragment eventFragment = this.fragment;
                    // The stored scroll position and offset are zeroed here, unlike the default
                    // branch, which saves the current position before its dialog.
                    eventFragment.savedPosition = 0;
                    eventFragment.savedOffset = 0;
                    ArrayList actionItems = eventFragment.actionItems;
                    ActionItem selectedItem = eventFragment.selectedActionItem;
                    EventDetailsTypeSelectDialogFragment typeDialog = new EventDetailsTypeSelectDialogFragment();
                    Bundle bundle = new Bundle();
                    // The items are copied into a new ArrayList, so the dialog's arguments do not
                    // share the fragment's list instance.
                    bundle.putParcelableArrayList("ARG_ACTION_ITEMS", new ArrayList<>(actionItems));
                    bundle.putParcelable("ARG_SELECTED_ITEM", selectedItem);
                    typeDialog.setArguments(bundle);
                    // The dialog's callback wraps this listener together with the code 10.
                    typeDialog.actionCallback = new LoginFragmentHolder(this, 10);
                    typeDialog.show(eventFragment.getActivity().getSupportFragmentManager(), typeDialog.getTag());
                    return;
                }
            default:
                {
                    boolean hasSubscription = SubscriptionManager.getInstance().hasValidSubscription();
                    EventDetailsFragment eventFragment = this.fragment;
                    // Without a valid subscription, only an alert with an OK button is shown, and
                    // its DismissDialogListener(0) just closes it.
                    if (!hasSubscription) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(eventFragment.requireContext());
                        builder.setMessage(R.string.restore_empty_message);
                        builder.setPositiveButton(R.string.ok, new DismissDialogListener(0));
                        builder.show();
                    } else {
                        // Scroll state is saved before the swimmer selection dialog opens, in
                        // contrast to branch 1, which resets it.
                        eventFragment.saveScrollPosition();
                        eventFragment.showSwimmerSelectDialog(true);
                    }
                    return;
                }
        }
    }
}
