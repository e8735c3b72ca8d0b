/*
 * Handles the Boolean outcome of a favorite change for a swimmer, with kind 0 for removal and any
 * other kind for addition. On success the tracked flag and the menu icon are updated, on failure a
 * short toast is shown, and in both cases the dialog is dismissed last.
 */
package app.meet.ui;

import android.app.Dialog;
import android.view.MenuItem;
import android.widget.Toast;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.fragments.SwimmerDetailsFragment;

import app.eventdetails.callbacks.FragmentActionRunner;
import io.reactivex.functions.Consumer;
import app.location2.DispatchFunction;

import rx.android.schedulers.AndroidSchedulers;

public final class FavoriteResultCallback implements Consumer {
    public final Dialog dialog;
    /**
     * 0 selects the removal branch, and every other value selects the add branch.
     */
    public final int kind;
    public final SwimmerDetailsFragment fragment;
    public final MenuItem menuItem;

    @Override
    public void accept(Object value) {
        switch (kind) {
            case 0:
                {
                    // A null value fails on unboxing, and only true counts as success.
                    boolean success = (boolean) value;
                    SwimmerDetailsFragment fragment = this.fragment;
                    if (success) {
                        fragment.isTrackedGlobally = false;
                        fragment.updateFavoriteIcon(menuItem);
                    } else {
                        // A duration of 0 is Toast.LENGTH_SHORT.
                        Toast.makeText(fragment.getContext(), fragment.getString(R.string.remove_favorite_failed), 0).show();
                    }
                    dialog.dismiss();
                    return;
                }
            default:
                {
                    boolean success = (boolean) value;
                    SwimmerDetailsFragment fragment = this.fragment;
                    if (success) {
                        // After a successful add, swimmer details are synced with callbacks on the
                        // main thread. The tracked flag and the icon change at once, without
                        // waiting for that sync.
                        fragment.swimmerRepository.syncSwimmerDetails(fragment.swimmerId).observeOn(AndroidSchedulers.mainThread()).subscribe(new DispatchFunction(27), new CaseConsumer(1), new FragmentActionRunner(fragment, 12));
                        fragment.isTrackedGlobally = true;
                        fragment.updateFavoriteIcon(menuItem);
                    } else {
                        Toast.makeText(fragment.getContext(), fragment.getString(R.string.favorite_failed), 0).show();
                    }
                    dialog.dismiss();
                    return;
                }
        }
    }

    public FavoriteResultCallback(SwimmerDetailsFragment fragment, MenuItem menuItem, Dialog dialog, int i) {
        this.kind = i;
        this.fragment = fragment;
        this.menuItem = menuItem;
        this.dialog = dialog;
    }
}
