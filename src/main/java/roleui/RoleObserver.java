package roleui;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.passport.view.RoleActivity;

import java.util.HashSet;
import java.util.Set;

/**
 * The role screen's observers; kind picks the stream. 0 and 1: the selection (the list marks it;
 * the apply button is enabled while a role is selected). 2: a save ended well (the screen closes).
 * 3: a save failed (its message is shown). 4: a save is running (touches are blocked meanwhile).
 */
public final class RoleObserver implements Observer {

    public final RoleActivity activity;
    public final int kind;

    public RoleObserver(RoleActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        RoleActivity activity = this.activity;
        switch (kind) {
            case 0: {
                activity.roleAdapter.selection = new HashSet<>((Set) value);
                activity.roleAdapter.notifyDataSetChanged();
                return;
            }
            case 1: {
                boolean enabled = value != null && !((Set) value).isEmpty();
                activity.applyButton.setAlpha(enabled ? 1.0f : 0.4f);
                activity.applyButton.setEnabled(enabled);
                return;
            }
            case 2:
                if (Boolean.TRUE.equals(value)) {
                    Toast.makeText(activity, R.string.role_saved, Toast.LENGTH_SHORT).show();
                    activity.setResult(RoleActivity.RESULT_OK);
                    activity.finish();
                }
                return;
            case 3:
                if (value != null) {
                    Toast.makeText(activity, (String) value, Toast.LENGTH_LONG).show();
                }
                return;
            default:
                activity.setTouchable(!Boolean.TRUE.equals(value));
                return;
        }
    }
}
