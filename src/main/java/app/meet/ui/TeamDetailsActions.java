/*
 * Rx actions for the team details screen, with one class covering three roles chosen by kind. Kind
 * 0 handles a sync error. Kind 1 takes a Boolean and shows either the subscription popup or a
 * billing-unavailable dialog. Any other kind takes one scoring group as a map entry and appends
 * its header and score row to headerContainer. The kind 1 and default paths touch views and
 * fragment managers, so they must run on the main thread.
 */
package app.meet.ui;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.data.TeamScore;
import com.pelvivio.aps.meetmobile.fragments.SubscribeDialogFragment;
import com.pelvivio.aps.meetmobile.fragments.TeamDetailsFragment;
import com.pelvivio.aps.meetmobile.meet.repo.domain.Meet;
import com.pelvivio.logger.ActiveLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import app.delegate.DelegatingHandler;
import app.billing.subscription.SubscriptionManager;
import rx.functions.Action1;

public final class TeamDetailsActions implements Action1 {
    public final int kind;
    public final TeamDetailsFragment fragment;

    public TeamDetailsActions(TeamDetailsFragment fragment, int i) {
        this.kind = i;
        this.fragment = fragment;
    }

    @Override
    public final void call(Object obj) {
        switch (this.kind) {
            case 0:
                // The emitted object must be a Throwable, and it is only logged after the fragment
                // has reacted.
                fragment.onSyncError();
                ActiveLog.e("TeamDetailsFragment", "sync team error", (Throwable) obj);
                return;
            case 1:
                boolean booleanValue = ((Boolean) obj).booleanValue();
                // Committing a dialog after the state is saved, or while the activity finishes,
                // would throw or be lost. Any failed check therefore skips the popup with a
                // warning.
                if (this.fragment.isAdded() && !this.fragment.isStateSaved() && this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing()) {
                    if (booleanValue) {
                        // A popup already registered under the tag, for example one restored after
                        // recreation, is reused. It gets a new handler for this fragment and the
                        // current meetProducts, and no second copy is added.
                        Fragment existingFragment = this.fragment.getChildFragmentManager().findFragmentByTag("SubscriberPopup");
                        if (existingFragment instanceof SubscribeDialogFragment) {
                            ActiveLog.d("TeamDetailsFragment", "SubscriberPopup already exists, reattaching presenter");
                            this.fragment.subscribeDialog = (SubscribeDialogFragment) existingFragment;
                            DelegatingHandler handler = new DelegatingHandler(this.fragment);
                            this.fragment.subscribeDialog.showProducts(this.fragment.meetProducts, handler);
                            return;
                        }
                        FragmentManager fm = this.fragment.getChildFragmentManager();
                        FragmentTransaction transaction = fm.beginTransaction();
                        com.bumptech.glide.d_2.H(this.fragment.requireContext(), this.fragment.meetId);
                        Meet.MeetProduct[] products = this.fragment.meetProducts;
                        DelegatingHandler handler2 = new DelegatingHandler(this.fragment);
                        SubscribeDialogFragment newSubscribeDialog = new SubscribeDialogFragment();
                        // The presenter is built from the products, a handler delegating to this
                        // fragment, and the dialog itself, all before the dialog is shown.
                        newSubscribeDialog.presenter = SubscriptionController.create(products, handler2, newSubscribeDialog);
                        this.fragment.subscribeDialog = newSubscribeDialog;
                        newSubscribeDialog.isPopup = true;

                        // Adding the transaction to the back stack lets back close the popup. The
                        // SubscriberPopup tag is what the lookup above finds on the next call.
                        transaction.addToBackStack(null);
                        this.fragment.subscribeDialog.cancelListener = new ResultHandler(5);
                        this.fragment.subscribeDialog.show(transaction, "SubscriberPopup");
                        return;
                    }
                    // A false value shows the billing-unavailable dialog with a single OK button.
                    new AlertDialog.Builder(this.fragment.getActivity()).setTitle(R.string.v3_billing_unavailable_title).setMessage(R.string.v3_billing_unavailable_message).setNegativeButton(R.string.ok, null).create().show();
                    return;
                }
                ActiveLog.w("TeamDetailsFragment", "showSubscriberPopup: fragment is no longer in a valid state, skipping");
                return;
            default:
                Map.Entry entry = (Map.Entry) obj;
                TextView newHeader = (TextView) LayoutInflater.from(this.fragment.getActivity()).inflate(R.layout.team_details_header_layout, null);
                newHeader.setText((CharSequence) entry.getKey());
                this.fragment.headerContainer.addView(newHeader);
                ArrayList<TeamScore> newScoreList = new ArrayList((Collection) entry.getValue());
                View newScores = LayoutInflater.from(this.fragment.getActivity()).inflate(R.layout.team_score_list_item, null);
                TextView newCombinedView = (TextView) newScores.findViewById(R.id.textViewCombinedScore);
                TextView newWomanView = (TextView) newScores.findViewById(R.id.textViewWomanScore);
                TextView newManView = (TextView) newScores.findViewById(R.id.textViewManScore);
                // If the group has no scores, or the row layout lacks any of the three text views,
                // the row is still added showing the layout's default text.
                if (!newScoreList.isEmpty() && newCombinedView != null && newWomanView != null && newManView != null) {
                    if (SubscriptionManager.getInstance().hasValidSubscription()) {
                        String system = "";
                        // Each score fills the column its type names. After the loop, system holds
                        // the score system of the last score in the list.
                        for (TeamScore score : newScoreList) {
                            system = score.getScoreSystem();
                            if ("COMBINED".equals(score.getType())) {
                                newCombinedView.setText(score.getFormatedScore());
                            }
                            if ("FEMALE".equals(score.getType())) {
                                newWomanView.setText(score.getFormatedScore());
                            }
                            if ("MALE".equals(score.getType())) {
                                newManView.setText(score.getFormatedScore());
                            }
                        }
                        // The score system letters gate the columns: C keeps combined, W keeps
                        // women and M keeps men. A missing letter, or a null system, sets that
                        // column to not available. For example, "MW" blanks only the combined
                        // column.
                        if (system == null || system.indexOf('C') < 0) {
                            newCombinedView.setText(R.string.not_available);
                        }
                        if (system == null || system.indexOf('W') < 0) {
                            newWomanView.setText(R.string.not_available);
                        }
                        if (system == null || system.indexOf('M') < 0) {
                            newManView.setText(R.string.not_available);
                        }
                    } else {
                        newCombinedView.setText(R.string.not_available);
                        newWomanView.setText(R.string.not_available);
                        newManView.setText(R.string.not_available);
                    }
                }
                this.fragment.headerContainer.addView(newScores);
                return;
        }
    }
}
