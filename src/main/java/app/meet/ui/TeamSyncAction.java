/*
 * Completion action for a team operation started from TeamListAdapter: it closes the adapter's
 * progress dialog, then reloads the teams and updates the filter state on the landing fragment.
 */
package app.meet.ui;

import com.pelvivio.aps.meetmobile.fragments.TeamLandingFragment;

import java.util.HashMap;

import com.pelvivio.logger.ActiveLog;
import app.ui.support.DialogUtils;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public final class TeamSyncAction implements Action0 {

    public final TeamListAdapter holder;
    public final long teamId;
    public final boolean refresh;

    public TeamSyncAction(TeamListAdapter holder, long teamId, boolean refresh) {
        this.holder = holder;
        this.teamId = teamId;
        this.refresh = refresh;
    }

    @Override
    public void call() {
        TeamListAdapter holder = this.holder;
        DialogUtils.dismissDialog(holder.progressDialog);
        TeamLandingFragment fragment = holder.fragment;
        fragment.loadTeams(true);
        fragment.updateFilterState();
        if (refresh) {
            HashMap map = new HashMap<>();
            long meetId = fragment.meetId;
            String meetIdString = String.valueOf(meetId);
            map.put("MeetID", meetIdString);
            map.put("TeamId", String.valueOf(teamId));
            long id = teamId;
            // With refresh set, the team is also synced with false as the second argument and
            // observed on the main thread. Emitted values are ignored, errors are logged, and
            // completion reloads the teams again, so loadTeams runs twice on this path.
            fragment.teamSourceRepo.syncTeamById(id, false).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                    }, error -> ActiveLog.e("TeamLandingFragment", "sync team err", (Throwable) error),
                            () -> fragment.loadTeams(true));
        }
    }
}
