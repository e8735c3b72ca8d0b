/*
 * Receives the Boolean outcome of a favorite add or remove and closes the progress dialog. On
 * failure it shows a toast; on success it redraws the affected row in the adapter of the selected
 * tab.
 */
package app.swimmers;

import android.app.Dialog;
import android.widget.Toast;

import io.reactivex.functions.Consumer;
import app.subscription2.ActionHandler;
import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.feedback.presentation.linkedswimmer.SwimmersActivity;

public final class FavoriteResultConsumer implements Consumer {
    public final ActionHandler holder;
    public final Dialog dialog;
    public final int position;
    /**
     * Chooses the failure message: remove_favorite_failed when true, favorite_failed otherwise.
     */
    public final boolean isRemove;

    public FavoriteResultConsumer(ActionHandler actionHandler, Dialog dialog2, int pos, boolean isRemove2) {
        super();
        this.holder = actionHandler;
        this.dialog = dialog2;
        this.position = pos;
        this.isRemove = isRemove2;
    }

    @Override
    public final void accept(Object obj) {
        Boolean success = (Boolean) obj;
        SwimmersActivity activity = (SwimmersActivity)this.holder.target;
        // Dismissed before branching, so the dialog closes on success and on failure alike.
        this.dialog.dismiss();
        if (!success.booleanValue()) {
            Toast.makeText(activity, activity.getString(this.isRemove ? R.string.remove_favorite_failed : R.string.favorite_failed), 0).show();
        } else {
            int i = activity.tabGroup.getCheckedRadioButtonId();
            int pos = this.position;
            // Any tab other than radio_linked is treated as the pending list, so position must
            // index the selected tab's adapter.
            if (i == R.id.radio_linked) {
                activity.linkedAdapter.notifyItemChanged(pos);
            } else {
                activity.pendingAdapter.notifyItemChanged(pos);
            }
        }
    }
}
