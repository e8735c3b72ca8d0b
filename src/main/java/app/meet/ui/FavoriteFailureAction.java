/*
 * Reports a failed favorite change when the error stream delivers: it shows a short toast and
 * closes the progress dialog. The kind given at construction picks the message: 0 for a failed
 * add, any other value for a failed remove.
 */
package app.meet.ui;

import android.app.Dialog;
import android.widget.Toast;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.fragments.SwimmersMeetsFragment;

public final class FavoriteFailureAction implements io.reactivex.functions.Consumer {
    public final int kind;
    public final SwimmersMeetsFragment fragment;
    public final Dialog dialog;

    public FavoriteFailureAction(SwimmersMeetsFragment fragment, Dialog dialog, int i) {
        this.kind = i;
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void accept(Object obj) {
        // The emitted error object is ignored, so only kind decides the text. The dialog is
        // dismissed after the toast in both branches.
        switch (this.kind) {
            case 0:
                Toast.makeText(this.fragment.getContext(), this.fragment.getString(R.string.favorite_failed), 0).show();
                this.dialog.dismiss();
                return;
            default:
                Toast.makeText(this.fragment.getContext(), this.fragment.getString(R.string.remove_favorite_failed), 0).show();
                this.dialog.dismiss();
                return;
        }
    }
}
