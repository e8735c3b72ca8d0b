/*
 * Marks the claim dialog as a coach connection when clicked and re-renders it, so the dialog
 * switches from its claim view to the coach initiation view.
 */
package com.pelvivio.aps.meetmobile.feedback.presentation;

import android.view.View;

public final class CoachConnectionClickListener implements View.OnClickListener {

    public final ConnectionInitiateDialogFragment dialog;

    public CoachConnectionClickListener(ConnectionInitiateDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.connectionType = ConnectionInitiateDialogFragment.ConnectionType.COACH_CONNECTION;
        this.dialog.the_refreshUi();
    }
}
