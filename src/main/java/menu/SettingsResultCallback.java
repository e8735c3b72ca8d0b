package menu;

import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.activities.settings.SettingsActivity;

import status.SubscriptionStatusCallback;

/**
 * The settings screen's callbacks: a screen it opened came back or a restore ended (the menu is
 * rebuilt, so the subscription entries match the new state), and the window's insets (the screen
 * is padded by the system bars).
 */
public final class SettingsResultCallback implements ActivityResultCallback<ActivityResult>, OnApplyWindowInsetsListener,
        SubscriptionStatusCallback {

    public final SettingsActivity activity;

    public SettingsResultCallback(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        refreshMenu();
    }

    @Override
    public void onRestoreFinished(boolean subscribed) {
        Toast.makeText(activity, subscribed ? R.string.settings_restore_found : R.string.settings_restore_none,
                Toast.LENGTH_SHORT).show();
        refreshMenu();
    }

    @Override
    public void onSubscribeError(int code) {
        Toast.makeText(activity, R.string.sync_service_network_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        v.setPadding(0, bars.top, 0, bars.bottom);
        return insets;
    }

    private void refreshMenu() {
        activity.moreListAdapter.items = activity.buildMenuItems();
        activity.moreListAdapter.notifyDataSetChanged();
    }
}
