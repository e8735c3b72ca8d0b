/*
 * Applies the Boolean result of a favorite add or remove to the swimmer list. Action 0 handles add
 * and any other value handles remove. In both cases the dialog closes first. A true result updates
 * both the swimmers list and favoriteIds, then redraws. A false result puts the check box back and
 * shows a short failure toast.
 */
package app.ui.swimmers;

import android.app.Dialog;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.Toast;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.data.UniqueSwimmer;
import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;

import io.reactivex.functions.Consumer;

public final class FavoriteToggleCallback implements Consumer {
    public final int action;
    public final SwimmerListAdapter adapter;
    public final Dialog dialog;
    public final UniqueSwimmer swimmer;
    public final CheckBox checkBox;

    public FavoriteToggleCallback(SwimmerListAdapter swimmerListAdapter, Dialog dialog, UniqueSwimmer uniqueSwimmer, CheckBox checkBox, int i) {
        this.action = i;
        this.adapter = swimmerListAdapter;
        this.dialog = dialog;
        this.swimmer = uniqueSwimmer;
        this.checkBox = checkBox;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        int i = this.action;
        Boolean bool = (Boolean) obj;
        SwimmerListAdapter swimmerListAdapter = this.adapter;
        switch (i) {
            case 0:
                // getClass() throws NullPointerException if the adapter is null, before the dialog
                // is touched.
                swimmerListAdapter.getClass();
                this.dialog.dismiss();
                if (bool.booleanValue()) {
                    BaseObject uniqueSwimmer = this.swimmer;
                    // Both lists change together, so the checked state getView reads from
                    // favoriteIds matches the rows shown.
                    swimmerListAdapter.swimmers.add(uniqueSwimmer);
                    swimmerListAdapter.favoriteIds.add(uniqueSwimmer.getId());
                    swimmerListAdapter.notifyDataSetChanged();
                    return;
                } else {
                    // Unchecks the box to match the failed add; the remove branch re-checks it
                    // after a failed remove.
                    this.checkBox.setChecked(false);
                    Context context = swimmerListAdapter.context;
                    // Length 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(context, context.getString(R.string.favorite_failed), 0).show();
                    return;
                }
            default:
                swimmerListAdapter.getClass();
                this.dialog.dismiss();
                if (bool.booleanValue()) {
                    BaseObject uniqueSwimmer2 = this.swimmer;
                    swimmerListAdapter.swimmers.remove(uniqueSwimmer2);
                    swimmerListAdapter.favoriteIds.remove(uniqueSwimmer2.getId());
                    swimmerListAdapter.notifyDataSetChanged();
                    return;
                } else {
                    this.checkBox.setChecked(true);
                    Context context2 = swimmerListAdapter.context;
                    Toast.makeText(context2, context2.getString(R.string.remove_favorite_failed), 0).show();
                    return;
                }
        }
    }
}
