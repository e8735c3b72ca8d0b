/*
 * Result handler for the favorite add (action 0) and remove (any other action) requests in the
 * swimmer landing list. A true result updates the swimmer's tracked flag and re-applies the
 * favorites filter. A false result rolls the checkbox back and shows a failure toast. In both
 * cases the dialog passed in is dismissed afterwards.
 */
package app.meet.ui;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.Toast;

import io.reactivex.functions.Consumer;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.data.composite.SwimmerWithDetails;
import com.pelvivio.aps.meetmobile.fragments.SwimmerLandingFragment;

public final class FavoriteResultConsumer implements Consumer {
    public final int action;
    public final SwimmerWithDetails details;
    public final CheckBox favoriteBox;
    public final SwimmerLandingAdapter host;
    public final Dialog dialog;

    public FavoriteResultConsumer(SwimmerLandingAdapter swimmerLandingAdapter, SwimmerWithDetails swimmerWithDetails, CheckBox checkBox, Dialog dialog, int i) {
        this.action = i;
        this.host = swimmerLandingAdapter;
        this.details = swimmerWithDetails;
        this.favoriteBox = checkBox;
        this.dialog = dialog;
    }

    @Override
    public final void accept(Object obj) {
        SwimmerLandingAdapter swimmerLandingAdapter = this.host;
        SwimmerWithDetails swimmerWithDetails = this.details;
        CheckBox checkBox = this.favoriteBox;
        // The emitted value must be a non-null Boolean, because it is cast and unboxed with no
        // check.
        Boolean bool = (Boolean) obj;
        switch (this.action) {
            case 0:
                SwimmerLandingFragment swimmerLandingFragment = swimmerLandingAdapter.mFragment;
                if (bool.booleanValue()) {
                    // After a successful add, the swimmer's details are synced, with CaseConsumer
                    // modes 2 and 3 as the success and error handlers. This subscription runs
                    // separately from the UI update that follows.
                    swimmerLandingFragment.swimmerRepository.syncSwimmerDetails(swimmerWithDetails.getSwimmer().getId()).subscribe(new CaseConsumer(2), new CaseConsumer(3));
                    // The swimmer is marked as tracked before applyFavFilter, so the refiltered
                    // list shows the new state.
                    swimmerWithDetails.setTrackedGlobally(true);
                    swimmerLandingFragment.applyFavFilter();
                } else {
                    // When the add is rejected, the tap is undone.
                    checkBox.setChecked(false);
                    Toast.makeText(swimmerLandingFragment.getContext(), swimmerLandingFragment.getString(R.string.favorite_failed), 0).show();
                }
                this.dialog.dismiss();
                return;
            default:
                SwimmerLandingFragment swimmerLandingFragment2 = swimmerLandingAdapter.mFragment;
                if (bool.booleanValue()) {
                    // Removal follows the same order: clear the flag first, then refilter.
                    swimmerWithDetails.setTrackedGlobally(false);
                    swimmerLandingFragment2.applyFavFilter();
                } else {
                    // When the removal is rejected, the box is checked again.
                    checkBox.setChecked(true);
                    Toast.makeText(swimmerLandingFragment2.getContext(), swimmerLandingFragment2.getString(R.string.remove_favorite_failed), 0).show();
                }
                this.dialog.dismiss();
                return;
        }
    }
}
