/*
 * Handles clicks for several controls on the coaches screen, and the action code given at
 * construction picks the behaviour. Code 0 opens the swimmer picker bottom sheet, or re-wires one
 * that is already shown. Code 1 opens the add-coach dialog when a swimmer is selected, and any
 * other code acts as a back press. The listener reads the activity's swimmers list and
 * selectedSwimmer and writes its addCoachDialog field, so those must be ready before a click
 * arrives.
 */
package app.coach;

import android.view.View;

import com.pelvivio.aps.meetmobile.feedback.presentation.ConnectionInitiateDialogFragment;
import com.pelvivio.aps.meetmobile.feedback.presentation.linkedcoach.CoachesActivity;
import com.pelvivio.aps.meetmobile.feedback.presentation.swimmer.SelectSwimmerBottomSheetDialog;

import java.util.ArrayList;

import app.billing3.MultiTaskHandler;

public final class CoachClickListener implements View.OnClickListener {
    public final CoachesActivity activity;
    /**
     * Selects the branch in onClick: 0 for the picker, 1 for adding a coach, anything else for
     * back navigation.
     */
    public final int action;

    public CoachClickListener(CoachesActivity coachesActivity, int i) {
        this.action = i;
        this.activity = coachesActivity;
    }

    @Override
    public final void onClick(View view) {
        SelectSwimmerBottomSheetDialog selectSwimmerBottomSheetDialog;
        ConnectionInitiateDialogFragment connectionInitiateDialogFragment;
        switch (this.action) {
            case 0:
                ArrayList arrayList = this.activity.swimmers;
                // With no swimmers loaded there is nothing to pick, so the click does nothing.
                if (!arrayList.isEmpty()) {
                    selectSwimmerBottomSheetDialog = (SelectSwimmerBottomSheetDialog) this.activity.getSupportFragmentManager().findFragmentByTag("SelectSwimmerBottomSheetDialog");
                    // A sheet already added under the same tag is reused rather than shown a
                    // second time; only its listener field is set again so results reach this
                    // activity.
                    if (selectSwimmerBottomSheetDialog == null || !selectSwimmerBottomSheetDialog.isAdded()) {
                        SelectSwimmerBottomSheetDialog dialog = SelectSwimmerBottomSheetDialog.newInstance(arrayList, this.activity.selectedSwimmer);
                        dialog.listener = new MultiTaskHandler(this.activity, 13, dialog, false);
                        // Made non-cancelable so a back press or an outside tap does not dismiss
                        // it.
                        dialog.setCancelable(false);
                        dialog.show(this.activity.getSupportFragmentManager(), "SelectSwimmerBottomSheetDialog");
                        return;
                    }
                    selectSwimmerBottomSheetDialog.listener = new MultiTaskHandler(this.activity, 13, selectSwimmerBottomSheetDialog, false);
                    return;
                }
                return;
            case 1:
                // Adding a coach needs a selected swimmer; without one the click is ignored.
                if (this.activity.selectedSwimmer != null) {
                    // Kept on the activity so CoachLiveDataObserver can later stop its loading
                    // state, switch it to the initiated state or dismiss it.
                    this.activity.addCoachDialog = ConnectionInitiateDialogFragment.newInstance(ConnectionInitiateDialogFragment.ConnectionType.COACH_CONNECTION);
                    this.activity.addCoachDialog.setCancelable(false);
                    connectionInitiateDialogFragment = this.activity.addCoachDialog;
                    connectionInitiateDialogFragment.listener = new com.google.gson.internal.b_2(this.activity, 28);
                    connectionInitiateDialogFragment.show(this.activity.getSupportFragmentManager(), "AddCoachDialog");
                    return;
                }
                return;
            default:
                this.activity.getOnBackPressedDispatcher().onBackPressed();
                return;
        }
    }
}
