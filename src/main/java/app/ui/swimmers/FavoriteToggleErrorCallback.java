/*
 * Error counterpart of FavoriteToggleCallback, for an add (action 0) or remove (any other action)
 * that fails with an exception. It closes the dialog, returns the check box to its state before
 * the tap and shows the matching failure toast. The adapter's lists are left unchanged.
 */
package app.ui.swimmers;

import android.app.Dialog;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.Toast;

import com.pelvivio.aps.meetmobile.R;

import io.reactivex.functions.Consumer;

public final class FavoriteToggleErrorCallback implements Consumer {
    public final int action;
    public final SwimmerListAdapter adapter;
    public final Dialog dialog;
    public final CheckBox checkBox;

    public FavoriteToggleErrorCallback(SwimmerListAdapter swimmerListAdapter, Dialog dialog, CheckBox checkBox, int i) {
        this.action = i;
        this.adapter = swimmerListAdapter;
        this.dialog = dialog;
        this.checkBox = checkBox;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        int i = this.action;
        Throwable th = (Throwable) obj;
        SwimmerListAdapter swimmerListAdapter = this.adapter;
        // Throws NullPointerException if the adapter is null, before any dialog or view work.
        swimmerListAdapter.getClass();
        switch (i) {
            case 0:
                this.dialog.dismiss();
                // Unchecked after a failed add; the default branch checks it again after a failed
                // remove.
                this.checkBox.setChecked(false);
                Context context = swimmerListAdapter.context;
                Toast.makeText(context, context.getString(R.string.favorite_failed), 0).show();
                return;
            default:
                this.dialog.dismiss();
                this.checkBox.setChecked(true);
                Context context2 = swimmerListAdapter.context;
                Toast.makeText(context2, context2.getString(R.string.remove_favorite_failed), 0).show();
                return;
        }
    }
}
