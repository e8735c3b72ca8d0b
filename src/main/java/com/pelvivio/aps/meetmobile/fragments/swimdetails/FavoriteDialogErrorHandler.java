/*
 * RxJava error consumer for favourite changes. It dismisses the dialog held in f$0 and logs the
 * throwable under the SwimDetailsFragment tag: mode 0 reports a failed add and any other mode a
 * failed remove.
 */
package com.pelvivio.aps.meetmobile.fragments.swimdetails;

import android.app.Dialog;

import com.pelvivio.logger.ActiveLog;

import io.reactivex.functions.Consumer;

public final class FavoriteDialogErrorHandler implements Consumer {
    public final int $r8$classId;
    public final Dialog f$0;

    @Override
    public final void accept(Object obj) {
        int i = this.$r8$classId;
        Dialog dialog = this.f$0;
        Throwable th = (Throwable) obj;
        switch (i) {
            case 0:
                // The dialog closes on failure too, and the fragment's favourite flag is left as
                // it was.
                dialog.dismiss();
                ActiveLog.e("SwimDetailsFragment", "Error adding favorite", th);
                return;
            default:
                dialog.dismiss();
                ActiveLog.e("SwimDetailsFragment", "Error removing favorite", th);
                return;
        }
    }

    public FavoriteDialogErrorHandler(Dialog dialog, int i) {
        this.$r8$classId = i;
        this.f$0 = dialog;
    }
}
