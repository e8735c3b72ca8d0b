/*
 * Receives the outcome of a meet sync for MeetScheduleFragment. Type 0 gets the synced Meet, and
 * any other type gets the error as a Throwable. Both paths stop the refresh indicator first.
 */
package app.meet.ui;

import android.widget.TextView;

import com.pelvivio.aps.meetmobile.fragments.MeetScheduleFragment;
import com.pelvivio.aps.meetmobile.meet.repo.domain.Meet;
import com.pelvivio.logger.ActiveLog;

import rx.functions.Action1;

public final class MeetSyncConsumer implements Action1 {

    public final int type;
    public final MeetScheduleFragment fragment;

    public MeetSyncConsumer(MeetScheduleFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public void call(Object object) {
        switch (this.type) {
            // Returns early when the fragment is detached or has no view, because the views below
            // would be missing. With a non-null info view and meet, it shows the meet name, starts
            // the background load and enables both favourite filters. List state is restored only
            // while the fragment is resumed. A null meet changes nothing beyond stopping the
            // refresh.
            case 0:
                Meet meet = (Meet) object;
                MeetScheduleFragment fragment = this.fragment;
                fragment.stopRefresh();
                boolean added = fragment.isAdded();
                if (!added || fragment.getView() == null) {
                    return;
                }
                TextView infoView = fragment.infoView;
                if (infoView != null && meet != null) {
                    String name = meet.getName();
                    infoView.setText(name);
                    fragment.startBackgroundLoad();
                    fragment.favoriteFilter.setFavSwimmerAvailable(true);
                    fragment.favoriteFilter.setFavTeamAvailable(true);
                    boolean resumed = fragment.isResumed();
                    if (!resumed) {
                        return;
                    }
                    fragment.restoreListState();
                    return;
                }
                break;
            // Any type other than 0 treats the value as a Throwable and logs it under the
            // fragment's tag.
            default:
                Throwable e = (Throwable) object;
                MeetScheduleFragment fragment2 = this.fragment;
                fragment2.stopRefresh();
                String error = "MeetScheduleFragment";
                ActiveLog.e(error, "sync meet error", e);
                break;
        }
    }
}
