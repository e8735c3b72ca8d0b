/*
 * Cancelling the dialog sends empty message 0 to the team scores fragment's refresh handler, the
 * same message SubscriberPopupCallback.onCancel sends.
 */
package app.meet.ui;

import android.content.DialogInterface;

import com.pelvivio.aps.meetmobile.fragments.TeamScoresFragment;

public final class PopupCancelListener implements DialogInterface.OnCancelListener {
    public final TeamScoresFragment fragment;

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        this.fragment.refreshHandler.sendEmptyMessage(0);
    }

    public PopupCancelListener(TeamScoresFragment fragment) {
        this.fragment = fragment;
    }
}
