/*
 * Serves as both the inbox's pull-to-refresh listener and its toolbar menu listener, each acting
 * on the fragment it holds; the confirmed mark-all-read goes to a SwimDetailsDialogActions of kind
 * 9.
 */
package ui;

import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.fragments.NotificationCenterFragment;
import com.pelvivio.aps.meetmobile.fragments.swimdetails.SwimDetailsDialogActions;

/**
 * The inbox's pull to refresh, which reloads the messages, and its menu, whose "mark all read"
 * asks first.
 */
public final class NotificationActionListener implements SwipeRefreshLayout.OnRefreshListener, Toolbar.OnMenuItemClickListener {
    public final NotificationCenterFragment fragment;

    public NotificationActionListener(NotificationCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.reloadNotifications();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returning false reports any other item as not handled here.
        if (item.getItemId() != R.id.mark_all_read) {
            return false;
        }
        // requireContext throws if the fragment is no longer attached, so this must run while it
        // is; the No button's null listener just dismisses.
        new AlertDialog.Builder(fragment.requireContext())
                .setMessage(R.string.notification_mark_all_read_confirm)
                .setPositiveButton(R.string.ok, new SwimDetailsDialogActions(fragment, 9))
                .setNegativeButton(R.string.no, null)
                .show();
        // The click counts as consumed once the dialog shows, before the user answers.
        return true;
    }
}
