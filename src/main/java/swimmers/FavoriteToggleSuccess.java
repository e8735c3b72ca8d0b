package swimmers;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.Toast;

import app.ui.swimmers.FavoriteListAdapter;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.data.UniqueSwimmer;

import io.reactivex.functions.Consumer;

/**
 * Result of a swimmer's favourite toggle in the favourites list: action 0 was a favour, any other
 * an unfavour. The adapter's ids follow a success; a failure puts the star back.
 */
public final class FavoriteToggleSuccess implements Consumer {
    public final FavoriteListAdapter adapter;
    public final Dialog dialog;
    public final UniqueSwimmer swimmer;
    public final CheckBox checkBox;
    public final int action;

    public FavoriteToggleSuccess(FavoriteListAdapter adapter, Dialog dialog, UniqueSwimmer swimmer, CheckBox checkBox, int action) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.swimmer = swimmer;
        this.checkBox = checkBox;
        this.action = action;
    }

    @Override
    public void accept(Object result) {
        dialog.dismiss();
        boolean favor = action == 0;
        if (Boolean.TRUE.equals(result)) {
            if (adapter.ids != null) {
                if (favor) {
                    adapter.ids.add(swimmer.getId());
                } else {
                    adapter.ids.remove(swimmer.getId());
                }
            }
        } else {
            checkBox.setChecked(!favor);
            Toast.makeText(adapter.activity, R.string.favorite_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
