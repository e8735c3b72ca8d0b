/*
 * RxJava success consumer for favourite changes. It closes the dialog, records the new favourite
 * state on the fragment and refreshes the icon: mode 0 marks the swim as a favourite and any other
 * mode clears it. The emitted value itself is never read.
 */
package com.pelvivio.aps.meetmobile.fragments.swimdetails;

import android.app.Dialog;

import io.reactivex.functions.Consumer;

public final class FavoriteDialogSuccessHandler implements Consumer {
    public final int $r8$classId;
    public final SwimDetailsFragment f$0;
    public final Dialog f$1;

    @Override
    public final void accept(Object obj) {
        int i = this.$r8$classId;
        Dialog dialog = this.f$1;
        SwimDetailsFragment swimDetailsFragment = this.f$0;
        switch (i) {
            case 0:
                dialog.dismiss();
                // The flag is written before updateFavouriteIcon is called. The matching error
                // handler never touches it, so the flag changes only when the request succeeds.
                swimDetailsFragment.isFavourite = true;
                swimDetailsFragment.updateFavouriteIcon();
                return;
            default:
                dialog.dismiss();
                swimDetailsFragment.isFavourite = false;
                swimDetailsFragment.updateFavouriteIcon();
                return;
        }
    }

    public FavoriteDialogSuccessHandler(SwimDetailsFragment swimDetailsFragment, Dialog dialog, int i) {
        this.$r8$classId = i;
        this.f$0 = swimDetailsFragment;
        this.f$1 = dialog;
    }
}
