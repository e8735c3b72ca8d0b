/*
 * Serves the team scores screen both as an Rx callback and as a popup cancel callback. Kind 0
 * takes a Boolean: true shows the subscribe popup, reusing one already registered under its tag,
 * and false shows a billing-unavailable alert. Any other kind treats the value as a sync error.
 * onCancel, used by the kind 2 instance given to the popup, posts refresh message 0.
 */
package app.meet.ui;

import android.app.AlertDialog;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.fragments.SubscribeDialogFragment;
import com.pelvivio.aps.meetmobile.fragments.TeamScoresFragment;
import com.pelvivio.aps.meetmobile.fragments.swimdetails.SwimDetailsDialogActions;
import com.pelvivio.aps.meetmobile.meet.repo.domain.Meet;
import com.pelvivio.logger.ActiveLog;

import dispatch.DispatchCallback;

import rx.functions.Action1;

public final class SubscriberPopupCallback implements Action1, CancelCallback {
    public final int kind;
    public final TeamScoresFragment fragment;

    @Override
    public void call(Object value) {
        switch (kind) {
            case 0:
                break;
            default:
                Throwable error = (Throwable) value;
                this.fragment.onSyncError();
                ActiveLog.e("TeamScoresFragment", "sync team scores error", error);
                return;
        }
        boolean hasActiveSubscription = (boolean) value;
        TeamScoresFragment scores = this.fragment;
        // Fragment transactions and dialogs need an attached fragment whose state is not yet saved
        // and a live activity, so any other case is logged and dropped.
        if ((!scores.isAdded())
                || scores.isStateSaved()
                || (scores.getActivity() == null)
                || scores.getActivity().isFinishing()) {
            ActiveLog.w("TeamScoresFragment", "showSubscriberPopup: fragment is no longer in a valid state, skipping");
            return;
        }
        if (hasActiveSubscription) {
            Fragment existingPopup = scores.getChildFragmentManager()
                    .findFragmentByTag("SubscriberPopup");
            // A popup already registered under the tag is rebound to the current products and
            // callback, so no second one is added.
            if (existingPopup instanceof SubscribeDialogFragment) {
                ActiveLog.d("TeamScoresFragment", "SubscriberPopup already exists, reattaching presenter after rotation");
                scores.subscribeDialog = (SubscribeDialogFragment) existingPopup;
                scores.subscribeDialog.showProducts(scores.meetProducts, new DispatchCallback(scores, 19));
                return;
            }
            FragmentManager fragmentManager = scores.getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            com.bumptech.glide.d_2.H(scores.requireContext(), scores.meetId);
            Meet.MeetProduct[] products = scores.meetProducts;
            DispatchCallback callback = new DispatchCallback(scores, 19);
            SubscribeDialogFragment dialog = new SubscribeDialogFragment();
            dialog.presenter = SubscriptionController.create(products, callback, dialog);
            scores.subscribeDialog = dialog;
            scores.subscribeDialog.isPopup = true;
            // show(transaction, tag) adds the dialog and commits the transaction, including the
            // back-stack entry set here.
            transaction.addToBackStack(null);
            // Kind 2 matters only for its onCancel; its call method would treat any value as a
            // Throwable.
            scores.subscribeDialog.cancelListener = new SubscriberPopupCallback(scores, 2);
            scores.subscribeDialog.show(transaction, "SubscriberPopup");
            return;
        }
        // Both the OK button and cancel are handled, and the cancel path posts the same refresh
        // message as the popup's.
        new AlertDialog.Builder(scores.getActivity())
                .setTitle(R.string.v3_billing_unavailable_title)
                .setMessage(R.string.v3_billing_unavailable_message)
                .setNegativeButton(R.string.ok, new SwimDetailsDialogActions(scores, 10))
                .setOnCancelListener(new PopupCancelListener(scores))
                .create()
                .show();
    }

    @Override
    public void onCancel() {
        this.fragment.refreshHandler.sendEmptyMessage(0);
    }

    public SubscriberPopupCallback(TeamScoresFragment fragment, int i) {
        this.kind = i;
        this.fragment = fragment;
    }
}
