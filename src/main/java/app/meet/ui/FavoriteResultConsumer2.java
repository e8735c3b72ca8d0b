/*
 * Handles the outcome of a swimmer favourite change. It puts the checkbox back where the outcome
 * requires, shows a toast or refreshes the list, and then closes the loading dialog. The type
 * field selects the case: 0 is a failed favour, 1 is the Boolean result of an unfavour, and any
 * other value is a failed unfavour.
 */
package app.meet.ui;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.Toast;

import com.pelvivio.aps.meetmobile.R;

import io.reactivex.functions.Consumer;

public final class FavoriteResultConsumer2 implements Consumer {

    public final int type;
    public final SwimmerListAdapter parent;
    public final CheckBox checkBox;
    public final Dialog dialog;

    public FavoriteResultConsumer2(SwimmerListAdapter parent, CheckBox checkBox, Dialog dialog, int type) {
        this.type = type;
        this.parent = parent;
        this.checkBox = checkBox;
        this.dialog = dialog;
    }

    @Override
    public void accept(Object object) {
        switch (this.type) {
            // A failed favour unchecks the box that the user had just checked.
            case 0:
                Throwable throwable = (Throwable) object;
                checkBox.setChecked(false);
                Toast.makeText(
                        parent.fragment.getContext(),
                        parent.fragment.getString(R.string.favorite_failed),
                        Toast.LENGTH_SHORT
                ).show();
                break;
            // false means the swimmer was not removed, so the box returns to checked; true makes
            // the fragment re-read its filter state and swimmer list.
            case 1:
                Boolean untracked = (Boolean) object;
                if (!untracked) {
                    checkBox.setChecked(true);
                    Toast.makeText(
                            parent.fragment.getContext(),
                            parent.fragment.getString(R.string.remove_favorite_failed),
                            Toast.LENGTH_SHORT
                    ).show();
                    break;
                } else {
                    parent.fragment.updateFilterState();
                    parent.fragment.updateSwimmerList();
                    break;
                }
            // A failed unfavour puts the box back to checked.
            default:
                Throwable throwable2 = (Throwable) object;
                checkBox.setChecked(true);
                Toast.makeText(
                        parent.fragment.getContext(),
                        parent.fragment.getString(R.string.remove_favorite_failed),
                        Toast.LENGTH_SHORT
                ).show();
                break;
        }
        // Every case ends in break, so the dialog is closed after each outcome.
        dialog.dismiss();
    }
}
