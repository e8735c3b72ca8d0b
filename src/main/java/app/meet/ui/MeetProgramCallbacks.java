/*
 * Rx callback for a meet program sync. Kind 0 receives the loaded Meet and binds it into the
 * fragment. Any other kind receives the error, tells the fragment the sync failed, and then logs
 * the Throwable.
 */
package app.meet.ui;

import com.pelvivio.aps.meetmobile.fragments.MeetProgramFragment;
import com.pelvivio.aps.meetmobile.meet.repo.domain.Meet;
import com.pelvivio.logger.ActiveLog;

import rx.functions.Action1;

public final class MeetProgramCallbacks implements Action1 {
    public final int kind;
    public final MeetProgramFragment fragment;

    public MeetProgramCallbacks(MeetProgramFragment fragment, int i) {
        this.kind = i;
        this.fragment = fragment;
    }

    @Override
    public final void call(Object obj) {
        switch (this.kind) {
            case 0:
                this.fragment.bindMeet((Meet) obj);
                return;
            default:
                Throwable th = (Throwable) obj;
                this.fragment.onSyncError();
                ActiveLog.e("MeetProgramFragment", "sync meet error", th);
                return;
        }
    }
}
