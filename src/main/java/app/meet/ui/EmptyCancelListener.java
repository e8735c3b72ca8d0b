/*
 * Dialog cancel listener whose onCancel does nothing, so a cancel causes no further action.
 */
package app.meet.ui;

import android.content.DialogInterface;

public final class EmptyCancelListener implements DialogInterface.OnCancelListener {
    @Override
    public final void onCancel(DialogInterface dialogInterface) {
    }

    public EmptyCancelListener() {
    }
}
