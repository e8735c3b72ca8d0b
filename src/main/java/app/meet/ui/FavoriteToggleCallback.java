/*
 * Consumes the Boolean outcome of a favorite or unfavorite request on a meet screen and mirrors it
 * in the UI. On success it sets the fragment's isFavorited flag to match the request and redraws
 * the menu icon. On failure it leaves the flag unchanged and shows a short toast. The loading
 * dialog passed in is dismissed in both outcomes.
 */
package app.meet.ui;

import android.app.Dialog;
import android.view.MenuItem;
import android.widget.Toast;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.fragments.SwimmersMeetsFragment;

import io.reactivex.functions.Consumer;

/**
 * Handles the result of a favorite (actionType 0) or remove-favorite (other) request.
 */
public final class FavoriteToggleCallback implements Consumer {
    private final SwimmersMeetsFragment fragment;
    private final MenuItem menuItem;
    private final Dialog dialog;

    /**
     * 0 selects the favorite branch; every other value takes the default branch, so 1 and 5, for
     * example, both behave as remove-favorite.
     */
    private final int actionType;

    public FavoriteToggleCallback(SwimmersMeetsFragment fragment, MenuItem menuItem, Dialog dialog, int actionType) {
        this.actionType = actionType;
        this.fragment = fragment;
        this.menuItem = menuItem;
        this.dialog = dialog;
    }

    @Override
    public final void accept(Object object) {
        switch (actionType) {
            case 0:
                Boolean success = (Boolean) object;
                SwimmersMeetsFragment fragment = this.fragment;
                if (success) {
                    fragment.isFavorited = true;
                    fragment.updateFavIcon(menuItem);
                } else {
                    Toast.makeText(fragment.getContext(), fragment.getString(R.string.favorite_failed), Toast.LENGTH_SHORT).show();
                }
                // Runs after either outcome, so a failed request also closes the dialog.
                dialog.dismiss();
                break;
            default:
                Boolean success2 = (Boolean) object;
                SwimmersMeetsFragment fragment2 = this.fragment;
                if (success2) {
                    fragment2.isFavorited = false;
                    fragment2.updateFavIcon(menuItem);
                } else {
                    Toast.makeText(fragment2.getContext(), fragment2.getString(R.string.remove_favorite_failed), Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
        }
    }
}
