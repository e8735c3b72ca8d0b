/*
 * Callback that receives a meet id and sends the sync service a command to fetch that meet, with
 * no result receiver. Both modes do the same work and differ only in how the fragment's context is
 * obtained.
 */
package app.meet.ui;

import android.content.Context;

import com.pelvivio.aps.meetmobile.fragments.GoogleAccountDialogFragment;
import com.pelvivio.aps.meetmobile.service.SyncServiceCommand;

import rx.functions.Action1;

public final class MeetIdSyncAction implements Action1 {
    public final int mode;
    public final GoogleAccountDialogFragment fragment;

    public MeetIdSyncAction(GoogleAccountDialogFragment googleAccountDialogFragment, int i) {
        this.mode = i;
        this.fragment = googleAccountDialogFragment;
    }

    @Override
    public final void call(Object obj) {
        switch (this.mode) {
            case 0:
                // Mode 0 uses getContext(), which returns null when the fragment is detached, and
                // that null is passed on to execute.
                Long l = (Long) obj;
                Context context = this.fragment.getContext();
                SyncServiceCommand syncServiceCommand = SyncServiceCommand.getMeetByIdCommand(l);
                SyncServiceCommand.execute(context, null, syncServiceCommand);
                return;
            default:
                Long l2 = (Long) obj;
                // Other modes use requireContext(), which throws IllegalStateException when the
                // fragment is not attached.
                Context requireContext = this.fragment.requireContext();
                SyncServiceCommand syncServiceCommand2 = SyncServiceCommand.getMeetByIdCommand(l2);
                SyncServiceCommand.execute(requireContext, null, syncServiceCommand2);
                return;
        }
    }
}
