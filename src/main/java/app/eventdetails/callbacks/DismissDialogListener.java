/*
 * Dialog button handler whose effect is picked by the integer given to the constructor. Variant 1
 * leaves the dialog showing, and every other value dismisses it, including values outside 0 to 6.
 */
package app.eventdetails.callbacks;

import android.content.DialogInterface;

import com.pelvivio.aps.meetmobile.activities.settings.GoogleAccountActivity;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    /**
     * Fixed at construction; the event details click listener passes 0, which dismisses.
     */
    public final int variant;

    public DismissDialogListener(int variant) {
        this.variant = variant;
    }

    @Override
    public final void onClick(DialogInterface di, int i) {
        // The clicked button index i is ignored, so only variant decides the outcome.
        switch (variant) {
            case 0:
                di.dismiss();
                return;
            case 1:
                // leaves the dialog open
                return;
            case 2:
                di.dismiss();
                return;
            case 3:
                di.dismiss();
                return;
            case 4:
                di.dismiss();
                return;
            case 5:
                di.dismiss();
                return;
            case 6:
                di.dismiss();
                return;
            default:
                di.dismiss();
                return;
        }
    }
}
