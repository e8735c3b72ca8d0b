package handlers;

import android.app.Dialog;
import android.widget.Toast;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.fragments.SwimmerDetailsFragment;
import com.pelvivio.logger.ActiveLog;

import io.reactivex.functions.Consumer;

/**
 * The error side of the swimmer screen's favourite toggle: kind 1 a failed favourite, kind 0 a
 * failed removal. The state and icon stay as they were; the user is told and the dialog closes.
 */
public final class FavoriteErrorCallback implements Consumer {
    public final SwimmerDetailsFragment fragment;
    public final Dialog dialog;
    public final int kind;

    public FavoriteErrorCallback(SwimmerDetailsFragment fragment, Dialog dialog, int kind) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void accept(Object error) {
        ActiveLog.e("SwimmerDetailsFragment", "favorite toggle failed", (Throwable) error);
        int message = kind == 0 ? R.string.remove_favorite_failed : R.string.favorite_failed;
        Toast.makeText(fragment.getContext(), fragment.getString(message), Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }
}
