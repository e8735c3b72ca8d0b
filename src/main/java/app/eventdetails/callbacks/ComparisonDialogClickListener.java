/*
 * Handles clicks on the swimmer comparison dialog. Kind 0 only dismisses it; any other kind also
 * dismisses it and, when the dialog has a parentCallback, reopens the swimmer select dialog with
 * false.
 */
package app.eventdetails.callbacks;

import android.view.View;

import com.pelvivio.aps.meetmobile.fragments.eventdetails.fragment.EventDetailsFragment;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.fragment.EventDetailsSwimmerComparisonDialogFragment;

/**
 * Click listener for the comparison dialog buttons.
 */
public final class ComparisonDialogClickListener implements View.OnClickListener {
        public final EventDetailsSwimmerComparisonDialogFragment dialog;
        public final int kind;

        public ComparisonDialogClickListener(
                EventDetailsSwimmerComparisonDialogFragment d, int kind) {
            this.dialog = d;
            this.kind = kind;
        }

        @Override
        public final void onClick(View v) {
            switch (kind) {
                case 0:
                dialog.dismiss();
                break;

                default:
                EventDetailsSwimmerComparisonDialogFragment dlg = dialog;
                // The dialog is dismissed before the parent is notified, so the select dialog
                // opens after the comparison dialog is gone.
                dlg.dismiss();
                // Only notify if a callback is set
                EventDetailsCallback2 callback = dlg.parentCallback;
                // The callback is cast to EventDetailsFragment, so any other implementation of
                // EventDetailsCallback2 throws ClassCastException.
                if (callback != null) {
                    ((EventDetailsFragment) callback).showSwimmerSelectDialog(false);
                }
            }
        }
    }
