package swimmers;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.Toast;

import app.ui.swimmers.FavoriteListAdapter;

import com.pelvivio.aps.meetmobile.R;

import io.reactivex.functions.Consumer;

/**
 * Error of a swimmer's favourite toggle in the favourites list: the star goes back to where it was
 * (action 0 was a favour, any other an unfavour).
 */
public final class FavoriteToggleFailure implements Consumer {
    public final FavoriteListAdapter adapter;
    public final Dialog dialog;
    public final CheckBox checkBox;
    public final int action;

    public FavoriteToggleFailure(FavoriteListAdapter adapter, Dialog dialog, CheckBox checkBox, int action) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.checkBox = checkBox;
        this.action = action;
    }

    @Override
    public void accept(Object error) {
        dialog.dismiss();
        checkBox.setChecked(action != 0);
        Toast.makeText(adapter.activity, R.string.favorite_failed, Toast.LENGTH_SHORT).show();
    }
}
