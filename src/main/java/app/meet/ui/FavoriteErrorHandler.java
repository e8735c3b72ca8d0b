/*
 * Error handler for adding or removing a swimmer favorite in the landing list. It returns the
 * checkbox to its state before the tap, shows a failure toast and dismisses the dialog. Mode 0
 * handles a failed add, and any other mode handles a failed removal.
 */
package app.meet.ui;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import io.reactivex.functions.Consumer;

import com.pelvivio.aps.meetmobile.R;

public final class FavoriteErrorHandler implements Consumer {
    public final CheckBox box;
    public final SwimmerLandingAdapter host;
    public final int mode;
    public final Dialog dialog;

    public FavoriteErrorHandler(SwimmerLandingAdapter swimmerLandingAdapter, CheckBox checkBox, Dialog dialog, int i) {
        this.mode = i;
        this.host = swimmerLandingAdapter;
        this.box = checkBox;
        this.dialog = dialog;
    }

    @Override
    public final void accept(Object obj) {
        // The incoming error object is ignored, and only the mode chooses the message.
        Fragment fragment = this.host.mFragment;
        Dialog dialog = this.dialog;
        CheckBox checkBox = this.box;
        switch (this.mode) {
            case 0:
                // A failed add unchecks the box, restoring how it looked before the tap.
                checkBox.setChecked(false);
                Toast.makeText(fragment.getContext(), fragment.getString(R.string.favorite_failed), 0).show();
                dialog.dismiss();
                return;
            default:
                checkBox.setChecked(true);
                Toast.makeText(fragment.getContext(), fragment.getString(R.string.remove_favorite_failed), 0).show();
                dialog.dismiss();
                return;
        }
    }
}
