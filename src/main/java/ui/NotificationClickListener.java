package ui;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.pelvivio.aps.meetmobile.fragments.NotificationCenterFragment;

/**
 * The inbox's banner shown while the app's notifications are off. Kind 0: close it for good.
 * Kind 1: open the system's notification settings of the app.
 */
public final class NotificationClickListener implements View.OnClickListener {
    public final NotificationCenterFragment fragment;
    public final int kind;

    public NotificationClickListener(NotificationCenterFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            fragment.settingView.setVisibility(View.GONE);
            fragment.viewModel.repository.setSettingHidden(true);
        } else {
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, fragment.requireContext().getPackageName());
            fragment.startActivity(intent);
        }
    }
}
